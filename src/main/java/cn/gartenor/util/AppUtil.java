/*
 * Collects independent static helpers for time formatting, text fitting, receiver registration,
 * the soft keyboard, array merging, unit conversion, status bar height, progress dialogs and
 * connectivity. None of them keeps state between calls; each works only from its arguments and the
 * Context or Activity passed in.
 */
package cn.gartenor.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 应用工具
 */
public class AppUtil {
	/**
	 * 时间（秒）按格式转成字符串
	 */
	public static String getDataString(long seconds, String format) {
		// Seconds are scaled to the milliseconds Date expects, and a new SimpleDateFormat is built
		// per call because that class is not thread-safe; the default time zone applies.
		return new SimpleDateFormat(format).format(new Date(seconds * 1000));
	}

	/**
	 * 给定宽度内按字号能放下的字数
	 */
	public static int getWordCount(int width, float textSize) {
		// Returns the integer part of width over size: 300 px at 16 px text gives 18.75, returned
		// as 18.
		return (int) (width / textSize);
	}

	/**
	 * 注册只收本应用广播的接收器（API 33 起带 RECEIVER_NOT_EXPORTED，更早的版本不带标志）
	 */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(receiver, filter);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A missing service or view makes the call do nothing instead of failing.
		if (imm != null && view != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 合并两个id数组，去掉重复的id
	 */
	public static Integer[] mergeIntArray(Integer[] a, Integer[] b) {
		// LinkedHashSet keeps first-seen order, so a {3, 1} and b {1, 5} give {3, 1, 5}. Both
		// arrays must be non-null.
		Set<Integer> set = new LinkedHashSet<Integer>();
		for (Integer i : a)
			set.add(i);
		for (Integer i : b)
			set.add(i);
		return set.toArray(new Integer[set.size()]);
	}

	/**
	 * dip转px
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, which becomes
		// 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 状态栏高度
	 */
	public static int getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// With no top inset in the visible frame, the height falls back to the platform
		// status_bar_height dimension, or 0 when that resource is not found.
		if (frame.top > 0)
			return frame.top;
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * 显示进度对话框
	 */
	public static ProgressDialog showDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// Cancelable lets the back key close the dialog.
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	/**
	 * 关闭进度对话框
	 */
	public static void dismissDialog(ProgressDialog dialog) {
		// The dialog must be non-null; one that is already closed is left alone.
		if (dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * 网络是否可用
	 */
	public static boolean checkNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as unavailable.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
