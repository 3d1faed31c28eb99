/*
 * Holder for a linked microblog account row. It holds a local uid, weiboType, the remote user id
 * and name, a profile image, an OAuth token and token secret, expiresIn, used and addTime, with
 * getters and setters only.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 微博帐号(t_user表)
 */
public class WeiBoBean {
	private int uid;
	private int weiboType;
	/**
	 * The remote user id is kept as a String, unlike the int uid.
	 */
	private String weiboUserId;
	private String weiboUserName;
	private String profileImage;
	/**
	 * Token and secret are held as plain Strings; this class does no encoding or expiry checking.
	 */
	private String oauthToken;
	private String oauthTokenSecret;
	/**
	 * Stored as given; nothing here turns it into an expiry time.
	 */
	private int expiresIn;
	/**
	 * used is an int flag, not a boolean; any value is accepted.
	 */
	private int used;
	private int addTime;
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getWeiboType() {
		return weiboType;
	}
	public void setWeiboType(int weiboType) {
		this.weiboType = weiboType;
	}
	public String getWeiboUserId() {
		return weiboUserId;
	}
	public void setWeiboUserId(String weiboUserId) {
		this.weiboUserId = weiboUserId;
	}
	public String getWeiboUserName() {
		return weiboUserName;
	}
	public void setWeiboUserName(String weiboUserName) {
		this.weiboUserName = weiboUserName;
	}
	public String getProfileImage() {
		return profileImage;
	}
	public void setProfileImage(String profileImage) {
		this.profileImage = profileImage;
	}
	public String getOauthToken() {
		return oauthToken;
	}
	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}
	public String getOauthTokenSecret() {
		return oauthTokenSecret;
	}
	public void setOauthTokenSecret(String oauthTokenSecret) {
		this.oauthTokenSecret = oauthTokenSecret;
	}
	public int getExpiresIn() {
		return expiresIn;
	}
	public void setExpiresIn(int expiresIn) {
		this.expiresIn = expiresIn;
	}
	public int getUsed() {
		return used;
	}
	public void setUsed(int used) {
		this.used = used;
	}
	public int getAddTime() {
		return addTime;
	}
	public void setAddTime(int addTime) {
		this.addTime = addTime;
	}
}
