/*
 * Holds a registration result: a status code that tells a new registration from an existing one,
 * and member data that starts as an empty Member rather than null.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

/**
 * 会员注册响应BEAN
 */
public class RspBodyMemberRegBean extends RspBodyBaseBean {
	private int ret;	//1:注册成功 2:已注册
	private Member member = new Member();	//会员信息

	public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public Member getMember() {
		return member;
	}
	public void setMember(Member member) {
		this.member = member;
	}
}
