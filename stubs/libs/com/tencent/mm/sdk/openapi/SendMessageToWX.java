// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the app sends a message to a chat
// (scene 0) or to Moments (scene 1).
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	public static class Req extends BaseReq {

		public WXMediaMessage message;

		public int scene;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}
	}

	public static class Resp extends BaseResp {
	}
}
