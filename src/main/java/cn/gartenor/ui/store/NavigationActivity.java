/*
 * Shows a store's name, address, coordinate text and phone number taken from the launching Intent,
 * plus the phone's own location and its straight-line distance to the store. onCreate turns the
 * latitude and longitude extras into a GeoPoint when both are present, wires the back and call
 * buttons, and starts a Baidu LocationClient that reports in bd09ll coordinates. onReceiveLocation
 * stops the client on the first non-null fix, shows the address or the raw coordinates, and fills
 * in the distance only when the store has a point. onDestroy unregisters and stops the client.
 */
package cn.gartenor.ui.store;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.util.OperateUtil;
import cn.teldano.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.GeoPoint;

/**
 * 商家地图：商家的地址、坐标和电话，百度定位取得本机位置后显示到商家的直线距离
 */
public class NavigationActivity extends BaseActivity implements BDLocationListener {

	/** 商家位置（百度坐标bd09ll，单位百万分之一度），没有坐标时为null */
	private GeoPoint storePoint;
	private LocationClient locationClient;
	private TextView myLocationView;
	private TextView distanceView;
	private String telephone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.store_navigation);

		Intent intent = getIntent();
		// Kept in a field because the call button's listener reads it later.
		telephone = intent.getStringExtra("telephone");
		((TextView) findViewById(R.id.navigation_title)).setText(intent.getStringExtra("title"));
		((TextView) findViewById(R.id.navigation_address)).setText(intent.getStringExtra("address"));
		((TextView) findViewById(R.id.navigation_latlng)).setText(intent.getStringExtra("latlng"));
		((TextView) findViewById(R.id.navigation_tel)).setText(telephone);
		myLocationView = (TextView) findViewById(R.id.navigation_my_location);
		myLocationView.setText(R.string.locating);
		distanceView = (TextView) findViewById(R.id.navigation_distance);

		// 服务器没有给出坐标时为NaN
		double latitude = intent.getDoubleExtra("latitude", Double.NaN);
		double longitude = intent.getDoubleExtra("longitude", Double.NaN);
		if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
			// Degrees are stored as integer millionths: 31.2304 becomes 31230400, and the cast
			// drops anything past the sixth decimal.
			storePoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
		}

		findViewById(R.id.top_return_Button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.navigation_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OperateUtil.ringUp(telephone, NavigationActivity.this);
			}
		});

		// 定位本机位置，坐标类型与商家坐标相同
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		locationClient = new LocationClient(getApplicationContext(), option);
		locationClient.registerLocationListener(this);
		locationClient.start();
		locationClient.requestLocation();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		// Stopping on the first fix makes the lookup one-shot, so the text shown does not change
		// afterward.
		locationClient.stop();
		GeoPoint myPoint = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		// When the SDK gives no address string, the raw latitude and longitude are shown joined by
		// a comma.
		myLocationView.setText(location.getAddrStr() != null ? location.getAddrStr()
				: location.getLatitude() + "," + location.getLongitude());
		if (storePoint != null) {
			double meters = distance(myPoint, storePoint);
			// Under a kilometer the meters are truncated, so 850.7 shows as 850米; otherwise one
			// decimal of kilometers is shown, so 2345 shows as 2.3公里.
			distanceView.setText(meters < 1000 ? (int) meters + "米" : String.format("%.1f公里", meters / 1000));
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

	/**
	 * 两点间的球面距离（米）
	 */
	private static double distance(GeoPoint a, GeoPoint b) {
		// Haversine formula on a sphere of radius 6371000 m: two points one degree of latitude
		// apart on the same meridian give h of about 7.6e-5 and a distance of about 111195 m.
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	@Override
	protected void onDestroy() {
		// Detaches this activity as listener and stops the client, which is still running if no
		// fix arrived before the screen closed.
		locationClient.unRegisterLocationListener(this);
		locationClient.stop();
		super.onDestroy();
	}
}
