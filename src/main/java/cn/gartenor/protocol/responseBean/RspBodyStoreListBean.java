/*
 * Holds a store-list response: the server version, the store entries, and the ids of stores the
 * server has deleted. The list is created empty and is reachable only through its getter, so it is
 * filled in place.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表响应BEAN
 */
public class RspBodyStoreListBean extends RspBodyBaseBean {
	private int ver;	//版本号
	private List<StoreInfoBean> storeInfoList = new ArrayList<StoreInfoBean>();	//商家列表
	private Integer[] ids;	//删除的商家id

	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public List<StoreInfoBean> getStoreInfoList() {
		return storeInfoList;
	}
	public Integer[] getIds() {
		return ids;
	}
	public void setIds(Integer[] ids) {
		this.ids = ids;
	}
}
