// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): a request between the app and
// WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	/** The intent extras that carry a request or response between WeChat and the app. */
	static final String KEY_TYPE = "_wx_type", KEY_TRANSACTION = "_wx_transaction",
			KEY_RESP = "_wx_resp", KEY_ERRCODE = "_wx_errcode";

	public String transaction;

	public abstract int getType();
}
