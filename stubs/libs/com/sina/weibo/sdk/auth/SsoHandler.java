// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk) and the Weibo sign-in behind it, which can't
// be had here. authorize signs in a stand-in account and answers on the main looper: the account
// (system properties weibo.sina.uid and weibo.sina.name, defaults below) authorizes the app with a
// new access token valid weibo.sina.expires seconds (default 30 days), or, with weibo.sina.deny=true,
// refuses. The service keeps the tokens it issued (StatusesAPI checks them).
package com.sina.weibo.sdk.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SsoHandler {

	/** Issued tokens: token -> {uid, expiry in ms}. */
	private static final Map<String, Object[]> tokens = new HashMap<String, Object[]>();

	public SsoHandler(Activity activity) {
	}

	public void authorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (Boolean.getBoolean("weibo.sina.deny")) {
					listener.onWeiboException(new WeiboException(WeiboException.AUTH_DENIED,
							"access_denied"));
					return;
				}
				String uid = System.getProperty("weibo.sina.uid", "1900000001");
				long expiresIn = Long.getLong("weibo.sina.expires", 30L * 24 * 3600);
				String token = UUID.randomUUID().toString().replace("-", "");
				synchronized (tokens) {
					tokens.put(token, new Object[] { uid,
							System.currentTimeMillis() + expiresIn * 1000 });
				}
				Bundle values = new Bundle();
				values.putString("uid", uid);
				values.putString("userName", System.getProperty("weibo.sina.name", "新浪用户"));
				values.putString("access_token", token);
				values.putString("expires_in", String.valueOf(expiresIn));
				listener.onComplete(values);
			}
		});
	}

	/** The account a token was issued to, or null if the service never issued it or it expired. */
	public static String uidOf(String token) {
		synchronized (tokens) {
			Object[] t = token == null ? null : tokens.get(token);
			return t != null && (Long) t[1] > System.currentTimeMillis() ? (String) t[0] : null;
		}
	}
}
