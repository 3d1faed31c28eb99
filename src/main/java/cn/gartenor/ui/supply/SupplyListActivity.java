/*
 * Shows supply listings in a pull-to-refresh list, filtered by a scrolling category gallery above
 * it. Categories come from SupplyCatServiceImpl and listings from SupplyInfoServiceImpl, each
 * loaded through NetDataLoader with a callback that updates the views. A request with update time
 * 0 is a full load that replaces supplyLists and the list adapter. A non-zero time, taken from the
 * last loaded item, fetches the next page and appends it to supplyLists. supplyCatBean holds the
 * category that pull-down reuses, and selectPosition records the tapped item so that onResume can
 * copy the detail screen's favorite and comment counts back into it.
 */
package cn.gartenor.ui.supply;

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
import android.widget.FrameLayout.LayoutParams;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyCatBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberFavoBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.supply.SupplyCatServiceImpl;
import cn.gartenor.service.supply.SupplyInfoServiceImpl;
import cn.gartenor.ui.info.ListNoDataSearchAdapter;
import cn.gartenor.ui.search.SearchIndexActivity;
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

public class SupplyListActivity extends BaseActivity {

	private PullToRefreshListView supplyListView;
	private SupplyListAdapter supplyListAdapter;
	private List<SupplyBean> supplyLists;
	/**
	 * 当前选中项在数据集中的位置
	 */
	private int selectPosition;
	/**
	 * 网络数据加载工具类
	 */
	private NetDataLoader netDataLoader;

	private FrameLayout supplyRoot;

	private LoadingUI loadingUI;

	private SupplyCatBean supplyCatBean;

	/**
	 * 父分类表
	 */
	private List<SupplyCatBean> supplyCatBeans;
	private LinearLayout supplyCatRelativeLayout;

	private Gallery gallery;
	/**
	 * selectindex的初始值
	 */
	private int selectIndex;

	/**
	 * 左边的按钮
	 */
	private ImageView galleryBtnLeft;
	/**
	 * 右边的按钮
	 */
	private ImageView galleryBtnRight;

	/**
	 * footer脚部显示更多控件
	 */
	private TextView footerMore;
	/**
	 * footer脚部显示Loading控件
	 */
	private LinearLayout footerLoading;
	/**
	 * footer视图
	 */
	private View footerView;

	/**
	 * 商品分类表的list
	 */
	private List<SupplyCatBean> supplyCatBeanTemp;
	/**
	 * 父分类适配器
	 */
	private SupplyNavigateAdapter supplyNavigateAdapter;
	/**
	 * 列表第一条数据的更新时间
	 */
	private int oldupdatetime;

	/**
	 * 上次更新时间格式
	 */
	private String format;
	/**
	 * 上次更新时间label
	 */
	private String lastRefreshTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These strings are read once; each refresh label is lastRefreshTime followed by the
		// current time formatted with format.
		lastRefreshTime=getString(R.string.pull_to_refresh_last_time);
		format=getString(R.string.pull_to_refresh_last_time_format);
		setContentView(R.layout.supply_list);
		supplyCatRelativeLayout = (LinearLayout) findViewById(R.id.supply_cat_relativeLayout);
		supplyRoot = (FrameLayout) findViewById(R.id.supplyRoot);
		supplyLists=new ArrayList<SupplyBean>();
		netDataLoader = new NetDataLoader();
		footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
		footerMore = (TextView) footerView.findViewById(R.id.footer_more);
		// The footer's two children are swapped during paging: footerLoading shows while a page is
		// requested, and footerMore shows once it returns.
		footerLoading = (LinearLayout) footerView
				.findViewById(R.id.footer_loading);

