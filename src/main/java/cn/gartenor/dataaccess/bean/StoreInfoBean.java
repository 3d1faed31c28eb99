/*
 * Serializable holder for a store. It has id, userId, favoId, uid, type and catId, then title,
 * desc, tel and addr. Picture fields are picUrl, picPath and picName, followed by level, lng, lat,
 * attestation and updatetime. It has only getters and setters; Serializable lets the whole object
 * travel in an Intent extra or a Bundle.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;

/**
 * 商家
 */
public class StoreInfoBean implements Serializable {
	/**
	 * Fixed stream version for Java serialization of this class.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int userId;
	private int favoId;
	/**
	 * uid is a separate field from id and userId; nothing in this class relates them.
	 */
	private int uid;
	private int type;
	private int catId;
	private String title;
	private String desc;
	private String tel;
	private String addr;
	private String picUrl;
	private String picPath;
	private String picName;
	private int level;
	/**
	 * Coordinates are doubles that read 0.0 when unset, which is also a valid latitude and
	 * longitude, so 0.0 alone does not mean the value is missing.
	 */
	private double lng;
	private double lat;
	/**
	 * attestation and level are plain ints; this class defines no meaning for their values.
	 */
	private int attestation;
	private int updatetime;
	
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
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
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
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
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
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public int getAttestation() {
		return attestation;
	}
	public void setAttestation(int attestation) {
		this.attestation = attestation;
	}
	public int getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}
}
