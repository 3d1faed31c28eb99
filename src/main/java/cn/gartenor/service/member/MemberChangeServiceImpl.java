/*
 * Sends a member's profile changes, together with an optional byte payload, to the update-info
 * endpoint and keeps the parsed response. The caller fills the request bean from
 * getReqBodyMemberChangeBean, sets data if needed, calls updateData and then reads
 * getRspBodyMemberChangeBean. getMoreData does nothing.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.protocol.requestBean.ReqBodyMemberChangeBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberChangeBean;
import cn.gartenor.protocol.service.MemberChangeProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONException;

/**
 * Services:用户中心修改会员信息  Service 实现类
 * 
 */
public class MemberChangeServiceImpl extends BaseService {

	/**
	 * Passed as the third argument of the request; it stays null unless setData is called first.
	 */
	private byte[] data;
	
	private RspBodyMemberChangeBean rspBodyBean;

	private ReqBodyMemberChangeBean reqBodyBean;
	
	public MemberChangeServiceImpl(Context context) {
		super(context);
		// Created up front so callers can fill the request fields in place before updateData.
		reqBodyBean = new ReqBodyMemberChangeBean();
	}
	
	
	public byte[] getData() {
		return data;
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}

	public ReqBodyMemberChangeBean getReqBodyMemberChangeBean() {
		return reqBodyBean;
	}

	public void setReqBodyMemberChangeBean(ReqBodyMemberChangeBean reqBodyMemberChangeBean) {
		this.reqBodyBean = reqBodyMemberChangeBean;
	}
	public RspBodyMemberChangeBean getRspBodyMemberChangeBean() {
		return rspBodyBean;
	}
	public void setRspBodyMemberChangeBean(RspBodyMemberChangeBean rspBodyMemberChangeBean) {
		this.rspBodyBean = rspBodyMemberChangeBean;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		
		String url = Constants.ACCESS_SERVICE_LINK+"/member/updateinfo.do?param=";
		// Replaces any earlier response; nothing is stored locally.
		rspBodyBean = (RspBodyMemberChangeBean) MemberChangeProtocolImpl.dataProcess(reqBodyBean, url,data);
	}

	@Override
	public void getMoreData() {
	}
}
