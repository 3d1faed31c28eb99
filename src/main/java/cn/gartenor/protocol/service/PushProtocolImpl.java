/*
 * Fetches the current push message. The request fields, including province, city and location,
 * become JSON, which is Base64- and URL-encoded onto the URL. The reply's ver, content and url
 * then fill a RspBodyPushBean.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyPushBean;
import cn.gartenor.protocol.responseBean.RspBodyPushBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 对推送请求的实现
 *
 */
public class PushProtocolImpl extends ProtocolBase{

	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBaseBean,String request_url)throws IOException, JSONException {
		ReqBodyPushBean body = (ReqBodyPushBean) reqBaseBean;
		JSONObject js = new JSONObject();
		js.putOpt("keyvalue",body.getKeyValue());
		js.putOpt("ver",body.getVer());
		js.putOpt("pro",body.getPro());
		js.putOpt("city",body.getCity());
		// The location goes under the key lat-and-long; each key must match the server's field
		// name exactly, or the server will not see that value.
		js.putOpt("lat-and-long",body.getLocation());
		js.putOpt("site_id",body.getSiteId());
		
		String js_data = js.toString();
		
		//请求网络服务器拼接
		String send_request_url = request_url+URLEncoder.encode(
				StringUtils.encodeBase64(js_data.getBytes()), "utf-8");
		// Logs the full encoded request URL under the tag push, which is useful when checking what
		// the server received.
		Log.d("push", "request_url:"+send_request_url);
		String js_rep_data = getDataByReqServer(send_request_url);
		RspBodyPushBean result=new RspBodyPushBean();
		JSONObject jsBody = new JSONObject(js_rep_data);
		// Missing fields become 0 or the empty string through optInt and optString, so the result
		// never holds a null content or url.
		result.setVer(jsBody.optInt("ver"));
		result.setContent(jsBody.optString("content"));
		result.setUrl(jsBody.optString("url"));
		return result;
	}
}
