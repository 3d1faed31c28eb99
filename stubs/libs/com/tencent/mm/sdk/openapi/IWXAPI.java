// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry here serves:
// the app's handle on the WeChat app. See WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Reads a request or response that WeChat put into the intent and hands it to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);

	boolean sendResp(BaseResp resp);
}
