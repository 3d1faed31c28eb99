/*
 * Request body for posting a comment on one item, which is identified by type and infoId, together
 * with the posting user, the site and the signature.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 发表评论请求BEAN
 */
public class ReqBodyCommentBean extends ReqBodyBaseBean {
	private String keyValue;	//签名
	private int siteId;	//站点id
	private int userId;	//用户id
	/**
	 * This numbering is not the one used by ReqBodyMemberFavoBean's infoType: a news item is 2
	 * here but 3 there, and there is no store code.
	 */
	private int type;	//1:供应 2:资讯 3:求购
	private int infoId;	//信息id
	private String title;	//标题
	private String content;	//评论内容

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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getInfoId() {
		return infoId;
	}
	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
