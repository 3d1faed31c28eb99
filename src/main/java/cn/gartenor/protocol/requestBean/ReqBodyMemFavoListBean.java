/*
 * Request body for one page of a member's favorites of one kind, paged by the id of the last
 * favorite received.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 会员收藏列表请求BEAN
 */
public class ReqBodyMemFavoListBean extends ReqBodyBaseBean {
	private String keyValue;	//签名
	private int siteId;	//站点id
	private int userId;	//用户id
	private int ver;	//版本号，加载更多为-1
	/**
	 * These kind codes match ReqBodyMemberFavoBean's infoType. They do not match the 1 to 3
	 * numbering used by the comment beans.
	 */
	private int type;	//1:店铺 2:商品 3:资讯 4:求购
	private int favoriteId;	//最后一条收藏id，首页为0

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
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getFavoriteId() {
		return favoriteId;
	}
	public void setFavoriteId(int favoriteId) {
		this.favoriteId = favoriteId;
	}
}
