/*
 * String helpers for Base64 without line breaks, for removing all whitespace, and for formatting a
 * Unix time given in seconds.
 */
package cn.gartenor.common;

import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具
 */
public class StringUtils {
	/**
	 * Base64编码，不换行（结果要放进URL）
	 */
	public static String encodeBase64(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * 去掉空格、制表符、回车和换行
	 */
	public static String replaceBlank(String str) {
		if (str == null)
			return "";
		// \s covers spaces, tabs, CR, LF and other ASCII whitespace.
		return str.replaceAll("\\s", "");
	}

	/**
	 * 时间戳（秒）转成指定格式的日期
	 * @param format 如 yyyy-MM-dd
	 * @param timestamp 秒
	 */
	public static String TimeStamp2Date(String format, long timestamp) {
		// Seconds are multiplied by 1000 as a long; the formatter uses the default locale and time
		// zone.
		return new SimpleDateFormat(format).format(new Date(timestamp * 1000));
	}
}
