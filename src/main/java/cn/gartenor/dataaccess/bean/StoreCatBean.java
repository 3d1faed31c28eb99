/*
 * Holder for a store category: id, name and an int order, with plain getters and setters and no
 * checks.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 商家分类
 */
public class StoreCatBean {
	private int id;
	private String name;
	private int order;
	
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
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
}
