/*
 * Fetches wanted lists in the same way as SupplyProtocolImpl. It reuses that class's request and
 * dels helpers and builds WantedBeans, each with a main image and numbered pic1/pic2 image pairs
 * under the wanted image directory. One timestamp taken at the start is shared by every file name
 * built in the call.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.protocol.requestBean.ReqBodySupplyBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求购列表（/trades.do）和店铺的求购列表（/shop/mytrades.do）
 */
public class WantedProtocolImpl extends ProtocolBase{

	public static RspBodyWantedBean dataProcess(ReqBodySupplyBean reqBodySupplyBean,String url) throws IOException, JSONException {
		String path = Constants.SDCARD_PATH+Constants.PATH_WANTED;			//图片本地临时存放路径
		String time = System.currentTimeMillis()+"";			//时间作为文件名
		// request throws JSONException when the network call fails, because the empty reply it
		// then holds cannot be parsed.
		JSONObject rspJsonObject = SupplyProtocolImpl.request(reqBodySupplyBean, url);
		RspBodyWantedBean rspBodyWantedBean = new RspBodyWantedBean();
		rspBodyWantedBean.setVer(rspJsonObject.optInt("ver"));
		
		JSONArray infoArray = rspJsonObject.optJSONArray("infos");
		if(infoArray != null){
			for(int i=0;i<infoArray.length();i++){
				JSONObject item = infoArray.getJSONObject(i);
				WantedBean wantedBean = new WantedBean();
				wantedBean.setId(item.optInt("id"));
				// 请求全部分类（cats_id为0）时都存为分类0
				if (reqBodySupplyBean.getCats_id() == 0) {
					wantedBean.setCatid(0);
				} else {
					wantedBean.setCatid(item.optInt("catid"));
				}
				wantedBean.setTitle(item.optString("title"));
				wantedBean.setDesc(item.optString("desc"));
				wantedBean.setContact(item.optString("contact"));
				wantedBean.setTel(item.optString("tel"));
				wantedBean.setPicUrl(item.optString("pic"));
				// Main image name, for example wanted_5_pic_<time>.png for id 5.
				String picName = "wanted_" + wantedBean.getId() + "_pic_" + time + ".png";
				wantedBean.setPicPath(path + picName);
				wantedBean.setPicName(picName);
				wantedBean.setCreated(item.optInt("created"));
				wantedBean.setUpdatetime(item.optInt("updatetime"));
				wantedBean.setRecommend(item.optInt("recommend"));
				wantedBean.setComment(item.optInt("comment"));
				
				//求购图片
				JSONArray picArray = item.optJSONArray("pics");
				if(picArray != null){
					for(int j=0;j<picArray.length();j++){
						WantedPicBean wantedPicBean = new WantedPicBean();
						wantedPicBean.setWantedid(wantedBean.getId());
						// Uses the catid resolved above, so the pictures of an all-category
						// request are also stored under 0.
						wantedPicBean.setCatid(wantedBean.getCatid());
						// The pair index j follows the timestamp directly, giving
						// wanted_5_pic1_<time>0.png for the first pair of id 5.
						picName = "wanted_" + wantedBean.getId() + "_pic1_" + time + j + ".png";
						wantedPicBean.setPic1Url(picArray.getJSONObject(j).optString("pic1"));
						wantedPicBean.setPic1Path(path + picName);
						wantedPicBean.setPic1Name(picName);
						picName = "wanted_" + wantedBean.getId() + "_pic2_" + time + j + ".png";
						wantedPicBean.setPic2Url(picArray.getJSONObject(j).optString("pic2"));
						wantedPicBean.setPic2Path(path + picName);
						wantedPicBean.setPic2Name(picName);
						wantedBean.getPics().add(wantedPicBean);
					}
				}
				rspBodyWantedBean.getInfos().add(wantedBean);
			}
		}
		
		//删除的id
		rspBodyWantedBean.setDels(SupplyProtocolImpl.dels(rspJsonObject));
		return rspBodyWantedBean;
	}
}
