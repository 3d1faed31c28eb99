/*
 * Holder for a main-screen tab: name and lable strings; the spelling lable also appears in its
 * accessors.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 主界面的栏目(tab)
 */
public class PartInfoBean {
	private String name;
	private String lable;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLable() {
		return lable;
	}
	public void setLable(String lable) {
		this.lable = lable;
	}
}
