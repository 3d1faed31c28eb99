// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk) and the sign-in behind it, which can't
// be had here. authorize signs in a stand-in account and answers on the main looper: the account
// (system properties weibo.tencent.openid and weibo.tencent.name, defaults below) authorizes the app
// with a new access token valid weibo.tencent.expires seconds (default 30 days), or, with
// weibo.tencent.deny=true, refuses. The service keeps the tokens it issued (WeiboAPI checks them).
package com.tencent.weibo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TencentAuth {

	public interface AuthListener {
		/** expiresIn in seconds. */
		void onAuthPassed(String name, String openId, String accessToken, long expiresIn);

		void onAuthFail(int code, String message);
	}

	/** Issued tokens: token -> {openid, expiry in ms}. */
	private static final Map<String, Object[]> tokens = new HashMap<String, Object[]>();

	public static void authorize(Context context, final AuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (Boolean.getBoolean("weibo.tencent.deny")) {
					listener.onAuthFail(-1, "access_denied");
					return;
				}
				String openId = System.getProperty("weibo.tencent.openid", "A1B2C3D4E5F60718");
				long expiresIn = Long.getLong("weibo.tencent.expires", 30L * 24 * 3600);
				String token = UUID.randomUUID().toString().replace("-", "");
				synchronized (tokens) {
					tokens.put(token, new Object[] { openId,
							System.currentTimeMillis() + expiresIn * 1000 });
				}
				listener.onAuthPassed(System.getProperty("weibo.tencent.name", "腾讯用户"), openId,
						token, expiresIn);
			}
		});
	}

	/** The account a token was issued to, or null if it was never issued or it expired. */
	static String openIdOf(String token) {
		synchronized (tokens) {
			Object[] t = token == null ? null : tokens.get(token);
			return t != null && (Long) t[1] > System.currentTimeMillis() ? (String) t[0] : null;
		}
	}
}
