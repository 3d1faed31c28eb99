/*
 * Request body for a page of the news list, filtered by category and paged by the update time of
 * the last item shown.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 资讯列表请求BEAN
 */
public class ReqBodyInfoBean extends ReqBodyBaseBean {
	private String keyValue;	//签名
	/**
	 * Paging example: the first request sends updateTime 0. A load-more request sends verInfo -1
	 * and the update time of the last item received.
	 */
	private int verInfo;	//版本号，加载更多为-1
	private int siteId;	//站点id
	private int catId;	//分类id，0为全部
	private int updateTime;	//最后一条的更新时间，首页为0

	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public int getVerInfo() {
		return verInfo;
	}
	public void setVerInfo(int verInfo) {
		this.verInfo = verInfo;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public int getCatId() {
		return catId;
	}
	public void setCatId(int catId) {
		this.catId = catId;
	}
	public int getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}
}
