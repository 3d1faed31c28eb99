/*
 * Fetches a member's favourites of one kind from the server and turns the reply into the matching
 * response bean. dataProcess builds a JSON request from the request bean, Base64-encodes it into
 * the URL, fetches the reply through getDataByReqServer, then hands the parsed JSON to one of four
 * parsers chosen by the request's type. Each parser fills a fresh bean with "ver", the items in
 * "infos" and the ids in "dels", and stores it in a field of a RspBodyMemFavoListBean. dataProcess
 * then returns that field. The parsers also give item pictures local file paths under
 * Constants.SDCARD_PATH, built from an id and the clock.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemFavoListBean;
import cn.gartenor.protocol.responseBean.RspBodyInfoBean;
import cn.gartenor.protocol.responseBean.RspBodyMemFavoListBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreListBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemFavoListProtocolImpl extends ProtocolBase {
	/**
	 * 会员收藏列表接口返回数据
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String request_url) throws IOException, JSONException {

		// 构造接口请求参数
		ReqBodyMemFavoListBean reqBodyMemFavoListBean = (ReqBodyMemFavoListBean) reqBodyBaseBean;

		// putOpt leaves out any key whose value is null, so the server only sees fields the bean
		// holds. The user id and type are also kept in locals because the parsers and the switch
		// need them after the request is built.
		JSONObject jsonObj = new JSONObject();
		jsonObj.putOpt("keyvalue", reqBodyMemFavoListBean.getKeyValue());
		jsonObj.putOpt("site_id", reqBodyMemFavoListBean.getSiteId());
		int uid = reqBodyMemFavoListBean.getUserId();
		jsonObj.putOpt("user_id", uid);
		jsonObj.putOpt("ver", reqBodyMemFavoListBean.getVer());
		int type = reqBodyMemFavoListBean.getType();
		jsonObj.putOpt("type", type);
		jsonObj.putOpt("favorite_id", reqBodyMemFavoListBean.getFavoriteId());
		String data = jsonObj.toString();
		// The JSON text is Base64-encoded and then URL-encoded as UTF-8, since Base64 output can
		// hold '+', '/' and '=' that would otherwise be read as query syntax. The result is
		// appended directly, so request_url must end where the value belongs.
		String requestURL = request_url
				+ URLEncoder.encode(StringUtils.encodeBase64(data.getBytes()),
						"utf-8");

		// 请求接口
		String json = getDataByReqServer(requestURL);
		System.out.println(requestURL);
		Log.i("i", json);

		// 将接口返回的结果转换为接口请求函数定制的数据格式
		RspBodyMemFavoListBean rspBodyMemFavoListBean = new RspBodyMemFavoListBean();
		// The reply is parsed before the type is checked, so a reply that is not a JSON object
		// throws JSONException even when the type matches no case.
		JSONObject jo = new JSONObject(json);
		
		// 1: 店铺, 2: 商品, 3: 资讯, 4: 求购
		switch (type) {
			// Each case lets its parser store a bean in a field of rspBodyMemFavoListBean and
			// returns that same field. For example, type 2 gives the caller a RspBodySupplyBean
			// and type 4 a RspBodyWantedBean.
			case 1:
				parseStore(uid, rspBodyMemFavoListBean, jo);
				return rspBodyMemFavoListBean.rspBodyStoreListBean;
			case 2:
				parseProduct(uid, rspBodyMemFavoListBean, jo);
				return rspBodyMemFavoListBean.rspBodySupplyBean;
			case 3:
				parseInfo(uid, rspBodyMemFavoListBean, jo);
				return rspBodyMemFavoListBean.rspBodyInfoBean;
			case 4:
				parseRequire(uid, rspBodyMemFavoListBean, jo);
				return rspBodyMemFavoListBean.rspBodyWantedBean;
		}
		// A type outside 1 to 4 still sends the request but returns null, so callers must handle a
		// null result.
		return null;
	}

	/**
	 * Missing item fields fall back to optInt's 0 and optString's empty string. The parse throws
	 * only on a non-object entry or on an item without a "pics" array.
	 */
	private static void parseRequire(int uid,
			RspBodyMemFavoListBean rspBodyMemFavoListBean, JSONObject jo)
			throws JSONException {
		String pathParent = Constants.SDCARD_PATH + Constants.PATH_WANTED;
		// One timestamp per call is shared by every item's main picture name, so names differ only
		// by item id. Two items with the same id in one reply would get the same path.
		String currentTime = System.currentTimeMillis() + "";
		RspBodyWantedBean rspBodyWantedBean = new RspBodyWantedBean();
		rspBodyWantedBean.setVer(jo.optInt("ver"));
		JSONArray infoListJSONArray = jo
				.optJSONArray("infos");
		JSONArray dels = jo.optJSONArray("dels");
		// 解析 infos
		if (infoListJSONArray != null && infoListJSONArray.length() > 0) {
			for (int j = 0; j < infoListJSONArray.length(); j++) {
				// 解析信息
				WantedBean item = new WantedBean();
				item.setId(infoListJSONArray.getJSONObject(j).optInt("id"));
				item.setUserId(uid);
				item.setFavoId(infoListJSONArray.getJSONObject(j).optInt("favoriteid"));
				item.setCatid(infoListJSONArray.getJSONObject(j).optInt("catid"));
				item.setTitle(infoListJSONArray.getJSONObject(j).optString("title"));
				item.setDesc(infoListJSONArray.getJSONObject(j).optString("desc"));
				item.setContact(infoListJSONArray.getJSONObject(j).optString("contact"));
				item.setTel(infoListJSONArray.getJSONObject(j).optString("tel"));
				item.setPicUrl(infoListJSONArray.getJSONObject(j).optString("pic"));
				// The main picture keeps the "supply_" prefix even though it sits under the
				// wanted-picture directory. For example, id 7 gives "supply_7_pic_<millis>.png".
				String picName = "supply_" + item.getId() + "_" + "pic" + "_"
						+ currentTime + ".png";
				item.setPicPath(pathParent + picName);
				item.setPicName(picName);
				item.setCreated(infoListJSONArray.getJSONObject(j).optInt("created"));
				item.setUpdatetime(infoListJSONArray.getJSONObject(j).optInt("updatetime"));
				// 解析pics
				JSONArray picListJSONArray = infoListJSONArray.getJSONObject(j)
						.getJSONArray("pics");
				// getJSONArray above already throws JSONException when an item has no "pics" key,
				// so this check only skips an empty array. In that case setPics is not called.
				if (picListJSONArray != null && picListJSONArray.length() > 0) {
					ArrayList<WantedPicBean> wantedPicturelist = new ArrayList<WantedPicBean>();
					for (int k = 0; k < picListJSONArray.length(); k++) {
						WantedPicBean wantedPicBean = new WantedPicBean();
						wantedPicBean.setWantedid(item.getId());
						wantedPicBean.setCatid(item.getCatid());
						// 缩略图
						String parentDirectory = pathParent;
						// The clock is read per picture and k is appended as text, not added. At
						// 1000 ms with k = 2 the name ends "10002.png"; with k = 12 it ends
						// "100012.png", which equals 10001 ms with k = 2.
						String fileName = "supply_" + item.getId()
								+ "_" + "pic1" + "_" + System.currentTimeMillis()
								+ k + ".png";

						wantedPicBean.setPic1Url(picListJSONArray.getJSONObject(k)
								.optString("pic1"));
						wantedPicBean.setPic1Path(parentDirectory + fileName);
						wantedPicBean.setPic1Name(fileName);
						// 原图
						fileName = "supply_" + item.getId() + "_"
								+ "pic2" + "_" + System.currentTimeMillis() + k
								+ ".png";
						wantedPicBean.setPic2Url(picListJSONArray.getJSONObject(k)
								.optString("pic2"));
						wantedPicBean.setPic2Path(parentDirectory + fileName);
						wantedPicBean.setPic2Name(fileName);
						wantedPicturelist.add(wantedPicBean);
					}
					item.setPics(wantedPicturelist);
				}
				rspBodyWantedBean.getInfos().add(item);
			}
		}
		// 获取 dels的值
		if (dels != null && dels.length() > 0) {
			// Only the "id" of each "dels" entry is kept, in reply order, and an entry without one
			// becomes 0. When "dels" is absent or empty, setDels is never called.
			int[] ids = new int[dels.length()];
			for (int j = 0; j < dels.length(); j++) {
				ids[j] = dels.getJSONObject(j).optInt("id");
			}
			rspBodyWantedBean.setDels(ids);
		}
		rspBodyMemFavoListBean.rspBodyWantedBean = rspBodyWantedBean;
	}

	/**
	 * Unlike the other parsers, this one reads item fields with getInt and getString. Any item
	 * lacking id, favoriteid, catid, title, desc, created, comment or companyname aborts the whole
	 * parse with JSONException.
	 */
	private static void parseInfo(int uid,
			RspBodyMemFavoListBean rspBodyMemFavoListBean, JSONObject jo)
			throws JSONException {
		RspBodyInfoBean rspBodyInfoBean = new RspBodyInfoBean();
		rspBodyInfoBean.setVer(jo.optInt("ver"));
		JSONArray infoListJSONArray = jo.optJSONArray("infos");
		String pathParent = Constants.SDCARD_PATH + Constants.PATH_INFO;
		String currentTime = System.currentTimeMillis() + "";
		if (infoListJSONArray != null && infoListJSONArray.length() > 0) {
			for (int j = 0; j < infoListJSONArray.length(); j++) {
				InfoBean infoBean = new InfoBean();
				infoBean.setId(infoListJSONArray.getJSONObject(j).getInt("id"));
				infoBean.setType(1);
				infoBean.setUserId(uid);
				infoBean.setFavoId(infoListJSONArray.getJSONObject(j).getInt("favoriteid"));
				infoBean.setCatId(infoListJSONArray.getJSONObject(j).getInt("catid"));
				infoBean.setTitle(infoListJSONArray.getJSONObject(j).getString("title"));
				infoBean.setContent(infoListJSONArray.getJSONObject(j).getString("desc"));
				infoBean.setCreated(infoListJSONArray.getJSONObject(j).getInt("created"));
				infoBean.setCommentCount(infoListJSONArray.getJSONObject(j).getInt("comment"));
				infoBean.setCompanyName(infoListJSONArray.getJSONObject(j).getString("companyname"));
				// 解析pic
				JSONArray picsJSONArray = infoListJSONArray.getJSONObject(j).optJSONArray("pics");
				// Only the first entry of "pics" is used. Its two pictures get names ending
				// "_0_1.png" and "_0_2.png", for example "info_9_<millis>_0_1.png" for id 9.
				if (picsJSONArray != null && picsJSONArray.length() > 0) {
					String fileName = "info_" + infoBean.getId() + "_"
							+ currentTime + "_" + 0 + "_1.png";
					infoBean.setPic1Url(picsJSONArray.getJSONObject(0)
							.optString("pic1"));
					infoBean.setPic1Path(pathParent + fileName);
					fileName = "info_" + infoBean.getId() + "_" + currentTime
							+ "_" + 0 + "_2.png";
					infoBean.setPic2Url(picsJSONArray.getJSONObject(0)
							.optString("pic2"));
					infoBean.setPic2Path(pathParent + fileName);
				}
				rspBodyInfoBean.getInfoList().add(infoBean);
			}
		}
		JSONArray delsJSONArray = jo.optJSONArray("dels");
		if (delsJSONArray != null && delsJSONArray.length() > 0) {
			// Delete ids go into an Integer[] here and in parseStore, while the product and wanted
			// parsers use int[], to match each bean's setter.
			Integer[] ids = new Integer[delsJSONArray.length()];
			for (int j = 0; j < delsJSONArray.length(); j++) {
				ids[j] = delsJSONArray.getJSONObject(j).optInt("id");
			}
			rspBodyInfoBean.setDelIds(ids);
		}
		rspBodyMemFavoListBean.rspBodyInfoBean = rspBodyInfoBean;
	}

	/**
	 * Fills a RspBodySupplyBean like parseRequire, plus price, company, tel, favorite and comment
	 * fields. A missing "price" becomes NaN through optDouble.
	 */
	private static void parseProduct(int uid,
			RspBodyMemFavoListBean rspBodyMemFavoListBean, JSONObject jo)
			throws JSONException {
		String pathParent = Constants.SDCARD_PATH + Constants.PATH_PRODUCT;
		String currentTime = System.currentTimeMillis() + "";
		RspBodySupplyBean rspBodySupplyBean = new RspBodySupplyBean();
		rspBodySupplyBean.setVer(jo.optInt("ver"));
		JSONArray infoListJSONArray = jo
				.optJSONArray("infos");
		JSONArray dels = jo.optJSONArray("dels");
		// 解析 infos
		if (infoListJSONArray != null && infoListJSONArray.length() > 0) {
			for (int j = 0; j < infoListJSONArray.length(); j++) {
				// 解析商品
				SupplyBean item = new SupplyBean();
				item.setId(infoListJSONArray.getJSONObject(j).optInt("id"));
				item.setUserId(uid);
				item.setFavoId(infoListJSONArray.getJSONObject(j).optInt("favoriteid"));
				item.setCatid(infoListJSONArray.getJSONObject(j).optInt("catid"));
				item.setName(infoListJSONArray.getJSONObject(j).optString("title"));
				item.setDesc(infoListJSONArray.getJSONObject(j).optString("desc"));
				item.setPrice(infoListJSONArray.getJSONObject(j).optDouble("price"));
				item.setCompanyid(infoListJSONArray.getJSONObject(j).optInt("companyid"));
				item.setCompanyname(infoListJSONArray.getJSONObject(j).optString("companyname"));
				item.setTel(infoListJSONArray.getJSONObject(j).optString("tel"));
				item.setFavorite(infoListJSONArray.getJSONObject(j).optInt("favorite"));
				item.setComment(infoListJSONArray.getJSONObject(j).optInt("comment"));
				item.setPicUrl(infoListJSONArray.getJSONObject(j).optString("pic"));
				String supplyPicName = "supply_" + item.getId() + "_pic_"
						+ currentTime + ".png";
				item.setPicPath(pathParent + supplyPicName);
				item.setPicname(supplyPicName);
				item.setUpdatetime(infoListJSONArray.getJSONObject(j).optInt("updatetime"));
				// 解析pics
				JSONArray picListJSONArray = infoListJSONArray.getJSONObject(j)
						.getJSONArray("pics");
				// Pictures are appended to the list that item.getPics() returns, so SupplyBean
				// must hand out a non-null list that it keeps. As in parseRequire, a missing
				// "pics" key has already thrown above.
				if (picListJSONArray != null && picListJSONArray.length() > 0) {
					for (int k = 0; k < picListJSONArray.length(); k++) {
						SupplyPicBean supplyPic = new SupplyPicBean();
						supplyPic.setCatid(item.getCatid());
						// Uses the same naming as the wanted pictures: a fresh clock reading, then
						// k as text, once for pic1 and once for pic2.
						String fileName = "supply_" + item.getId() + "_"
								+ "pic1" + "_" + System.currentTimeMillis() + k
								+ ".png";
						supplyPic.setSupplyid(item.getId());
						supplyPic.setPic1Url(picListJSONArray.getJSONObject(k)
								.optString("pic1"));
						supplyPic.setPic1Path(pathParent + fileName);
						supplyPic.setPic1Name(fileName);
						fileName = "supply_" + item.getId() + "_" + "pic2"
								+ "_" + System.currentTimeMillis() + k + ".png";
						supplyPic.setPic2Url(picListJSONArray.getJSONObject(k)
								.optString("pic2"));
						supplyPic.setPic2Path(pathParent + fileName);
						supplyPic.setPic2Name(fileName);
						item.getPics().add(supplyPic);
					}
				}
				rspBodySupplyBean.getSupplyInfos().add(item);
			}
		}
		// 获取 dels的值
		if (dels != null && dels.length() > 0) {
			int[] ids = new int[dels.length()];
			for (int j = 0; j < dels.length(); j++) {
				ids[j] = dels.getJSONObject(j).optInt("id");
			}
			rspBodySupplyBean.setDelIds(ids);
		}
		rspBodyMemFavoListBean.rspBodySupplyBean = rspBodySupplyBean;
	}

	/**
	 * Store items record the owner "uid" from the reply separately from the member id passed in.
	 * Every item is marked type 1.
	 */
	private static void parseStore(int uid,
			RspBodyMemFavoListBean rspBodyMemFavoListBean, JSONObject jo)
			throws JSONException {
		String pathParent = Constants.SDCARD_PATH + Constants.PATH_STORE;
		String currentTime = System.currentTimeMillis() + "";
		RspBodyStoreListBean rspBodyStoreListBean = new RspBodyStoreListBean();
		rspBodyStoreListBean.setVer(jo.optInt("ver"));
		JSONArray infosJSONArray = jo.optJSONArray("infos");
		JSONArray delsJSONArray = jo.optJSONArray("dels");
		if (infosJSONArray != null && infosJSONArray.length() > 0) {
			for (int j = 0; j < infosJSONArray.length(); j++) {
				StoreInfoBean si = new StoreInfoBean();
				si.setId(infosJSONArray.getJSONObject(j).optInt("id"));
				si.setUid(infosJSONArray.getJSONObject(j).optInt("uid"));
				si.setType(1);
				si.setUserId(uid);
				si.setFavoId(infosJSONArray.getJSONObject(j).optInt("favoriteid"));
				si.setCatId(infosJSONArray.getJSONObject(j).optInt("catid"));
				si.setTitle(infosJSONArray.getJSONObject(j).optString("title"));
				si.setDesc(infosJSONArray.getJSONObject(j).optString("desc"));
				si.setTel(infosJSONArray.getJSONObject(j).optString("tel"));
				si.setAddr(infosJSONArray.getJSONObject(j).optString("addr"));
				si.setLevel(infosJSONArray.getJSONObject(j).optInt("level"));
				// A missing "lng" or "lat" becomes NaN, not 0, because optDouble is used.
				si.setLng(infosJSONArray.getJSONObject(j).optDouble("lng"));
				si.setLat(infosJSONArray.getJSONObject(j).optDouble("lat"));
				si.setAttestation(infosJSONArray.getJSONObject(j).optInt("attestation"));
				si.setUpdatetime(infosJSONArray.getJSONObject(j).optInt("updatetime"));
				si.setPicUrl(infosJSONArray.getJSONObject(j).optString("pic"));
				// Only a store with a non-empty "pic" gets a local path and name. optString gives
				// an empty string for a missing key, so stores without a picture keep no path.
				if (si.getPicUrl() != null && !si.getPicUrl().equals("")) {
					String picName = "store_" + si.getId() + "_" + currentTime
							+ ".png";
					si.setPicPath(pathParent + picName);
					si.setPicName(picName);
				}
				rspBodyStoreListBean.getStoreInfoList().add(si);
			}
		}
		// 获取delids的值
		if (delsJSONArray != null && delsJSONArray.length() > 0) {
			Integer[] ids = new Integer[delsJSONArray.length()];
			for (int j = 0; j < delsJSONArray.length(); j++) {
				ids[j] = delsJSONArray.getJSONObject(j).optInt("id");
			}
			rspBodyStoreListBean.setIds(ids);
		}
		rspBodyMemFavoListBean.rspBodyStoreListBean = rspBodyStoreListBean;
	}
}
