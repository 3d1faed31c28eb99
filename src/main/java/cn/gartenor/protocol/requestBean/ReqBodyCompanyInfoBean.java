/*
 * Request body asking for one company's details by companyId, together with the site id and
 * signature.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 公司信息请求BEAN
 */
public class ReqBodyCompanyInfoBean extends ReqBodyBaseBean {
	private String keyValue;	//签名
	private int siteId;	//站点id
	private int companyId;	//公司id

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
	public int getCompanyId() {
		return companyId;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
}
