/*
 * Shows a news home screen: a recommended feed, a gallery of category tabs and one list per
 * category, switching between them when a tab is picked. The first load, done in onCreate, fills
 * the recommended list and builds the tabs: a recommended tab (-1), then, if the server sends
 * categories, an all tab (0) followed by those categories. Picking a tab calls changeTab, which
 * either reloads the recommended feed or loads that category through NetDataLoader callbacks that
 * swap adapters on the two pull-to-refresh lists. Both loads write the shared infoList, which
 * paging reads for its last item's update time. Opening a row records it in infoBean and starts
 * the detail screen for a result; onActivityResult and onResume then update the read state and
 * comment count shown in the lists.
 */
package cn.gartenor.ui.info;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.AdvBean;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.InfoCatBean;
import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.requestBean.ReqBodyInfoBean;
import cn.gartenor.protocol.responseBean.RspBodyInfoBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.info.IndexServiceImpl;
import cn.gartenor.service.info.InfoServiceImpl;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.ui.differmember.MemberIndexActivity;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.MyGallery;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends BaseActivity {
	/**
	 * Written by both the recommended and the category loads, so it holds whichever list loaded
	 * last. showMoreInfo appends pages to it. It is null when a service returns null.
	 */
	private List<InfoBean> infoList;
	/**
	 * Tabs given to the gallery: the synthetic recommended entry (id -1), then, only when
	 * categories exist, the synthetic all entry (id 0) and the server categories.
	 */
	private List<InfoCatBean> infoCatListTemp;
	private List<StoreInfoBean> storeList;
	private List<InfoCatBean> infoCatList;
	private List<AdvBean> advTopList;
	private List<AdvBean> advFootList;
	private LoadingUI loadingUI;
	private RelativeLayout.LayoutParams pbLP;
	private NetDataLoader netDataLoader;
	/**
	 * Set to true once any row has been opened. From then on, showMoreInfo builds a new
	 * InfoListAdapter after a page arrives instead of notifying the old one.
	 */
	private boolean freshList = false;
	/**
	 * Row last tapped in either list. onResume writes a returned comment count into it.
	 */
	private InfoBean infoBean;

	private MyGallery infoCat;
	private List<InfoBean> infoListTemp;
	private PullToRefreshListView infoIndexListView;
	private PullToRefreshListView infoCatListView;
	private RelativeLayout indexRecommendRelativelayout;
	private RelativeLayout infoCatRelativeLayout;
	private RelativeLayout infoCatListRelativeLayout;
	private InfoListAdapter infoListAdapter;

	private LinearLayout list_footer_loading;
	private TextView list_footer_more;
	private LinearLayout list_footer;
	private ImageView galleryBtnLeft;
	private ImageView galleryBtnRight;

	private ImageView topLogin;
	/**
	 * Null until a gallery tab is tapped. The category list's pull handlers check it before
	 * loading.
	 */
	private InfoCatBean currentCat;
	/**
	 * Prefix string and date format for the pull-to-refresh last-updated label. Both are read in
	 * onCreate before initView uses them.
	 */
	private String lastRefreshTime;
	private String format;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the order of these calls
		// matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		lastRefreshTime = this.getString(R.string.pull_to_refresh_last_time);
		format = this.getString(R.string.pull_to_refresh_last_time_format);
		// A failure while inflating or wiring views is only logged, so the activity stays open
		// without its content.
		try {
			setContentView(R.layout.index);
			netDataLoader = new NetDataLoader();
			initView();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}

	}

	@Override
	protected void onResume() {
		// Runs after every return to this screen, so a login or logout done on MemberIndexActivity
		// shows at once on the icon.
		super.onResume();
		// Looked up again in case initView did not get far enough to set it.
		if (topLogin == null) {
			topLogin = (ImageView) findViewById(R.id.top_login_ImageView);
		}

		// A non-null member from query(0) is treated as logged in.
		Member member = new MemberServiceImpl(IndexActivity.this).query(0);
		if (member != null) {
			topLogin.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.top_login_login));
		} else {
			topLogin.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.top_login_not_login));
		}
		
		        // Reads the comment count kept by the detail screen's static instance through its
		        // publish service. A zero count leaves the row unchanged.
		        if(InfoDetailActivity.infoActivity!=null&&InfoDetailActivity.infoActivity.getcommentPublishServiceimpl()!=null)
		        {
		             int count=InfoDetailActivity.infoActivity.getcommentPublishServiceimpl().getcount();
		              if(count!=0&&infoBean!=null)
		              {
		            	  // infoBean is the row last opened from either list (none when the detail
		            	  // screen was opened elsewhere). A non-zero comment count from the detail
		            	  // screen is written back to it.
		            	  infoBean.setCommentCount(count);
		              }
		        }
	}

	/**
	 * Looks up the views and attaches the listeners, then starts the first recommended load with
	 * the loading overlay.
	 */
	private void initView() {
		topLogin = (ImageView) findViewById(R.id.top_login_ImageView);
		topLogin.setOnClickListener(onClickListener);

		galleryBtnLeft = (ImageView) findViewById(R.id.gallery_btn_left);
		galleryBtnLeft.setOnClickListener(onClickListener);
		galleryBtnRight = (ImageView) findViewById(R.id.gallery_btn_right);
		galleryBtnRight.setOnClickListener(onClickListener);
		infoCat = (MyGallery) findViewById(R.id.info_cat);
		infoCat.setOnItemClickListener(onItemClickListener);
		indexRecommendRelativelayout = (RelativeLayout) findViewById(R.id.index_recommend_relativelayout);
		infoCatRelativeLayout = (RelativeLayout) findViewById(R.id.info_cat_relativeLayout);
		infoCatListRelativeLayout = (RelativeLayout) findViewById(R.id.infocat_list_relativeLayout);

		// 资讯分类Listview
		infoCatListView = (PullToRefreshListView) findViewById(R.id.infocat_listview);
		infoCatListView.setOnItemClickListener(listItemClickListener);
		// BOTH lets a pull down reload the current category and a pull up fetch the next page.
		infoCatListView.setMode(Mode.BOTH);
		infoCatListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (currentCat != null) {
							// isFirstTime false: no overlay is shown and a "new data" toast may
							// follow.
							refreshCatInfoList(currentCat.getId(), false, false);
							String label = AppUtil.getDataString(
									System.currentTimeMillis() / 1000, format);
							refreshView.getLoadingLayoutProxy(true, false)
									.setLastUpdatedLabel(
											lastRefreshTime + label);
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A category showing the no-data row has no last item to page after.
						if (currentCat != null && infoList != null && infoList.size() > 0) {
							showMoreInfo(currentCat.getId());
						} else {
							// Ending the refresh here releases the pulled footer when there is
							// nothing to page.
							refreshView.onRefreshComplete();
						}

					}

				});

		// The current time is passed in seconds, hence the division of the millisecond clock by
		// 1000.
		String label = AppUtil.getDataString(System.currentTimeMillis() / 1000,
				format);
		infoCatListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				lastRefreshTime + label);
		// showMoreInfo flips this footer between its "more" text and its loading indicator.
		list_footer = (LinearLayout) getLayoutInflater().inflate(
				R.layout.list_footer, null);
		list_footer_more = (TextView) list_footer
				.findViewById(R.id.footer_more);
		list_footer_loading = (LinearLayout) list_footer
				.findViewById(R.id.footer_loading);
		// 推荐列表
		infoIndexListView = (PullToRefreshListView) findViewById(R.id.recommend_listview);
		infoIndexListView.setOnItemClickListener(listItemClickListener);
		// The recommended list only supports pull down, which reloads the whole feed.
		infoIndexListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						refreshIndexList(false, false);

					}
					
				});
		infoIndexListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel(lastRefreshTime + label);
		refreshIndexList(true, true);
	}

	/**
	 * Shared by both lists. Only views tagged with an InfoBean open the detail screen, so the
	 * footer and untagged rows are ignored.
	 */
	private OnItemClickListener listItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				if (!view.equals(list_footer) && view.getTag() != null
						&& view.getTag() instanceof InfoBean) {
					infoBean = (InfoBean) view.getTag();
					Intent intent = new Intent(IndexActivity.this,
							InfoDetailActivity.class);
					Bundle bundle = new Bundle();
					// type and catId come back in the result extras and decide which list
					// updateReadStatus refreshes.
					bundle.putInt("type", infoBean.getType());
					bundle.putInt("catId", infoBean.getCatId());
					intent.putExtras(bundle);
					intent.putExtra("infoBean", infoBean);
					// An unread row is marked read both in memory and through IndexServiceImpl
					// before the detail screen starts. A row that is already read just opens.
					if (!infoBean.isRead() && infoBean instanceof InfoBean) {
						infoBean.setRead(true);
						IndexServiceImpl indexServiceImpl = new IndexServiceImpl(
								IndexActivity.this);
						indexServiceImpl.updateReadStatus(infoBean.getId(),
								infoBean.isRead());
						startActivityForResult(intent, Constants.HOT_INFO);
					} else {
						startActivityForResult(intent, Constants.HOT_INFO);
					}					
					freshList = true;
					AnimCommon.set(R.anim.push_right_in,
							R.anim.push_left_out);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_login_ImageView:
				Intent intent = new Intent(IndexActivity.this,
						MemberIndexActivity.class);
				startActivity(intent);
				AnimCommon.set(R.anim.push_up_in,
						   R.anim.translate_state);
				break;
			case R.id.gallery_btn_left:
				int position = infoCat.getSelectedItemPosition();
				infoCat.setSelection(position - 1);
				break;
			case R.id.gallery_btn_right:
				int position1 = infoCat.getSelectedItemPosition();
				infoCat.setSelection(position1 + 1);
				break;
			}

		}

	};

	/**
	 * Highlights the tapped tab through the gallery's InfoCatListAdapter. currentCat is set before
	 * changeTab so that later pull handlers use the new category.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			InfoCatListAdapter adapter = (InfoCatListAdapter) parent
					.getAdapter();
			adapter.setSelectedTab(position);
			if (view.getTag() instanceof InfoCatBean) {
				InfoCatBean infoCatBean = (InfoCatBean) view.getTag();
				currentCat = infoCatBean;
				changeTab(infoCatBean.getId());
			}
		}
	};

	/**
	 * 改变选中的Tab
	 * 
	 * @param catId
	 *            选中Tab的分类ID，-1为推荐
	 */
	private void changeTab(int catId) {
		// Only -1 means the recommended feed. The synthetic all tab (0) is loaded as a category
		// like the others.
		if (catId != -1) {
			refreshCatInfoList(catId, true, true);
		} else {
			refreshIndexList(true,false);
		}
	}

	/**
	 * When isFirstTime is true, a LoadingUI overlay centred in the recommend layout is added; the
	 * callback removes it. Otherwise the list's own pull indicator is ended in the callback.
	 */
	private void refreshIndexList(final boolean isFirstTime,
			boolean needLoading) {
		indexRecommendRelativelayout.setVisibility(View.VISIBLE);
		infoCatListRelativeLayout.setVisibility(View.GONE);
		if (isFirstTime) {
			loadingUI = new LoadingUI(this, getResources().getString(
					R.string.loading_tip));
			pbLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			indexRecommendRelativelayout.addView(loadingUI, pbLP);
		}
		else {
			changeToRefreshUI(infoIndexListView, isFirstTime, needLoading);
		}
		final IndexServiceImpl indexServiceImpl = new IndexServiceImpl(this);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(
					BaseService baseService) {
				IndexServiceImpl indexServiceimpl = (IndexServiceImpl) baseService;
				try {
					infoCatList = indexServiceimpl.getCatList();
					advTopList = indexServiceimpl.getTopList();
					advFootList = indexServiceimpl.getFootList();
					infoList = indexServiceimpl.getInfoBeanList(1, 0);
					storeList = indexServiceimpl.getStoreList();
					// Rows for IndexListAdapter: one shared empty InfoBean placeholder, a second
					// placeholder when top ads exist, then the articles plus one more placeholder,
					// then a final placeholder. With top ads and 3 articles this gives 2 + 3 + 1 +
					// 1 = 7 rows. With neither, it gives 2.
					infoListTemp = new ArrayList<InfoBean>();
					InfoBean infoBeanTemp = new InfoBean();
					infoListTemp.add(infoBeanTemp);
					if (advTopList.size() > 0) {
						infoListTemp.add(infoBeanTemp);
					}
					if (infoList != null && infoList.size() > 0) {
						infoListTemp.addAll(infoList);
						infoListTemp.add(infoBeanTemp);
					}
					infoListTemp.add(infoBeanTemp);
					IndexListAdapter indexListAdapter = new IndexListAdapter(
							IndexActivity.this, infoListTemp, advTopList,
							storeList, advFootList);
					infoIndexListView.setAdapter(indexListAdapter);
					infoCatListTemp = new ArrayList<InfoCatBean>();
					InfoCatBean infoCatFirst = new InfoCatBean();
					infoCatFirst.setId(-1);
					infoCatFirst.setName(getResources().getString(
							R.string.firstCat));
					infoCatFirst.setSort_order(-1);
					infoCatListTemp.add(infoCatFirst);
					if (infoCatList != null && infoCatList.size() > 0) {
						InfoCatBean infoCatAll = new InfoCatBean();
						infoCatAll.setId(0);
						infoCatAll.setName(getResources().getString(
								R.string.AllInfo));
						infoCatAll.setSort_order(0);
						infoCatListTemp.add(infoCatAll);
						infoCatListTemp.addAll(infoCatList);
						// Since size*100/2 equals size*50, multiple is always 50 and selectIndex
						// is size*50. For example, 5 tabs give 250 / 5 = 50 and 50 * 5 = 250, a
						// multiple of the tab count halfway through size*100 positions.
						int centerIndex = (infoCatListTemp.size() * 100) / 2;
						int multiple = centerIndex / infoCatListTemp.size();
						int selectIndex = multiple * infoCatListTemp.size();
						InfoCatListAdapter infoCatListAdapter = new InfoCatListAdapter(
								IndexActivity.this, infoCatListTemp, false);
						infoCat.setAdapter(infoCatListAdapter);
						infoCatListAdapter.setSelectedTab(selectIndex);
						infoCat.setSelection(selectIndex);
					} else {
						InfoCatListAdapter infoCatListAdapter = new InfoCatListAdapter(
								IndexActivity.this, infoCatListTemp, true);
						infoCat.setAdapter(infoCatListAdapter);
						infoCatListAdapter.setSelectedTab(0);
						infoCat.setSelection(0);
					}
					// The first load reveals the gallery and removes the overlay. A pull reload
					// only ends the pull indicator.
					if(isFirstTime){
					infoCatRelativeLayout.setVisibility(View.VISIBLE);
					indexRecommendRelativelayout.removeView(loadingUI);}else{
						infoIndexListView.onRefreshComplete();
					}
					String tip = getResources().getString(R.string.has_new_data);
					// The toast shows only for a pull reload and only when the service's isRefresh
					// reports true.
					if(!isFirstTime&&indexServiceimpl.isRefresh()){
						Toast.makeText(IndexActivity.this, tip, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
			}

		};
		try {
			netDataLoader
					.loadData(indexServiceImpl, dataCallback, 0);
		} catch (Exception e) {
			FileLog.log("IndexActivity.refreshHotList" + e.getMessage());
		}

	}

	/**
	 * Shows the category layout instead of the recommended one, then loads catId through an
	 * InfoServiceImpl whose request body carries the category.
	 */
	private void refreshCatInfoList(final int catId, final boolean isFirstTime,
			boolean needLoading) {
		indexRecommendRelativelayout.setVisibility(View.GONE);
		infoCatListRelativeLayout.setVisibility(View.VISIBLE);
		if (isFirstTime) {
			// The previous overlay is dropped from this layout first, so repeated tab changes
			// don't stack overlays.
			infoCatListRelativeLayout.removeView(loadingUI);
			loadingUI = new LoadingUI(this, getResources().getString(
					R.string.loading_tip));
			pbLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			infoCatListRelativeLayout.addView(loadingUI, pbLP);
		}else{
			changeToRefreshUI(infoCatListView, isFirstTime, needLoading);
		}
		final InfoServiceImpl infoServiceImpl = new InfoServiceImpl(
				IndexActivity.this);
		ReqBodyInfoBean reqBodyInfoBean = infoServiceImpl
				.getReqBodyInfoBean();
		reqBodyInfoBean.setCatId(catId);
		infoServiceImpl.setReqBodyInfoBean(reqBodyInfoBean);

		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(
					BaseService baseService) {
				InfoServiceImpl infoServiceImpl = (InfoServiceImpl) baseService;
				try {
					infoList = infoServiceImpl.getInfoBeanList(0, catId);
					// An empty or null result swaps in the no-data adapter. That leaves infoList
					// empty or null, which the pull-up guard checks before paging.
					if (infoList != null && infoList.size() >= 1) {
						infoListAdapter = new InfoListAdapter(
								IndexActivity.this, infoList);
						infoCatListView.setAdapter(infoListAdapter);
					}else{
						noDataNew(infoCatListView, false, true);
					}
					if(isFirstTime){
					   infoCatListRelativeLayout.removeView(loadingUI);
					}else{
					   infoCatListView.onRefreshComplete();
					}
					String tip = getResources().getString(R.string.has_new_data);
					if(!isFirstTime&&infoServiceImpl.isRefresh()){
						Toast.makeText(IndexActivity.this, tip, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
			}

		};
		try {
			netDataLoader
					.loadData(infoServiceImpl, dataCallback, 0);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}

	}
	/**
	 * When isFirstTime is true, it replaces the list's adapter with a no-data adapter that has an
	 * empty message. Otherwise it does nothing.
	 */
	private void changeToRefreshUI(PullToRefreshListView pListView,boolean isFirstTime,boolean needLoading) {
		if(isFirstTime){
			ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(this,
					"");
			pListView.setAdapter(listNoDataAdapter);
		}
	}

	/**
	 * Shows the info_no_data message only when isFirstTime is true and hasData is false. The
	 * refresh indicator is ended in every case.
	 */
	private void noDataNew(PullToRefreshListView pListView, boolean hasData,
			boolean isFirstTime) {
		if(isFirstTime&&!hasData){
		ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(this,
				getResources().getString(R.string.info_no_data));
		pListView.setAdapter(listNoDataAdapter);
		}
		pListView.onRefreshComplete();
	}

	/**
	 * Fetches the next page of catId, using the update time of infoList's last item as the cursor.
	 * The caller ensures infoList is not empty, so get(size - 1) has an item to read.
	 */
	private void showMoreInfo(int catId) {
		list_footer_more.setVisibility(View.GONE);
		list_footer_loading.setVisibility(View.VISIBLE);
		final InfoServiceImpl infoServiceImpl = new InfoServiceImpl(
				IndexActivity.this);
		ReqBodyInfoBean reqBodyInfoBean = infoServiceImpl
				.getReqBodyInfoBean();
		// The key value is the MD5 of the site id followed by Constants.SECKEY, and is sent along
		// with the site id.
		String keyvalue = Encry.md5s(String.valueOf(Constants.SITE_ID)
				+ Constants.SECKEY);
		reqBodyInfoBean.setKeyValue(keyvalue);
		reqBodyInfoBean.setCatId(catId);
		reqBodyInfoBean.setSiteId(Constants.SITE_ID);
		reqBodyInfoBean.setUpdateTime(infoList.get(infoList.size() - 1)
				.getUpdateTime());
		reqBodyInfoBean.setVerInfo(-1);
		infoServiceImpl.setReqBodyInfoBean(reqBodyInfoBean);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(
					BaseService baseService) {
				// The pull is ended before the response is checked, so it stops even when parsing
				// fails.
				infoCatListView.onRefreshComplete();
				InfoServiceImpl infoServiceImpl = (InfoServiceImpl) baseService;
				try {
					RspBodyInfoBean rspBodyInfoBean = infoServiceImpl
							.getRspBodyInfoBean();
					if (rspBodyInfoBean != null
							&& rspBodyInfoBean.getInfoList() != null
							 && rspBodyInfoBean.getInfoList().size() > 0) {
						List<InfoBean> list = rspBodyInfoBean.getInfoList();
						if (list != null && list.size() > 0) {
							// New items are appended to the shared infoList, which the current
							// InfoListAdapter also shows.
							infoList.addAll(list);
						}
						list_footer_loading.setVisibility(View.GONE);
						list_footer_more.setVisibility(View.VISIBLE);
						if (freshList) {
							infoListAdapter = new InfoListAdapter(
									IndexActivity.this, infoList);
							infoCatListView.setAdapter(infoListAdapter);
						} else {
							infoListAdapter.notifyDataSetChanged();
						}
					} else {
						list_footer_loading.setVisibility(View.GONE);
						list_footer_more.setVisibility(View.VISIBLE);
						Toast.makeText(
								IndexActivity.this,
								getResources().getString(R.string.no_more),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					FileLog.log("CommentListActivity.showMoreComment "
							+ e.getMessage());
				}

			}

		};
		try {
			netDataLoader.loadData(infoServiceImpl, dataCallback, 1);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Skips the handling in both BaseActivity and the framework, and reports every key as
		// unhandled.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only HOT_INFO results are handled. They rely on the detail screen returning extras with
		// the type and catId put in by listItemClickListener.
		switch (requestCode) {
		case Constants.HOT_INFO:	
			Bundle b = data.getExtras();
			int type = b.getInt("type");
			int catId = b.getInt("catId");
			updateReadStatus(type, catId);
		}
	}
	/**
	 * Type 1 reloads infoList from the service and redraws the recommended list's IndexListAdapter
	 * after clearing its relative layout. Any other type keeps infoList, including pages loaded by
	 * paging, and only redraws the category adapter.
	 */
	private void updateReadStatus(int type, int catId) {
		// 重新刷资讯内容
		InfoServiceImpl infoServiceImpl = new InfoServiceImpl(this);
		try {
			if (type == 1) {
				infoList = infoServiceImpl.getInfoBeanList(type, catId);
				// The pull-to-refresh ListView returns its adapter wrapped in a
				// HeaderViewListAdapter, so the real adapter is taken from getWrappedAdapter. A
				// cast failure is only logged.
				HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) infoIndexListView
						.getRefreshableView().getAdapter();
				IndexListAdapter wrappedAdapter = (IndexListAdapter) headerAdapter
						.getWrappedAdapter();
				wrappedAdapter.setRelativeLayout(null);
				wrappedAdapter.notifyDataSetChanged();
			} else {
				// 分类列表保留已显示（含加载更多）的infoList，只刷新adapter
				HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) infoCatListView
						.getRefreshableView().getAdapter();
				InfoListAdapter wrappedAdapter = (InfoListAdapter) headerAdapter.getWrappedAdapter();
				wrappedAdapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			FileLog.log("HotIndexActivity.refreshHot " + e.getMessage());
		}
	}
}
