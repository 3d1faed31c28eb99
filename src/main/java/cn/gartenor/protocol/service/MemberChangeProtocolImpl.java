/*
 * Sends a member-change request and returns the reply's "ret" in a RspBodyMemberChangeBean. The
 * key, site and user id go Base64-encoded in the URL, and the caller's bytes go unchanged as the
 * POST body through Http.getWebContentByPost.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.Http;
import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberChangeBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberChangeBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberChangeProtocolImpl extends ProtocolBase {
	/**
	 * 会员修改接口返回数据
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String request_url, byte[] data) throws IOException, JSONException {

		// 构造接口请求参数
		ReqBodyMemberChangeBean reqBodyMemberChangeBean = (ReqBodyMemberChangeBean) reqBodyBaseBean;

		JSONObject jsonObj = new JSONObject();
		jsonObj.putOpt("keyvalue", reqBodyMemberChangeBean.getKeyValue());
		jsonObj.putOpt("site_id", reqBodyMemberChangeBean.getSiteId());
		jsonObj.putOpt("user_id", reqBodyMemberChangeBean.getUserId());
		String stringData = jsonObj.toString();
		String requestURL = request_url
				+ URLEncoder.encode(StringUtils.encodeBase64(stringData
						.getBytes()), "utf-8");

		// 请求接口
		byte[] bytes=Http.getWebContentByPost(requestURL, data);
		// The reply bytes are decoded as UTF-8 before parsing, so the server must answer in that
		// encoding. A missing "ret" yields 0 through optInt.
		String json =new String(bytes,"UTF-8");

		// 将接口返回的结果转换为接口请求函数定制的数据格式
		RspBodyMemberChangeBean rspBodyMemberChangeBean = new RspBodyMemberChangeBean();
		JSONObject jo = new JSONObject(json);
		rspBodyMemberChangeBean.setRet(jo.optInt("ret"));

		return rspBodyMemberChangeBean;
	}
}
