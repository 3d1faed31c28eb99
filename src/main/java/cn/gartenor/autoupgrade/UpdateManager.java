/*
 * Shows an upgrade prompt whose text comes from the "remark" entry of the "promote_grade"
 * preferences. If the user confirms, it downloads an APK on a background thread and then opens the
 * package installer on it. The worker thread reports progress, completion or failure as messages
 * to a Handler on the main looper, so dialog and toast work stays on the UI thread. The volatile
 * interceptFlag, set by the download dialog's Cancel button, is what stops the copy loop.
 * showDownloadDialog must create downloadDialog and mProgress before it starts the thread, because
 * the handler uses both.
 */
package cn.gartenor.autoupgrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.teldano.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本升级: 提示有新版本(说明取自 promote_grade 的 remark), 确定后下载新版本安装包并打开安装
 */
public class UpdateManager {
	/**
	 * Message codes the download thread posts to mHandler; for DOWN_UPDATE, arg1 carries the
	 * percent done.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private Context mContext;
	private String apkUrl;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private File apkFile;
	/**
	 * Written on the UI thread by Cancel and read by the download loop on the worker thread;
	 * volatile so the loop sees the change without locking.
	 */
	private volatile boolean interceptFlag;

	/**
	 * Bound to the main looper so these callbacks may touch the progress bar and dialogs even
	 * though the messages come from the worker thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(msg.arg1);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_FAIL:
				downloadDialog.dismiss();
				Toast.makeText(mContext, R.string.update_download_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	/**
	 * 升级提示: 立即更新 / 以后再说 / 不再提醒(记 no_alert=1, 推送服务之后不再发升级提示)
	 */
	public void showNoticeDialog() {
		final SharedPreferences sp = mContext.getSharedPreferences("promote_grade",
				Context.MODE_PRIVATE);
		String remark = sp.getString("remark", "");
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.update_title);
		// A missing or empty remark falls back to the default update_msg string.
		builder.setMessage(TextUtils.isEmpty(remark) ? mContext.getString(R.string.update_msg)
				: remark);
		builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNeutralButton(R.string.update_no_alert, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// commit writes synchronously, and the flag lands in the same promote_grade file
				// the remark is read from.
				sp.edit().putInt("no_alert", 1).commit();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.update_downloading);
		builder.setView(v);
		// Back and outside touches cannot close it, so the Cancel button is the only way to
		// dismiss it and set interceptFlag.
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				interceptFlag = true;
				dialog.dismiss();
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		// The thread starts only after downloadDialog and mProgress are assigned, since the first
		// DOWN_UPDATE message uses mProgress.
		new Thread(mdownApkRunnable).start();
	}

	/**
	 * 下载安装包到应用的外部文件目录
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {
			File dir = mContext.getExternalFilesDir(null);
			// When getExternalFilesDir returns null (no external storage), the internal cache
			// directory is used; the fixed name means each download overwrites the previous file.
			apkFile = new File(dir != null ? dir : mContext.getCacheDir(), "update.apk");
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				// Any status other than 200 is thrown here and handled as a failure by the catch
				// block below.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new java.io.IOException("HTTP " + conn.getResponseCode());
				// The value is -1 when the server sends no length; no progress messages are posted
				// in that case.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				byte[] buf = new byte[4096];
				long count = 0;
				int numread;
				try {
					// The cancel flag is checked before every read, so a cancel takes effect
					// within one 4 KB chunk; a read result of -1 ends the loop.
					while (!interceptFlag && (numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
						count += numread;
						// The percent uses long arithmetic so count*100 cannot overflow; e.g.
						// 3,000,000 of 12,000,000 bytes gives 25. One message is posted per chunk.
						if (length > 0)
							mHandler.obtainMessage(DOWN_UPDATE, (int) (count * 100 / length), 0)
									.sendToTarget();
					}
				} finally {
					fos.close();
					is.close();
					conn.disconnect();
				}
				// After a cancel, the partial file is removed and no message is sent, because the
				// Cancel button already dismissed the dialog.
				if (interceptFlag)
					apkFile.delete();
				else
					mHandler.sendEmptyMessage(DOWN_OVER);
			} catch (Exception e) {
				// Any partial file is removed; an exception raised after a cancel is not reported
				// to the user.
				apkFile.delete();
				if (!interceptFlag)
					mHandler.sendEmptyMessage(DOWN_FAIL);
			}
		}
	};

	/**
	 * 打开安装
	 */
	private void installApk() {
		// Returns without action if the downloaded file is gone.
		if (!apkFile.exists())
			return;
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
