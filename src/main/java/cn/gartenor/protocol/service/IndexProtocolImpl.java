/*
 * Sends one index request and turns the JSON reply into a RspBodyIndexBean. dataProcess casts the
 * request to ReqBodyIndexBean and packs its key, three version numbers and site id into a JSON
 * object. It Base64-encodes that with StringUtils, URL-encodes the result, appends it to the given
 * url and fetches with the inherited getDataByReqServer. The reply is read in a fixed order:
 * version numbers, news items, shops, categories and three lists of deleted ids. Picture paths for
 * news and shops are built from Constants paths and one timestamp taken per call.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.InfoCatBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyIndexBean;
import cn.gartenor.protocol.responseBean.RspBodyIndexBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *<b>函数说明</b>
 *<p>
 *[用来把请求服务器的JSON字符串转换为返回的RspBodyIndexBean]
 *</p>
 */
public class IndexProtocolImpl extends ProtocolBase {
	/**
	 *<b>函数说明：</b>
	 *<p>
	 *[对请求数据进行打包处理]
	 *</p>
	 *@param reqBodyBaseBean
	 *@param url
	 *@throws IOException 
	 *@throws JSONException 
	 */
	public static RspBodyBaseBean dataProcess(
			ReqBodyBaseBean reqBodyBaseBean,String url) throws IOException, JSONException {
		
		// 服务器返回的数据
		String rspData = "";

		// 请求数据转换为JSONObject格式
		ReqBodyIndexBean reqBodyIndexBean = (ReqBodyIndexBean) reqBodyBaseBean;
		// putOpt leaves out any key whose value is null, so such a field is absent from the
		// request JSON rather than sent as null.
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqBodyIndexBean.getKeyValue());
		reqJsonObject.putOpt("ver_news", reqBodyIndexBean.getVerNews());
		reqJsonObject.putOpt("ver_shops", reqBodyIndexBean.getVerStore());
		reqJsonObject.putOpt("ver_cats", reqBodyIndexBean.getVerInfoCat());
		reqJsonObject.putOpt("site_id", reqBodyIndexBean.getSiteId());

		String dataStr = reqJsonObject.toString();
		//dataStr转换成为Base64字符串
		String requestUrl = url+URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
		// The request body travels in the URL: the JSON text as bytes in the platform default
		// charset, Base64-encoded, then URL-encoded as UTF-8 so characters such as + / = survive,
		// appended straight after url. An IOException from the fetch propagates to the caller.
		rspData = getDataByReqServer(requestUrl);
		// The URL is logged only after the fetch has returned.
		Log.d("Protocol", "request_url:" + requestUrl);

		// 将服务器返回数据转换为bean格式的rsp
		RspBodyIndexBean rspBodyIndexBean = new RspBodyIndexBean();
		// A reply that is not JSON throws JSONException to the caller instead of returning a
		// partly filled bean.
		JSONObject rspJsonObject = new JSONObject(rspData);
		// optInt gives 0 when a version key is missing or not numeric.
		rspBodyIndexBean.setVerInfo(rspJsonObject.optInt("ver_news"));
		rspBodyIndexBean.setVerStore(rspJsonObject.optInt("ver_shops"));
		rspBodyIndexBean.setVerInfoCat(rspJsonObject.optInt("ver_cats"));
		
		// optJSONArray returns null for a missing or non-array "news" key, and the null check
		// below then adds no news items.
		JSONArray infoArray = rspJsonObject.optJSONArray("news");
		// 得到保存图片的路径
		String path = Constants.SDCARD_PATH + Constants.PATH_INFO;
		String pathStore = Constants.SDCARD_PATH + Constants.PATH_STORE;
		// One timestamp is shared by every picture name built in this call, so names differ only
		// by id and slot; for example id 42 with currentTime "1000" gives info_42_1000_0_1.png and
		// info_42_1000_0_2.png.
		String currentTime = System.currentTimeMillis()+"";

		if (infoArray != null && infoArray.length() > 0) {
			for (int i = 0; i < infoArray.length(); i++) {
				InfoBean infoBean = new InfoBean();
				// getInt and getString throw JSONException when a key is missing or has the wrong
				// type, so one malformed news item aborts the whole call. Every item here is given
				// type 1, category 0 and first news.
				infoBean.setId(infoArray.getJSONObject(i).getInt("id"));
				infoBean.setType(1);
				infoBean.setCatId(0);
				infoBean.setTitle(infoArray.getJSONObject(i).getString("title"));
				infoBean.setContent(infoArray.getJSONObject(i).getString("desc"));
				infoBean.setCreated(infoArray.getJSONObject(i).getInt("created"));
				infoBean.setUpdateTime(infoArray.getJSONObject(i).getInt("updatetime"));
				infoBean.setCommentCount(infoArray.getJSONObject(i).getInt("comment"));
				infoBean.setFirstNews(true);
				infoBean.setCompanyName(infoArray.getJSONObject(i).getString("companyname"));
				
				// Only the first entry of "pics" is read. Its pic1 and pic2 URLs each get a path
				// under path, and optString yields "" for a missing URL while the path is still
				// set.
				JSONArray picsArray = infoArray.getJSONObject(i).optJSONArray("pics");
				if (picsArray != null && picsArray.length() > 0) {
					String picName = "info_"+infoBean.getId()+"_"+currentTime+"_0_1.png";
					infoBean.setPic1Url(picsArray.getJSONObject(0).optString("pic1"));
					infoBean.setPic1Path(path + picName);
					
					picName="info_"+infoBean.getId()+"_"+currentTime+"_0_2.png";
					infoBean.setPic2Url(picsArray.getJSONObject(0).optString("pic2"));
					infoBean.setPic2Path(path + picName);
				}
				rspBodyIndexBean.getInfoList().add(infoBean);
			}
		}

