/*
 * Holds a store-category response: the server version, the categories to store, and the ids the
 * server deleted. CatServiceBase merges those ids with the returned categories' ids before saving.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家分类响应BEAN
 */
public class RspBodyStoreCatBean extends RspBodyBaseBean {
	private int ver;	//版本号
	private List<StoreCatBean> storeCatList = new ArrayList<StoreCatBean>();	//商家分类
	private Integer[] ids;	//删除的分类id

	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public List<StoreCatBean> getStoreCatList() {
		return storeCatList;
	}
	public Integer[] getIds() {
		return ids;
	}
	public void setIds(Integer[] ids) {
		this.ids = ids;
	}
}
