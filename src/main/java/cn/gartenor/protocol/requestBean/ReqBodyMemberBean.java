/*
 * Request body for member login, sending the entered login name and password with the site id and
 * signature.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 会员登录请求BEAN
 */
public class ReqBodyMemberBean extends ReqBodyBaseBean {
	private String keyValue;	//签名
	private int siteId;	//站点id
	private String loginName;	//登录名
	private String loginPwd;	//登录密码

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
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getLoginPwd() {
		return loginPwd;
	}
	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}
}
