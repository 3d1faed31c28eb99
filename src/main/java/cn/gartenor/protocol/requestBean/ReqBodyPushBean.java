/*
 * Request body for fetching push messages, sending a push version together with the device's
 * province, city, coordinates and the site id.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 推送请求BEAN
 */
public class ReqBodyPushBean extends ReqBodyBaseBean {
	private String keyValue;	//签名
	private int ver;	//推送版本号
	private String pro;	//省份
	private String city;	//城市
	/**
	 * location is a single String rather than separate latitude and longitude fields.
	 */
	private String location;	//经纬度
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
	public String getPro() {
		return pro;
	}
	public void setPro(String pro) {
		this.pro = pro;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
}
