/*
 * Fetches one company's profile from the server. The company id is fixed when the object is built.
 * updateData builds a fresh signed request on each call and keeps only the StoreInfoBean from the
 * reply.
 */
package cn.gartenor.service.store;

import android.content.Context;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.requestBean.ReqBodyCompanyInfoBean;
import cn.gartenor.protocol.responseBean.RspBodyCompanyInfoBean;
import cn.gartenor.protocol.service.CompanyInfoProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

import org.json.JSONException;

/**
 * Services:公司（店铺）简介
 */
public class CompanyInfoServiceImpl extends BaseService {

	/**
	 * Set once in the constructor; a different company needs a new instance.
	 */
	private int companyId;
	/**
	 * 请求失败时为null
	 */
	private StoreInfoBean storeInfoBean;

	public CompanyInfoServiceImpl(Context context, int companyId) {
		super(context);
		this.companyId = companyId;
	}

	public StoreInfoBean getStoreInfoBean() {
		return storeInfoBean;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		ReqBodyCompanyInfoBean reqBodyCompanyInfoBean = new ReqBodyCompanyInfoBean();
		//签名
		reqBodyCompanyInfoBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY));
		// Site id and the MD5 key built from site id plus SECKEY travel together in each request.
		reqBodyCompanyInfoBean.setSiteId(Constants.SITE_ID);
		reqBodyCompanyInfoBean.setCompanyId(companyId);
		String url = Constants.ACCESS_SERVICE_LINK + "/shop/company.do?param=";
		RspBodyCompanyInfoBean rspBodyCompanyInfoBean = (RspBodyCompanyInfoBean) CompanyInfoProtocolImpl.dataProcess(reqBodyCompanyInfoBean, url);
		// The reply is used without a null check, so a null from dataProcess throws
		// NullPointerException and the previous storeInfoBean stays.
		storeInfoBean = rspBodyCompanyInfoBean.getStoreInfoBean();
	}

	/**
	 * A single record has nothing to page.
	 */
	@Override
	public void getMoreData() {}
}
