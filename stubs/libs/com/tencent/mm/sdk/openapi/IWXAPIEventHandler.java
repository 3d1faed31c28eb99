// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): what the app's WXEntryActivity
// is handed by IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	/** WeChat asks the app for something. */
	void onReq(BaseReq req);

	/** WeChat answers a request the app sent. */
	void onResp(BaseResp resp);
}
