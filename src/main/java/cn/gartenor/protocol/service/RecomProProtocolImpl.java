/*
 * Fetches a versioned list of supply items, plus ids to delete, and turns them into a
 * RspBodySupplyBean. dataProcess builds a JSON request from the key, version, site and updatetime,
 * Base64- and URL-encodes it onto the url, reads the reply through getDataByReqServer and parses
 * it as one JSON object. Each item in "infos" becomes a SupplyBean with its picture pairs, and
 * each entry of "dels" contributes one id. Every picture gets a local path under the SD card
 * product folder, built from the item id and one timestamp taken per call.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.protocol.requestBean.ReqBodySupplyBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecomProProtocolImpl extends ProtocolBase{
	public static RspBodySupplyBean dataProcess(ReqBodySupplyBean reqBodySupplyBean,String url) throws IOException, JSONException {
		String request_url = "";			//请求服务器的完整路径URL
		String rspData = "";
		
		String path = Constants.SDCARD_PATH+Constants.PATH_PRODUCT;			//图片本地临时存放路径
		// Taken once, so every file name built in this call shares the same stamp, and the supply
		// id and picture index keep the names apart.
		String time = System.currentTimeMillis()+"";			//时间作为文件名
		
		//将请求内容封装到JSONObject对象
		JSONObject reqJsonObject = new JSONObject();
		// putOpt leaves a key out of the request when its value is null.
		reqJsonObject.putOpt("keyvalue", reqBodySupplyBean.getKeyvalue());			//key值，用于校验
		reqJsonObject.putOpt("ver", reqBodySupplyBean.getVer());			//version
		reqJsonObject.putOpt("site_id", reqBodySupplyBean.getSite_id());		//站点Id
		reqJsonObject.putOpt("updatetime", reqBodySupplyBean.getUpdatetime());		//updatetime
		
		String dataStr = reqJsonObject.toString();	
		
		//链接服务器，返回数据
		// URL-encoding stops characters such as '+', '/' or '=' in the encoded text from
		// changing meaning in the query string. getBytes() uses the platform default charset.
		request_url = url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");			//编码
		rspData = getDataByReqServer(request_url);
		
		//解析数据rspData到rspBodySupplyBean供应实体对象
		String picName = "";
		
		Log.i("i",rspData);
		JSONObject rspJsonObject = new JSONObject(rspData);
		RspBodySupplyBean rspBodySupplyBean = new RspBodySupplyBean();
		// Missing fields fall back to the org.json defaults: 0 for optInt, an empty string for
		// optString and NaN for optDouble.
		rspBodySupplyBean.setVer(rspJsonObject.optInt("ver"));						//设置version
		
		JSONArray supplyInfoJsonArray = rspJsonObject.optJSONArray("infos");		//获取数据infos
		JSONArray delIdsJsonArray = rspJsonObject.optJSONArray("dels");				//获取dels
		
		//infos
		if(supplyInfoJsonArray != null && supplyInfoJsonArray.length() > 0){
			for(int i=0;i<supplyInfoJsonArray.length();i++){
				SupplyBean supplyBean = new SupplyBean();
				Log.i("i",supplyInfoJsonArray.getJSONObject(i).optInt("title")+"");
				supplyBean.setId(supplyInfoJsonArray.getJSONObject(i).optInt("id"));			//id
				// A request for category 0 forces every parsed item into category 0, whatever
				// catid the server sent.
				if (reqBodySupplyBean.getCats_id() == 0) {
					supplyBean.setCatid(0);
				} else {
					supplyBean.setCatid(supplyInfoJsonArray.getJSONObject(i).optInt("catid"));		//分类Id
				}
				
				supplyBean.setName(supplyInfoJsonArray.getJSONObject(i).optString("title"));	//名称
				supplyBean.setDesc(supplyInfoJsonArray.getJSONObject(i).optString("desc"));		//描述
				supplyBean.setPrice(supplyInfoJsonArray.getJSONObject(i).optDouble("price"));				//价格
				supplyBean.setCompanyid(supplyInfoJsonArray.getJSONObject(i).optInt("companyid"));			//公司Id
				supplyBean.setCompanyname(supplyInfoJsonArray.getJSONObject(i).optString("companyname"));	//公司名称
				supplyBean.setTel(supplyInfoJsonArray.getJSONObject(i).optString("tel"));		//电话
				supplyBean.setFavorite(supplyInfoJsonArray.getJSONObject(i).optInt("favorite"));					//收藏次数
				supplyBean.setComment(supplyInfoJsonArray.getJSONObject(i).optInt("comment"));						//评论次数
				supplyBean.setPicUrl(supplyInfoJsonArray.getJSONObject(i).optString("pic"));		//图片url
				
				// For example, id 7 with time "1000" gives "supply_7_pic_1000.png". Name and path
				// are set even when "pic" is empty.
				picName = "supply_" + supplyBean.getId() + "_" + "pic" + "_" + time + ".png";			//图片命名
				supplyBean.setPicPath(path + picName);			//图片存储完整路径
				supplyBean.setPicname(picName);					//图片名称
				
				supplyBean.setUrl(supplyInfoJsonArray.getJSONObject(i).optString("url"));			//链接url 
				supplyBean.setUpdatetime(supplyInfoJsonArray.getJSONObject(i).optInt("updatetime")); //更新时间
				
				// Every item must carry a "pics" array: getJSONArray throws JSONException
				// otherwise, which ends the whole call.
				JSONArray supplyPicJsonArray = supplyInfoJsonArray.getJSONObject(i).getJSONArray("pics");		//供应图片
				List<SupplyPicBean> spbs = new ArrayList<SupplyPicBean>();					//供应图片实体对象
				//供应图片
				if(supplyPicJsonArray != null && supplyPicJsonArray.length() > 0){
					for(int j=0;j<supplyPicJsonArray.length();j++){
						SupplyPicBean supplyPicBean = new SupplyPicBean();						//供应图片实体对象
						
						// The index follows the timestamp directly, so id 7, time "1000" and j 2
						// give "supply_7_pic1_10002.png".
						picName = "supply_" + supplyBean.getId() + "_" + "pic1" + "_" + time + j + ".png";		//图片命名
										
						supplyPicBean.setSupplyid(supplyBean.getId());		//商品Id
						supplyPicBean.setPic1Url(supplyPicJsonArray.getJSONObject(j).optString("pic1"));		//图片1url
						supplyPicBean.setPic1Path(path + picName);			//图片1存储完整路径
						supplyPicBean.setPic1Name(picName);					//图片名称
						
						picName = "supply_" + supplyBean.getId() + "_" + "pic2" + "_" + time + j + ".png";		//图片命名
						
						supplyPicBean.setPic2Url(supplyPicJsonArray.getJSONObject(j).optString("pic2"));		//图片2url
						supplyPicBean.setPic2Path(path + picName);			//图片2存储完整路径
						supplyPicBean.setPic2Name(picName);					//图片2名称
						
						spbs.add(supplyPicBean);
					}			
					// The list is attached only when the item has at least one picture; otherwise
					// setPics is not called.
					supplyBean.setPics(spbs);
				}
				rspBodySupplyBean.getSupplyInfos().add(supplyBean);
			}
		}
		
		//取出id,放入dels,传递给ui层
		if(delIdsJsonArray != null && delIdsJsonArray.length() > 0){
			// Each element of "dels" must be a JSON object. Its "id" is read with optInt, so an
			// entry without one yields 0.
			int delIds[] = new int[delIdsJsonArray.length()];
			for(int i=0;i<delIdsJsonArray.length();i++){
				delIds[i] = delIdsJsonArray.getJSONObject(i).optInt("id");
			}
			// When "dels" is absent or empty, setDelIds is never called.
			rspBodySupplyBean.setDelIds(delIds);
		}
		
		return rspBodySupplyBean;
	}
}
