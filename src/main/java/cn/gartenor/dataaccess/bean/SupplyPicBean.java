/*
 * Serializable holder for the large pictures of a supply item. It has supplyid and catid, plus two
 * image slots that each have a URL, a path and a name. Getters and setters only.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;

/**
 * 供应大图
 */
public class SupplyPicBean implements Serializable {
	/**
	 * Instances sit in SupplyBean's pics list, so this class must stay Serializable for SupplyBean
	 * objects to serialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * supplyid and catid are plain ints with no checks; unset values read as 0.
	 */
	private int supplyid;
	private int catid;
	private String pic1Url;
	/**
	 * For each slot, the URL, path and name are set separately and may be null independently.
	 */
	private String pic1Path;
	private String pic1Name;
	private String pic2Url;
	private String pic2Path;
	private String pic2Name;
	
	public int getSupplyid() {
		return supplyid;
	}
	public void setSupplyid(int supplyid) {
		this.supplyid = supplyid;
	}
	public int getCatid() {
		return catid;
	}
	public void setCatid(int catid) {
		this.catid = catid;
	}
	public String getPic1Url() {
		return pic1Url;
	}
	public void setPic1Url(String pic1Url) {
		this.pic1Url = pic1Url;
	}
	public String getPic1Path() {
		return pic1Path;
	}
	public void setPic1Path(String pic1Path) {
		this.pic1Path = pic1Path;
	}
	public String getPic1Name() {
		return pic1Name;
	}
	public void setPic1Name(String pic1Name) {
		this.pic1Name = pic1Name;
	}
	public String getPic2Url() {
		return pic2Url;
	}
	public void setPic2Url(String pic2Url) {
		this.pic2Url = pic2Url;
	}
	public String getPic2Path() {
		return pic2Path;
	}
	public void setPic2Path(String pic2Path) {
		this.pic2Path = pic2Path;
	}
	public String getPic2Name() {
		return pic2Name;
	}
	public void setPic2Name(String pic2Name) {
		this.pic2Name = pic2Name;
	}
}
