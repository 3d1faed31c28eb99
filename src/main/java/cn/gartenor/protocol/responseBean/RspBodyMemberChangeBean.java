/*
 * Carries only the status code of a member-update request, where 1 means success.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

/**
 * 会员修改响应BEAN
 */
public class RspBodyMemberChangeBean extends RspBodyBaseBean {
	private int ret;	//1:成功

	public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
}
