/*
 * Request body for reporting one traffic event, either an ad click or a member event, for a site.
 * Here the site field is spelled siteid.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 流量统计请求BEAN
 */
public class ReqBodyPvBean extends ReqBodyBaseBean {
	private String keyValue;	//签名
	private int siteid;	//站点id
	private int type;	//1:广告点击 2:会员

	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public int getSiteid() {
		return siteid;
	}
	public void setSiteid(int siteid) {
		this.siteid = siteid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
