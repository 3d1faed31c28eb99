/*
 * Adds a favourite for a member. It builds a JSON request whose keys depend on whether a title is
 * given, sends it Base64-encoded in the URL through getDataByReqServer, and returns the reply's
 * "ret" and "num" in a RspBodyMemberFavoBean.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberFavoBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberFavoProtocolImpl extends ProtocolBase {
	/**
	 * 创建会员收藏
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String request_url) throws IOException, JSONException {

		// 构造接口请求参数
		ReqBodyMemberFavoBean reqBodyMemberFavoBean = (ReqBodyMemberFavoBean) reqBodyBaseBean;

		JSONObject jsonObj = new JSONObject();
		jsonObj.putOpt("keyvalue", reqBodyMemberFavoBean.getKeyValue());
		jsonObj.putOpt("site_id", reqBodyMemberFavoBean.getSiteId());
		jsonObj.putOpt("user_id", reqBodyMemberFavoBean.getUserId());
		jsonObj.putOpt("info_id", reqBodyMemberFavoBean.getInfoId());

		// 根据需没需要title参数来区分接口
		if (reqBodyMemberFavoBean.getTitle() != null) {
			jsonObj.putOpt("info_type", reqBodyMemberFavoBean.getInfoType());
			jsonObj.putOpt("title", reqBodyMemberFavoBean.getTitle());
		} else {
			jsonObj.putOpt("type", reqBodyMemberFavoBean.getInfoType());
		}
		String data = jsonObj.toString();
		String requestURL = request_url
				+ URLEncoder.encode(StringUtils.encodeBase64(data.getBytes()),
						"utf-8");

		// 请求接口
		String json = getDataByReqServer(requestURL);

		System.out.println("收藏链接:" + requestURL);
		// 将接口返回的结果转换为接口请求函数定制的数据格式
		RspBodyMemberFavoBean rspBodyMemberFavoBean = new RspBodyMemberFavoBean();
		JSONObject jo = new JSONObject(json);
		// A missing "ret" or "num" becomes 0 through optInt, so a real 0 cannot be told apart from
		// an absent field.
		rspBodyMemberFavoBean.setRet(jo.optInt("ret"));
		rspBodyMemberFavoBean.setNum(jo.optInt("num"));

		return rspBodyMemberFavoBean;
	}
}
