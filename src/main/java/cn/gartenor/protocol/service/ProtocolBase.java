/*
 * Provides the GET helper that the protocol classes inherit to fetch a server reply as a string,
 * with fixed connect and read timeouts.
 */
package cn.gartenor.protocol.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 协议层基类：向服务器发送GET请求并取回返回的JSON字符串
 */
public class ProtocolBase {
	/** 连接超时 **/
	private static final int CONNECT_TIMEOUT = 15000;
	/** 读取超时 **/
	private static final int READ_TIMEOUT = 30000;

	/**
	 * 请求服务器，返回UTF-8解码后的数据；网络错误或非2xx状态抛出IOException，不返回null
	 */
	public static String getDataByReqServer(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("GET");
		try {
			// getResponseCode sends the request. Any code outside 200 to 299, such as 404 or 500,
			// becomes an IOException that names the code and the URL.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// All bytes are collected before decoding, so a multibyte UTF-8 character split across
			// two 4096-byte reads still decodes correctly.
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
