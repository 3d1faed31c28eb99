/*
 * Sends a key, site id, user id and content, encoded as in the other protocol requests, and
 * returns the integer "ret" from the JSON reply.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.requestBean.ReqBodyRBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *<b>函数说明</b>
 *<p>
 *[请求服务器并返回服务器JSON中的ret值]
 *</p>
 */
public class MRProtocolImpl extends ProtocolBase {

	public static int dataProcess(ReqBodyRBean reqBodyRBean,String url) throws IOException, JSONException {		
		
		// 请求数据转换为JSONObject格式
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqBodyRBean.getKeyvalue());
		reqJsonObject.putOpt("site_id", reqBodyRBean.getSite_id());
		reqJsonObject.putOpt("user_id", reqBodyRBean.getUser_id());
		reqJsonObject.putOpt("content", reqBodyRBean.getContent());
		
		
		//服务器返回的数据
		String dataStr = reqJsonObject.toString();
		// A failed request is thrown on to the caller as its IOException.
		String rspData = "";
		//dataStr转换成为Base64字符串
		String requestUrl = url+URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
		// A reply that is not a JSON object makes the parse below throw JSONException.
		rspData = getDataByReqServer(requestUrl);
		
		// 将服务器返回数据转换为JSONObject
		JSONObject rspJsonObject = new JSONObject(rspData);
		
		// optInt returns 0 for a missing or non-numeric "ret", so that case looks the same as a
		// real 0.
		return rspJsonObject.optInt("ret");
	}
}
