/*
 * Fetches comments for one item. The request's key, version, site, type, item id and comment id
 * are sent as encoded JSON. The reply fills a RspCommentListBean with a version, new CommentBean
 * entries from "comments" and deleted ids from "dels".
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.CommentBean;
import cn.gartenor.protocol.requestBean.ReqCommentListBean;
import cn.gartenor.protocol.responseBean.RspCommentListBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 请求评论回复数据的处理
 *
 */
public class CommentListProtocolImpl extends ProtocolBase{

	public static RspCommentListBean dataProcess(ReqCommentListBean reqBaseBean,String request_url)
	throws IOException, JSONException {
		JSONObject json = new JSONObject();
		json.putOpt("keyvalue", reqBaseBean.getKeyvalue()); 
		json.putOpt("ver", reqBaseBean.getVer());
		json.putOpt("site_id", reqBaseBean.getSite_id());
		json.putOpt("type", reqBaseBean.getType());
		json.putOpt("info_id", reqBaseBean.getInfo_id());
		json.putOpt("comment_id", reqBaseBean.getComment_id());
        String jsonData = json.toString();
        String js_rep_data = "";
        // A failed request is thrown on to the caller as its IOException.
        String send_request_url = request_url+URLEncoder.encode(
        		StringUtils.encodeBase64(jsonData.getBytes()), "utf-8");
        js_rep_data = getDataByReqServer(send_request_url);
        // Logging comes after the request, so a request that throws is never logged.
        Log.d("picture", "request_url:"+send_request_url);
        JSONObject jsonobj = new JSONObject(js_rep_data);
        RspCommentListBean result = new RspCommentListBean();
        // The reply is read at its top level, and a missing "ver" yields 0.
        result.setVer(jsonobj.optInt("ver"));
		JSONArray infoArr = jsonobj.optJSONArray("comments");
		JSONArray delsArr = jsonobj.optJSONArray("dels");
		// For each comment object, the id, username, title, content and created values are copied;
		// created is taken as an int, and missing keys give 0 or an empty string.
		if(infoArr!=null && infoArr.length()>0){
			for(int i=0;i<infoArr.length();i++){
				CommentBean commentBean = new CommentBean();
				commentBean.setId(infoArr.getJSONObject(i).optInt("id"));
				commentBean.setUsername(infoArr.getJSONObject(i).optString("username"));
				commentBean.setTitle(infoArr.getJSONObject(i).optString("title"));
				commentBean.setContent(infoArr.getJSONObject(i).optString("content"));
				commentBean.setCreated(infoArr.getJSONObject(i).optInt("created"));
				result.getComments().add(commentBean);
			}
		}
		// Deleted comments arrive as objects with an "id", so [{"id":4},{"id":9}] becomes {4, 9};
		// a missing or empty array leaves dels unset.
		if(delsArr != null && delsArr.length()>0){
			int[] dels = new int[delsArr.length()];
			for(int i=0;i<delsArr.length();i++){
				dels[i] = delsArr.getJSONObject(i).optInt("id");
			}
			result.setDels(dels);
		}
		return result;
	}
}
