/*
 * Request body for a page of comments on one item, chosen by type and info_id and paged by the id
 * of the last comment received.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 评论列表请求BEAN
 */
public class ReqCommentListBean extends ReqBodyBaseBean {
	private String keyvalue;	//签名
	private int ver;	//版本号
	private int site_id;	//站点id
	/**
	 * Uses the same codes as the type field of ReqBodyCommentBean, so the item a comment was
	 * posted to is listed with the same type and id pair.
	 */
	private int type;	//1:供应 2:资讯 3:求购
	private int info_id;	//信息id
	private int comment_id;	//最后一条评论id，首页为0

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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getInfo_id() {
		return info_id;
	}
	public void setInfo_id(int info_id) {
		this.info_id = info_id;
	}
	public int getComment_id() {
		return comment_id;
	}
	public void setComment_id(int comment_id) {
		this.comment_id = comment_id;
	}
}
