/*
 * Request body for registering a member. isWeibo chooses between phone-number registration, which
 * uses regName and regPwd, and weibo login, which uses weiboId and weiboType.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 会员注册请求BEAN
 */
public class ReqBodyMemberRegBean extends ReqBodyBaseBean {
	private String keyValue;	//签名
	private int siteId;	//站点id
	private int isWeibo;	//0:手机号注册 1:微博登录
	private String regName;	//注册名
	private String regPwd;	//注册密码
	private String weiboId;	//微博用户id
	/**
	 * weiboType is a String here, the same text form in which WeiBoDaoimpl stores the weibo type.
	 */
	private String weiboType;	//微博类型

	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public int getIsWeibo() {
		return isWeibo;
	}
	public void setIsWeibo(int isWeibo) {
		this.isWeibo = isWeibo;
	}
	public String getRegName() {
		return regName;
	}
	public void setRegName(String regName) {
		this.regName = regName;
	}
	public String getRegPwd() {
		return regPwd;
	}
	public void setRegPwd(String regPwd) {
		this.regPwd = regPwd;
	}
	public String getWeiboId() {
		return weiboId;
	}
	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}
	public String getWeiboType() {
		return weiboType;
	}
	public void setWeiboType(String weiboType) {
		this.weiboType = weiboType;
	}
}
