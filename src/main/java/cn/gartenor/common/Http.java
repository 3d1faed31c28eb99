/*
 * Sends a prebuilt multipart/form-data body by POST and returns the raw response bytes.
 * imageContentToUpload writes such a body using the same BOUNDARY constant, so the Content-Type
 * header set here matches the delimiters in the body.
 */
package cn.gartenor.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP请求
 */
public class Http {
	/** multipart/form-data的分隔符 **/
	private static final String BOUNDARY = "----gartenorUploadBoundary";
	/**
	 * Timeouts are in milliseconds: 15 s to connect and 30 s for each read.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * POST上传数据(multipart/form-data)，返回服务器应答的内容；网络错误或非2xx状态抛出IOException
	 * @param url
	 * @param data 请求体，由imageContentToUpload写成
	 */
	public static byte[] getWebContentByPost(String url, byte[] data) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		try {
			// A null body is sent as zero bytes rather than failing.
			if (data == null)
				data = new byte[0];
			// Fixed-length streaming sends a Content-Length header and keeps the connection from
			// buffering the whole body.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			int code = conn.getResponseCode();
			// Any status outside 200–299 is thrown as an IOException, so callers never receive an
			// error page as content.
			if (code < 200 || code >= 300)
				throw new IOException("HTTP " + code + " " + url);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				bytes.write(buf, 0, n);
			in.close();
			return bytes.toByteArray();
		} finally {
			// Runs on both the success and the exception path.
			conn.disconnect();
		}
	}

	/**
	 * 把要上传的头像图片(PNG)作为multipart表单的文件项写入输出流
	 */
	public static void imageContentToUpload(OutputStream out, Bitmap bitmap) throws IOException {
		// Writes a single file part named "file" with filename head.png, then the PNG bytes, then
		// the closing delimiter; the body has no other fields.
		out.write(("--" + BOUNDARY + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"head.png\"\r\n"
				+ "Content-Type: image/png\r\n\r\n").getBytes("UTF-8"));
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.flush();
	}
}
