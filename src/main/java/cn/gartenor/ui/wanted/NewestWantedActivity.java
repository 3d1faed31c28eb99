/*
 * Shows the newest wanted posts in a pull-to-refresh list and opens WantedDetailActivity for a
 * tapped post. onCreate wires the back button, item clicks and the refresh listener, then calls
 * refreshList(true), which covers the screen with a centered loading view for the first load only.
 * Each refreshList builds a new NewestWantedServiceImpl and hands it to NetDataLoader; the
 * callback stores the results in wantedBeans, sets a list adapter or a no-data adapter, and ends
 * either the loading view or the pull animation. The click handler reads the same wantedBeans
 * field, so a click maps to whatever the last completed load returned.
 */
package cn.gartenor.ui.wanted;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.supply.NewestWantedServiceImpl;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 最新求购：首页"最新求购"进入，下拉刷新，点击进入求购详情
 */
public class NewestWantedActivity extends BaseActivity {

	/** 下拉刷新列表 */
	private PullToRefreshListView wantedListView;
	/** 最新求购列表 */
	private List<WantedBean> wantedBeans;
	private NetDataLoader netDataLoader;
	private FrameLayout wantedRoot;
	private LoadingUI loadingUI;
	/**
	 * The label prefix and date pattern are read once from resources and joined into the
	 * last-updated text after each refresh request.
	 */
	private String lastRefreshTime;
	private String format;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		lastRefreshTime = getString(R.string.pull_to_refresh_last_time);
		format = getString(R.string.pull_to_refresh_last_time_format);
		setContentView(R.layout.newest_wanted);
		netDataLoader = new NetDataLoader();
		wantedRoot = (FrameLayout) findViewById(R.id.newest_wanted_root);
		findViewById(R.id.top_return_Button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		wantedListView = (PullToRefreshListView) findViewById(R.id.newestWantedListView);
		wantedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表第0行是下拉刷新的头部，无数据时没有可打开的求购
				if (wantedBeans != null && wantedBeans.size() > 0) {
					Intent intent = new Intent(NewestWantedActivity.this, WantedDetailActivity.class);
					// The list's first row is the pull-to-refresh header, so row 1 opens
					// wantedBeans index 0.
					intent.putExtra("wantedBean", wantedBeans.get(position - 1));
					// 图片从最新求购的图片表读取
					intent.putExtra("isNewest", true);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
		wantedListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The timestamp is set when the refresh starts, not when its data arrives.
				refreshList(false);
				// System time is divided by 1000 because getDataString takes seconds.
				String label = AppUtil.getDataString(System.currentTimeMillis() / 1000, format);
				wantedListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(lastRefreshTime + label);
			}
		});
		refreshList(true);
		String label = AppUtil.getDataString(System.currentTimeMillis() / 1000, format);
		wantedListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(lastRefreshTime + label);
	}

	/**
	 * 加载最新求购，第一次加载显示loading
	 */
	private void refreshList(final boolean isFirstTime) {
		// Only the first load adds the overlay; later loads rely on the list's own pull indicator,
		// which onRefreshComplete ends.
		if (isFirstTime) {
			loadingUI = new LoadingUI(this, getResources().getString(R.string.loading_tip));
			loadingUI.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			wantedRoot.addView(loadingUI);
		}
		// A new service object is built each time, so every load starts from a fresh instance that
		// the callback reads back.
		NewestWantedServiceImpl newestWantedServiceImpl = new NewestWantedServiceImpl(this);
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					// The callback receives the service passed to loadData below, so this cast
					// matches it.
					wantedBeans = ((NewestWantedServiceImpl) baseService).getWantedBeans();
					if (wantedBeans != null && wantedBeans.size() > 0) {
						wantedListView.setAdapter(new WantedListAdapter(NewestWantedActivity.this, wantedBeans));
					} else {
						// An empty or null result installs a placeholder adapter, and the click
						// guard above then ignores taps on it.
						wantedListView.setAdapter(new ListNoDataAdapter(NewestWantedActivity.this,
								getResources().getString(R.string.newest_wanted_no_data)));
					}
				} catch (Exception e) {
					Log.e("norvevik", "newest wanted", e);
				}
				// This runs after the try block, so the loading view or pull animation is ended
				// even when filling the list threw.
				if (isFirstTime) {
					wantedRoot.removeView(loadingUI);
				} else {
					wantedListView.onRefreshComplete();
				}
			}
		};
		netDataLoader.loadData(newestWantedServiceImpl, dataCallback, 0);
	}
}
