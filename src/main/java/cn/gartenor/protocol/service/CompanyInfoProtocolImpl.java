/*
 * Fetches one company's store details. The company id, site and key are sent as encoded JSON on
 * request_url, and the reply's "body" object is copied into a StoreInfoBean attached to a
 * RspBodyCompanyInfoBean. When the reply names a picture, a local file name and path are derived
 * under the store directory.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyCompanyInfoBean;
import cn.gartenor.protocol.responseBean.RspBodyCompanyInfoBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 公司店铺信息请求的处理
 *
 */
public class CompanyInfoProtocolImpl extends ProtocolBase{

	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean bodyBaseBean,String request_url)
	throws IOException, JSONException {
		// Any other request type throws ClassCastException at this cast.
		ReqBodyCompanyInfoBean body = (ReqBodyCompanyInfoBean)bodyBaseBean;
		JSONObject js = new JSONObject();
		js.putOpt("keyvalue",body.getKeyValue());
		js.putOpt("site_id",body.getSiteId());
		js.putOpt("company_id", body.getCompanyId());
		String js_data = js.toString();
		String js_rep_data = "";
		// A failed request is thrown on to the caller as its IOException.
		//请求网络服务器拼接
		String send_request_url = request_url+URLEncoder.encode(
				StringUtils.encodeBase64(js_data.getBytes()), "utf-8");
		//发送请求，并返回数据
		Log.d("picture", "request_url:"+send_request_url);
		js_rep_data = ProtocolBase.getDataByReqServer(send_request_url);
		// The raw reply text is printed to standard output as well as parsed.
		System.out.println("rspData="+js_rep_data);
		RspBodyCompanyInfoBean result=new RspBodyCompanyInfoBean();
		
		String fileRoot = Constants.SDCARD_PATH+Constants.PATH_STORE;			
		String name = System.currentTimeMillis()+"";
		// optJSONObject returns null when "body" is missing; the result then holds no store.
		JSONObject jsBody = new JSONObject(js_rep_data).optJSONObject("body");
		if(jsBody == null)
			return result;
		StoreInfoBean storeInfoBean=new StoreInfoBean();
		storeInfoBean.setId(jsBody.optInt("id"));
		storeInfoBean.setUid(jsBody.optInt("uid"));
		storeInfoBean.setCatId(jsBody.optInt("catid"));
		storeInfoBean.setTitle(jsBody.optString("title"));
		storeInfoBean.setDesc(jsBody.optString("desc"));
		storeInfoBean.setTel(jsBody.optString("tel"));
		storeInfoBean.setAddr(jsBody.optString("addr"));
		// optDouble gives NaN when "lng" or "lat" is missing, while missing integers read as 0.
		storeInfoBean.setLng(jsBody.optDouble("lng"));
		storeInfoBean.setLat(jsBody.optDouble("lat"));
		storeInfoBean.setAttestation(jsBody.optInt("attestation"));
		storeInfoBean.setLevel(jsBody.optInt("level"));
		storeInfoBean.setPicUrl(jsBody.optString("pic"));
		// With no picture URL, picPath and picName are never set; with id 12 and time 123456 the
		// name is "store_12_123456.png".
		if(storeInfoBean.getPicUrl() != null && !storeInfoBean.getPicUrl().equals("")){
			String fileName = "store_"+storeInfoBean.getId()+"_"+name+".png";
			storeInfoBean.setPicPath(fileRoot+fileName);
			storeInfoBean.setPicName(fileName);
		}
		// The store is attached only when "body" was present.
		result.setStoreInfoBean(storeInfoBean);
        return result;
	}
}
