/*
 * Request body used both to add and to remove a favorite. It names the item by infoType and infoId
 * for the given user.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 会员收藏（添加/删除）请求BEAN
 */
public class ReqBodyMemberFavoBean extends ReqBodyBaseBean {
	private String keyValue;	//签名
	private int siteId;	//站点id
	private int userId;	//用户id
	/**
	 * Uses the same kind codes as the type field of ReqBodyMemFavoListBean.
	 */
	private int infoType;	//1:店铺 2:商品 3:资讯 4:求购
	private int infoId;	//信息id
	private String title;	//标题，删除收藏时为null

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
	public int getInfoType() {
		return infoType;
	}
	public void setInfoType(int infoType) {
		this.infoType = infoType;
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
}
