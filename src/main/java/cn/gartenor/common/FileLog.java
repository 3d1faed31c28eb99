/*
 * Logs a message to logcat with the tag "norvevik". Once Constants.SDCARD_PATH is set, it also
 * appends the message with a timestamp to log.txt under SDCARD_PATH + PATH_LOG.
 */
package cn.gartenor.common;

import android.util.Log;

import cn.gartenor.util.Constants;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 错误日志：写入logcat，并追加到 SDCARD_PATH+PATH_LOG 下的日志文件
 */
public class FileLog {
	/**
	 * Synchronized so that concurrent callers cannot interleave their lines in the file.
	 */
	public static synchronized void log(String msg) {
		Log.e("norvevik", String.valueOf(msg));
		if (Constants.SDCARD_PATH == null || Constants.SDCARD_PATH.length() == 0)
			return; // 存储路径尚未取得
		FileWriter writer = null;
		try {
			File dir = new File(Constants.SDCARD_PATH + Constants.PATH_LOG);
			if (!dir.exists())
				dir.mkdirs();
			// true opens the file in append mode; every call opens and closes it again.
			writer = new FileWriter(new File(dir, "log.txt"), true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + msg + "\n");
		} catch (Exception ex) {
			// 存储不可写时只保留logcat中的记录
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (Exception ex) {
			}
		}
	}
}
