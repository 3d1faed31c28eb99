/*
 * Request body carrying an update key, three version numbers and a site id on top of
 * ReqBodyBaseBean, with plain getters and setters.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

public class ReqBodyIndexBean extends ReqBodyBaseBean{
	//更新索引密钥
	private String keyValue;
	/**
	 * This field is named verNews, while the version fields in RspBodyIndexBean are named verInfo,
	 * verStore and verInfoCat.
	 */
	private int verNews;
	private int verStore;
	private int verInfoCat;
	private int siteId;
	
	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public int getVerNews() {
		return verNews;
	}
	public void setVerNews(int verNews) {
		this.verNews = verNews;
	}
	public int getVerStore() {
		return verStore;
	}
	public void setVerStore(int verStore) {
		this.verStore = verStore;
	}

	public int getVerInfoCat() {
		return verInfoCat;
	}
	public void setVerInfoCat(int verInfoCat) {
		this.verInfoCat = verInfoCat;
	}
	public int getSiteId(){
		return siteId;
	}
	public void setSiteId(int siteid){
		this.siteId=siteid;
	}
	
}
