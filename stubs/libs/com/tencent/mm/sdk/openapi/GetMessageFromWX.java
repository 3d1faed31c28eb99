// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): WeChat asks the app for a message
// and the app answers with one.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class GetMessageFromWX {

	public static class Req extends BaseReq {

		/** Reads the request from the extras WeChat started the app with. */
		public Req(Bundle bundle) {
			if (bundle != null)
				transaction = bundle.getString(KEY_TRANSACTION);
		}

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX;
		}
	}

	public static class Resp extends BaseResp {

		public WXMediaMessage message;
	}
}
