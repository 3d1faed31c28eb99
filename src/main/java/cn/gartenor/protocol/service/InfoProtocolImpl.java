/*
 * Fetches info items and turns the JSON reply into a RspBodyInfoBean. dataProcess casts the
 * request to ReqBodyInfoBean and packs key, version, site id, category id and update time into
 * JSON. That JSON is Base64-encoded with StringUtils, URL-encoded and appended to url, as in the
 * index request. From the reply it reads "ver", "infos" and "dels". The request's category id also
 * decides whether each item's own "catid" is read.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyInfoBean;
import cn.gartenor.protocol.responseBean.RspBodyInfoBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>函数说明</b>
 * <p>
 * [用来把请求服务器的JSON字符串转换为返回的RspBodyInfoBean]
 * </p>
 */
public class InfoProtocolImpl extends ProtocolBase {
	/**
	 * <b>函数说明：</b>
	 * <p>
	 * [对请求数据进行打包处理]
	 * </p>
	 * 
	 * @param reqBodyBaseBean
	 * @param url
	 * @throws IOException
	 * @throws JSONException
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String url) throws IOException, JSONException {

		// 服务器返回的数据
		String rspData = "";

		// 请求数据转换为JSONObject格式
		ReqBodyInfoBean reqBodyInfoBean = (ReqBodyInfoBean) reqBodyBaseBean;
		// putOpt leaves out any key whose value is null.
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqBodyInfoBean.getKeyValue());
		reqJsonObject.putOpt("ver", reqBodyInfoBean.getVerInfo());
		reqJsonObject.putOpt("site_id", reqBodyInfoBean.getSiteId());
		reqJsonObject.putOpt("cats_id", reqBodyInfoBean.getCatId());
		reqJsonObject.putOpt("updatetime", reqBodyInfoBean.getUpdateTime());

		String dataStr = reqJsonObject.toString();
		// dataStr转换成为Base64字符串
		String requestUrl = url
				+ URLEncoder.encode(
						StringUtils.encodeBase64(dataStr.getBytes()),
						"utf-8");
		// An IOException from the fetch propagates before anything is logged.
		rspData = getDataByReqServer(requestUrl);
		Log.d("Protocol", "request_url:" + requestUrl);

		// 将服务器返回数据转换为bean格式的rsp
		RspBodyInfoBean rspBodyInfoBean = new RspBodyInfoBean();
		// A reply that is not JSON makes this parse throw JSONException to the caller.
		JSONObject rspJsonObject = new JSONObject(rspData);
		// optInt gives 0 when "ver" is missing or not numeric.
		rspBodyInfoBean.setVer(rspJsonObject.optInt("ver"));

		JSONArray infoArray = rspJsonObject.optJSONArray("infos");
		// 得到保存图片的路径
		String path = Constants.SDCARD_PATH + Constants.PATH_INFO;
		// One timestamp names all pictures of this call; id 5 with "1000" gives
		// info_5_1000_0_1.png.
		String currentTime = System.currentTimeMillis() + "";

		if (infoArray != null && infoArray.length() > 0) {
			for (int i = 0; i < infoArray.length(); i++) {
				InfoBean infoBean = new InfoBean();
				infoBean.setId(infoArray.getJSONObject(i).getInt("id"));
				// Items from this request get type 0, while news read by IndexProtocolImpl get
				// type 1.
				infoBean.setType(0);
				// With category id 0 in the request, every item is stored under category 0 and
				// "catid" is not read. Any other value makes "catid" required, and its absence
				// throws JSONException.
				if (reqBodyInfoBean.getCatId() == 0) {
					infoBean.setCatId(0);
				} else {
					infoBean.setCatId(infoArray.getJSONObject(i).getInt("catid"));
				}
				infoBean.setTitle(infoArray.getJSONObject(i).getString("title"));
				infoBean.setContent(infoArray.getJSONObject(i).getString("desc"));
				infoBean.setCreated(infoArray.getJSONObject(i).getInt("created"));
				infoBean.setUpdateTime(infoArray.getJSONObject(i).getInt("updatetime"));
				infoBean.setCompanyName(infoArray.getJSONObject(i).getString("companyname"));
				// Only a "recommend" value of exactly 1 marks the item as first news; a missing
				// key throws JSONException.
				if (infoArray.getJSONObject(i).getInt("recommend") == 1) {
					infoBean.setFirstNews(true);
				} else {
					infoBean.setFirstNews(false);
				}
				infoBean.setCommentCount(infoArray.getJSONObject(i).getInt("comment"));

				// The recommend flag comes from "push_time" rather than "recommend": any value
				// above 0 sets it.
				if (infoArray.getJSONObject(i).getInt("push_time") > 0) {
					infoBean.setRecommend(true);
				} else {
					infoBean.setRecommend(false);
				}

				JSONArray picsArray = infoArray.getJSONObject(i).optJSONArray(
						"pics");
				// Only the first "pics" entry is used, and its two URLs get fixed slot names _0_1
				// and _0_2.
				if (picsArray != null && picsArray.length() > 0) {
					String picName = "info_" + infoBean.getId() + "_"
							+ currentTime + "_0_1.png";
					infoBean.setPic1Url(picsArray.getJSONObject(0).optString(
							"pic1"));
					infoBean.setPic1Path(path + picName);

					picName = "info_" + infoBean.getId() + "_" + currentTime
							+ "_0_2.png";
					infoBean.setPic2Url(picsArray.getJSONObject(0).optString(
							"pic2"));
					infoBean.setPic2Path(path + picName);
				}
				rspBodyInfoBean.getInfoList().add(infoBean);
			}
		}

		// Each "dels" entry must be a JSON object, and a missing "id" gives 0. With no dels array,
		// setDelIds is not called.
		JSONArray delsArray = rspJsonObject.optJSONArray("dels");
		if (delsArray != null && delsArray.length() > 0) {
			Integer[] delsIds = new Integer[delsArray.length()];
			for (int i = 0; i < delsArray.length(); i++) {
				delsIds[i] = delsArray.getJSONObject(i).optInt("id");
			}
			rspBodyInfoBean.setDelIds(delsIds);
		}

		return rspBodyInfoBean;
	}
}
