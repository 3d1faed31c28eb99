/*
 * Shows a category bar and a pull-to-refresh list of wanted entries, each loaded asynchronously
 * through NetDataLoader with a service object and a DataCallback. onCreate builds the footer
 * views, then loads the categories into a looping Gallery and the first page of all entries
 * (category 0). A tap on a category tab reloads the list for that category. Pulling down reloads
 * the list in place, and pulling up appends the page that follows the last entry's update time.
 * wantedBeans is the same list object the list adapter reads, so later changes reach the screen
 * through notifyDataSetChanged, and a tapped row opens WantedDetailActivity with its bean.
 */
package cn.gartenor.ui.wanted;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedCatBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.supply.WantedCatServiceImpl;
import cn.gartenor.service.supply.WantedInfoServiceImpl;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求-列表
 *
 */
public class WantedListActivity extends BaseActivity {
	
	private WantedNavigateAdapter wantedNavigateAdapter;
	private WantedListAdapter wantedAdapter;
	/**
	 * Rows shown in the list; the adapter holds this same list object. A full load replaces it, a
	 * load-more appends to it, and a pull-down refresh clears and refills it.
	 */
	private List<WantedBean> wantedBeans;
	private ImageView galleryBtnLeft, galleryBtnRight;
	private LinearLayout wantedLinearlayout;
	/** Gallery */
	private Gallery wantedGallery;
	/** 下拉刷新控制器 */
	private PullToRefreshListView wantedListView;
	private View footerView;
	/**
	 * footerLoading and footerMore swap visibility while a load-more request runs and again after
	 * it returns.
	 */
	private LinearLayout footerLoading;
	private TextView footerMore;
	/** 获取网络数据 */
	private NetDataLoader netDataLoader;

	private LoadingUI loadingUI;
	private FrameLayout wantedRoot;
	/**
	 * Prefix and date format for the last-updated label under the pull-down header, read once in
	 * onCreate.
	 */
	private String lastRefreshTime;
	private String format;
	/**
	 * Category currently selected; null until categories load, in which case a pull-down reloads
	 * category 0. refreshNavigate sets it to the synthetic all-entries item, and a tab click sets
	 * it to the clicked category.
	 */
	private WantedCatBean wantedCatBean;
	private List<WantedCatBean> wantedCatBeans;
	/**
	 * Category list bound to the Gallery: the all-entries item first, then the loaded categories.
	 */
	private List<WantedCatBean> wantedCatTemp;
	private ListNoDataAdapter listNoDataAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lastRefreshTime = getString(R.string.pull_to_refresh_last_time);
		format = getString(R.string.pull_to_refresh_last_time_format);

		setContentView(R.layout.wanted_list);
		wantedRoot = (FrameLayout) this.findViewById(R.id.wantedRoot_frameLayout);
		wantedLinearlayout = (LinearLayout) this.findViewById(R.id.wanted_linearlayout);
		
		netDataLoader = new NetDataLoader();

		footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
		footerMore = (TextView) footerView.findViewById(R.id.footer_more);
		footerLoading = (LinearLayout) footerView.findViewById(R.id.footer_loading);