		// Both network loads start here, categories first and then the first page of all listings;
		// the empty-category branch of refreshNavigate hides loadingUI, which refreshlistView
		// creates.
		initNavigate();
		initlistView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// When returning from the detail screen, this copies the favorite and comment counts back
		// into the item that was opened, at selectPosition. It applies only when a positive
		// favorite count or a non-zero comment count was reported, and only while the list holds
		// that item (a favourite made from another screen comes before this list has loaded).
		if (selectPosition < 0 || selectPosition >= supplyLists.size()) return;
		if(CollectMethod.getMemberFavoService()!=null){
		RspBodyMemberFavoBean rspBodyMemberFavoBean=CollectMethod.getMemberFavoService().getRspBodyMemberFavoBean();
			if(rspBodyMemberFavoBean.getNum()>0){
				int favorite=rspBodyMemberFavoBean.getNum();
				supplyLists.get(selectPosition).setFavorite(favorite);
			}
		}
		// The comment count is read through the detail screen's static detailActivity reference
		// and applies only while that reference and its comment service are set.
		if(SupplyDetailActivity.detailActivity!=null&&SupplyDetailActivity.detailActivity.getPublishCommentServiceimpl()!=null){
			int count=SupplyDetailActivity.detailActivity.getPublishCommentServiceimpl().getcount();
			if(count!=0){
				supplyLists.get(selectPosition).setComment(count);
			} 
		}
	}

	/**
	 * 设置Gallery导航样式
	 */
	private void initNavigate() {
		galleryBtnLeft = (ImageView) findViewById(R.id.gallery_btn_left);
		galleryBtnLeft.setOnClickListener(onClickListener);
		galleryBtnRight = (ImageView) findViewById(R.id.gallery_btn_right);
		galleryBtnRight.setOnClickListener(onClickListener);
		gallery = (Gallery) findViewById(R.id.gallery_supply);
		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SupplyNavigateAdapter navigateAdapter = (SupplyNavigateAdapter) parent
						.getAdapter();
				navigateAdapter
						.setSelectedTab(position);
				// The tapped view's tag must hold a SupplyCatBean, as the cast requires. It
				// becomes the category that pull-down refresh reuses, and the list is reloaded
				// from the start with update time 0.
				supplyCatBean = (SupplyCatBean) view.getTag();
				refreshlistView(supplyCatBean.getCatid(), 0);
			}
		});
		refreshNavigate(gallery, true, true);

	}

	/**
	 * 初始化列表
	 */
	private void initlistView() {

		supplyListView = (PullToRefreshListView) findViewById(R.id.supplyListView);
		// BOTH enables pull-down, handled as a full refresh, and pull-up, handled as loading the
		// next page.
		supplyListView.setMode(Mode.BOTH);
		/**
		 * 刷新最新数据
		 */
		refreshlistView(0, 0);
		// 为列表设置监听器，这里是单击物品跳转至供应详情界面
		supplyListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list's first two rows are not data rows, so row 2 maps to supplyLists index
				// 0; the search bar and the no-data tip open nothing.
				selectPosition = position-2;
				Intent intent = new Intent(getApplicationContext(),
						SupplyDetailActivity.class);
				SupplyBean supplyBean = selectPosition >= 0 && selectPosition < supplyLists.size() ? supplyLists.get(selectPosition) : null;
				if (supplyBean != null) {
					intent.putExtra("supplyList", supplyBean);
					SupplyListActivity.this.startActivity(intent);
					AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
		supplyListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Before categories load, supplyCatBean is null. After they load, it is the "all"
				// entry made in refreshNavigate until a gallery tap. The null case and the "all"
				// entry both request category 0.
				if (supplyCatBean != null) {
					refresh(supplyCatBean.getCatid(), 0);
				} else {
					refresh(0, 0);
				}
				// The label is updated when the pull starts, not when the data arrives; the time
				// is passed in seconds.
				String label = AppUtil.getDataString(
						System.currentTimeMillis() / 1000, format);
				// 更新上次刷新时间
				supplyListView.getLoadingLayoutProxy(true, false)
						.setLastUpdatedLabel(lastRefreshTime+label);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 列表为空时没有可以接续加载的记录
				if (supplyLists == null || supplyLists.isEmpty()) {
					supplyListView.onRefreshComplete();
					return;
				}
				// The last item's update time is the paging cursor, and its category id is sent
				// with it. A time of 0 is sent as 1, because 0 would make refreshlistView do a
				// full load and replace the list instead of appending; for example, a last item
				// with time 0 requests the page at time 1.
				SupplyBean supplyBean = supplyLists.get(supplyLists.size() - 1);
				int lastupdatetime = supplyBean.getUpdatetime() == 0 ? 1
						: supplyBean.getUpdatetime();
				refreshlistView(supplyBean.getCatid(), lastupdatetime);
			}
		});
		// 设置上次刷新时间
		String label = AppUtil.getDataString(System.currentTimeMillis() / 1000, format);
		supplyListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel(lastRefreshTime+label);
	}

	/**
	 * 初始化父分类的适配器
	 * 
	 * @param gallery
	 * @param isFirstTime
	 * @param needLoading
	 */
	private void refreshNavigate(final Gallery gallery,
			final boolean isFirstTime, final boolean needLoading) {
		SupplyCatServiceImpl supplyCatServiceImpl = new SupplyCatServiceImpl(
				this);
		// Reset to an empty list while the request is pending.
		supplyCatBeans = new ArrayList<SupplyCatBean>();
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService bs) {
				try {
					SupplyCatServiceImpl supplyCatServiceImpl = (SupplyCatServiceImpl) bs;
					supplyCatBeans = supplyCatServiceImpl.getSupplyCatBeans();
					if (supplyCatBeans == null || supplyCatBeans.size() == 0) {
						// With no categories, the gallery gets no adapter and only the loading
						// overlay is hidden.
						loadingUI.setVisibility(View.GONE);
					} else {
						// The entries are a synthetic "all" category with id 0 followed by the
						// loaded categories, so index 0 is always "all".
						supplyCatBeanTemp = new ArrayList<SupplyCatBean>();
						supplyCatBean = new SupplyCatBean();
						supplyCatBean.setCatid(0);
						supplyCatBean.setName(getResources().getString(
								R.string.store_all));
						supplyCatBeanTemp.add(supplyCatBean);
						supplyCatBeanTemp.addAll(supplyCatBeans);
						// With n entries, ret is 50n, tempindex is 50 and selectIndex is 50n, a
						// multiple of n whose remainder by n is 0, the index of the "all" entry.
						// For 5 entries: ret 250, tempindex 50, selectIndex 250.
						int ret = 100 * supplyCatBeanTemp.size() / 2;
						int tempindex = ret / supplyCatBeanTemp.size();
						selectIndex = tempindex * supplyCatBeanTemp.size();
						supplyNavigateAdapter = new SupplyNavigateAdapter(
								SupplyListActivity.this, supplyCatBeanTemp,
								selectIndex);
						gallery.setAdapter(supplyNavigateAdapter);
						supplyNavigateAdapter
								.setSelectedTab(selectIndex);
						gallery.setSelection(selectIndex);
					}
				} catch (Exception e) {
					// Any exception in this callback is only logged under the tag appvendor.
					Log.e("appvendor", e.getMessage());
				}
			}
		};
		netDataLoader.loadData(supplyCatServiceImpl, dataCallback, 0);
	}

	/**
	 * 商品列表刷新操作
	 * 
	 * @param reqCatid
	 *            商品分类id
	 * @param requpdatetime
	 *            商品更新的时间
	 */
	private void refreshlistView(final int reqCatid, final int requpdatetime) {
		// loaderType is passed to loadData: 0 for a full load, 1 for a page.
		int loaderType = 0;
		if (requpdatetime == 0) {
			// The previous overlay is removed before a new one is added, so repeated full loads
			// keep a single overlay on supplyRoot.
			supplyRoot.removeView(loadingUI);
			loadingUI = new LoadingUI(SupplyListActivity.this,
					getResources().getString(R.string.loading_tip));
			LayoutParams layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.CENTER);
			loadingUI.setLayoutParams(layoutParams);
			supplyRoot.addView(loadingUI);
		} else {
			loaderType = 1;
			footerLoading.setVisibility(View.VISIBLE);
			footerMore.setVisibility(View.GONE);
		}

		SupplyInfoServiceImpl supplyInfoServiceImpl = new SupplyInfoServiceImpl(
				this, reqCatid, requpdatetime);
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService bs) {
				try {
					SupplyInfoServiceImpl supplyInfoServiceImpl = (SupplyInfoServiceImpl) bs;
					if (requpdatetime == 0) {
						// A full load replaces supplyLists, and the first item's update time is
						// kept in oldupdatetime.
						supplyLists = supplyInfoServiceImpl
								.getSupplyBeans(reqCatid);
						if (supplyLists != null && supplyLists.size() > 0) {
							oldupdatetime = supplyLists.get(0).getUpdatetime();
						}
						if (supplyLists == null || supplyLists.size() == 0) {
							ListNoDataSearchAdapter listNoDataSearchAdapter = new ListNoDataSearchAdapter(
									SupplyListActivity.this, getResources()
											.getString(R.string.supply_no_data));
							supplyListView.setAdapter(listNoDataSearchAdapter);
						} else {
							// The category bar is shown only once a full load returns listings.
							supplyCatRelativeLayout.setVisibility(View.VISIBLE);
							supplyListAdapter = new SupplyListAdapter(
									SupplyListActivity.this, supplyLists, true);
							supplyListView.setAdapter(supplyListAdapter);
						}
						// The overlay is removed whether or not the load returned listings.
						supplyRoot.removeView(loadingUI);
					} else {
						footerMore.setVisibility(View.VISIBLE);
						footerLoading.setVisibility(View.GONE);
						RspBodySupplyBean rspBodySupplyBean = supplyInfoServiceImpl
								.getRspBodySupplyBean();
						List<SupplyBean> supplyBeans = rspBodySupplyBean
								.getSupplyInfos();
						// An empty page leaves supplyLists as it was and shows the no-more toast.
						if (supplyBeans != null && supplyBeans.size() > 0) {
							supplyLists.addAll(supplyBeans);
							supplyListAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(
									SupplyListActivity.this,
									getResources().getString(R.string.no_more),
									Toast.LENGTH_SHORT).show();
						}
						// Ends the pull-up indicator once the page has been handled.
						supplyListView.onRefreshComplete();
					}
				} catch (Exception e) {
					Log.e("appvendor", e.getMessage());
				}
			}
		};
		netDataLoader.loadData(supplyInfoServiceImpl, dataCallback, loaderType);
	}

	/**
	 * 刷新数据
	 * 
	 */
	private void refresh(final int reqCatid, final int requpdatetime) {
		// Pull-down reload: unlike refreshlistView, it shows no overlay and always replaces the
		// list and its adapter.
		SupplyInfoServiceImpl supplyInfoServiceImpl = new SupplyInfoServiceImpl(
				this, reqCatid, requpdatetime);
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService bs) {
				try {
					SupplyInfoServiceImpl supplyInfoServiceImpl = (SupplyInfoServiceImpl) bs;
					supplyLists = supplyInfoServiceImpl.getSupplyBeans(reqCatid);
					if (supplyLists != null && supplyLists.size() > 0) {
						supplyListAdapter = new SupplyListAdapter(
								SupplyListActivity.this, supplyLists, true);
						supplyListView.setAdapter(supplyListAdapter);
					} else {
						// As on a first load, an empty result shows the no-data tip, not the old rows.
						ListNoDataSearchAdapter listNoDataSearchAdapter = new ListNoDataSearchAdapter(
								SupplyListActivity.this, getResources().getString(R.string.supply_no_data));
						supplyListView.setAdapter(listNoDataSearchAdapter);
					}
				} catch (Exception e) {
					Log.e("appvendor", e.getMessage());
				}
				// This call sits outside the try, so the pull-down indicator ends even when the
				// callback throws.
				supplyListView.onRefreshComplete();
			}
		};
		netDataLoader.loadData(supplyInfoServiceImpl, dataCallback, 0);
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_relativelayout: {
				Intent intent = new Intent(SupplyListActivity.this,
						SearchIndexActivity.class);
				// SearchIndexActivity receives searchtype 0.
				intent.putExtra("searchtype", 0);
				startActivity(intent);
				break;
			}
			case R.id.gallery_btn_left: {
				int position = gallery.getSelectedItemPosition();
				// setSelection moves only the gallery's selected item and does not fire
				// onItemClick, so the list reloads only when an entry is tapped.
				gallery.setSelection(position - 1);
				break;
			}
			case R.id.gallery_btn_right: {
				int position = gallery.getSelectedItemPosition();
				gallery.setSelection(position + 1);
				break;
			}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass's onKeyDown.
		return false;
	}

}
