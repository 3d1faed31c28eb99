// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): a message shown in WeChat.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public WXWebpageObject mediaObject;

	public String title;

	public String description;

	/** The thumbnail's image bytes. */
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
