/*
 * Sends an add-to-favourites request for the member and keeps the server's reply. The caller sets
 * the request bean, calls updateData, then reads the reply; getMoreData does nothing.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberFavoBean;
import cn.gartenor.protocol.service.MemberFavoProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONException;

/**
 * Services:会员添加收藏
 */
public class MemberFavoServiceImpl extends BaseService {

	/**
	 * 请求BEAN
	 */
	private ReqBodyMemberFavoBean reqBodyMemberFavoBean;
	/**
	 * 响应BEAN，请求失败时ret为0
	 */
	private RspBodyMemberFavoBean rspBodyMemberFavoBean = new RspBodyMemberFavoBean();

	public MemberFavoServiceImpl(Context context) {
		super(context);
	}

	/**
	 * Must be called before updateData; the field starts null and is sent exactly as given.
	 */
	public void setReqBodyMemberFavoBean(ReqBodyMemberFavoBean reqBodyMemberFavoBean) {
		this.reqBodyMemberFavoBean = reqBodyMemberFavoBean;
	}

	/**
	 * @return ret 0:失败 1:收藏成功 其他:已收藏；num:收藏数
	 */
	public RspBodyMemberFavoBean getRspBodyMemberFavoBean() {
		return rspBodyMemberFavoBean;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String urlString = Constants.ACCESS_SERVICE_LINK + "/member/favorites.do?param=";
		// The reply replaces the default bean created with the instance, so before the first call
		// the getter returns that default rather than null.
		rspBodyMemberFavoBean = (RspBodyMemberFavoBean) MemberFavoProtocolImpl.dataProcess(reqBodyMemberFavoBean, urlString);
	}

	/**
	 * A single add has nothing to page.
	 */
	@Override
	public void getMoreData() {}
}
