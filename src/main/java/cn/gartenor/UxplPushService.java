/*
 * Runs a background service that fetches the device location through the location SDK, stores it
 * in LocationKeeper, and then polls the server for push messages. A message goes either as a
 * broadcast to the app's top activity or as a status-bar notification. pushTask, locationTask and
 * deviceTokenTask are all posted to one Handler on a dedicated HandlerThread, so they run one at a
 * time on that thread and each periodic task reschedules itself. Push polling does nothing until a
 * location has succeeded. The first location success, or giving up after repeated failures, posts
 * deviceTokenTask once per start; that task broadcasts a grade or promote action.
 */
package cn.gartenor;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.gartenor.protocol.responseBean.RspBodyPushBean;
import cn.gartenor.service.push.ApnsServiceimpl;
import cn.gartenor.service.push.PushServiceimpl;
import cn.gartenor.util.LocationKeeper;
import cn.teldano.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 消息、升级、push 三合一
 * 
 */
public class UxplPushService extends Service implements BDLocationListener {

	/**
	 * In seconds; onStart multiplies it by 1000, so the first pushTask runs 6000 ms after a start.
	 */
	private int initialSec = 6; // 从服务开启到发起推送请求的时间
	/**
	 * In milliseconds: 300 * 1000 = 300000 ms, i.e. five minutes between polls.
	 */
	private int pushPeriod = 300 * 1000; // 发起推送请求的间隔时间
	/**
	 * In milliseconds: 60 * 60 * 1000 = 3600000 ms, i.e. one location round per hour.
	 */
	private int locationPeriod = 60 * 60 * 1000; // 定位间隔时间
	/**
	 * A fixed ID, so each new notification replaces the previous one instead of stacking.
	 */
	private int messageNotificationID = 1; // 消息提示ID
	private Notification messageNotification = null; // 通知消息
	private NotificationManager messageNotificationManager = null; // 消息管理器

	// 服务相关
	private Handler mServiceHandler;
	/**
	 * Looper of the worker thread; onDestroy quits it, which drops any still-pending tasks.
	 */
	private Looper mServiceLooper;

	// SDK定位
	private LocationClientOption option;
	private LocationClient mLocationClient;
	/**
	 * Holds the last good location, overwritten on each successful callback.
	 */
	private LocationKeeper keeper;

	// 定位相关
	private boolean isLocating;// 定位中
	/**
	 * Set once in onReceiveLocation and never reset here; requestPushMessage does nothing until it
	 * is true.
	 */
	private boolean isLocationReady;// 地址已经刷新成功
	/**
	 * Reset on every start, so deviceTokenTask is posted at most once per start.
	 */
	private boolean isLaunched;// 设备令牌是否已启动
	private boolean isPushing;// 信息正在推送中
	/**
	 * Failed callbacks in the current locating round; requestLocation resets it to 0.
	 */
	private int count;
	/**
	 * With the post-increment and the check count > max, the ninth failed callback (count becomes
	 * 9, 9 > 8) stops locating.
	 */
	private final int max = 8;// 定位失败的最大重试次数

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("消息推送", "消息推送服务start");
		super.onStart(intent, startId);

		// Clearing this lets the next location result post deviceTokenTask again.
		isLaunched = false;

		// Each task reposts itself, so removing pending copies first keeps repeated start commands
		// from running parallel chains.
		mServiceHandler.removeCallbacks(pushTask);
		mServiceHandler.removeCallbacks(locationTask);
		mServiceHandler.removeCallbacks(deviceTokenTask);

