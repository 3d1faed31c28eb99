/*
 * Fetches the store category list for a site and version. The key, version and site id are sent as
 * Base64- and URL-encoded JSON appended to the url. From the reply, the "ver" value, each entry of
 * "cats" (id, name, order) and the ids listed in "dels" are copied into a RspBodyStoreCatBean.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyStoreCatBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreCatBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreCatProtocolImpl extends ProtocolBase{
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,String url) throws IOException, JSONException {
		// Callers must pass a ReqBodyStoreCatBean, or the cast throws ClassCastException.
		ReqBodyStoreCatBean reqBodyStoreCatBean = (ReqBodyStoreCatBean) reqBodyBaseBean;
		String request_url = "";			//请求服务器的完整路径URL
		String rspData = "";
		
		//将请求内容封装到JSONObject对象
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.put("keyvalue", reqBodyStoreCatBean.getKeyValue());			//key值，用于校验
		reqJsonObject.put("ver", reqBodyStoreCatBean.getVer());			//version
		reqJsonObject.put("site_id", reqBodyStoreCatBean.getSiteId());		//站点Id		

		//obj to string
		String dataStr = reqJsonObject.toString();
		
		//访问服务器，返回数据
		request_url = url +URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");			//编码
		// The Base64 text is URL-encoded so that '+', '/' and '=' reach the server unchanged in
		// the query string.
		Log.i("i", "request_url:"+request_url);
		rspData = getDataByReqServer(request_url);
		
		Log.i("i", "store cat:"+rspData);
		//解析数据JSONstr-->JSONObject
		RspBodyStoreCatBean rspBodyStoreCatBean = new RspBodyStoreCatBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		// optInt gives 0 when the reply has no "ver".
		rspBodyStoreCatBean.setVer(rspJsonObject.optInt("ver"));
		JSONArray storeCatArray = rspJsonObject.optJSONArray("cats");
		JSONArray delArray = rspJsonObject.optJSONArray("dels");
		
		//解析cats
		if(storeCatArray != null && storeCatArray.length()>0){
			// Each element of "cats" must be a JSON object, or getJSONObject throws JSONException.
			for(int i=0; i<storeCatArray.length(); i++){
				StoreCatBean sc = new StoreCatBean();
				sc.setId(storeCatArray.getJSONObject(i).optInt("id"));
				sc.setName(storeCatArray.getJSONObject(i).optString("name"));
				// Categories are appended in the order the server lists them; "order" is stored,
				// but no sorting happens here.
				sc.setOrder(storeCatArray.getJSONObject(i).optInt("order"));
				rspBodyStoreCatBean.getStoreCatList().add(sc);
			}
		}
		
		//解析dels
		if(delArray !=null && delArray.length()>0){
			// Ids are boxed Integers, and an entry without "id" yields 0. When "dels" is absent or
			// empty, setIds is not called.
			Integer[] ids = new Integer[delArray.length()];
			for(int i=0; i<delArray.length(); i++){
				ids[i] = delArray.getJSONObject(i).optInt("id");
			}
			rspBodyStoreCatBean.setIds(ids);
		}
		
		return rspBodyStoreCatBean;
	}	
}