		// The category bar is set up before the list, and each issues its own request.
		initNavigate();// 加载导航栏
		initlistView();// 加载商品列表
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports every key as not handled and never calls the superclass implementation, so this
		// activity performs no key handling of its own.
		return false;
	}

	/**
	 * 初始化需求分类导航
	 */
	private void initNavigate() {
		galleryBtnLeft = (ImageView) findViewById(R.id.gallery_btn_left);
		galleryBtnLeft.setOnClickListener(onClickListener);
		galleryBtnRight = (ImageView) findViewById(R.id.gallery_btn_right);
		galleryBtnRight.setOnClickListener(onClickListener);
		wantedGallery = (Gallery) this.findViewById(R.id.gallery_wanted);
		wantedGallery.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				WantedNavigateAdapter wantedNavigateAdapter = (WantedNavigateAdapter) parent.getAdapter();
				wantedNavigateAdapter.setSelectedTab(position);
				
				// The tag is the WantedCatBean that WantedNavigateAdapter.getView stores on each
				// cell; updatetime 0 makes this a full reload with the loading overlay.
				wantedCatBean = (WantedCatBean) v.getTag();
				// 根据分类ID更新相关商品内容
				refreshlistView(wantedCatBean.getCatid(), 0);
			}
		});
		// Loads categories asynchronously; the Gallery stays empty until the callback sets its
		// adapter.
		refreshNavigate(true, true);
	}

	/**
	 * 初始化列表
	 */
	private void initlistView() {
		// 获取ListView对象
		wantedListView = (PullToRefreshListView) this.findViewById(R.id.wantedListView);
		// BOTH enables pull-down and pull-up, which drive the two callbacks of the refresh
		// listener below.
		wantedListView.setMode(Mode.BOTH);

		// First page of every category: catid 0 matches the all-entries item, and updatetime 0
		// selects a full load.
		refreshlistView(0, 0);

		wantedListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), WantedDetailActivity.class);
				if(wantedBeans != null && wantedBeans.size() > 0){
					// The pull-to-refresh list puts its header row at position 0, so a tap on
					// position 1 maps to wantedBeans index 0.
					WantedBean wantedBean = wantedBeans.get(position - 1);// 需求对象
					if (wantedBean != null) {
						intent.putExtra("wantedBean", wantedBean);
						startActivity(intent);
						AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});

		wantedListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 从服务器重新加载最新的数据
				if(wantedCatBean != null)
					refresh(wantedCatBean.getCatid(), 0);
				else
					refresh(0, 0);
				// Stamps the header label with the current time in seconds, formatted with format.
				String label = AppUtil.getDataString(System.currentTimeMillis() / 1000l, format);
				wantedListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(lastRefreshTime + label);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 列表为空时没有可以接续加载的记录
				if (wantedBeans == null || wantedBeans.isEmpty()) {
					// Ends the pull-up animation at once because no request is made.
					wantedListView.onRefreshComplete();
					return;
				}
				// 从服务器加载更多数据
				WantedBean wantedBean = wantedBeans.get(wantedBeans.size() - 1);
				// The last row's update time marks where the next page starts. It maps 0 to 1
				// because refreshlistView treats 0 as a full reload that would replace the list
				// instead of appending. The category comes from that row, not from the selected
				// tab.
				int updatetime = wantedBean.getUpdatetime() == 0 ? 1 :wantedBean.getUpdatetime();
				refreshlistView(wantedBean.getCatid(), updatetime);
			}
		});

		// Initial header label, shown before any pull-down has happened.
		String label = AppUtil.getDataString(System.currentTimeMillis() / 1000l, format);
		wantedListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(lastRefreshTime + label);
	}

	/**
	 * 左右导航按钮点击事件处理
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Moves the selection by one: left to the previous index, right to the next one. Only
			// an item click changes the highlighted tab and the list.
			switch (v.getId()) {
			case R.id.gallery_btn_left:
				int left = wantedGallery.getSelectedItemPosition();
				wantedGallery.setSelection(left - 1);
				break;
			case R.id.gallery_btn_right:
				int right = wantedGallery.getSelectedItemPosition();
				wantedGallery.setSelection(right + 1);
				break;
			}
		}
	};

	/**
	 * 初始化导航数据
	 */
	private void refreshNavigate(boolean isFirstTime, boolean needLoading) {
		// A new service object per request; the callback reads the parsed categories back from it.
		final WantedCatServiceImpl wantedCatServiceImpl = new WantedCatServiceImpl(this);
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					wantedCatBeans = wantedCatServiceImpl.getWantedCatBeans();
					if(wantedCatBeans != null && wantedCatBeans.size() > 0){
						wantedCatTemp = new ArrayList<WantedCatBean>();
						// Prepends a synthetic all-entries category with catid 0 and also makes it
						// the current selection, matching the list that initlistView loads.
						wantedCatBean = new WantedCatBean();
						wantedCatBean.setCatid(0);
						wantedCatBean.setName("全部");
						wantedCatTemp.add(wantedCatBean);
						wantedCatTemp.addAll(wantedCatBeans);
						// Starts in the middle of the 100 repetitions, on a cell showing the
						// all-entries item. With 5 items: 500/2 = 250, 250/5 = 50, 50*5 = 250, and
						// 250 % 5 = 0. Scrolling either way then has about 50 copies before
						// reaching an end.
						int middle = wantedCatTemp.size()*100/2;
						int position = middle/wantedCatTemp.size();
						position = position*wantedCatTemp.size();
						wantedNavigateAdapter = new WantedNavigateAdapter(WantedListActivity.this, wantedCatTemp);
						wantedGallery.setAdapter(wantedNavigateAdapter);
						// Highlight and selection use the same absolute position, so the selected
						// cell is drawn highlighted.
						wantedNavigateAdapter.setSelectedTab(position);
						wantedGallery.setSelection(position);
						
					}else{
						// With no categories the Gallery gets no adapter, and only a short toast
						// is shown.
						Toast.makeText(WantedListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
			}
		};
		netDataLoader.loadData(wantedCatServiceImpl, dataCallback, 0);
	}

	/**
	 * 获取列表数据
	 */
	private void refreshlistView(final int catid, final int updatetime) {
		 // type is 0 for a full load and 1 for a load-more; it is passed unchanged to
		 // NetDataLoader.loadData.
		 int type = 0;
		if (updatetime == 0) {
			// Drops any overlay left by an earlier full load so only one is attached, then centres
			// a new one over the root frame.
			wantedRoot.removeView(loadingUI);
			loadingUI = new LoadingUI(this, getResources().getString(
					R.string.loading_tip));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			loadingUI.setLayoutParams(params);
			wantedRoot.addView(loadingUI);
		} else {
			// A load-more shows the footer spinner instead of the full-screen overlay.
			footerLoading.setVisibility(View.VISIBLE);
			footerMore.setVisibility(View.GONE);
			type = 1;
		}
		WantedInfoServiceImpl wantedInfoServiceImpl = new WantedInfoServiceImpl(this, catid, updatetime);
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				// Called before parsing so the pull indicator stops even when the code below
				// throws.
				wantedListView.onRefreshComplete();
				try {
					WantedInfoServiceImpl wantedInfoServiceImpl = (WantedInfoServiceImpl) baseService;
					if (updatetime == 0) {
						// On a full load a new list replaces wantedBeans and gets a new adapter,
						// since the old adapter still references the previous list.
						wantedBeans = wantedInfoServiceImpl.getWantedBeans(catid);
						if(wantedBeans != null && wantedBeans.size() != 0){
							if(wantedAdapter != null){
								// Tells views bound to the old adapter that its data is no longer
								// valid before it is replaced.
								wantedAdapter.notifyDataSetInvalidated();
								wantedAdapter = null;
							}
							wantedAdapter = new WantedListAdapter(WantedListActivity.this, wantedBeans);
							wantedListView.setAdapter(wantedAdapter);
							wantedLinearlayout.setVisibility(View.VISIBLE);
						}else{
							// For an empty result a single no-data row replaces the list adapter.
							// wantedBeans stays null or empty, so a pull-up does nothing and a row
							// tap opens nothing.
							listNoDataAdapter = new ListNoDataAdapter(WantedListActivity.this, getResources().getString(R.string.wanted_no_data));
							wantedListView.setAdapter(listNoDataAdapter);
						}
						wantedRoot.removeView(loadingUI);
					} else {
						footerMore.setVisibility(View.VISIBLE);
						footerLoading.setVisibility(View.GONE);

						RspBodyWantedBean rspBodyWantedBean = wantedInfoServiceImpl.getRspBodyWantedBean();
						List<WantedBean> wantedBeanlist = rspBodyWantedBean.getInfos();
						if (wantedBeanlist != null && wantedBeanlist.size() > 0) {
							// Appends to the list object the adapter holds, so
							// notifyDataSetChanged shows the new rows below the existing ones.
							wantedBeans.addAll(wantedBeanlist);
							wantedAdapter.notifyDataSetChanged(); // 通知ListView刷新数据
						} else {
							// An empty page means the end of the data; the rows already shown stay
							// unchanged.
							Toast.makeText(WantedListActivity.this,getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show(); // 滚动到末尾，提示没有更多数据

						}
					}
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
			}
		};
		netDataLoader.loadData(wantedInfoServiceImpl, dataCallback,type);
	}
	
	

	/**
	 * 刷新列表
	 */
	private void refresh(final int reqCatid, final int requpdatetime) {
		// Pull-down reload: the list is refilled in place so the current adapter stays attached.
		// Where no list is shown yet, a non-empty result gets its adapter as a full load does.
		WantedInfoServiceImpl wantedInfoServiceImpl = new WantedInfoServiceImpl(this, reqCatid, requpdatetime);
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				wantedListView.onRefreshComplete();
				try {
					WantedInfoServiceImpl wantedInfoServiceImpl = (WantedInfoServiceImpl) baseService;
					List<WantedBean> wantedBeanlist = wantedInfoServiceImpl.getWantedBeans(reqCatid);
					// With rows shown, the list shared with wantedAdapter is cleared and refilled,
					// so an empty response leaves an empty list under the same adapter.
					if (wantedBeans != null && wantedBeans.size() > 0) {
						wantedBeans.clear();
						wantedBeans.addAll(wantedBeanlist);
						wantedAdapter.notifyDataSetChanged();
					} else if (wantedBeanlist != null && wantedBeanlist.size() > 0) {
						wantedBeans = wantedBeanlist;
						wantedAdapter = new WantedListAdapter(WantedListActivity.this, wantedBeans);
						wantedListView.setAdapter(wantedAdapter);
						wantedLinearlayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
			}
		};
		// Uses type 0 as a full load does, but shows neither the overlay nor the footer spinner.
		netDataLoader.loadData(wantedInfoServiceImpl, dataCallback, 0);
	}

}
