/*
 * Request body for the store category list, sending a version number with the site id and
 * signature.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 商家分类请求BEAN
 */
public class ReqBodyStoreCatBean extends ReqBodyBaseBean {
	private String keyValue;	//签名
	private int ver;	//版本号
	private int siteId;	//站点id

	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
}
