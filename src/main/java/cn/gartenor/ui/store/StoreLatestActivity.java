/*
 * Shows the newest stores in a pull-to-refresh list that has a tap-to-load footer. onCreate
 * creates one request bean and one service, and every later request reuses both. initView wires
 * the back button and the footer, then starts the first load behind a loading overlay. A full load
 * replaces the list and the adapter and decides whether the footer appears. The footer click
 * appends the next page, keyed by the last store's update time, to the same list. Tapping a row
 * opens StoreDetailActivity with that store.
 */
package cn.gartenor.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.requestBean.ReqBodyStoreListBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreListBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.store.StoreInfoServiceImpl;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * List of the newest stores, always requested with category 0. Pull down refreshes; the footer
 * under a full page loads more.
 */
public class StoreLatestActivity extends Activity
{
	private NetDataLoader netDataLoader;
	/**
	 * The adapter wraps this same list object, so showMoreData's addAll followed by
	 * notifyDataSetChanged adds rows.
	 */
	private List<StoreInfoBean> storeLatestList;
	private PullToRefreshListView storeLatestListView;
	private StoreInfoServiceImpl storeInfoServiceImpl;
	private ReqBodyStoreListBean reqBodyStoreListBean;
	private LoadingUI loadingUI;
	private FrameLayout rootView;
	private String lastRefreshTime; // 下拉更新头文字显示
	private String format;
	private ImageView backButton;
	private TextView footerMore; // 查看更多
	private View footerView; // list底部
	private LinearLayout footerLoading; // 底部加载中
	private StoreListAdapter storeListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.i("Activity", getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		lastRefreshTime = getString(R.string.pull_to_refresh_last_time);
		format = getString(R.string.pull_to_refresh_last_time_format);

		setContentView(R.layout.store_latest);
		// One request bean serves the activity's whole lifetime; refresh and paging overwrite its
		// fields and hand it to the service each time.
		reqBodyStoreListBean = new ReqBodyStoreListBean();
		storeInfoServiceImpl = new StoreInfoServiceImpl(this);
		netDataLoader = new NetDataLoader();
		initView();
	}
	private void addLoading()
	{
		// The overlay is added, centred, on the window's decor FrameLayout and is taken off when a
		// load callback finishes.
		rootView = (FrameLayout) getWindow().getDecorView();
		loadingUI = new LoadingUI(this, getResources().getString(
				R.string.loading_tip));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		rootView.addView(loadingUI);
	}
	private void initView() {
		backButton = (ImageView) findViewById(R.id.ivBackButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes with the reverse slide animation, the same as the back key does.
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
			}
		});
		
		
		/**
		 * 底部加载更多view
		 */
		// 底部加载更多
		footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
		// 底部查看更多按钮
		footerMore = (TextView) footerView.findViewById(R.id.footer_more);
		footerLoading = (LinearLayout) footerView
				.findViewById(R.id.footer_loading);
		// A click anywhere on the footer loads the next page.
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreData();
			}
		});
		// Runs after the footer fields are set, because the load callback adds or removes the
		// footer.
		initListData();
	}
	private void initListData()
	{
		storeLatestListView = (PullToRefreshListView) findViewById(R.id.storeLatestListView);
		// 下拉更新
		storeLatestListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						//重新加载最新礼店列表
						refreshListData();
						// 设置下拉刷新界面时间
						String label = AppUtil.getDataString(
								System.currentTimeMillis() / 1000, format);
						storeLatestListView.getLoadingLayoutProxy(true, false)
								.setLastUpdatedLabel(
										lastRefreshTime + label);
					}
				});
		// The overlay is shown only for this first load; pull-down refreshes rely on the header's
		// own indicator.
		addLoading();
		//刷新最新礼店列表
		refreshListData();
		String label = AppUtil.getDataString(System.currentTimeMillis() / 1000,
				format);
		// Sets the label once at startup so the header shows a time before the first pull.
		storeLatestListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel(
						lastRefreshTime + label);
		
		/**
		 * 列表项点击事件
		 */
		storeLatestListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id)
			{
				Intent intent = new Intent(getApplicationContext(), StoreDetailActivity.class);
				if (storeListAdapter != null)
				{
					// 减去head view
					StoreInfoBean storeInfoBean = (StoreInfoBean) storeListAdapter.getItem(position - 1);
					if (storeInfoBean != null)
					{
						intent.putExtra("storeinfo", storeInfoBean);
						// 启动
						StoreLatestActivity.this.startActivity(intent);
						overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
	}
	/*
	 * 加载最新礼点列表列表
	 */
	private void refreshListData()
	{
		String keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyStoreListBean.setKeyValue(keyvalue);
		reqBodyStoreListBean.setSiteId(Constants.SITE_ID);
		//默认
		reqBodyStoreListBean.setCatsId(0);
		// The bean is handed to the service again on each call so the service sends the fields
		// just set.
		storeInfoServiceImpl.setReqBodyStoreListBean(reqBodyStoreListBean);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback()
		{
			@Override
			public void dataLoaded(BaseService baseService)
			{
				try
				{
					StoreInfoServiceImpl storeInfoService = (StoreInfoServiceImpl) baseService;
					storeLatestList = storeInfoService.getStoreInfoList(0);
					if (storeLatestList == null || storeLatestList.size() == 0)
					{
						noDataNew(storeLatestListView, false, true);
						rootView.removeView(loadingUI);
					} else
					{
						storeListAdapter = new StoreListAdapter(StoreLatestActivity.this, storeLatestList, false);
						// 满一页（20条）时底部显示查看更多
						storeLatestListView.getRefreshableView().removeFooterView(footerView);
						if (storeLatestList.size() > 19)
							storeLatestListView.getRefreshableView().addFooterView(footerView);
						storeLatestListView.setAdapter(storeListAdapter);
						storeLatestListView.onRefreshComplete();
						rootView.removeView(loadingUI);
						loadingUI = null;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		netDataLoader.loadData(storeInfoServiceImpl, dataCallback, 0);
	}
	/**
	 * 数据为空显示方式
	 */
	private void noDataNew(PullToRefreshListView pListView, boolean hasData, boolean isFirstTime)
	{
		// The placeholder adapter is set only for an empty first load; the refresh indicator is
		// reset on every call.
		if (isFirstTime && !hasData)
		{
			ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(
					StoreLatestActivity.this, getResources().getString(
							R.string.newest_store_no_data), 8);
			pListView.setAdapter(listNoDataAdapter);
		}
		pListView.onRefreshComplete();
	}
	void showMoreData() {
		// 底部切换为加载中显示
		footerMore.setVisibility(View.GONE);
		footerLoading.setVisibility(View.VISIBLE);

		String keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyStoreListBean.setKeyValue(keyvalue);
		reqBodyStoreListBean.setSiteId(Constants.SITE_ID);
		reqBodyStoreListBean.setVer(-1);
		reqBodyStoreListBean.setCatsId(0);
		// The next page's cursor is the update time of the last store shown, sent with ver -1. The
		// list is non-empty here because the footer appears only after a load of 20 or more
		// stores.
		reqBodyStoreListBean.setUpdateTime(storeLatestList.get(storeLatestList
				.size() - 1).getUpdatetime());
		storeInfoServiceImpl.setReqBodyStoreListBean(reqBodyStoreListBean);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				// The result is read from the shared service instance, not from the callback
				// argument.
				RspBodyStoreListBean response = storeInfoServiceImpl
						.getRspBodyStoreListBean();
				if (response != null && response.getStoreInfoList().size() > 0) {
					List<StoreInfoBean> moreList = response.getStoreInfoList();
					if (moreList != null && moreList.size() > 0) {
						storeLatestList.addAll(moreList);
					}
					// The footer is restored in both branches so it can be tapped again.
					footerMore.setVisibility(View.VISIBLE);
					footerLoading.setVisibility(View.GONE);
					storeListAdapter.notifyDataSetChanged();
				} else {

					footerMore.setVisibility(View.VISIBLE);
					footerLoading.setVisibility(View.GONE);
					Toast.makeText(StoreLatestActivity.this,
							getResources().getString(R.string.no_more),
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		netDataLoader.loadData(storeInfoServiceImpl, dataCallback, 1);

	}
	/**
	 * 重写返回键方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity with the slide-out animation. Every key returns false, so
		// none is reported as handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
		}
		return false;
	}
}
