/*
 * Shows a category gallery above a pull-to-refresh list of stores, and both are filled by
 * NetDataLoader requests. onCreate binds the views and listeners, then loads the categories. The
 * all-stores entry, the store service and the first store-list load are set up only inside that
 * callback, so the list handlers depend on it having finished. A gallery tap or a pull-down
 * replaces the list for the chosen category. A pull-up appends the next page, using the last
 * store's update time as the cursor. The request bean, the current category and the store list are
 * shared across these callbacks.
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
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.requestBean.ReqBodyStoreListBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreListBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.store.StoreCatServiceImpl;
import cn.gartenor.service.store.StoreInfoServiceImpl;
import cn.gartenor.ui.info.ListNoDataSearchAdapter;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class StoreIndexActivity extends Activity
{
	private NetDataLoader netDataLoader;
	/**
	 * Category whose stores are shown. It starts as the synthetic all-stores entry and is replaced
	 * by the tapped gallery item's tag; refreshListData and showMoreData read its id.
	 */
	private StoreCatBean storeCat;
	/**
	 * The store adapter wraps this same list object, so appending to it in showMoreData and then
	 * notifying the adapter adds rows.
	 */
	private List<StoreInfoBean> storeList;
	private PullToRefreshListView storeListView;
	private StoreListAdapter storeListAdapter;
	private StoreInfoServiceImpl storeInfoServiceImpl;
	/**
	 * Taken from the service in refreshListData and reused by showMoreData, so paging relies on a
	 * refresh having run first.
	 */
	private ReqBodyStoreListBean reqBodyStoreListBean;
	private LoadingUI loadingUI;
	private FrameLayout rootView;
	private String lastRefreshTime; // 下拉更新头文字显示
	/**
	 * Date pattern passed to AppUtil.getDataString with a timestamp in seconds to build the
	 * last-updated label.
	 */
	private String format;
	private GalleryAdapter galleryAdapter;
	private ImageView galleryBtnLeft;
	private ImageView galleryBtnRight;
	private Gallery storeCatGallery;
	private RelativeLayout storeCatRelativeLayout;
	
	private List<StoreCatBean> storeCatList; //真实的store cat 列表
	private List<StoreCatBean> storeCatListTemp; //用于用户体验的临时circular gallery
	/**
	 * Gallery position last selected: the centred start position after categories load, then each
	 * tapped position.
	 */
	int selectPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.i("Activity", getClass().getCanonicalName());
		super.onCreate(savedInstanceState);

		lastRefreshTime = getString(R.string.pull_to_refresh_last_time);
		format = getString(R.string.pull_to_refresh_last_time_format);

		setContentView(R.layout.store_index);
		
		netDataLoader = new NetDataLoader();
		// Views and listeners must exist before the category load starts, because its callback
		// sets the gallery adapter and starts the first list load.
		initView();
		initListener();
		initStoreCategoryList();      
		
	}
	/**
	 * 添加等待界面
	 */
	private void addLoading()
	{
		// The overlay goes on the window's decor FrameLayout, centred. Removing the previous
		// instance first keeps repeated calls, one per gallery tap, from stacking overlays.
		rootView = (FrameLayout) getWindow().getDecorView();
		rootView.removeView(loadingUI);
		loadingUI = new LoadingUI(this, getResources().getString(
				R.string.loading_tip));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		rootView.addView(loadingUI);
	}
	private void initView()
	{
		galleryBtnLeft = (ImageView) findViewById(R.id.gallery_btn_left);
		galleryBtnLeft.setOnClickListener(onClickListener);
		
		galleryBtnRight = (ImageView) findViewById(R.id.gallery_btn_right);
		galleryBtnRight.setOnClickListener(onClickListener);
		
		storeCatRelativeLayout = (RelativeLayout)findViewById(R.id.store_cat_relativeLayout);
		
		storeCatGallery = (Gallery) findViewById(R.id.catogeryGallery);
		storeListView = (PullToRefreshListView) findViewById(R.id.storeListView);
		
		// BOTH enables pull-down refresh and pull-up paging, which are handled by the
		// OnRefreshListener2 set in initListener.
		storeListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
	private void initListener()
	{
		storeCatGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				selectPosition = position;
				GalleryAdapter adapter = ((GalleryAdapter)parent.getAdapter());
				adapter.setSelectedTab(position);
				// The category comes from the tapped view's tag, so the gallery adapter has to tag
				// each item view with its StoreCatBean.
				storeCat = (StoreCatBean)view.getTag();
				addLoading();
				//加载所选分类的礼店列表
				refreshListData(false);
			}
		});
		storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id)
			{
				// 无数据时列表显示的是提示行，点击不打开商家
				if (storeList == null || storeList.isEmpty())
					return;
				Intent intent = new Intent(getApplicationContext(), StoreDetailActivity.class);
				// The adapter index is the row position minus two, so the first two list positions
				// are not stores; for example, row 2 opens adapter item 0.
				StoreInfoBean storeInfoBean = (StoreInfoBean) storeListAdapter.getItem(position-2);
				intent.putExtra("storeinfo", storeInfoBean);
				//启动
				StoreIndexActivity.this.startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
			}
		});
		storeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				//更新店铺列表
				refreshListData(false);
				//设置更新时间戳
				String label = AppUtil.getDataString(System.currentTimeMillis()/1000, format);
				// The label is set only on the pull-down header, because the proxy is requested
				// for the start end (true, false).
				storeListView.getLoadingLayoutProxy(true,false).setLastUpdatedLabel(lastRefreshTime + label);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				//显示更多
				showMoreData();
			}

		});
		// 设置更新时间戳
		String label = AppUtil.getDataString(System.currentTimeMillis() / 1000,
				format);
		// Sets the label once at startup so the header shows a time before the first pull.
		storeListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				lastRefreshTime + label);
	}
	//点击事件
	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.gallery_btn_left://向左
			{
				// Moves the selection one item to the left. setSelection does not fire the
				// item-click listener, so the store list is not reloaded.
				int position = storeCatGallery.getSelectedItemPosition();
				storeCatGallery.setSelection(position - 1);
				break;
			}
			case R.id.gallery_btn_right://向右
			{
				// Moves the selection one item to the right, also without reloading the store
				// list.
				int position = storeCatGallery.getSelectedItemPosition();
				storeCatGallery.setSelection(position + 1);
				break;
			}	
			
			}
		}
	};
	/*
	 * 初始化礼店铺分类列表
	 */
	private void initStoreCategoryList()
	{
		// The overlay stays until a store-list load removes it; the category callback itself never
		// removes it.
		addLoading();
		StoreCatServiceImpl storeCatServiceImpl = new StoreCatServiceImpl(this);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback()
		{
			@Override
			public void dataLoaded(BaseService baseService)
			{
				try
				{
					StoreCatServiceImpl storeCatService = (StoreCatServiceImpl) baseService;
					storeCatList = storeCatService.getStoreCatList();
					//在客户端做一个临时的circular gallery列表
					storeCatListTemp = new ArrayList<StoreCatBean>();
					//第一条是全部礼店
					StoreCatBean storeCatBean = new StoreCatBean();
					storeCatBean.setName(getResources().getString(R.string.store_all));
					storeCatBean.setId(0);
					storeCatBean.setOrder(0);
					storeCatListTemp.add(storeCatBean);
					//加入总的真实列表
					storeCatListTemp.addAll(storeCatList);
					
					galleryAdapter = new GalleryAdapter(StoreIndexActivity.this, storeCatListTemp);	
					storeCatGallery.setAdapter(galleryAdapter);
					//默认为全部
					storeCat = storeCatBean;
					
					//放到中间位置
					int count = storeCatListTemp.size()*100;
					int centerIndex = count/2;
					int multiple = centerIndex/storeCatListTemp.size();
					//定位到中间
					selectPosition = storeCatListTemp.size() * multiple;
					
					// The same position is both highlighted in the adapter and scrolled to, so the
					// highlight matches the centred item.
					galleryAdapter.setSelectedTab(selectPosition);
					storeCatGallery.setSelection(selectPosition);
					//初始化礼店列表服务
					storeInfoServiceImpl = new StoreInfoServiceImpl(StoreIndexActivity.this);
					//第一次默认加载list
					refreshListData(true);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		netDataLoader.loadData(storeCatServiceImpl, dataCallback, 0);
	}
	
	/*
	 * 加载礼店列表
	 */
	private void refreshListData(final boolean isFirstTime)
	{
		// Reuses the service's own request bean, so the fields set below are the ones the service
		// sends.
		reqBodyStoreListBean = storeInfoServiceImpl.getReqBodyStoreListBean();
		// The key value is Encry.md5s applied to SITE_ID joined with SECKEY; showMoreData computes
		// it the same way.
		String keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyStoreListBean.setKeyValue(keyvalue);
		reqBodyStoreListBean.setSiteId(Constants.SITE_ID);
		//第一次默认加载所有
		if(isFirstTime)
			reqBodyStoreListBean.setCatsId(0);
		else
			reqBodyStoreListBean.setCatsId(storeCat.getId());
		
		// An update time of 0 requests the list from the start, unlike showMoreData, which passes
		// the last store's time.
		reqBodyStoreListBean.setUpdateTime(0);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback()
		{
			@Override
			public void dataLoaded(BaseService baseService)
			{
				try
				{
					StoreInfoServiceImpl storeInfoService = (StoreInfoServiceImpl) baseService;
					//第一次默认加载所有
					if(isFirstTime)
						storeList = storeInfoService.getStoreInfoList(0);
					else
						storeList = storeInfoService.getStoreInfoList(storeCat.getId());
					// On empty data the list gets a placeholder adapter. storeListAdapter keeps
					// any earlier list, and the category bar is left as it was.
					if (storeList == null || storeList.size() == 0)
					{
						storeListView.onRefreshComplete();
						rootView.removeView(loadingUI);
						ListNoDataSearchAdapter listNoDataSearchAdapter = new ListNoDataSearchAdapter(
								StoreIndexActivity.this, getResources().getString(R.string.store_no_data));
						storeListView.setAdapter(listNoDataSearchAdapter);
					} else
					{
						// A new adapter is built over the fresh list. The category bar becomes
						// visible only after a non-empty load.
						storeListAdapter = new StoreListAdapter(StoreIndexActivity.this, storeList, true);
						storeListView.setAdapter(storeListAdapter);
						storeListView.onRefreshComplete();
						storeCatRelativeLayout.setVisibility(View.VISIBLE);
						rootView.removeView(loadingUI);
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
	 * 重写返回键方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning before calling super skips the activity's default back handling for this key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// 阻塞返回键
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 加载更多
	 */
	private void showMoreData()
	{
		//列表为空时没有可续接的位置
		if (storeList == null || storeList.isEmpty())
		{
			storeListView.onRefreshComplete();
			return;
		}
		String keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyStoreListBean.setKeyValue(keyvalue);
		reqBodyStoreListBean.setSiteId(Constants.SITE_ID);
		// A ver of -1 and the last store's update time ask for the stores after that one, still in
		// the currently selected category.
		reqBodyStoreListBean.setVer(-1);
		reqBodyStoreListBean.setCatsId(storeCat.getId());
		reqBodyStoreListBean.setUpdateTime(storeList.get(storeList.size() - 1).getUpdatetime());
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback()
		{
			@Override
			public void dataLoaded(BaseService baseService)
			{
				// The result is read from the shared service instance, not from the callback
				// argument.
				RspBodyStoreListBean response = storeInfoServiceImpl.getRspBodyStoreListBean();
				if(response != null && response.getStoreInfoList().size() > 0)
				{
					List<StoreInfoBean> moreList = response.getStoreInfoList();
					if (moreList != null && moreList.size() > 0)
					{
						storeList.addAll(moreList);
					}
					// Notifying the existing adapter works because it wraps storeList, which was
					// just appended to.
					storeListAdapter.notifyDataSetChanged();
				}else
				{
					Toast.makeText(StoreIndexActivity.this, getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
				}
			
				//需要将pull to refresh控件重置
				storeListView.onRefreshComplete();
			}
		};
		netDataLoader.loadData(storeInfoServiceImpl, dataCallback, 1);

	}
}
