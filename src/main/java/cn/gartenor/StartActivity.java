/*
 * Splash screen that fills the shared Constants, registers the WeChat app id, waits about one
 * second on a background thread, then opens AppMainActivity. initConstant loads the stored member,
 * the screen size, the storage root and the raw config resource, and then derives the app's
 * directory paths from the parsed app name. The Runnable sleeps and posts to a Handler bound to
 * the main thread, so jumpToMainActivity runs on the UI thread. When launched with comeFrom true,
 * it also opens the url extra in BrowserActivity above the main screen before finishing itself.
 */
package cn.gartenor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.service.start.ConfigServiceimpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.util.Constants;
import cn.teldano.R;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class StartActivity extends Activity {
	/**
	 * Splash delay in seconds; the thread sleeps time * 1000 ms, so 1 gives 1000 ms.
	 */
	private int time = 1;
	/**
	 * Read from the comeFrom extra, which defaults to false when the extra is absent.
	 */
	private boolean isFromPush;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			// Runs before the layout and the timer; an exception anywhere in this block is logged,
			// and the delayed jump is then not scheduled.
			initConstant();
			setContentView(R.layout.start);
			IWXAPI api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id), false);
			api.registerApp(getResources().getString(R.string.wx_app_id));
			isFromPush = getIntent().getBooleanExtra("comeFrom", false);
			thread = new Thread(updateThread);
			thread.start();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	private Thread thread;
	/**
	 * Created during activity construction on the UI thread, so messages are handled there; the
	 * message content is ignored.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			jumpToMainActivity();
		}
	};

	Runnable updateThread = new Runnable() {
		@Override
		public void run() {
			Message msg = updateHandler.obtainMessage();
			try {
				// If the sleep is interrupted, the message is still sent, just sooner.
				Thread.sleep(time * 1000);
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
			}
			updateHandler.sendMessage(msg);
		}
	};

	/**
	 * 初始化常量
	 */
	private void initConstant() {
		MemberServiceImpl memberService = new MemberServiceImpl(this);
		// The member returned for argument 0 supplies USERID; when it is null, USERID keeps
		// whatever value it already had.
		Member member = memberService.query(0);
		if (member != null) {
			Constants.USERID = member.getId();
		}
		WindowManager manage = getWindowManager();
		Display display = manage.getDefaultDisplay();
		// Height and width are in pixels of the default display.
		Constants.SCREEN_HEIGHT = display.getHeight();
		Constants.SCREEN_WIDTH = display.getWidth();
		Constants.SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
		try {
			// Reset before parsing, so any field the config parse does not set starts from a known
			// value, even on a relaunch in the same process.
			Constants.APP_NAME = "";
			Constants.ACCESS_SERVICE_LINK = "";
			Constants.SHARE = "";
			Constants.GETED_LOCATION = false;
			Constants.DEFAULT_LOCATION = "";
			Constants.TAB_PART_LIST = new ArrayList<>();
			Constants.MORE_ITEM_LIST = new ArrayList<>();

			// 配置解析
			new ConfigServiceimpl().tryParseResponse(StartActivity.this.getResources().openRawResource(R.raw.config));
			// 初始化目录常量
			Constants.PATH_APP = "/" + Constants.APP_NAME + "/";
			// Each path is rooted at the parsed app name; for example, APP_NAME "demo" gives
			// PATH_INFO "/demo/info/".
			Constants.PATH_INFO = "/" + Constants.APP_NAME + "/info/";
			Constants.PATH_PRODUCT = "/" + Constants.APP_NAME + "/product/";
			Constants.PATH_WANTED = "/" + Constants.APP_NAME + "/wanted/";
			Constants.PATH_STORE = "/" + Constants.APP_NAME + "/store/";
			Constants.PATH_MEMBER = "/" + Constants.APP_NAME + "/member/";
			Constants.PATH_MORE = "/" + Constants.APP_NAME + "/more/";
			Constants.PATH_TEMP = "/" + Constants.APP_NAME + "/temp/";
			Constants.PATH_LOG = "/" + Constants.APP_NAME + "/log/";
		} catch (Exception ex) {
			// A config failure is written to the file log, and startup continues with whatever
			// values are set.
			FileLog.log("initConstant " + ex.getMessage());
		}
		// Outside the try, so the MAC lookup runs even when parsing fails; it repeats the lookup
		// made in the application class.
		initMacAddress();
	}

	/**
	 * 获取设备mac地址
	 */
	private void initMacAddress() {
		WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		Constants.MAC_ADDRESS = info.getMacAddress();
	}

	/**
	 * 跳转到主页面
	 */
	private void jumpToMainActivity() {
		try {
			// The main screen starts first, so the browser opened next sits above it and Back
			// returns to the main screen.
			startActivity(new Intent(this, AppMainActivity.class));

			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			if (isFromPush) {
				Intent intent = new Intent(this, BrowserActivity.class);
				intent.putExtra("url", getIntent().getStringExtra("url"));
				startActivity(intent);
			}
			// The splash finishes so it does not remain in the back stack.
			finish();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
			FileLog.log("jumpToMainActivity   " + e.getMessage());
		}

	}
}
