/*
 * Static helpers that fire Android intents for dialing, SMS, email and an in-app browser activity.
 * They also hide the soft keyboard and create the temporary directory on external storage.
 */
package cn.gartenor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import cn.gartenor.ui.browser.BrowserActivity;
import cn.teldano.R;

import java.io.File;

/**
 * 功能：提供拨打电话、发送短信、发送邮件、跳转到浏览器、隐藏软键盘的功能
 * 
 */
public class OperateUtil {

	/**
	 * 功能:拨打电话 参数：number电话号码
	 */
	public static void ringUp(String number,Context context) {
		Uri uri = Uri.parse("tel:" + number);
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		context.startActivity(it);
	}
	
	//发送短信
	public static void sendSms(String number,String content,Context context){
		Uri smsToUri = Uri.parse("smsto:" + number);
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		// "sms_body" is the extra that SMS apps read to prefill the message text.
		mIntent.putExtra("sms_body", content);
		context.startActivity(mIntent);
	}
	
	//发送邮件
	public static void sendEmail(String email,String content,Context context){
		Uri mailToUri = Uri.parse("mailto:" + email);
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, mailToUri);
		mIntent.putExtra("android.intent.extra.TEXT", content);
		context.startActivity(mIntent);
	}

	/**
	 * 功能：跳转到浏览器 参数：url 浏览器打开的url
	 */
	public static void goToBrowser(String url,Context context,boolean showBottom) {
		// The context must be an Activity; otherwise the cast below throws after the browser has
		// already been started.
		Intent intent = new Intent(context,BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("showBottom", showBottom);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.translate_state);
	}

	/**
	 * 功能：隐藏软键盘 参数：activity
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 没有获得焦点的控件时无需隐藏
		if (activity.getCurrentFocus() == null)
			return;
		/* 隐藏软键盘 */
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 确保临时文件目录存在
	 */
	public static void sureTempPath(){
		File tempPath=new File(Constants.SDCARD_PATH+Constants.PATH_TEMP);
		// mkdirs also creates missing parent folders; its boolean result is not checked.
		if(!tempPath.exists())
			tempPath.mkdirs();
	}

}
