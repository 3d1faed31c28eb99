// Stand-in for the Baidu location SDK (com.baidu.location), a device service that can't be had
// here. It reports the device's location from a setting, the system properties
//   baidu.location.latitude, baidu.location.longitude (degrees), baidu.location.address,
//   baidu.location.province, baidu.location.city
// (defaults below; an empty address, province or city is reported as unknown, i.e. null). A requestLocation on a
// started client posts one fix to the registered listeners on the requesting thread's looper, and
// with a scan span of 1000 ms or more one more fix each span until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final LocationClientOption option;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private Handler handler;

	private final Runnable report = new Runnable() {
		public void run() {
			if (!started)
				return;
			BDLocation location = locate();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
				l.onReceiveLocation(location);
			if (started && option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context, LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
		if (handler != null)
			handler.removeCallbacks(report);
	}

	/** Asks for a fix; it comes to the listeners later on this thread's looper. */
	public int requestLocation() {
		if (!started)
			return 1;
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
		handler.removeCallbacks(report);
		handler.post(report);
		return 0;
	}

	private BDLocation locate() {
		boolean address = "all".equals(option.addrType);
		return new BDLocation(
				Double.parseDouble(System.getProperty("baidu.location.latitude", "39.915")),
				Double.parseDouble(System.getProperty("baidu.location.longitude", "116.404")),
				address ? setting("address", "北京市东城区东长安街") : null,
				address ? setting("province", "北京市") : null,
				address ? setting("city", "北京市") : null);
	}

	private static String setting(String name, String def) {
		String v = System.getProperty("baidu.location." + name, def);
		return v.length() == 0 ? null : v;
	}
}
