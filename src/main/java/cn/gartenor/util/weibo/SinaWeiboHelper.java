/*
 * Implements IWeiboHelper for Sina Weibo on top of the Weibo SDK. authorize runs the SDK's sign-in
 * and, on success, writes the token, user id, name and an absolute expiry time into the private
 * weibo_sina preferences. Every other method reads those values back, so any helper built later
 * sees the same login. Publishing builds a StatusesAPI from the stored token and turns SDK errors
 * into the string codes the listener expects. clear removes every saved value, which also makes
 * isAccessTokenValid false.
 */
package cn.gartenor.util.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.SsoHandler;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.StatusesAPI;

/**
 * 新浪微博: 授权后令牌保存在 weibo_sina 中, 供之后新建的 helper 使用
 */
public class SinaWeiboHelper implements IWeiboHelper {

	private Activity mActivity;
	private SharedPreferences sp;

	public SinaWeiboHelper(Activity activity) {
		mActivity = activity;
		sp = activity.getSharedPreferences("weibo_sina", Context.MODE_PRIVATE);
	}

	@Override
	public void authorize(final WeiboListener listener) {
		new SsoHandler(mActivity).authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				// 保存令牌
				long expiresIn = Long.parseLong(values.getString("expires_in"));
				// expires_in is in seconds and becomes an absolute time in milliseconds: 86400
				// gives now plus 86400000. It must be a numeric string, or parseLong throws before
				// anything is saved.
				sp.edit().putString("token", values.getString("access_token"))
						.putString("uid", values.getString("uid"))
						.putString("name", values.getString("userName"))
						.putLong("expires", System.currentTimeMillis() + expiresIn * 1000)
						.commit();
				// commit writes synchronously, so the token is already saved when the listener
				// runs.
				listener.onSuccess();
			}

			@Override
			public void onWeiboException(WeiboException e) {
				listener.onFail(e.getMessage());
			}
		});
	}

	@Override
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		// The sign-in answers through the WeiboAuthListener above; no activity result is ours.
	}

	@Override
	public boolean isAccessTokenValid() {
		// A missing expiry reads as 0, which always counts as expired.
		return sp.getString("token", null) != null
				&& sp.getLong("expires", 0) > System.currentTimeMillis();
	}

	@Override
	public void clear() {
		sp.edit().clear().commit();
	}

	@Override
	public String getName() {
		// Returns "" when no name was saved.
		return sp.getString("name", "");
	}

	@Override
	public String getOpenID() {
		return sp.getString("uid", "");
	}

	@Override
	public String getProvider() {
		return "sina";
	}

	@Override
	public void publishText(String content, WeiboListener listener) {
		// The token is read at send time, so a new authorization takes effect on the next post.
		new StatusesAPI(sp.getString("token", null)).update(content, requestListener(listener));
	}

	@Override
	public void publishImage(String content, String picPath, WeiboListener listener) {
		new StatusesAPI(sp.getString("token", null)).upload(content, picPath,
				requestListener(listener));
	}

	/** 发送结果: 令牌失效 "2", 重复内容 "3", 其它 "1" */
	private StatusesAPI.RequestListener requestListener(final WeiboListener listener) {
		return new StatusesAPI.RequestListener() {
			@Override
			public void onComplete(String response) {
				listener.onSuccess();
			}

			@Override
			public void onWeiboException(WeiboException e) {
				// Only the SDK's error code is passed on; the exception message is dropped, unlike
				// in authorize.
				int code = e.getCode();
				listener.onFail(code == WeiboException.TOKEN_INVALID ? "2"
						: code == WeiboException.REPEAT_CONTENT ? "3" : "1");
			}
		};
	}
}
