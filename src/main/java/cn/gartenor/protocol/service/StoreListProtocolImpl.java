/*
 * Fetches a versioned batch of store records for a site and category and converts them into a
 * RspBodyStoreListBean. dataProcess sends the key, version, site, category id and updatetime as
 * Base64- and URL-encoded JSON appended to the url, then parses the reply. Each "infos" entry
 * becomes a StoreInfoBean marked type 1, and each "dels" entry contributes one id to delete.
 * Stores with a picture url get a local name and path under the SD card store folder, built from
 * the store id and one timestamp per call.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyStoreListBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreListBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreListProtocolImpl extends ProtocolBase{
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,String url) throws IOException, JSONException {
		// Callers must pass a ReqBodyStoreListBean, or the cast throws ClassCastException.
		ReqBodyStoreListBean reqBodyStoreListBean = (ReqBodyStoreListBean) reqBodyBaseBean;
		String request_url = "";			//请求服务器的完整路径URL
		String rspData = "";
		
		String path = Constants.SDCARD_PATH+Constants.PATH_STORE;			//图片本地临时存放路径
		// Every file name in this call shares this stamp; for example, store 12 with time "1000"
		// gives "store_12_1000.png".
		String time = System.currentTimeMillis()+"";			//时间作为文件名
		
		//将请求内容封装到JSONObject对象
		JSONObject reqJsonObject = new JSONObject();
		// putOpt leaves a key out of the request when its value is null.
		reqJsonObject.putOpt("keyvalue", reqBodyStoreListBean.getKeyValue());			//key值，用于校验
		reqJsonObject.putOpt("ver", reqBodyStoreListBean.getVer());			//version
		reqJsonObject.putOpt("site_id", reqBodyStoreListBean.getSiteId());		//站点Id
		reqJsonObject.putOpt("cats_id", reqBodyStoreListBean.getCatsId());					//分类id
		reqJsonObject.putOpt("updatetime", reqBodyStoreListBean.getUpdateTime());		//updatetime
		//obj to string
		String dataStr = reqJsonObject.toString();
		
		//访问服务器，返回数据
		try {
			// Base64 text can contain '+', '/' and '='; URL-encoding it keeps them intact in the
			// query string.
			request_url = url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");			//编码
			rspData = getDataByReqServer(request_url);
		} catch (Exception e) {
			
		}

		//解析数据rspData到rspBodyStoreListBean店家实体
		String picName = "";
		RspBodyStoreListBean rspBodyStoreListBean = new RspBodyStoreListBean();
		JSONObject rspJsonObject = new JSONObject(rspData);		
		// optInt gives 0 when the reply has no "ver".
		rspBodyStoreListBean.setVer(rspJsonObject.optInt("ver"));					//设置version
		JSONArray infoArray = rspJsonObject.optJSONArray("infos");		//获取数据infos
		if(infoArray != null && infoArray.length() > 0){
			for(int i=0;i<infoArray.length();i++){
				StoreInfoBean si = new StoreInfoBean();
				si.setId(infoArray.getJSONObject(i).optInt("id"));			//id
				si.setUid(infoArray.getJSONObject(i).optInt("uid"));		//uid
				// Every store parsed here is given type 1, regardless of what the reply holds.
				si.setType(1);												//type	商家
				// When the request asked for category 0, every store is filed under category 0
				// instead of the catid the server sent.
				if (reqBodyStoreListBean.getCatsId() == 0) {
					si.setCatId(0);
				} else {
					si.setCatId(infoArray.getJSONObject(i).optInt("catid"));	//商品分类Id
				}
				
				si.setTitle(infoArray.getJSONObject(i).optString("title"));	//店家名称
				si.setDesc(infoArray.getJSONObject(i).optString("desc"));	//店家描述
				si.setTel(infoArray.getJSONObject(i).optString("tel"));	//电话
				si.setAddr(infoArray.getJSONObject(i).optString("addr"));	//地址
				si.setLevel(infoArray.getJSONObject(i).optInt("level"));	//店家等级
				// optDouble returns NaN, not 0, for a missing coordinate.
				si.setLng(infoArray.getJSONObject(i).optDouble("lng"));	//经度
				si.setLat(infoArray.getJSONObject(i).optDouble("lat"));	//纬度
				si.setAttestation(infoArray.getJSONObject(i).optInt("attestation"));	//认证
				si.setUpdatetime(infoArray.getJSONObject(i).optInt("updatetime"));	//store最后更新时间				
				
				//设置图片url，有图片时设置本地存储路径和文件名
				si.setPicUrl(infoArray.getJSONObject(i).optString("pic"));
				// A missing "pic" reads back as an empty string, so only stores with a real url
				// get a local name and path.
				if(si.getPicUrl()!= null&& !si.getPicUrl().equals("")){
					picName = "store_" + si.getId() + "_" + time + ".png";						//图片命名
					si.setPicPath(path + picName);						//本地路径
					si.setPicName(picName);								//文件名
				}			
				
				rspBodyStoreListBean.getStoreInfoList().add(si);			//加入storeinfolist
			}
		}
		JSONArray delsArray = rspJsonObject.optJSONArray("dels");
		if(delsArray != null && delsArray.length() > 0){
			// Ids are boxed Integers, and an entry lacking "id" gives 0. setIds is skipped when
			// "dels" is absent or empty.
			Integer[] ids = new Integer[delsArray.length()];
			for(int i=0;i<delsArray.length();i++){
				ids[i] = delsArray.getJSONObject(i).optInt("id");
			}
			rspBodyStoreListBean.setIds(ids);
		}
		
		return rspBodyStoreListBean;
	}
}
