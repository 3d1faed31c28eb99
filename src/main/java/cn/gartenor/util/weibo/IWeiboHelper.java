package cn.gartenor.util.weibo;

import android.content.Intent;

/**
 * 微博帮助接口: 授权、授权状态、账号信息、发微博
 */
public interface IWeiboHelper {

	/**
	 * 授权或发送的结果. For publishing, err is a numeric code: "2" the token expired, "3" the
	 * same text was posted before, any other number a general failure.
	 */
	public interface WeiboListener {
		void onSuccess();

		void onFail(String err);
	}

	/** 授权 */
	void authorize(WeiboListener listener);

	/** 授权回调, handed every activity result; ignores the ones it does not own. */
	void authorizeCallback(int requestCode, int resultCode, Intent data);

	/** 授权是否有效(保存的令牌存在且未过期) */
	boolean isAccessTokenValid();

	/** 清除授权 */
	void clear();

	/** 微博昵称, "" when not authorized */
	String getName();

	/** 微博用户id */
	String getOpenID();

	/** 微博类型: "sina" 新浪, "tencent" 腾讯 */
	String getProvider();

	/** 发文字微博 */
	void publishText(String content, WeiboListener listener);

	/** 发图片微博 */
	void publishImage(String content, String picPath, WeiboListener listener);
}
