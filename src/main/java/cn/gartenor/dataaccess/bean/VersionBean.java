/*
 * Holder for a data version record: id, an int ver and desc, with getters and setters and no
 * comparison logic.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 数据版本
 */
public class VersionBean {
	private int id;
	private int ver;
	private String desc;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
