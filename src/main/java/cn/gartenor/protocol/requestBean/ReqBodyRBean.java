/*
 * Request body for submitting feedback text from a user on a site, with the signature. The fields
 * use the keyvalue, site_id and user_id spellings.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 意见反馈请求BEAN
 */
public class ReqBodyRBean extends ReqBodyBaseBean {
	private String keyvalue;	//签名
	private int site_id;	//站点id
	private int user_id;	//用户id
	private String content;	//反馈内容

	public String getKeyvalue() {
		return keyvalue;
	}
	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
	public int getSite_id() {
		return site_id;
	}
	public void setSite_id(int site_id) {
		this.site_id = site_id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
