/*
 * Request body for a page of the store list, filtered by catsId and paged by the update time of
 * the last store shown.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 商家列表请求BEAN
 */
public class ReqBodyStoreListBean extends ReqBodyBaseBean {
	private String keyValue;	//签名
	/**
	 * A load-more request sends ver -1 together with the update time taken from the last store
	 * received.
	 */
	private int ver;	//版本号，加载更多为-1
	private int siteId;	//站点id
	private int catsId;	//分类id，0为全部
	private int updateTime;	//最后一条的更新时间，首页为0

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
	public int getCatsId() {
		return catsId;
	}
	public void setCatsId(int catsId) {
		this.catsId = catsId;
	}
	public int getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}
}
