/*
 * Plain holder for a search keyword hint: an int type, the keywords text and an int position, with
 * getters and setters only.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 搜索关键字提示
 */
public class AlertBean {
	private int type;
	private String keywords;
	private int position;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}
