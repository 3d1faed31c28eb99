/*
 * Wraps a single StoreInfoBean as the response body for a company-information request. The field
 * stays null until setStoreInfoBean is called.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

/**
 * 公司信息响应BEAN
 */
public class RspBodyCompanyInfoBean extends RspBodyBaseBean {
	private StoreInfoBean storeInfoBean;	//公司信息

	public StoreInfoBean getStoreInfoBean() {
		return storeInfoBean;
	}
	public void setStoreInfoBean(StoreInfoBean storeInfoBean) {
		this.storeInfoBean = storeInfoBean;
	}
}
