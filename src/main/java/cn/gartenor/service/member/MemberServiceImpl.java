/*
 * Logs a member in against the server and caches the returned member locally. The caller sets the
 * request bean and then calls updateData. updateData runs login, stores the ret code in isSuccess
 * and, when that code is 1, inserts the reply's member into the member cache. query reads that
 * cache by user id.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.dataaccess.daoimpl.MemberDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemberBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberBean;
import cn.gartenor.protocol.service.MemberProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONException;

public class MemberServiceImpl extends BaseService {
	
	/**
	 * 请求BEAN
	 */
	private ReqBodyMemberBean reqBodyMemberBean;
	/**
	 * 响应BEAN
	 */
	private RspBodyMemberBean rspBodyMemberBean;
	
	/**
	 * Ret code of the last updateData call; it stays 0 until one finishes.
	 */
	public int isSuccess;
	
	public ReqBodyMemberBean getReqBodyMemberBean() {
		return reqBodyMemberBean;
	}

	public void setReqBodyMemberBean(ReqBodyMemberBean reqBodyMemberBean) {
		this.reqBodyMemberBean = reqBodyMemberBean;
	}

	public RspBodyMemberBean getRspBodyMemberBean() {
		return rspBodyMemberBean;
	}

	public void setRspBodyMemberBean(RspBodyMemberBean rspBodyMemberBean) {
		this.rspBodyMemberBean = rspBodyMemberBean;
	}

	/**
	 * 实例化MemberDaoImpl
	 */
	MemberDaoImpl memberDaoImpl;
	
	public MemberServiceImpl(Context context) {
		super(context);
		memberDaoImpl = new MemberDaoImpl(context);
	}

	/**
	 * 本地查询用户信息
	 * @param userId
	 * @return
	 */
	public Member query(int userId){
		return memberDaoImpl.query(userId);
	}
	
	
	/**
	 * 远程账户登录
	 * @return
	 * @throws JSONException
	 * @throws IOException
	 */
	public int login() throws IOException, JSONException{
		
			String urlString = Constants.ACCESS_SERVICE_LINK + "/member/login.do?param=";
			
			rspBodyMemberBean = (RspBodyMemberBean) MemberProtocolImpl.dataProcess(reqBodyMemberBean, urlString);
			// The ret code is read from the reply just stored in rspBodyMemberBean, so the bean
			// holds this login's result afterwards.
			return this.getRspBodyMemberBean().getRet();
	}

	@Override
	public void updateData() throws IOException, JSONException {
		isSuccess = this.login();
		if(isSuccess == 1){//更新缓存
			// The member is inserted without clearing the cache first, whereas registration
			// deletes before inserting.
			memberDaoImpl.insert(rspBodyMemberBean.getMember());
		}
	}

	@Override
	public void getMoreData() {}
}
