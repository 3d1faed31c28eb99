/*
 * Registers a member with the server and keeps a local cache of the member record and of weibo
 * account rows. updateData calls register, which sends the request bean and stores the reply, and
 * then rewrites the member cache according to the ret code; isSuccess keeps that code for the
 * caller. The remaining methods wrap the weibo and member DAOs, printing and swallowing exceptions
 * so that callers get false or 0 instead. delete also resets the favorites version counters so
 * that the next user fetches their own favorites.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.bean.WeiBoBean;
import cn.gartenor.dataaccess.daoimpl.MemberDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.dataaccess.daoimpl.WeiBoDaoimpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemberRegBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberRegBean;
import cn.gartenor.protocol.service.MemberRegProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONException;

public class MemberRegisterServiceImpl extends BaseService{
	
	/**
	 * 请求BEAN
	 */
	private ReqBodyMemberRegBean reqBodyMemberRegBean;
	/**
	 * 响应BEAN
	 */
	private RspBodyMemberRegBean rspBodyMemberRegBean;
	
	/**
	 * 是否成功
	 */
	public int isSuccess;
	
	//微博信息缓存实现
	WeiBoDaoimpl weiboDaoimpl;
	//用户信息缓存实现
	MemberDaoImpl memberDaoImpl;
	
	public ReqBodyMemberRegBean getReqBodyMemberRegBean() {
		return reqBodyMemberRegBean;
	}

	public void setReqBodyMemberRegBean(ReqBodyMemberRegBean reqBodyMemberRegBean) {
		this.reqBodyMemberRegBean = reqBodyMemberRegBean;
	}

	public RspBodyMemberRegBean getRspBodyMemberRegBean() {
		return rspBodyMemberRegBean;
	}

	public void setRspBodyMemberRegBean(RspBodyMemberRegBean rspBodyMemberRegBean) {
		this.rspBodyMemberRegBean = rspBodyMemberRegBean;
	}

	public MemberRegisterServiceImpl(Context context) {
		super(context);
		weiboDaoimpl = new WeiBoDaoimpl(context);
		memberDaoImpl = new MemberDaoImpl(context);
	}
	
	/**
	 * 用户注册请求
	 * @return 响应中的结果码
	 * @throws JSONException
	 * @throws IOException
	 */
	public int register() throws IOException, JSONException{
		String urlString = Constants.ACCESS_SERVICE_LINK + "/member/register.do?param=";
		// The request bean must be set beforehand through setReqBodyMemberRegBean.
		rspBodyMemberRegBean = (RspBodyMemberRegBean) MemberRegProtocolImpl.dataProcess(reqBodyMemberRegBean, urlString);
		return rspBodyMemberRegBean.getRet();
	}
	
	/**
	 * 向微博信息缓存表插入信息
	 * @param weiboBean
	 * @return
	 */
	public boolean insertWeiboUser(WeiBoBean weiboBean){
		boolean result = false;
		try {
			result = weiboDaoimpl.insert(weiboBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 清除微博缓存信息
	 * @return
	 */
	public int deleteWeiboUser(int weiboType){
		int result = 0;
		try {
			result = weiboDaoimpl.delete(weiboType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 更新微博缓存信息
	 * @param weiboBean
	 * @return
	 */
	public boolean updateWeiboUser(WeiBoBean weiboBean){
		boolean result = false;
		try {
			result = weiboDaoimpl.update(weiboBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 往本地INSERT用户信息缓存表
	 * @param member
	 * @return
	 */
	public boolean insert(Member member){
		boolean result = false;
		try {
			result = memberDaoImpl.insert(member);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 删除本地用户信息缓存中的所有内容
	 * @return
	 */
	public int delete(){
		int result = 0;
		try {
			// result keeps this count even if a later version reset throws: for example, a count
			// of 1 is still returned while the remaining resets are skipped.
			result = memberDaoImpl.delete();
			// 收藏列表的版本号回到初始值0，下一个登录的用户取回自己的收藏
			int[] favoVerIds = { Constants.VER_INFO_FAVO, Constants.VER_STORE_FAVO, Constants.VER_WANTED_FAVO };
			for (int i = 0; i < favoVerIds.length; i++) {
				VersionBean version = new VersionBean();
				version.setId(favoVerIds[i]);
				version.setVer(0);
				versionDaoimpl.update(version);
			}
			// The supply favorites version is reset separately, by key through
			// SupplyVersionDaoImpl, rather than in the id loop above.
			new SupplyVersionDaoImpl(context).update("supplyFavorVer", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 修改本地用户缓存信息
	 * @param member
	 * @return
	 */
	public boolean update(Member member){
		boolean result = false;
		try {
			result = memberDaoImpl.update(member);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 查询缓存中的用户信息
	 * @param userId
	 * @return
	 */
	public Member query(int userId){
		return memberDaoImpl.query(userId);
	}

	@Override
	public void updateData() throws IOException, JSONException {
		isSuccess = this.register();
		Member member = rspBodyMemberRegBean.getMember();
		// Ret 1 replaces the cached member with the returned one, and deleting first leaves only
		// that record.
		if(isSuccess == 1){//更新缓存
			memberDaoImpl.delete();
			memberDaoImpl.insert(member);
		}else if(isSuccess == 2){
			if(member.getId() != 0){
				memberDaoImpl.delete();
				memberDaoImpl.insert(member);
			}
		}
	}
	@Override
	public void getMoreData() {}

}
