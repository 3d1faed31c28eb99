/*
 * Request body that sends a province and city, a site id, device identifiers, a location and two
 * version numbers. These are held as plain fields with getters and setters on top of
 * ReqBodyBaseBean.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

public class ReqBodyApnsBean extends ReqBodyBaseBean
{
	//更新索引密钥
	private String keyValue;
	private String pro;	//取得的省份
	private String city;	//取得的城市
	private int siteid;			//站点id 
	private String token;		//手机唯一识别号
	private String macAddress;
	private String location;
	/**
	 * grade_ver and promote_ver share their names with fields in RspBodyApnsBean, which pairs each
	 * one with a URL.
	 */
	private int grade_ver;
	private int promote_ver;
	
	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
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
	/**
	 * This field is spelled siteid, so its accessors are getSiteid and setSiteid, unlike getSiteId
	 * in the other request beans.
	 */
	public int getSiteid(){
		return siteid;
	}
	public void setSiteid(int siteid){
		this.siteid=siteid;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getToken() {
		return token;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getLocation() {
		return location;
	}
	public int getGrade_ver() {
		return grade_ver;
	}
	public void setGrade_ver(int grade_ver) {
		this.grade_ver = grade_ver;
	}
	public int getPromote_ver() {
		return promote_ver;
	}
	public void setPromote_ver(int promote_ver) {
		this.promote_ver = promote_ver;
	}
	
}
