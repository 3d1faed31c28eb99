// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): an error the service answers with.
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {

	/** Codes of the stand-in service. */
	public static final int AUTH_DENIED = 1, TOKEN_INVALID = 2, REPEAT_CONTENT = 3,
			BAD_CONTENT = 4, BAD_PICTURE = 5;

	private final int code;

	public WeiboException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
