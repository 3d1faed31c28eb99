/*
 * Fetches supply lists and turns each JSON entry into a SupplyBean with local image file paths.
 * request builds and sends the query, and dels pulls deleted ids from the reply;
 * WantedProtocolImpl reuses both. dataProcess reads ver, walks infos and each item's pics, then
 * attaches the deletions last. Every image name built in one call shares a single millisecond
 * timestamp taken at the start.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.protocol.requestBean.ReqBodySupplyBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供应列表（/products.do）和店铺的产品列表（/shop/myproducts.do）
 */
public class SupplyProtocolImpl extends ProtocolBase{

	public static RspBodySupplyBean dataProcess(ReqBodySupplyBean reqBodySupplyBean,String url) throws IOException, JSONException {
		String path = Constants.SDCARD_PATH+Constants.PATH_PRODUCT;			//图片本地临时存放路径
		// Taken once so every file name from this response shares one timestamp; names stay
		// distinct through the item id, the picture slot and the index.
		String time = System.currentTimeMillis()+"";			//时间作为文件名
		JSONObject rspJsonObject = request(reqBodySupplyBean, url);
		RspBodySupplyBean rspBodySupplyBean = new RspBodySupplyBean();
		rspBodySupplyBean.setVer(rspJsonObject.optInt("ver"));
		
		JSONArray infoArray = rspJsonObject.optJSONArray("infos");
		if(infoArray != null){
			for(int i=0;i<infoArray.length();i++){
				JSONObject item = infoArray.getJSONObject(i);
				SupplyBean supplyBean = new SupplyBean();
				supplyBean.setId(item.optInt("id"));
				// 请求全部分类（cats_id为0）时都存为分类0
				if (reqBodySupplyBean.getCats_id() == 0) {
					supplyBean.setCatid(0);
				} else {
					supplyBean.setCatid(item.optInt("catid"));
				}
				supplyBean.setName(item.optString("title"));
				supplyBean.setDesc(item.optString("desc"));
				// optDouble yields NaN when price is missing, not 0.
				supplyBean.setPrice(item.optDouble("price"));
				supplyBean.setCompanyid(item.optInt("companyid"));
				supplyBean.setCompanyname(item.optString("companyname"));
				supplyBean.setTel(item.optString("tel"));
				supplyBean.setFavorite(item.optInt("favorite"));
				supplyBean.setComment(item.optInt("comment"));
				supplyBean.setRecommend(item.optInt("recommend"));
				supplyBean.setPicUrl(item.optString("pic"));
				// Main image name, for example supply_12_pic_<time>.png for id 12.
				String picName = "supply_" + supplyBean.getId() + "_pic_" + time + ".png";
				supplyBean.setPicPath(path + picName);
				supplyBean.setPicname(picName);
				supplyBean.setUpdatetime(item.optInt("updatetime"));
				
				//供应图片
				JSONArray picArray = item.optJSONArray("pics");
				if(picArray != null){
					for(int j=0;j<picArray.length();j++){
						SupplyPicBean supplyPicBean = new SupplyPicBean();
						supplyPicBean.setSupplyid(supplyBean.getId());
						supplyPicBean.setCatid(supplyBean.getCatid());
						// The index j is appended directly after the timestamp, so the second pair
						// of item 12 is named supply_12_pic1_<time>1.png and
						// supply_12_pic2_<time>1.png.
						picName = "supply_" + supplyBean.getId() + "_pic1_" + time + j + ".png";
						supplyPicBean.setPic1Url(picArray.getJSONObject(j).optString("pic1"));
						supplyPicBean.setPic1Path(path + picName);
						supplyPicBean.setPic1Name(picName);
						picName = "supply_" + supplyBean.getId() + "_pic2_" + time + j + ".png";
						supplyPicBean.setPic2Url(picArray.getJSONObject(j).optString("pic2"));
						supplyPicBean.setPic2Path(path + picName);
						supplyPicBean.setPic2Name(picName);
						// Each picture bean carries the supply id and the catid already resolved
						// above, so an all-category request stores its pictures under 0 as well.
						supplyBean.getPics().add(supplyPicBean);
					}
				}
				rspBodySupplyBean.getSupplyInfos().add(supplyBean);
			}
		}
		
		//删除的id
		rspBodySupplyBean.setDelIds(dels(rspJsonObject));
		return rspBodySupplyBean;
	}

	/**
	 * 供应/求购列表：将请求内容封装成JSON，请求服务器，返回解析后的JSONObject；请求失败时返回内容为空，抛出JSONException
	 */
	static JSONObject request(ReqBodySupplyBean reqBodySupplyBean, String url) throws JSONException {
		// Starts empty, so when the network call fails the method ends in new JSONObject(""),
		// which throws JSONException. The caught exception itself is not rethrown.
		String rspData = "";
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqBodySupplyBean.getKeyvalue());
		reqJsonObject.putOpt("ver", reqBodySupplyBean.getVer());
		reqJsonObject.putOpt("site_id", reqBodySupplyBean.getSite_id());
		reqJsonObject.putOpt("cats_id", reqBodySupplyBean.getCats_id());
		reqJsonObject.putOpt("updatetime", reqBodySupplyBean.getUpdatetime());
		// user_id is sent only when it is nonzero; a zero user id leaves the key out of the
		// request entirely.
		if (reqBodySupplyBean.getUser_id() != 0) {
			reqJsonObject.putOpt("user_id", reqBodySupplyBean.getUser_id());
		}
		try {
			String request_url = url + URLEncoder.encode(StringUtils.encodeBase64(reqJsonObject.toString().getBytes()), "utf-8");
			rspData = getDataByReqServer(request_url);
		} catch (Exception e) {
		}
		return new JSONObject(rspData);
	}

	/**
	 * 删除的id（dels[]{id}），没有时为null
	 */
	static int[] dels(JSONObject rspJsonObject) throws JSONException {
		JSONArray delArray = rspJsonObject.optJSONArray("dels");
		// Returns null for a missing or empty dels array, so callers must check for null, as
		// BaseService.appendIds does.
		if (delArray == null || delArray.length() == 0) {
			return null;
		}
		int dels[] = new int[delArray.length()];
		for (int i = 0; i < delArray.length(); i++) {
			// Each dels entry is an object whose id field is read, or 0 when the field is absent.
			dels[i] = delArray.getJSONObject(i).optInt("id");
		}
		return dels;
	}
}
