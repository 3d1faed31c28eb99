/*
 * Holder for a purchase-request category: catid and name, with plain getters and setters.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 求购分类
 */
public class WantedCatBean {
	private int catid;
	private String name;
	
	public int getCatid() {
		return catid;
	}
	public void setCatid(int catid) {
		this.catid = catid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
