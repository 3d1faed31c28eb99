/*
 * Shows the app's main screen: a bottom RadioGroup bar whose buttons switch the tabs of a TabHost,
 * both built from Constants.TAB_PART_LIST and linked by the fixed ids and tag constants in
 * onCheckedChanged. Two receivers share the activity's lifetime: ExitAllBroadCast is registered in
 * onCreate and removed in onDestroy, and DataReceiver is registered in onStart and removed in
 * onStop. Confirming the back-key dialog broadcasts the exit action, which finishes the activity.
 * DataReceiver shows an update notice, a rating prompt governed by the "promote_grade"
 * preferences, or a pushed message or finish command.
 */
package cn.gartenor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.gartenor.autoupgrade.UpdateManager;
import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.PartInfoBean;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.info.IndexActivity;
import cn.gartenor.ui.member.MemberIndexActivity;
import cn.gartenor.ui.more.MoreIndexActivity;
import cn.gartenor.ui.store.StoreIndexActivity;
import cn.gartenor.ui.supply.SupplyIndexActivity;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.teldano.R;

import java.util.Calendar;

/**
 * 程序主界面
 * 
 */
public class AppMainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Each intent becomes one tab's content and is only created when its part name appears in
	 * TAB_PART_LIST.
	 */
	private Intent appInfoIntent;
	private Intent appStoreIntent;
	private Intent appMemberIntent;
	private Intent appMoreIntent;
	private Intent appTradeIntent;

	private TabHost appTabHost; // 应用程序tabHost

	private RadioGroup appMainTab; // 下面的tab
	/**
	 * Tags tie each radio id to its TabHost tab in onCheckedChanged.
	 */
	public static final String INFO = "tab_info";
	public static final String TRADE = "tab_trade";
	public static final String STORE = "tab_store";
	public static final String MEMBER = "tab_member";
	public static final String MORE = "tab_more";

	/**
	 * Used as radio button ids, and onCheckedChanged also uses each as a child position, so the
	 * bar is styled correctly only when the list holds the parts in the order info, trade, store,
	 * member, more.
	 */
	public static final int tab_info_id = 0;
	public static final int tab_trade_id = 1;
	public static final int tab_store_id = 2;
	public static final int tab_member_id = 3;
	public static final int tab_more_id = 4;

	/**
	 * Holds the pushed-message dialog now on screen, so a newer push can cancel it before showing
	 * its own.
	 */
	private AlertDialog alertDialog;
	private ExitAllBroadCast exitAllBroadCast;

	/**
	 * The same action string is sent by the back-key dialog and matched by ExitAllBroadCast's
	 * filter.
	 */
	protected String action = "cn.app.exit.broadcast";
	/**
	 * Keys read here are promote_url, hasMark, grade_url and start_time; showMarkDialog writes
	 * hasMark and start_time.
	 */
	private SharedPreferences sp;
	private DataReceiver dataReceiver;

	/**
	 * Kept so the inner ExitAllBroadCast can finish this activity.
	 */
	private Activity aty;

	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		sp = this.getSharedPreferences("promote_grade", Context.MODE_PRIVATE);
		aty = this;
		// A failure while building the layout or tabs is only logged, and the receivers below are
		// still registered.
		try {
			setContentView(R.layout.app_main);
			appMainTab = (RadioGroup) findViewById(R.id.app_main_tab_rg);
			appMainTab.setBackgroundResource(R.drawable.bottom_bar);
			// initTab runs before setupIntent, so the bar measured there already holds its
			// buttons.
			initTab();
			appMainTab.setOnCheckedChangeListener(this);
			setupIntent();
			// The listener is attached and setupIntent has filled appTabHost before this call. The
			// first check therefore switches to the INFO tab and styles the bar. tab_info_id is an id,
			// not a position.
			appMainTab.check(tab_info_id);
		} catch (Exception ex) {
			FileLog.log("AppMainActivity " + ex.getMessage());
		}
		exitAllBroadCast = new ExitAllBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		AppUtil.registerAppReceiver(this, exitAllBroadCast, filter);

		// Created once but registered in onStart and unregistered in onStop, so it only receives
		// while the activity is visible.
		dataReceiver = new DataReceiver();
		startPushService();

	}

	protected void onStart() {
		IntentFilter filter = new IntentFilter();
		// The class-name action carries pushed commands; promote and grade are scoped to this
		// package's name.
		filter.addAction(AppMainActivity.class.getName());
		filter.addAction("cn.norvevik." + getPackageName() + ".action.promote");
		filter.addAction("cn.norvevik." + getPackageName() + ".action.grade");
		filter.addAction(AppMainActivity.class.getName());
		AppUtil.registerAppReceiver(this, dataReceiver, filter);
		super.onStart();
	}

	private void startPushService() {
		// setPackage limits the implicit push action to a service in this app's own package.
		Intent push = new Intent("cn.norvevik.push");
		push.setPackage(getPackageName());
		startService(push);
	}

	public RadioGroup getAppMainTab() {
		return appMainTab;
	}

	/**
	 * Adds one weighted button per recognised part name, in list order; entries with a null or
	 * unknown name are skipped, so the bar can hold fewer than five buttons. The grey text given
	 * to member is replaced by nav_bottom the first time onCheckedChanged restyles the bar.
	 */
	private void initTab() {
		for (int i = 0; i < Constants.TAB_PART_LIST.size(); i++) {
			PartInfoBean partInfoBean = Constants.TAB_PART_LIST.get(i);
			if (partInfoBean.getName() != null && partInfoBean.getName().equals("info")) {
				RadioButton radioButton = new RadioButton(this);
				setTabBtn(radioButton);
				radioButton.setId(tab_info_id); // 设置RadioButton的ID
				radioButton.setText(partInfoBean.getLable());
				appMainTab.addView(radioButton);
			} else if (partInfoBean.getName() != null && partInfoBean.getName().equals("trade")) {
				RadioButton radioButton = new RadioButton(this);
				setTabBtn(radioButton);
				radioButton.setId(tab_trade_id); // 设置RadioButton的ID
				radioButton.setText(partInfoBean.getLable());
				appMainTab.addView(radioButton);
			} else if (partInfoBean.getName() != null && partInfoBean.getName().equals("store")) {
				RadioButton radioButton = new RadioButton(this);
				setTabBtn(radioButton);
				radioButton.setId(tab_store_id); // 设置RadioButton的ID
				radioButton.setText(partInfoBean.getLable());
				appMainTab.addView(radioButton);
			} else if (partInfoBean.getName() != null && partInfoBean.getName().equals("member")) {
				RadioButton radioButton = new RadioButton(this);
				setTabBtn(radioButton);
				radioButton.setId(tab_member_id); // 设置RadioButton的ID
				radioButton.setText(partInfoBean.getLable());
				radioButton.setTextColor(Color.rgb(145, 145, 145));
				appMainTab.addView(radioButton);
			} else if (partInfoBean.getName() != null && partInfoBean.getName().equals("more")) {
				RadioButton radioButton = new RadioButton(this);
				setTabBtn(radioButton);
				radioButton.setId(tab_more_id); // 设置RadioButton的ID
				radioButton.setText(partInfoBean.getLable());
				appMainTab.addView(radioButton);
			}
		}

	}

	/**
	 * Walks the same list as initTab and adds one tab per part, tagged with the constant that
	 * onCheckedChanged looks up. An exception stops the remaining tabs from being added and is
	 * logged.
	 */
	private void setupIntent() {
		this.appTabHost = this.getTabHost();
		try {
			for (int i = 0; i < Constants.TAB_PART_LIST.size(); i++) {
				PartInfoBean partInfoBean = Constants.TAB_PART_LIST.get(i);
				if (partInfoBean.getName() != null && partInfoBean.getName().equals("info")) {
					appInfoIntent = new Intent(this, IndexActivity.class);
					appMainTab.measure(0, 0); // not laid out yet, so getHeight() would give 0
					// IndexActivity receives the bar's height in pixels as "bottomHeight".
					appInfoIntent.putExtra("bottomHeight", appMainTab.getMeasuredHeight());
					appTabHost.addTab(buildTabSpec(INFO, R.string.info, R.drawable.info_icon, appInfoIntent));
				} else if (partInfoBean.getName() != null && partInfoBean.getName().equals("trade")) {
					appTradeIntent = new Intent(this, SupplyIndexActivity.class);
					appTabHost.addTab(buildTabSpec(TRADE, R.string.trade, R.drawable.trade_icon, appTradeIntent));
				} else if (partInfoBean.getName() != null && partInfoBean.getName().equals("store")) {
					appStoreIntent = new Intent(this, StoreIndexActivity.class);
					appTabHost.addTab(buildTabSpec(STORE, R.string.store, R.drawable.store_icon, appStoreIntent));
				} else if (partInfoBean.getName() != null && partInfoBean.getName().equals("member")) {
					appMemberIntent = new Intent(this, MemberIndexActivity.class);
					appTabHost.addTab(buildTabSpec(MEMBER, R.string.member, R.drawable.member_icon, appMemberIntent));
				} else if (partInfoBean.getName() != null && partInfoBean.getName().equals("more")) {
					appMoreIntent = new Intent(this, MoreIndexActivity.class);
					appTabHost.addTab(buildTabSpec(MORE, R.string.more, R.drawable.more_icon, appMoreIntent));
				}
			}

		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	/**
	 * 导航点击事件
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Restyles every button as unselected, then highlights only the checked one, so exactly
		// one button looks selected after each change.
		try {
			// 找到所有底部导航按钮，并将所以按钮改为未选中背景
			int[] resArray = { R.drawable.info_icon, R.drawable.trade_icon, R.drawable.store_icon,
					R.drawable.member_icon, R.drawable.more_icon };
			// Child i gets resArray[i], so icons line up only with buttons in the standard part
			// order.
			for (int i = 0; i < group.getChildCount(); i++) {
				RadioButton rb = (RadioButton) group.getChildAt(i);
				rb.setTextColor(getResources().getColor(R.color.nav_bottom));
				rb.setCompoundDrawablesWithIntrinsicBounds(0, resArray[i], 0, 0);
				rb.setBackgroundResource(R.drawable.buttom_notselected);
			}

			// 设置被选中button背景和底部图片
			RadioButton rb = null;
			// An id with no case leaves rb null, and the NullPointerException on the next use is
			// caught and logged.
			switch (checkedId) {
			case tab_info_id:
				this.appTabHost.setCurrentTabByTag(INFO);
				rb = (RadioButton) appMainTab.getChildAt(0);
				rb.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.info_icon_selected, 0, 0);
				break;
			case tab_trade_id:
				this.appTabHost.setCurrentTabByTag(TRADE);
				rb = (RadioButton) appMainTab.getChildAt(1);
				rb.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.trade_icon_selected, 0, 0);
				break;
			case tab_store_id:
				this.appTabHost.setCurrentTabByTag(STORE);
				rb = (RadioButton) appMainTab.getChildAt(2);
				rb.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.store_icon_selected, 0, 0);
				break;
			case tab_member_id:
				this.appTabHost.setCurrentTabByTag(MEMBER);
				rb = (RadioButton) appMainTab.getChildAt(3);
				rb.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.member_icon_selected, 0, 0);
				break;
			case tab_more_id:
				this.appTabHost.setCurrentTabByTag(MORE);
				rb = (RadioButton) appMainTab.getChildAt(4);
				rb.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.more_icon_selected, 0, 0);
				break;

			}
			rb.setTextColor(getResources().getColor(R.color.nav_bottom_selected));
			rb.setBackgroundResource(R.drawable.botton_selected);

		} catch (Exception e) {
			FileLog.log("AppMainActivity.onCheckedChanged() " + e.getMessage());
		}
	}

	/**
	 * Back is consumed by returning true, so the activity only closes through the dialog's confirm
	 * button; other keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.dialog_title))
					.setCancelable(false)
					.setMessage(getResources().getString(R.string.dialog_msg))
					.setPositiveButton(getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int i) {
									// The broadcast reaches ExitAllBroadCast, which finishes this
									// activity.
									Intent intent = new Intent(action);
									sendBroadcast(intent);
									dialog.dismiss();
								}
							})
					.setNegativeButton(getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							}).show();
			processed = true;
			break;

		default:
			break;

		}
		return processed;
	}

	/**
	 * Returns the calendar days from the given time to today, both in the default time zone.
	 */
	private int getDays(long milliseconds) {

		Calendar indate = Calendar.getInstance();
		indate.setTimeInMillis(milliseconds);
		Calendar ndate = Calendar.getInstance();
		int currentDay = ndate.get(Calendar.DAY_OF_YEAR);

		int pastDay = indate.get(Calendar.DAY_OF_YEAR);
		// Each earlier year's length is subtracted from pastDay. Example: start on day 360 of a
		// 365-day year and today is day 3 of the next year, so pastDay becomes 360 − 365 = −5.
		for (; indate.get(Calendar.YEAR) < ndate.get(Calendar.YEAR); indate.add(Calendar.YEAR, 1))
			pastDay -= indate.getActualMaximum(Calendar.DAY_OF_YEAR); // 跨年时减去之前各年的天数

		// Continuing the example, 3 − (−5) = 8 days; a start time in the same year gives a plain
		// day-of-year difference.
		return currentDay - pastDay;

	}

	protected void onResume() {
		super.onResume();

	}

	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart.
		unregisterReceiver(dataReceiver);
	}

	protected void onPause() {
		// A non-zero in/out pair means a transition was requested; it is applied once and cleared
		// so later pauses use the default animation.
		if (AnimCommon.in != 0 && AnimCommon.out != 0) {
			super.overridePendingTransition(AnimCommon.in, AnimCommon.out);
			AnimCommon.clear();
		}
		super.onPause();
	}

	/**
	 * 生成并返回TabSpec
	 * 
	 * @param tag
	 * @param resLabel
	 * @param resIcon
	 * @param content
	 * @return
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
		// The indicators are left empty because the RadioGroup acts as the visible tab bar.
		return this.appTabHost
				.newTabSpec(tag)
				.setIndicator(null, null)
				.setContent(content);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the exit receiver registered in onCreate.
		unregisterReceiver(exitAllBroadCast);
	}

	// 设置tab按钮的大小
	private void setTabBtn(RadioButton rb) {
		// Weight 1 on every button shares the bar's spare width evenly; the none drawable hides
		// the radio circle.
		rb.setGravity(Gravity.CENTER_HORIZONTAL);
		RadioGroup.LayoutParams rl = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		rl.setMargins(1, 1, 1, 1);
		rl.weight = 1;
		rb.setButtonDrawable(R.drawable.none);
		rb.setPadding(0, 0, 0, 0);
		rb.setLayoutParams(rl);
	}

	class ExitAllBroadCast extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			aty.finish();
		}
	}

	private class DataReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			// The action picks the branch: promote, grade, or anything else (the class-name
			// action) as a pushed command.
			String action = intent.getAction();
			if (action.equals("cn.norvevik." + getPackageName() + ".action.promote")) {
				// A missing promote_url reaches UpdateManager as an empty string.
				UpdateManager um = new UpdateManager(AppMainActivity.this, sp.getString("promote_url", ""));
				um.showNoticeDialog();

			} else if (action.equals("cn.norvevik." + getPackageName() + ".action.grade")) {

				// The prompt needs hasMark set, a non-empty grade_url and more than six days (at
				// least seven) since start_time. A missing start_time reads as 0, the epoch, which
				// gives many thousands of days.
				boolean hasMark = sp.getBoolean("hasMark", false);
				if (hasMark) {
					String markUrl = sp.getString("grade_url", "");
					long start = sp.getLong("start_time", 0);
					int diffdays = getDays(start);
					if (diffdays > 6 && !markUrl.equals("")) {
						showMarkDialog(markUrl);
					}
				}
			} else {
				try {
					// Cancelling first means at most one pushed dialog is open at a time, even
					// when the command is 0.
					if (alertDialog != null && alertDialog.isShowing()) {
						alertDialog.cancel();
						alertDialog = null;
					}

					Bundle bundle = intent.getExtras();
					// Bundle.getInt returns 0 for a missing key, so an intent without "handle"
					// finishes the activity; other values show nothing. Null extras throw, and the
					// exception is caught and logged below.
					int cmd = bundle.getInt("handle");
					switch (cmd) {
					case 0:
						AppMainActivity.this.finish();
						break;
					case 1:
						final String url = bundle.getString("url");
						final String content = bundle.getString("content");
						DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
							// The positive button only opens BrowserActivity when url is
							// non-empty; otherwise it just closes the dialog.
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									if (url != null && !url.equals("")) {
										Intent intent = new Intent(AppMainActivity.this, BrowserActivity.class);
										intent.putExtra("url", url);
										startActivity(intent);
									}
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									dialog.cancel();
									break;
								}
							}
						};
						LayoutInflater inflater = LayoutInflater.from(AppMainActivity.this);
						final View view = inflater.inflate(R.layout.custom_dialog_content, null);
						TextView cont = (TextView) view.findViewById(R.id.push_message_content);
						cont.setText(content);
						// With a URL the dialog offers a visit button and a dismiss button;
						// without one it offers only a single acknowledge button.
						if (url != null && !url.equals("")) {

							alertDialog = new AlertDialog.Builder(AppMainActivity.this).setView(view)
									.setPositiveButton("去看看", onclick).setNegativeButton("暂不", onclick).create();
							alertDialog.show();
						} else {
							alertDialog = new AlertDialog.Builder(AppMainActivity.this).setView(view)
									.setPositiveButton("确定", onclick).create();
							alertDialog.show();
						}
						break;

					}

				} catch (Exception e) {
					Log.v("norvevik", e.toString());
				}
			}

		}
	}

	/**
	 * Builds the rating prompt. Accepting clears hasMark so the grade action never prompts again,
	 * then opens markUrl with ACTION_VIEW. Declining stores the current time as start_time, so the
	 * next prompt needs another seven days.
	 */
	private void showMarkDialog(final String markUrl) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(AppMainActivity.this);
		final View v = inflater.inflate(R.layout.mark_dialog, null);
		TextView markText = (TextView) v.findViewById(R.id.mark_string);
		markText.setText(getString(R.string.mark_alert_front) + getString(R.string.app_name) + getString(R.string.mark_alert_end));
		alertBuilder.setView(v);
		alertBuilder.setPositiveButton(R.string.mark_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				sp.edit().putBoolean("hasMark", false).commit();
				Uri uri = Uri.parse(markUrl);
				Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goMarket);

			}

		});
		alertBuilder.setNegativeButton(R.string.mark_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				sp.edit().putLong("start_time", System.currentTimeMillis()).commit();
			}
		});

		Dialog noticeDialog = alertBuilder.create();
		// A touch outside cannot close the dialog, so it only closes through its buttons or back,
		// and only the buttons update the preferences.
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.show();
	}

}
