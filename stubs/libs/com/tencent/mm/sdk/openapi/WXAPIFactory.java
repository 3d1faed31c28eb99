// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi) and for the WeChat app behind it,
// which can't be had here. It keeps the app ids registered with it and every request and answer the
// app sends (sent, answered: a test reads them), checks a message as WeChat would, and answers each
// sent request by starting the app's <package>.wxapi.WXEntryActivity with the response, which that
// activity hands to IWXAPI.handleIntent (-> onResp). askForMessage plays WeChat asking the app for
// a message (-> onReq).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WXAPIFactory {

	/** Largest thumbnail WeChat takes. */
	static final int THUMB_MAX = 32 * 1024;

	/** App ids registered with WeChat. */
	public static final Set<String> registered = new HashSet<String>();

	/** Requests WeChat took from the app, oldest first. */
	public static final List<BaseReq> sent = new ArrayList<BaseReq>();

	/** Answers WeChat took from the app (to its own requests), oldest first. */
	public static final List<BaseResp> answered = new ArrayList<BaseResp>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WeChat(context.getApplicationContext(), appId);
	}

	/** WeChat asks the app (by its WXEntryActivity) for a message; returns the request's transaction. */
	public static String askForMessage(Context context) {
		String transaction = "getmessage" + System.currentTimeMillis();
		Bundle extras = new Bundle();
		extras.putInt(BaseReq.KEY_TYPE, ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX);
		extras.putString(BaseReq.KEY_TRANSACTION, transaction);
		context.startActivity(entry(context).putExtras(extras));
		return transaction;
	}

	static Intent entry(Context context) {
		return new Intent().setClassName(context.getPackageName(),
				context.getPackageName() + ".wxapi.WXEntryActivity").addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	private static boolean valid(WXMediaMessage m) {
		return m != null && m.mediaObject != null && !TextUtils.isEmpty(m.mediaObject.webpageUrl)
				&& (m.thumbData == null || m.thumbData.length <= THUMB_MAX);
	}

	static class WeChat implements IWXAPI {
		private final Context context;
		private final String appId;

		WeChat(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		public boolean registerApp(String appId) {
			if (TextUtils.isEmpty(appId))
				return false;
			registered.add(appId);
			return true;
		}

		public boolean sendReq(BaseReq req) {
			if (!registered.contains(appId) || !(req instanceof SendMessageToWX.Req)
					|| !valid(((SendMessageToWX.Req) req).message))
				return false;
			sent.add(req);
			// WeChat shows the message, then returns to the app with its answer.
			Bundle extras = new Bundle();
			extras.putBoolean(BaseReq.KEY_RESP, true);
			extras.putInt(BaseReq.KEY_TYPE, req.getType());
			extras.putString(BaseReq.KEY_TRANSACTION, req.transaction);
			extras.putInt(BaseReq.KEY_ERRCODE, BaseResp.ErrCode.ERR_OK);
			context.startActivity(entry(context).putExtras(extras));
			return true;
		}

		public boolean sendResp(BaseResp resp) {
			if (!registered.contains(appId) || TextUtils.isEmpty(resp.transaction)
					|| (resp instanceof GetMessageFromWX.Resp && !valid(((GetMessageFromWX.Resp) resp).message)))
				return false;
			answered.add(resp);
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent == null ? null : intent.getExtras();
			if (extras == null || !extras.containsKey(BaseReq.KEY_TYPE))
				return false;
			int type = extras.getInt(BaseReq.KEY_TYPE);
			if (extras.getBoolean(BaseReq.KEY_RESP)) {
				BaseResp resp = new SendMessageToWX.Resp();
				resp.transaction = extras.getString(BaseReq.KEY_TRANSACTION);
				resp.errCode = extras.getInt(BaseReq.KEY_ERRCODE);
				handler.onResp(resp);
			} else if (type == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
				handler.onReq(new GetMessageFromWX.Req(extras));
			} else {
				return false;
			}
			return true;
		}
	}
}
