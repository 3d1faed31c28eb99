/*
 * Holds an advertisement response: a version, the lists of top and bottom ads, and the ids of the
 * published ads for each position.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.AdvBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告响应BEAN
 */
public class RspBodyAdvertisementBean extends RspBodyBaseBean {
	private int verAdv;	//广告版本号
	/**
	 * Both lists start empty and have no setters, so code fills them through the getters, and the
	 * getters never return null.
	 */
	private List<AdvBean> tops = new ArrayList<AdvBean>();	//顶部广告
	private List<AdvBean> foots = new ArrayList<AdvBean>();	//底部广告
	/**
	 * These arrays have no default and stay null until set.
	 */
	private int[] publishedtop;	//已发布的顶部广告id
	private int[] publishedfoot;	//已发布的底部广告id

	public int getVerAdv() {
		return verAdv;
	}
	public void setVerAdv(int verAdv) {
		this.verAdv = verAdv;
	}
	public List<AdvBean> getTops() {
		return tops;
	}
	public List<AdvBean> getFoots() {
		return foots;
	}
	public int[] getPublishedtop() {
		return publishedtop;
	}
	public void setPublishedtop(int[] publishedtop) {
		this.publishedtop = publishedtop;
	}
	public int[] getPublishedfoot() {
		return publishedfoot;
	}
	public void setPublishedfoot(int[] publishedfoot) {
		this.publishedfoot = publishedfoot;
	}
}
