/*
 * Serializable holder for a supply product. It has ids, name, desc, a double price, company id and
 * name, tel, favourite and comment counts, picture fields, url, recommend, updatetime and a list
 * of SupplyPicBean pictures. It has only accessors, and url has a setter but no getter.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 供应(产品)
 */
public class SupplyBean implements Serializable {
	/**
	 * Fixed stream version for Java serialization of this class.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int userId;
	private int favoId;
	private int catid;
	private String name;
	private String desc;
	/**
	 * price is a double, so decimal amounts may not be exact.
	 */
	private double price;
	private int companyid;
	private String companyname;
	private String tel;
	private int favorite;
	private int comment;
	private String picUrl;
	private String picPath;
	private String picname;
	/**
	 * Only setUrl exists for this field; no getter reads it.
	 */
	private String url;
	private int recommend;
	private int updatetime;
	/**
	 * Starts as an empty ArrayList, so getPics is non-null unless setPics is given null. getPics
	 * returns this same list, so callers can add pictures through it. Every element must be
	 * Serializable for a SupplyBean to serialize.
	 */
	private List<SupplyPicBean> pics = new ArrayList<SupplyPicBean>();
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getFavoId() {
		return favoId;
	}
	public void setFavoId(int favoId) {
		this.favoId = favoId;
	}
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
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getCompanyid() {
		return companyid;
	}
	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public int getFavorite() {
		return favorite;
	}
	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}
	public int getComment() {
		return comment;
	}
	public void setComment(int comment) {
		this.comment = comment;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public String getPicname() {
		return picname;
	}
	public void setPicname(String picname) {
		this.picname = picname;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getRecommend() {
		return recommend;
	}
	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}
	public int getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}
	public List<SupplyPicBean> getPics() {
		return pics;
	}
	public void setPics(List<SupplyPicBean> pics) {
		this.pics = pics;
	}
}
