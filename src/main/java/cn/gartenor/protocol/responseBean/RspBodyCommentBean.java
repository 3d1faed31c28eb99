/*
 * Carries the result of posting a comment: a status code from the server and the comment count it
 * reports back.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

/**
 * 发表评论响应BEAN
 */
public class RspBodyCommentBean extends RspBodyBaseBean {
	private int ret;	//1:成功 3:不允许评论
	private int count;	//评论数

	public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
