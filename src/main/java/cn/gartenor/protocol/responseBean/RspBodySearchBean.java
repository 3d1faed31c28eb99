/*
 * Search response holding a supply result list, a store result list and a count, on top of
 * RspBodyBaseBean.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodySearchBean extends RspBodyBaseBean
{
	
	//搜索结果
	private List<SupplyBean> supplyList = new ArrayList<SupplyBean>();
	private List<StoreInfoBean> storeList = new ArrayList<StoreInfoBean>();
	/**
	 * The count is set on its own and is never derived from the list sizes in this class, so it
	 * can differ from them. It defaults to 0.
	 */
	private int counts;


	public List<SupplyBean> getSupplyList() {
		return supplyList;
	}

	public void setSupplyList(List<SupplyBean> supplyList) {
		this.supplyList = supplyList;
	}

	public List<StoreInfoBean> getStoreList() {
		return storeList;
	}

	public void setStoreList(List<StoreInfoBean> storeList) {
		this.storeList = storeList;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}
}
