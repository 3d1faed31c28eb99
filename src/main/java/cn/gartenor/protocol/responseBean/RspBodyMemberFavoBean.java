/*
 * Carries the outcome of a favourite request: a status code, where 2 means already favourited, and
 * the resulting favourite count.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

/**
 * 会员收藏响应BEAN
 */
public class RspBodyMemberFavoBean extends RspBodyBaseBean {
	private int ret;	//0:失败 1:成功 2:已收藏
	private int num;	//收藏数

	public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
}
