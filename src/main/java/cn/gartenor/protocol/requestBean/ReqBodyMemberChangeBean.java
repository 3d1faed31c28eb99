/*
 * Request body for a member change, identifying the member only by userId, with the site id and
 * signature. It carries no changed values itself.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 会员修改请求BEAN
 */
public class ReqBodyMemberChangeBean extends ReqBodyBaseBean {
	private String keyValue;	//签名
	private int siteId;	//站点id
	private int userId;	//用户id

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
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
}
