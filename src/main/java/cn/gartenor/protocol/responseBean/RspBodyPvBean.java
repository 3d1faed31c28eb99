/*
 * Response body for traffic-statistics reporting, holding only a status code set through setRet.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

/**
 * 流量统计响应BEAN
 */
public class RspBodyPvBean extends RspBodyBaseBean {
	private int ret;

	public void setRet(int ret) {
		this.ret = ret;
	}
}
