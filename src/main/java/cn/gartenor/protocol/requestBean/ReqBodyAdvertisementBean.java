/*
 * Request body for the advertisement update, carrying an update key, an advert version and a site
 * id as plain fields with getters and setters on top of ReqBodyBaseBean.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

public class ReqBodyAdvertisementBean extends ReqBodyBaseBean{
	//更新广告索引密钥
	private String keyValue;
	private int verAdv;
	private int siteId;
	
	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public int getVerAdv() {
		return verAdv;
	}
	public void setVerAdv(int verAdv) {
		this.verAdv = verAdv;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	
	
}