		JSONArray storeArray = rspJsonObject.optJSONArray("shops");
		if (storeArray != null && storeArray.length() > 0) {
			for (int i = 0; i < storeArray.length(); i++) {
				StoreInfoBean storeInfoBean = new StoreInfoBean();
				// Each shop needs all of these keys; lng and lat must be numbers readable as
				// doubles, or JSONException ends the call.
				storeInfoBean.setId(storeArray.getJSONObject(i).getInt("id"));
				storeInfoBean.setUid(storeArray.getJSONObject(i).getInt("uid"));
				storeInfoBean.setType(1);
				storeInfoBean.setTitle(storeArray.getJSONObject(i).getString("title"));
				storeInfoBean.setTel(storeArray.getJSONObject(i).getString("tel"));
				storeInfoBean.setAddr(storeArray.getJSONObject(i).getString("addr"));
				storeInfoBean.setLevel(storeArray.getJSONObject(i).getInt("level"));
				storeInfoBean.setDesc(storeArray.getJSONObject(i).getString("desc"));
				storeInfoBean.setLng(storeArray.getJSONObject(i).getDouble("lng"));
				storeInfoBean.setLat(storeArray.getJSONObject(i).getDouble("lat"));
				storeInfoBean.setUpdatetime(storeArray.getJSONObject(i).getInt("updatetime"));
				storeInfoBean.setAttestation(storeArray.getJSONObject(i).getInt("attestation"));
				
				// optString returns "" when "pic" is absent, and the check below then leaves the
				// picture path and name unset; otherwise id 7 with currentTime "1000" gives
				// store_7_1000.png under pathStore.
				storeInfoBean.setPicUrl(storeArray.getJSONObject(i).optString("pic"));
				if (storeInfoBean.getPicUrl()!= null && !storeInfoBean.getPicUrl().equals("")) {
					String picName = "store_"+storeInfoBean.getId()+"_"+currentTime+".png";
					storeInfoBean.setPicPath(pathStore + picName);
					storeInfoBean.setPicName(picName);
				}
				
				rspBodyIndexBean.getStoreInfoList().add(storeInfoBean);
			}
		}
		
		JSONArray infoCatArray = rspJsonObject.optJSONArray("cats");
		if (infoCatArray != null && infoCatArray.length() > 0) {
			for (int i = 0; i < infoCatArray.length(); i++) {
				InfoCatBean infoCatBean = new InfoCatBean();
				// Each category needs id, name and order, and order is stored as its sort order.
				infoCatBean.setId(infoCatArray.getJSONObject(i).getInt("id"));
				infoCatBean.setName(infoCatArray.getJSONObject(i).getString("name"));
				infoCatBean.setSort_order(infoCatArray.getJSONObject(i).getInt("order"));
				rspBodyIndexBean.getInfoCatList().add(infoCatBean);
			}
		}
		
		// Each entry of the three deletion arrays must be a JSON object, and its "id" is read with
		// optInt, so an object without one contributes 0. When an array is missing or empty, its
		// setter is not called.
		JSONArray delsArray = rspJsonObject.optJSONArray("news_dels");
		if (delsArray != null && delsArray.length() > 0) {
			Integer[] delsIds = new Integer[delsArray.length()];  
			for (int i=0;i<delsArray.length();i++){  
				delsIds[i]=delsArray.getJSONObject(i).optInt("id");  
	        }  
			rspBodyIndexBean.setInfoDelIds(delsIds);
		}
		
		delsArray = rspJsonObject.optJSONArray("shops_dels");
		if (delsArray != null && delsArray.length() > 0) {
			Integer[] delsIds = new Integer[delsArray.length()];  
			for (int i=0;i<delsArray.length();i++){  
				delsIds[i]=delsArray.getJSONObject(i).optInt("id");  
	        }  
			rspBodyIndexBean.setStoreInfoIds(delsIds);
		}
		
		delsArray = rspJsonObject.optJSONArray("cats_dels");
		if (delsArray != null && delsArray.length() > 0) {
			Integer[] delsIds = new Integer[delsArray.length()];  
			for (int i=0;i<delsArray.length();i++){  
				delsIds[i]=delsArray.getJSONObject(i).optInt("id");  
	        }  
			rspBodyIndexBean.setDelCatIds(delsIds);
		}
		// The declared type is RspBodyBaseBean, but the object returned is always a
		// RspBodyIndexBean.
		return rspBodyIndexBean;
	}
}
