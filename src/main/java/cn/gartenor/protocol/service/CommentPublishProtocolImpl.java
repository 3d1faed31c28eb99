/*
 * Submits a comment. The request bean is cast to ReqBodyCommentBean, and its site, user, type,
 * item id, title and content are sent as encoded JSON on request_url. The reply's "ret" and "num"
 * values are returned in a RspBodyCommentBean.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyCommentBean;
import cn.gartenor.protocol.responseBean.RspBodyCommentBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 提交评论请求
 *
 */
public class CommentPublishProtocolImpl extends ProtocolBase{

	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean bodyBaseBean,String request_url)
	throws IOException, JSONException {
		String js_rep_data = "";
		// Passing any other request type throws ClassCastException.
		ReqBodyCommentBean body = (ReqBodyCommentBean)bodyBaseBean;
		JSONObject js = new JSONObject();
		js.putOpt("keyvalue",body.getKeyValue());
		js.putOpt("site_id",body.getSiteId());
		js.putOpt("user_id", body.getUserId());
		js.putOpt("type", body.getType());
		js.putOpt("info_id", body.getInfoId());
		js.putOpt("title", body.getTitle());
		js.putOpt("content", body.getContent());
		String js_data = js.toString();
		try{
		//请求网络服务器拼接
		String send_request_url = request_url+URLEncoder.encode(
				StringUtils.encodeBase64(js_data.getBytes()), "utf-8");
		//发送请求，并返回数据
    	js_rep_data = ProtocolBase.getDataByReqServer(send_request_url);
		// The URL is logged only after the request returns.
		Log.d("Protocol", "request_url:"+send_request_url);
		}catch(Exception e){
			
		}
		RspBodyCommentBean result=new RspBodyCommentBean();
		JSONObject jsBody = new JSONObject(js_rep_data);
		// The reply is read at its top level; "num" goes into count, and either key missing reads
		// as 0.
		result.setRet(jsBody.optInt("ret"));
		result.setCount(jsBody.optInt("num"));
        return result;
	}
}
