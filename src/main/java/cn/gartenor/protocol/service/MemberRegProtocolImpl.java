/*
 * Performs member registration, shared by phone registration and weibo login. The request fields
 * go into JSON, which is Base64- and URL-encoded onto the URL and fetched with a GET. The reply's
 * status code and member object are read back, and the member goes through
 * MemberProtocolImpl.parseMember.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberRegBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberRegBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员注册（手机号注册和微博登录共用）
 */
public class MemberRegProtocolImpl extends ProtocolBase {
	/**
	 * 会员注册接口返回数据
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String request_url) throws IOException, JSONException {

		// 构造接口请求参数
		ReqBodyMemberRegBean reqBodyMemberRegBean = (ReqBodyMemberRegBean) reqBodyBaseBean;

		JSONObject jsonObj = new JSONObject();
		jsonObj.putOpt("keyvalue", reqBodyMemberRegBean.getKeyValue());
		jsonObj.putOpt("site_id", reqBodyMemberRegBean.getSiteId());
		// The weibo flag, id and type are sent next to the registration name and password; putOpt
		// drops any of them that are null, so one request shape serves both flows.
		jsonObj.putOpt("is_weibo", reqBodyMemberRegBean.getIsWeibo());
		jsonObj.putOpt("reg_name", reqBodyMemberRegBean.getRegName());
		jsonObj.putOpt("reg_pwd", reqBodyMemberRegBean.getRegPwd());
		jsonObj.putOpt("weibo_id", reqBodyMemberRegBean.getWeiboId());
		jsonObj.putOpt("weibo_type", reqBodyMemberRegBean.getWeiboType());
		String data = jsonObj.toString();
		String requestURL = request_url
				+ URLEncoder.encode(StringUtils.encodeBase64(data.getBytes()),
						"utf-8");

		// 请求接口
		String json = getDataByReqServer(requestURL);

		// 将接口返回的结果转换为接口请求函数定制的数据格式
		RspBodyMemberRegBean rspBodyMemberRegBean = new RspBodyMemberRegBean();
		JSONObject jo = new JSONObject(json);
		// 1:注册成功 2:已注册 其他:失败；会员信息不会为null
		rspBodyMemberRegBean.setRet(jo.optInt("ret"));
		// Reusing parseMember keeps the avatar path naming identical to login, and an absent
		// member object still yields a non-null empty Member.
		rspBodyMemberRegBean.setMember(MemberProtocolImpl.parseMember(jo.optJSONObject("member")));

		return rspBodyMemberRegBean;
	}
}
