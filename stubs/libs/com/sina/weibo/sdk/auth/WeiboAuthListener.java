// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), a sign-in and sharing service that can't be
// had here: how SsoHandler.authorize answers.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	/**
	 * The account authorized the app. values: "uid", "userName", "access_token" and "expires_in"
	 * (seconds, as a string).
	 */
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);
}
