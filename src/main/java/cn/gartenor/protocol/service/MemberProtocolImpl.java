/*
 * Performs member login. The request fields become a JSON object, which is Base64-encoded,
 * URL-encoded, appended to the given URL and fetched with a GET through ProtocolBase. The JSON
 * reply supplies a status code and a member object, and parseMember turns that object into a
 * Member with a local avatar file path. MemberRegProtocolImpl also calls parseMember, so login and
 * registration build members the same way.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员登录
 */
public class MemberProtocolImpl extends ProtocolBase {
	/**
	 * 会员登录接口返回数据
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String request_url) throws IOException, JSONException {

		// 构造接口请求参数
		ReqBodyMemberBean reqBodyMemberBean = (ReqBodyMemberBean) reqBodyBaseBean;

		JSONObject jsonObj = new JSONObject();
		// putOpt skips null values, so a request field that is absent is left out of the JSON
		// rather than sent as null.
		jsonObj.putOpt("keyvalue", reqBodyMemberBean.getKeyValue());
		jsonObj.putOpt("site_id", reqBodyMemberBean.getSiteId());
		jsonObj.putOpt("login_name", reqBodyMemberBean.getLoginName());
		jsonObj.putOpt("login_pwd", reqBodyMemberBean.getLoginPwd());
		String data = jsonObj.toString();
		String requestURL = request_url
				+ URLEncoder.encode(StringUtils.encodeBase64(data.getBytes()),
						"utf-8");

		// 请求接口
		String json = getDataByReqServer(requestURL);

		// 将接口返回的结果转换为接口请求函数定制的数据格式
		RspBodyMemberBean rspBodyMemberBean = new RspBodyMemberBean();
		// new JSONObject throws JSONException when the reply is not a JSON object, so a malformed
		// reply reaches the caller as that exception.
		JSONObject jo = new JSONObject(json);
		// optInt yields 0 when ret is missing, so a reply without ret never reads as success.
		rspBodyMemberBean.setRet(jo.optInt("ret"));
		// optJSONObject returns null when member is absent or is not an object; parseMember then
		// returns an empty Member with id 0.
		rspBodyMemberBean.setMember(parseMember(jo.optJSONObject("member")));

		return rspBodyMemberBean;
	}

	/**
	 * 解析会员信息，头像的本地路径按会员id命名；没有会员信息时返回id为0的空会员
	 */
	static Member parseMember(JSONObject jsMember) {
		Member member = new Member();
		if (jsMember == null) {
			return member;
		}
		member.setId(jsMember.optInt("id"));
		member.setName(jsMember.optString("name"));
		member.setPwd(jsMember.optString("pwd"));
		member.setImg(jsMember.optString("img"));
		member.setLevel(jsMember.optInt("level"));
		// Only a non-empty image URL gets a local path. The name holds the member id and the
		// current millis, for example member_7_<millis>.png for id 7, so each parse produces a new
		// file name.
		if (member.getImg() != null && !member.getImg().equals("")) {
			String imgName = "member_" + member.getId() + "_"
					+ System.currentTimeMillis() + ".png";
			member.setImgPath(Constants.SDCARD_PATH + Constants.PATH_MEMBER + imgName);
			member.setImgName(imgName);
		}
		return member;
	}
}
