/*
 * Sends one pv request to the server and reports only its result code. The request fields are
 * packed into a JSON object, Base64-encoded, URL-encoded and appended to the given url, and the
 * server reply is parsed as JSON so that its "ret" value can be copied into a new response bean.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyPvBean;
import cn.gartenor.protocol.responseBean.RspBodyPvBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PvProtocolImpl extends ProtocolBase{
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,String url) throws IOException, JSONException {
		// The cast throws ClassCastException unless the caller passes a ReqBodyPvBean.
		ReqBodyPvBean reqBodyBean = (ReqBodyPvBean) reqBodyBaseBean;
		String request_url = "";			//请求服务器的完整路径URL
		String rspData = "";
		
		//将请求内容封装到JSONObject对象，keyvalue，site_id，type
		JSONObject reqJsonObject = new JSONObject();
		// putOpt leaves a key out of the request when its value is null.
		reqJsonObject.putOpt("keyvalue", reqBodyBean.getKeyValue());			
		reqJsonObject.putOpt("site_id", reqBodyBean.getSiteid());		
		reqJsonObject.putOpt("type", reqBodyBean.getType());		

		//obj to string
		String dataStr = reqJsonObject.toString();
		request_url = url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");			//编码
		Log.d("resquestURL", "request_url:"
				+ request_url);

		rspData = getDataByReqServer(request_url);
		
		RspBodyPvBean rspBodyBean = new RspBodyPvBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		// optInt yields 0 when "ret" is missing or not a number.
		rspBodyBean.setRet(rspJsonObject.optInt("ret"));
		
		return rspBodyBean;
	}
}
