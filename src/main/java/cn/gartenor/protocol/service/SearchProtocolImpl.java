/*
 * Runs a search for stores or supply items and parses the matches. dataProcess sends the key,
 * site, type, keywords and info id as Base64- and URL-encoded JSON appended to the url, parses the
 * reply and records the total "counts". It then hands the "infos" array to parseStore when type is
 * 1 and to parseSupply for any other type. Both parsers append beans to the lists of the response
 * object they are given and return that same object. Picture file names and paths under the SD
 * card temp folder are set only for entries with a non-empty picture url.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.protocol.requestBean.ReqBodySearchBean;
import cn.gartenor.protocol.responseBean.RspBodySearchBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchProtocolImpl extends ProtocolBase{

	public static RspBodySearchBean dataProcess(ReqBodySearchBean reqBodySearchBean, String url) throws IOException, JSONException {
		String request_url = "";			//请求服务器的完整路径URL
		String rspData = "";
		
		//将请求内容封装到JSONObject对象，keyvalue，site_id，type，keywords，info_id
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqBodySearchBean.getKeyValue());			
		// Base64 text can contain '+', '/' and '='; URL-encoding it keeps these from changing
		// meaning in the query string.
		reqJsonObject.putOpt("site_id", reqBodySearchBean.getSiteId());		
		reqJsonObject.putOpt("type", reqBodySearchBean.getType());
		reqJsonObject.putOpt("keywords", reqBodySearchBean.getKeywords());
		reqJsonObject.putOpt("info_id", reqBodySearchBean.getInfoId());

		//obj to string
		String dataStr = reqJsonObject.toString();
		//连接服务器
		request_url = url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");			//编码
		Log.i("search", "request_url:" + request_url);
		rspData = getDataByReqServer(request_url);
	
		// The reply is parsed as a single JSON object just below, so text that is not a JSON
		// object ends the call with JSONException.
		Log.i("search", rspData);
		//解析数据JSONstr->JSONObject
		JSONObject rspJsonObject = new JSONObject(rspData);
		RspBodySearchBean rspBodySearchBean = new RspBodySearchBean();
		// counts is taken from the reply even when "infos" is missing or empty, and in that case
		// both result lists stay untouched.
		rspBodySearchBean.setCounts(rspJsonObject.optInt("counts"));
		JSONArray infoArray = rspJsonObject.optJSONArray("infos");
		
		if(infoArray != null && infoArray.length()>0){
			// Type 1 selects stores; every other value, including 0, is parsed as supply items.
			if(reqBodySearchBean.getType()==1){		//店铺
				rspBodySearchBean = parseStore(rspBodySearchBean, infoArray);
			}else{				//供应
				rspBodySearchBean = parseSupply(rspBodySearchBean, infoArray);
			}
		}
		return rspBodySearchBean;
	}
	
	
	/**
	 * Reads each element of infoArray as a store object; getJSONObject throws JSONException if an
	 * element is not an object.
	 */
	private static RspBodySearchBean parseStore(RspBodySearchBean rspBodySearchBean, JSONArray infoArray) throws IOException, JSONException{
		String path = Constants.SDCARD_PATH+Constants.PATH_TEMP;			//图片本地临时存放路径
		// One stamp per call, and the store id keeps names apart: id 12 with time "1000" gives
		// "store_12_1000.png".
		String time = System.currentTimeMillis()+"";			//时间作为文件名
		//item
		if(infoArray != null && infoArray.length()>0){
			for(int i=0; i<infoArray.length(); i++){
				StoreInfoBean storeInfoBean = new StoreInfoBean();
				storeInfoBean.setId(infoArray.getJSONObject(i).optInt("id"));	//id
				storeInfoBean.setUid(infoArray.getJSONObject(i).optInt("uid"));	//uid
				storeInfoBean.setCatId(infoArray.getJSONObject(i).optInt("catid"));	//catid
				storeInfoBean.setTitle(infoArray.getJSONObject(i).optString("title"));	//title
				storeInfoBean.setDesc(infoArray.getJSONObject(i).optString("desc"));	//desc
				storeInfoBean.setTel(infoArray.getJSONObject(i).optString("tel"));	//tel
				storeInfoBean.setAddr(infoArray.getJSONObject(i).optString("addr"));	//addr
				
				storeInfoBean.setPicUrl(infoArray.getJSONObject(i).optString("pic"));	//pic
				String picName = "store_" + storeInfoBean.getId() +"_" + time + ".png";				//图片命名
				// A missing "pic" reads back from optString as an empty string, so such a store
				// gets no picture name or path.
				if(storeInfoBean.getPicUrl()!=null && !storeInfoBean.getPicUrl().equals("")){
					storeInfoBean.setPicName(picName);
					storeInfoBean.setPicPath(path+picName);
				}			
				
				// optDouble returns NaN, not 0, for a missing coordinate.
				storeInfoBean.setLng(infoArray.getJSONObject(i).optDouble("lng"));	//lng
				storeInfoBean.setLat(infoArray.getJSONObject(i).optDouble("lat"));	//lat
				storeInfoBean.setLevel(infoArray.getJSONObject(i).optInt("level"));	//level
				storeInfoBean.setAttestation(infoArray.getJSONObject(i).optInt("attestation"));	//attestation
				storeInfoBean.setUpdatetime(infoArray.getJSONObject(i).optInt("updatetime"));	//updateitme
				
				rspBodySearchBean.getStoreList().add(storeInfoBean);
			}
		}
		return rspBodySearchBean;		
	}
	
	/**
	 * Follows the same shape as parseStore, but also expands each item's optional "pics" array
	 * into SupplyPicBean entries on that item's picture list.
	 */
	private static RspBodySearchBean parseSupply(RspBodySearchBean rspBodySearchBean, JSONArray infoArray) throws IOException, JSONException{
		String path = Constants.SDCARD_PATH+Constants.PATH_TEMP;			//图片本地临时存放路径
		String time = System.currentTimeMillis()+"";			//时间作为文件名
		
		//item
		if(infoArray != null && infoArray.length()>0){
			for(int i=0; i<infoArray.length(); i++){
				SupplyBean supplyBean = new SupplyBean();
				supplyBean.setId(infoArray.getJSONObject(i).optInt("id"));	//id
				supplyBean.setCatid(infoArray.getJSONObject(i).optInt("catid"));	//catid
				supplyBean.setName(infoArray.getJSONObject(i).optString("title"));	//name
				supplyBean.setDesc(infoArray.getJSONObject(i).optString("desc"));	//desc
				supplyBean.setPrice(infoArray.getJSONObject(i).optDouble("price"));	//price
				supplyBean.setCompanyid(infoArray.getJSONObject(i).optInt("companyid")); //companyid
				supplyBean.setCompanyname(infoArray.getJSONObject(i).optString("companyname")); //companyname
				supplyBean.setTel(infoArray.getJSONObject(i).optString("tel"));	 //tel
				supplyBean.setFavorite(infoArray.getJSONObject(i).optInt("favorite"));	 //favorite
				
				supplyBean.setPicUrl(infoArray.getJSONObject(i).optString("pic"));	 //pic
				// For example, id 7 with time "1000" gives "supply_7_1000.png", which is used only
				// when "pic" is non-empty.
				String picName = "supply_" + supplyBean.getId() + "_" + time + ".png";				//图片命名
				if(supplyBean.getPicUrl() !=null && !supplyBean.getPicUrl().equals("")){
					supplyBean.setPicname(picName);
					supplyBean.setPicPath(path+picName);
				}
				
				supplyBean.setUpdatetime(infoArray.getJSONObject(i).optInt("updatetime"));
				
				// optJSONArray returns null when "pics" is absent, so items without pictures are
				// accepted here.
				JSONArray picsArray = infoArray.getJSONObject(i).optJSONArray("pics");
				if(picsArray != null && picsArray.length()>0){
					for(int j=0; j<picsArray.length(); j++){
						SupplyPicBean spb = new SupplyPicBean();
						// Unlike the optInt used for the item id, getInt throws JSONException when
						// "id" is missing or not a number.
						spb.setSupplyid(infoArray.getJSONObject(i).getInt("id"));
						spb.setPic1Url(picsArray.getJSONObject(j).optString("pic1"));	//pic1
						// For example, supply id 7, time "1000" and j 0 give
						// "supply_7_1000_0_1.png", and the second picture becomes
						// "supply_7_1000_0_2.png".
						picName = "supply_" + spb.getSupplyid() + "_" + time + "_" + j + "_1.png";				//图片1命名
						// Path and name are set for each url separately, so a pair that has only
						// pic2 still gets one local file.
						if(spb.getPic1Url() !=null && !spb.getPic1Url().equals("")){
							spb.setPic1Path(path+picName);
							spb.setPic1Name(picName);
						}
						
						spb.setPic2Url(picsArray.getJSONObject(j).optString("pic2"));	//pic2
						picName = "supply_" + spb.getSupplyid() + "_" + time + "_" + j + "_2.png";				//图片2命名
						if(spb.getPic2Url() !=null && !spb.getPic2Url().equals("")){
							spb.setPic2Path(path+picName);
							spb.setPic2Name(picName);
						}			
						// Pairs are appended to the list returned by getPics() in the order of the
						// array.
						supplyBean.getPics().add(spb);
					}
				}
				
				rspBodySearchBean.getSupplyList().add(supplyBean);
			}
		}		
		return rspBodySearchBean;
	}
}