		// Location starts after 1 s and push after 6 s, giving the first location a head start.
		mServiceHandler.postDelayed(locationTask, 1000);
		mServiceHandler.postDelayed(pushTask, initialSec * 1000);
	}

	/**
	 * 请求位置
	 */
	private void requestLocation() {
		Log.i("消息推送", "定位线程:" + Thread.currentThread().getName());

		// Rescheduling first keeps the hourly chain alive even when a round is still running and
		// this call is skipped.
		mServiceHandler.postDelayed(locationTask, locationPeriod);

		// Only one round at a time; the failure counter restarts for each new round.
		if (!isLocating) {
			count = 0;
			isLocating = true;
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
			Log.i("消息推送", "发起定位请求");
			mLocationClient.requestLocation();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// A separate thread keeps the server calls made by the tasks off the main thread.
		HandlerThread thread = new HandlerThread("Service[ push ]");
		thread.start();

		mServiceLooper = thread.getLooper();
		mServiceHandler = new Handler(mServiceLooper);

		keeper = new LocationKeeper(this.getApplicationContext());

		initLocationClientOption();

		// Needs option, so initLocationClientOption must run before this.
		mLocationClient = new LocationClient(getApplicationContext(), option);
		mLocationClient.registerLocationListener(this);

		Log.i("消息推送", "消息推送服务create");
	}

	/**
	 * 请求推送信息
	 */
	private void requestPushMessage() {
		Log.i("消息推送", "推送线程:" + Thread.currentThread().getName());
		// Rescheduled before the checks, so polling continues every five minutes whatever this run
		// does.
		mServiceHandler.postDelayed(pushTask, pushPeriod);

		if (isLocationReady && !isPushing) {
			isPushing = true;
			try {
				RspBodyPushBean rspBodyPushBean = getServerMessage();
				// An empty content or the literal text "null" counts as no message.
				if (rspBodyPushBean != null && !TextUtils.isEmpty(rspBodyPushBean.getContent()) && !rspBodyPushBean.getContent().equals("null")) {
					if (isPre()) {
						Log.i("消息推送", "应用前置，发送消息给activity");
						sendMsgData(rspBodyPushBean);
					} else {
						Log.i("消息推送", "应用非前置，发消息到通知栏");
						sendNotification(rspBodyPushBean);
					}
				} else {
					Log.i("消息推送", "返回的数据不符合推送条件");
				}
			} finally {
				// Runs even if sending throws, so later polls are not blocked.
				isPushing = false;
			}
		}
	}

	Runnable pushTask = new Runnable() {
		@Override
		public void run() {
			requestPushMessage();
		}
	};
	/**
	 * 定位任务
	 */
	Runnable locationTask = new Runnable() {
		@Override
		public void run() {
			requestLocation();
		}
	};

	/**
	 * 开启推送设备令牌
	 */
	Runnable deviceTokenTask = new Runnable() {
		@Override
		public void run() {
			callServer();
		}
	};

	private void initLocationClientOption() {
		option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all"); // 需要地址
		option.setPriority(2); // 定位模式（速度优先）
		option.setProdName("locSDKDemo2"); // 产品线名称
		option.disableCache(true); // 禁止启用缓存定位
		// With a 3000 ms span the SDK keeps delivering results until onReceiveLocation stops the
		// client on success or after too many failures.
		option.setScanSpan(3000); // 周期（毫秒）
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 推荐使用START_STICKY
		onStart(intent, startId);
		// Asks the system to restart the service after it is killed; the work itself runs in
		// onStart.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.i("消息推送", "消息推送服务destroy");
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		mLocationClient.unRegisterLocationListener(this);
		// Quitting the looper discards any tasks still queued on the worker thread.
		mServiceLooper.quit();

		super.onDestroy();
	}

	/**
	 * 发送通知
	 * 
	 * @param rspBodyPushBean
	 */
	private void sendNotification(RspBodyPushBean rspBodyPushBean) {
		/** 发送一个通知 */
		Intent messageIntent = new Intent(this, StartActivity.class);
		// StartActivity receives the flag and the message URL as extras.
		messageIntent.putExtra("comeFrom", true);
		messageIntent.putExtra("url", rspBodyPushBean.getUrl());
		// FLAG_ACTIVITY_NEW_TASK is required when a service starts an activity.
		messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// with the newest URL.
		PendingIntent messagePendingIntent = PendingIntent.getActivity(this, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 当滑动显示“正在运行的”窗口时，显示的标题和内容
		messageNotification = new Notification.Builder(this).setContentTitle(getResources().getString(R.string.new_message))
				.setContentText(rspBodyPushBean.getContent()).build();

		messageNotification.icon = R.drawable.icon;
		messageNotification.tickerText = rspBodyPushBean.getContent();
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		// Auto-cancel removes the notification when the user taps it.
		messageNotification.flags = Notification.FLAG_AUTO_CANCEL;

		/** 创建一个NotificationManager的引用 */
		messageNotificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		/** 把PendingIntent设置给Notification对象messageNotification */
		messageNotification.contentIntent = messagePendingIntent;

		/** 把Notification传递给NotificationManager */
		messageNotificationManager.notify(messageNotificationID, messageNotification);
	}

	/**
	 * 从服务器拿数据
	 */
	private RspBodyPushBean getServerMessage() {
		Log.i("消息推送", "从服务器获取数据");
		RspBodyPushBean rspBodyPushBean = null;
		// Any exception is printed and null is returned, which requestPushMessage treats as no
		// message.
		try {
			PushServiceimpl pushServiceimpl = new PushServiceimpl(this);
			pushServiceimpl.updateData();
			rspBodyPushBean = pushServiceimpl.getRspBodyPushBean();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspBodyPushBean;
	}

	/**
	 * 如果是前置，则发送跳转url给当前顶层的activity
	 */
	public void sendMsgData(RspBodyPushBean rspBodyPushBean) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("url", rspBodyPushBean.getUrl());
		bundle.putString("content", rspBodyPushBean.getContent());
		// The receiver reads handle = 1 as a received message.
		bundle.putInt("handle", 1); // 1表示为接收消息
		intent.putExtras(bundle);
		// 以当前顶层activity的类名作为广播的action
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		// The topmost running task; its top activity's class name becomes the action, so only a
		// receiver registered for that exact name gets the broadcast.
		ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
		Log.i("消息推送", "广播发送至：" + info.topActivity.getClassName());
		intent.setAction(info.topActivity.getClassName());
		sendMyBroadcast(intent);
	}

	private void sendMyBroadcast(Intent intent) {
		sendBroadcast(intent);
	}

	/**
	 * 应用当前是否是前置进程
	 */
	private boolean isPre() {
		boolean isTopActivity = false;
		try {

			ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
			ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);

			// True when the top task's base activity belongs to this package; any exception leaves
			// it false, and the message then goes to the notification bar.
			isTopActivity = info.baseActivity.getPackageName().equals(this.getPackageName());

		} catch (Exception e) {
			Log.e("exampleco", e.getMessage());
		}

		return isTopActivity;
	}

	/**
	 * 启动设备令牌
	 */
	private void callServer() {
		Log.i("消息推送", "设备令牌线程:" + Thread.currentThread().getName());
		ApnsServiceimpl apnsServiceimpl = new ApnsServiceimpl(this);
		try {
			apnsServiceimpl.updateData();
			SharedPreferences sp = getSharedPreferences("promote_grade", MODE_PRIVATE);
			// A stored no_alert of 1 or no promotion available sends the grade action; otherwise
			// the promote action is sent. An exception sends neither.
			if (sp.getInt("no_alert", 0) == 1 || !apnsServiceimpl.isPromote) { // 不可以升级
				Intent broad = new Intent("cn.norvevik." + this.getPackageName() + ".action.grade");
				this.sendBroadcast(broad);
			} else {
				Intent broad = new Intent("cn.norvevik." + this.getPackageName() + ".action.promote");
				this.sendBroadcast(broad);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			String address = location.getAddrStr();
			String province = location.getProvince();
			String city = location.getCity();

			if (keeper == null) {
				keeper = new LocationKeeper(this.getApplicationContext());
			}
			// Success needs address, province and city all non-null; any other result, including a
			// null location, takes the failure path below.
			if (address != null && province != null && city != null) {
				mLocationClient.stop();
				isLocating = false;
				Log.i("消息推送", "获取到位置" + location.getLatitude() + "," + location.getLongitude());
				keeper.clear();
				// Stored as integer micro-degrees, truncated by the cast: 31.2345678 × 1e6 =
				// 31234567.8, stored as 31234567.
				keeper.setLatitude((int) (location.getLatitude() * 1e6));
				keeper.setLongitude((int) (location.getLongitude() * 1e6));
				keeper.setAddress(address);
				keeper.setCity(city);
				keeper.setProvince(province);

				if (!isLocationReady) {
					isLocationReady = true;
					if (!isPushing) {
						// On the first success, pushTask runs at once instead of waiting up to six
						// seconds or five minutes; removing the pending copy first avoids a second
						// chain.
						mServiceHandler.removeCallbacks(pushTask);
						mServiceHandler.post(pushTask);
					}
				}
				tryCallDeviceToken();
				return;
			}
		}
		Log.i("消息推送", "获取位置失败,继续尝试" + (count++));
		if (count > max) {
			mLocationClient.stop();
			isLocating = false;
			Log.i("消息推送", "无法获取到位置,已停止获取位置");
			// Even without a location, the device token step still runs once.
			tryCallDeviceToken();
		}
	}

	/**
	 * 如果位置信息获取不了,仍然尝试设备令牌
	 */
	private void tryCallDeviceToken() {
		Log.i("消息推送", "设备令牌启动");
		// Guards against posting deviceTokenTask again, since this is reached on every successful
		// or exhausted round.
		if (!isLaunched) {
			isLaunched = true;
			mServiceHandler.post(deviceTokenTask);
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
