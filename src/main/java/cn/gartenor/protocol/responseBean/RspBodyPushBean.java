/*
 * Holds a push message filled by PushProtocolImpl: the push version, the text content and a link,
 * taken from the JSON fields ver, content and url.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

/**
 * 推送响应BEAN
 */
public class RspBodyPushBean extends RspBodyBaseBean {
	private int ver;	//推送版本号
	private String content;	//推送内容
	private String url;	//链接

	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
