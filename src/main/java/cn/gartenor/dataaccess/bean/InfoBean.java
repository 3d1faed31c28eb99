/*
 * Serializable holder for one news item. It carries its own id, a user id, a favourite id, a type
 * and a category id, plus title, company name and content. Each of its two images has a URL and a
 * path, and it also has three boolean flags, a comment count and two int time fields. Booleans use
 * is-getters; everything else uses plain getters and setters. Being Serializable, the whole object
 * can go into an Intent extra or a Bundle.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;

/**
 * 资讯
 */
public class InfoBean implements Serializable {
	/**
	 * Fixed stream version; if fields change without changing this value, previously serialized
	 * objects may no longer read back correctly.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int userId;
	/**
	 * Unset int fields read as 0, so a favoId of 0 cannot be told apart from a value that was
	 * never set.
	 */
	private int favoId;
	private int type;
	private int catId;
	private String title;
	private String companyName;
	private String content;
	private String pic1Url;
	/**
	 * Each picture has a URL field and a path field; both stay null until set.
	 */
	private String pic1Path;
	private String pic2Url;
	private String pic2Path;
	private boolean recommend;
	private boolean firstNews;
	private boolean read;
	private int commentCount;
	/**
	 * Both time fields are plain ints with no conversion done here.
	 */
	private int created;
	private int updateTime;
	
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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getCatId() {
		return catId;
	}
	public void setCatId(int catId) {
		this.catId = catId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public boolean isRecommend() {
		return recommend;
	}
	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}
	public boolean isFirstNews() {
		return firstNews;
	}
	public void setFirstNews(boolean firstNews) {
		this.firstNews = firstNews;
	}
	public boolean isRead() {
		return read;
	}
	public void setRead(boolean read) {
		this.read = read;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public int getCreated() {
		return created;
	}
	public void setCreated(int created) {
		this.created = created;
	}
	public int getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}
}
