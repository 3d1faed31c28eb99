/*
 * Sends the device registration fields, such as token, location, MAC address, platform and the
 * known grade and promotion versions, as encoded JSON on request_url and reads the reply into a
 * RspBodyApnsBean. The reply's optional "autopromotion" and "grade" objects fill the promotion and
 * grade fields.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyApnsBean;
import cn.gartenor.protocol.responseBean.RspBodyApnsBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 对Apns请求的实现
 *
 */
public class ApnsProtocolImpl extends ProtocolBase{

	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBaseBean,String request_url)throws IOException, JSONException {
		ReqBodyApnsBean body = (ReqBodyApnsBean) reqBaseBean;
		JSONObject js = new JSONObject();
		// putOpt leaves out any field whose getter returns null.
		js.putOpt("keyvalue",body.getKeyValue());
		js.putOpt("token",body.getToken());
		js.putOpt("pro",body.getPro());
		js.putOpt("city",body.getCity());
		js.putOpt("site_id",body.getSiteid());
		js.putOpt("mac-addr",body.getMacAddress());
		js.putOpt("lat-and-long",body.getLocation());
		js.putOpt("platform",body.getPlatform());
		js.putOpt("grade_ver",body.getGrade_ver());
		js.putOpt("promote_ver",body.getPromote_ver());
		
		
		String js_data = js.toString();
		
		//请求网络服务器拼接
		String send_request_url = request_url+URLEncoder.encode(
				StringUtils.encodeBase64(js_data.getBytes()), "utf-8");
		// The full URL, payload included, is logged before the request is sent.
		Log.d("picture", "request_url:"+send_request_url);
		String js_rep_data = getDataByReqServer(send_request_url);
		RspBodyApnsBean result=new RspBodyApnsBean();
		JSONObject jsBody = new JSONObject(js_rep_data);
		// A missing "isSuccess" or "info" reads as 0 or an empty string.
		result.setIsSuccess(jsBody.optInt("isSuccess"));
		result.setInfo(jsBody.optString("info"));
		JSONObject jsObjAuto = jsBody.optJSONObject("autopromotion");
		// When either optional object is absent, its result fields are not set; the same variable
		// is reused for both lookups.
		if(jsObjAuto != null){
			result.setPromote_ver(jsObjAuto.optInt("promote_ver"));
			result.setPromote_url(jsObjAuto.optString("url"));
			result.setRemark(jsObjAuto.optString("remark"));
		}
		jsObjAuto = jsBody.optJSONObject("grade");
		if(jsObjAuto != null){
			result.setGrade_ver(jsObjAuto.optInt("grade_ver"));
			result.setGrade_url(jsObjAuto.optString("url"));
		}
		return result;
	}
}
