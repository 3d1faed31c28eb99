/*
 * Holder for one entry of the more menu. It extends the empty MoreBaseBean and adds head, title,
 * desc and url strings with getters and setters.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 更多菜单项
 */
public class MoreItemBean extends MoreBaseBean {
	private String head;
	private String title;
	private String desc;
	private String url;
	
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
