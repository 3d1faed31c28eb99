/*
 * Request body for the about-us query, holding the signature, a version and the site id. Unlike
 * most request beans, it spells the fields keyvalue and site_id.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 关于我们请求BEAN
 */
public class ReqBodyAboutUS extends ReqBodyBaseBean {
	private String keyvalue;	//签名
	private int ver;	//版本号
	private int site_id;	//站点id

	public String getKeyvalue() {
		return keyvalue;
	}
	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public int getSite_id() {
		return site_id;
	}
	public void setSite_id(int site_id) {
		this.site_id = site_id;
	}
}
