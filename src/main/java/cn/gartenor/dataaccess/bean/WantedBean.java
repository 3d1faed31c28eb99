/*
 * Serializable holder for a purchase request. It has id, userId, favoId, catid, title, desc,
 * contact, tel, three picture fields, int created and updatetime values, recommend, a comment
 * count and a list of WantedPicBean pictures. It has only getters and setters.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 求购
 */
public class WantedBean implements Serializable {
	/**
	 * Fixed stream version for Java serialization of this class.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int userId;
	private int favoId;
	private int catid;
	private String title;
	private String desc;
	private String contact;
	private String tel;
	private String picUrl;
	private String picPath;
	private String picName;
	/**
	 * created and updatetime are plain ints; this class does not convert them.
	 */
	private int created;
	private int updatetime;
	/**
	 * recommend is an int here rather than a boolean, and any value is accepted.
	 */
	private int recommend;
	private int comment;
	/**
	 * Starts as an empty ArrayList, so getPics is non-null unless setPics is given null. Callers
	 * receive this same list, not a copy. Its elements must be Serializable for a WantedBean to
	 * serialize.
	 */
	private List<WantedPicBean> pics = new ArrayList<WantedPicBean>();
	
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
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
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
	public String getPicName() {
		return picName;
	}
	public void setPicName(String picName) {
		this.picName = picName;
	}
	public int getCreated() {
		return created;
	}
	public void setCreated(int created) {
		this.created = created;
	}
	public int getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}
	public int getRecommend() {
		return recommend;
	}
	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}
	public int getComment() {
		return comment;
	}
	public void setComment(int comment) {
		this.comment = comment;
	}
	public List<WantedPicBean> getPics() {
		return pics;
	}
	public void setPics(List<WantedPicBean> pics) {
		this.pics = pics;
	}
}
