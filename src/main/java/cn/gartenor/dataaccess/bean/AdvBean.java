/*
 * Plain data holder for an advertisement: numeric id, image URL, image path, link URL, description
 * and sort_id. It has only getters and setters and no logic.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 广告
 */
public class AdvBean {
	private int id;
	private String imgUrl;
	private String imgPath;
	private String url;
	private String desc;
	/**
	 * The underscore carries into the accessor names getSort_id and setSort_id.
	 */
	private int sort_id;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getSort_id() {
		return sort_id;
	}
	public void setSort_id(int sort_id) {
		this.sort_id = sort_id;
	}
}
