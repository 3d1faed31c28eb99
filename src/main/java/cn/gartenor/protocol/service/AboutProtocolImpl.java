/*
 * Builds a JSON request from a ReqBodyAboutUS, appends its encoded form to request_url, fetches
 * the reply through the inherited getDataByReqServer and copies the reply's "body" object into a
 * RspBodyAboutUS. It also derives a local file name and path for the logo under the "more"
 * directory, but downloads nothing itself.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.requestBean.ReqBodyAboutUS;
import cn.gartenor.protocol.responseBean.RspBodyAboutUS;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutProtocolImpl extends ProtocolBase{

	/**
	 * 请求关于数据
	 * @throws IOException 
	 * @throws JSONException 
	 */
	public static RspBodyAboutUS dataProcess(ReqBodyAboutUS body,String request_url) throws IOException, JSONException{
		JSONObject js = new JSONObject();
		js.put("keyvalue",body.getKeyvalue());
		js.put("ver",body.getVer());
		js.put("site_id", body.getSite_id());
		
		String js_data = js.toString();
		// The JSON text becomes bytes in the platform default charset, goes through
		// StringUtils.encodeBase64, is URL-encoded as UTF-8 and is appended with no separator, so
		// request_url must already end where the payload belongs.
		String send_request_url = request_url+URLEncoder.encode(
				StringUtils.encodeBase64(js_data.getBytes()), "utf-8");
		Log.d("picture", "request_url:"+send_request_url);
		String js_rep_data = getDataByReqServer(send_request_url);
		String fileRoot = Constants.SDCARD_PATH+ Constants.PATH_MORE;			
		String name = System.currentTimeMillis()+"";		
		RspBodyAboutUS result=new RspBodyAboutUS();
		// getJSONObject throws JSONException when the reply has no "body" object, while the opt
		// getters below give 0 or an empty string for missing keys.
		JSONObject jsBody = new JSONObject(js_rep_data).getJSONObject("body");
		result.setVer(jsBody.optInt("ver"));
		result.setId(jsBody.optInt("id"));
		result.setCompanyname(jsBody.optString("companyname"));
		result.setUrl(jsBody.optString("url"));
		result.setAddr(jsBody.optString("addr"));
		result.setContent(jsBody.optString("content"));
		result.setLogo(jsBody.optString("logo"));
		
		// With id 7 and a time of 123456 ms this gives "supply_7_pic_123456.png".
		String logoFileName = "supply_"+result.getId()+"_pic_"+name+".png";
		result.setLogoPath(fileRoot+logoFileName);
		result.setLogoName(logoFileName);
		result.setContact(jsBody.optString("contact"));
		result.setTel(jsBody.optString("tel"));
		result.setMobile(jsBody.optString("mobile"));
		result.setFax(jsBody.optString("fax"));
		result.setMail(jsBody.optString("mail"));
		return result;
	}
}
