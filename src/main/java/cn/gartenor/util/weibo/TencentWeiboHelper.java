/*
 * Signs the user in through TencentAuth and posts through WeiboAPI. A passed sign-in writes the
 * access token, open id, name and an absolute expiry time to the private weibo_tencent
 * preferences. Later reads in this class (isAccessTokenValid, getName, getOpenID and the token for
 * posting) all come from that file, so helpers built afterwards share the sign-in until clear
 * empties it. Results reach the caller only through the WeiboListener given to each call.
 */
package cn.gartenor.util.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.weibo.sdk.TencentAuth;
import com.tencent.weibo.sdk.WeiboAPI;

/**
 * 腾讯微博: 授权后令牌保存在 weibo_tencent 中, 供之后新建的 helper 使用
 */
public class TencentWeiboHelper implements IWeiboHelper {

	private Activity mActivity;
	private SharedPreferences sp;

	public TencentWeiboHelper(Activity activity) {
		mActivity = activity;
		sp = activity.getSharedPreferences("weibo_tencent", Context.MODE_PRIVATE);
	}

	@Override
	public void authorize(final WeiboListener listener) {
		TencentAuth.authorize(mActivity, new TencentAuth.AuthListener() {
			// expiresIn is taken as seconds and turned into an absolute time in ms: signing in
			// with 7200 stores now + 7,200,000.
			@Override
			public void onAuthPassed(String name, String openId, String accessToken, long expiresIn) {
				// 保存令牌
				sp.edit().putString("token", accessToken).putString("openid", openId)
						.putString("name", name)
						.putLong("expires", System.currentTimeMillis() + expiresIn * 1000)
						.commit();
				// commit writes before it returns, so a listener that checks isAccessTokenValid
				// here already sees the new token.
				listener.onSuccess();
			}

			@Override
			public void onAuthFail(int code, String message) {
				listener.onFail(message);
			}
		});
	}

	@Override
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		// The sign-in answers through the AuthListener above; no activity result is ours.
	}

	@Override
	public boolean isAccessTokenValid() {
		// Both keys must be present and the expiry must lie in the future; a file without expires
		// reads 0 and so counts as expired.
		return sp.getString("token", null) != null
				&& sp.getLong("expires", 0) > System.currentTimeMillis();
	}

	@Override
	public void clear() {
		sp.edit().clear().commit();
	}

	@Override
	public String getName() {
		return sp.getString("name", "");
	}

	@Override
	public String getOpenID() {
		return sp.getString("openid", "");
	}

	@Override
	public String getProvider() {
		return "tencent";
	}

	@Override
	public void publishText(String content, WeiboListener listener) {
		publishImage(content, null, listener);
	}

	/** picPath null sends the text alone */
	@Override
	public void publishImage(String content, String picPath, final WeiboListener listener) {
		// The token is read at call time and is null when no sign-in was stored or after clear.
		new WeiboAPI(sp.getString("token", null)).add(content, picPath, new WeiboAPI.Callback() {
			@Override
			public void onResult(int ret, String message) {
				// 发送结果: 令牌失效 "2", 重复内容 "3", 其它 "1"
				if (ret == WeiboAPI.RET_OK)
					listener.onSuccess();
				else
					listener.onFail(ret == WeiboAPI.ERR_TOKEN ? "2"
							: ret == WeiboAPI.ERR_REPEAT ? "3" : "1");
			}
		});
	}
}
