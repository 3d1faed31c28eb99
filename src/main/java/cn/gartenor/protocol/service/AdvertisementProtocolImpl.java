/*
 * Requests the top and foot advertisement lists. The request bean is cast, serialized to JSON,
 * encoded onto request_url and sent through getDataByReqServer. The reply is read at its top
 * level, not under a "body" key. Each entry of "tops" and "foots" becomes an AdvBean with a local
 * image path under the info directory, and the "publishedtop" and "publishedfoot" arrays are
 * reduced to id lists.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.AdvBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyAdvertisementBean;
import cn.gartenor.protocol.responseBean.RspBodyAdvertisementBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementProtocolImpl extends ProtocolBase{

	/**
	 * 向服务器请求数据，网络模块
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean bodyBaseBean,String request_url)
	throws IOException, JSONException {
		String js_rep_data = "";
		// The cast throws ClassCastException for any other request type.
		ReqBodyAdvertisementBean body = (ReqBodyAdvertisementBean)bodyBaseBean;
		JSONObject js = new JSONObject();
		// putOpt skips a key whose value is null, so absent bean fields are left out of the
		// request.
		js.putOpt("keyvalue",body.getKeyValue());
		js.putOpt("ver",body.getVerAdv());
		js.putOpt("site_id",body.getSiteId());
		String js_data = js.toString();
		// A failed request is thrown on to the caller as its IOException.
		//请求网络服务器拼接
		String send_request_url = request_url+URLEncoder.encode(
				StringUtils.encodeBase64(js_data.getBytes()), "utf-8");
		
    	//发送请求，并返回数据
    	js_rep_data = ProtocolBase.getDataByReqServer(send_request_url);
		    Log.d("Protocol", "request_url:"+send_request_url);
		
		RspBodyAdvertisementBean result=new RspBodyAdvertisementBean();
		JSONObject jsBody = new JSONObject(js_rep_data);
		result.setVerAdv(jsBody.optInt("ver"));
		JSONArray topArr = jsBody.optJSONArray("tops");
		JSONArray footArr = jsBody.optJSONArray("foots");
		
		// One timestamp is taken per call, so all images from one reply share the suffix and
		// differ only by id.
		String name = System.currentTimeMillis()+"";	
		String fileRoot = Constants.SDCARD_PATH+Constants.PATH_INFO;
		
		if(topArr!=null && topArr.length()>0){
			for(int i=0;i<topArr.length();i++){
				AdvBean advBean = new AdvBean();
				advBean.setId(topArr.getJSONObject(i).optInt("id"));
				advBean.setImgUrl(topArr.getJSONObject(i).optString("img"));
				
				advBean.setDesc(topArr.getJSONObject(i).optString("desc"));
				advBean.setUrl(topArr.getJSONObject(i).optString("url"));
				advBean.setSort_id(topArr.getJSONObject(i).optInt("order"));
				String fileName = "";
				// Entries without an image keep an empty file name, so their image path is the
				// bare directory; with id 3 and time 123456 the name is "top_3_123456.png".
				if(advBean.getImgUrl() != null && !advBean.getImgUrl().equals("")){
					fileName = "top_"+advBean.getId()+"_"+name+".png";
				}
				advBean.setImgPath(fileRoot+fileName);
				result.getTops().add(advBean);
			}
		}
		
		if(footArr != null && footArr.length() >0){
			for(int i=0;i<footArr.length();i++){
				AdvBean advBean = new AdvBean();
				advBean.setId(footArr.getJSONObject(i).optInt("id"));
				advBean.setImgUrl(footArr.getJSONObject(i).optString("img"));
				
				advBean.setUrl(footArr.getJSONObject(i).optString("url"));
				advBean.setSort_id(footArr.getJSONObject(i).optInt("order"));
				
				String fileName = "";
				if(advBean.getImgUrl() != null && !advBean.getImgUrl().equals("")){
					fileName = "top_"+advBean.getId()+"_"+name+".png";
				}
				advBean.setImgPath(fileRoot+fileName);
				result.getFoots().add(advBean);
			}
		}
		
		// Each published array holds objects whose "id" is copied into an int array, in order;
		// when an array is missing or empty its setter is not called.
		JSONArray tops = jsBody.optJSONArray("publishedtop");
		JSONArray foots = jsBody.optJSONArray("publishedfoot");
		if(tops!=null && tops.length()>0){
			int[] ids = new int[tops.length()];
			for(int i=0;i<tops.length();i++){
				ids[i] = tops.getJSONObject(i).optInt("id");
			}
			result.setPublishedtop(ids);
		}
		if(foots!=null && foots.length()>0){
			int[] ids = new int[foots.length()];
			for(int i=0;i<foots.length();i++){
				ids[i] = foots.getJSONObject(i).optInt("id");
			}
			result.setPublishedfoot(ids);
		}
        return result;
	}
	
}
