/*
 * Base class for request beans. platform is fixed to android and has no setter.
 */
package cn.gartenor.protocol.baseBean;

/**
 * 请求BEAN的基类
 */
public class ReqBodyBaseBean {
	/** 客户端平台 **/
	private String platform = "android";

	public String getPlatform() {
		return platform;
	}
}
