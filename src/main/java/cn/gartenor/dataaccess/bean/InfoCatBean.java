/*
 * Plain mutable holder: each field has one getter and one setter, with no checks or defaults
 * beyond Java's.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 资讯分类
 */
public class InfoCatBean {
	private int id;
	private String name;
	/**
	 * Defaults to 0 until set; nothing here sorts by it.
	 */
	private int sort_order;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSort_order() {
		return sort_order;
	}
	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}
}
