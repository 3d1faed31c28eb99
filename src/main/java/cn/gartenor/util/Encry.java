/*
 * Hashes a string with MD5 and returns the digest as lowercase hexadecimal text.
 */
package cn.gartenor.util;

import java.security.MessageDigest;

/**
 * 加密
 */
public class Encry {
	/**
	 * MD5，返回32位小写十六进制字符串
	 */
	public static String md5s(String plainText) {
		try {
			// The text is encoded as UTF-8 first, so the same string always hashes to the same
			// digest.
			byte[] digest = MessageDigest.getInstance("MD5").digest(plainText.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			// Checked exceptions from the digest lookup or the encoding are rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
}
