/*
 * Results screen: reads the search type and keyword from the launching intent and sends a search
 * request through NetDataLoader with info id 0. It shows stores for type 1 or supplies for any
 * other type, or a no-data row when the list comes back empty. When the first batch holds more
 * than 19 items, a footer is added. Tapping the footer requests the next batch using the last
 * loaded item's id and appends it to the same list, until an empty response removes the footer.
 * storeList, supplyList and their adapters are shared between the first load, paging and item
 * clicks, which open the store or supply detail screen.
 */
package cn.gartenor.ui.search;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.protocol.requestBean.ReqBodySearchBean;
import cn.gartenor.protocol.responseBean.RspBodySearchBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.search.SearchServiceImpl;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.ui.store.StoreDetailActivity;
import cn.gartenor.ui.supply.SupplyDetailActivity;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.NetDataLoader;
import cn.teldano.R;
import cn.norvevik.component.PullToRefreshListView;
import cn.norvevik.component.TransparentLoadingUI;

import java.util.List;

/**
 * 搜索结果界面
 */
public class SearchResultActivity extends BaseActivity {

	private ImageView backBtn; // 返回按钮
	private EditText searchEdit; // 搜索输入控件
	private int searchType; // 搜索类型
	/**
	 * One loader reused for the first search and for every more-results request.
	 */
	private NetDataLoader netDataLoader;
	private String keyWords;
	private PullToRefreshListView resultListView;
	private StoreListAdapter storeListAdapter;
	private List<StoreInfoBean> storeList;
	private SupplyListAdapter supplyListAdapter;
	private List<SupplyBean> supplyList;
	private LinearLayout list_footer_loading; // 底部正在读取
	private TextView list_footer_more;		  // 底部更多
	private LinearLayout list_footer;         // 底部view
	private RelativeLayout relativeLayout;
	/**
	 * Fill-parent, centered layout params for the loading overlay placed over the results.
	 */
	private RelativeLayout.LayoutParams pbLP;

	/**
	 * Created anew in each searchAction call and removed from relativeLayout in that call's
	 * callback.
	 */
	private TransparentLoadingUI loadingUI;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			setContentView(R.layout.search_result);
			backBtn = (ImageView) findViewById(R.id.top_return_Button);
			backBtn.setOnClickListener(onClickListener);
			Intent intent = getIntent();
			// Defaults to 0 when absent; the load callback and item clicks treat only 1 as stores
			// and every other value as supplies.
			searchType = intent.getIntExtra("searchtype", 0);
			// The keyword is trimmed, so a keyword of only spaces becomes empty and searchAction
			// shows the prompt instead of searching.
			keyWords = intent.getStringExtra("keyWords").trim();
			netDataLoader = new NetDataLoader();
			relativeLayout = (RelativeLayout) findViewById(R.id.search_result_relativelayout);
			resultListView = (PullToRefreshListView)findViewById(R.id.result_listview);
			resultListView.setOnItemClickListener(onItemClickListener);
			// The footer is inflated once here and added to the list only when a large first batch
			// arrives; item clicks compare the clicked view with this instance.
			list_footer = (LinearLayout) getLayoutInflater().inflate(R.layout.list_footer, null);
			list_footer_more = (TextView)list_footer.findViewById(R.id.footer_more);
			list_footer_loading = (LinearLayout)list_footer.findViewById(R.id.footer_loading);
			searchAction(searchType, keyWords);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	/**
	 * 查询搜索结果
	 * @param search_type
	 * @param searchStr
	 */
	private void searchAction(final int search_type, final String searchStr) {
		if (searchStr == null || "".equals(searchStr)) {
			Toast.makeText(this, this.getResources().getString(R.string.pls_input_content), 1000).show();
		} else {
			try {
				loadingUI = new TransparentLoadingUI(this, "搜索中...");
				pbLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
				// The overlay stays on screen until dataLoaded removes it after handling the
				// response.
				relativeLayout.addView(loadingUI, pbLP);
				SearchServiceImpl uiService = new SearchServiceImpl(this);
				ReqBodySearchBean reqBodySearchBean = new ReqBodySearchBean();
				reqBodySearchBean.setType(search_type);
				reqBodySearchBean.setKeywords(searchStr);
				// Info id 0 asks for the first batch; showMoreResults passes the last loaded
				// item's id instead.
				reqBodySearchBean.setInfoId(0);
				uiService.setReqBodySearchBean(reqBodySearchBean);
				NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
					@Override
					public void dataLoaded(BaseService baseService) {
						SearchServiceImpl searchServiceImpl = (SearchServiceImpl) baseService;
						RspBodySearchBean rspBodySearchBean = searchServiceImpl.getRspBodySearchBean();
						if (search_type == 1) {
							storeList = rspBodySearchBean.getStoreList();
							if (storeList != null
									&& storeList.size() >= 1) {
								storeListAdapter = new StoreListAdapter(SearchResultActivity.this, storeList);
								resultListView.setAdapter(storeListAdapter);
								// More than 19 items (20 or more) counts as a batch that may have
								// more behind it. The footer count check keeps a second footer
								// from being added.
								if (resultListView.getFooterViewsCount() < 1 && storeList.size() > 19) {
									resultListView.addFooterView(list_footer);
								}
							} else {
								// A null or empty list is replaced by the no-data message through
								// noDataNew with hasData false and isFirstTime true.
								noDataNew(resultListView, false, true);
							}
						} else {
							supplyList = rspBodySearchBean.getSupplyList();
							if (supplyList != null
									&& supplyList.size() >= 1) {
								supplyListAdapter = new SupplyListAdapter(SearchResultActivity.this, supplyList);
								resultListView.setAdapter(supplyListAdapter);
								if (resultListView.getFooterViewsCount() < 1 && supplyList.size() > 19) {
									resultListView.addFooterView(list_footer);
								}
							} else {
								noDataNew(resultListView, false, true);
							}
						}
						
						relativeLayout.removeView(loadingUI);
					}
				};
				try {
					netDataLoader.loadData(uiService, dataCallback, 0);
					AppUtil.hideSoftInput(this, searchEdit);
				} catch (Exception e) {
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only two cases act: first time with no data swaps in a single-message adapter with no
	 * dividers, and hasData restores the selector and a 1-pixel divider. Any other combination
	 * changes nothing. Callers in this class pass only false and true.
	 */
	private void noDataNew(ListView listView, boolean hasData, boolean isFirstTime) {
		if (isFirstTime && !hasData) {
			ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(this, getResources().getString(R.string.no_search_data_now));
			listView.setAdapter(listNoDataAdapter);
			listView.setDividerHeight(0);
		} else if (hasData) {
			listView.setSelector(R.drawable.list_item_selector);
			listView.setDividerHeight(1);
		}
	}

	/**
	 * 监听器
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_return_Button:
				SearchResultActivity.this.setResult(RESULT_OK, null);
				SearchResultActivity.this.finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				break;

			}
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				if (searchType == 1) {
					// The footer is itself a list item, so its click arrives here and is matched
					// against list_footer before the tag check.
					if (view.equals(list_footer)) {
						// The id of the last item loaded so far is the paging cursor; for example,
						// after 20 stores the 20th store's id is sent.
						showMoreResults(searchType, keyWords, storeList.get(storeList.size() -1).getId());
					} else if (view.getTag() instanceof StoreInfoBean) {
						StoreInfoBean storeInfoBean = (StoreInfoBean) view.getTag();
						Intent intent = new Intent(SearchResultActivity.this, StoreDetailActivity.class);
						intent.putExtra("storeinfo", storeInfoBean);
						startActivity(intent);
						overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				} else {
					if (view.equals(list_footer)) {
						showMoreResults(searchType, keyWords, supplyList.get(supplyList.size() -1).getId());
					} else if (view.getTag() instanceof SupplyBean) {
						SupplyBean supplyBean = (SupplyBean) view.getTag();
						Intent intent = new Intent(SearchResultActivity.this, SupplyDetailActivity.class);
						intent.putExtra("supplyList", supplyBean);
						intent.putExtra("isfromSearch", true);
						startActivity(intent);
						overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
			}
		}
	};
	
	/**
	 * 显示更多
	 * @param search_type
	 * @param searchStr
	 * @param infoId
	 */
	private void showMoreResults(final int search_type, final String searchStr, final int infoId) {
		// The footer swaps its more label for the loading indicator until the callback swaps them
		// back or removes the footer.
		list_footer_more.setVisibility(View.GONE);
		list_footer_loading.setVisibility(View.VISIBLE);
		// The count is taken before appending and includes footer and header views. For example,
		// 20 items plus the footer gives 21, and setSelection(foot) later scrolls to around the
		// first new item.
		final int foot = resultListView.getCount();
		
		SearchServiceImpl searchServiceImpl = new SearchServiceImpl(this);
		ReqBodySearchBean reqBodySearchBean = new ReqBodySearchBean();
		reqBodySearchBean.setType(search_type);
		reqBodySearchBean.setKeywords(searchStr);
		reqBodySearchBean.setInfoId(infoId);
		searchServiceImpl.setReqBodySearchBean(reqBodySearchBean);
		
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				SearchServiceImpl searchServiceImpl = (SearchServiceImpl)baseService;
				try{
					RspBodySearchBean rspBodySearchBean = searchServiceImpl.getRspBodySearchBean();
					if (search_type == 1) {
						// A non-empty batch is appended to storeList, the footer label comes back
						// and the adapter is refreshed. A null or empty batch removes the footer,
						// so no further pages can be requested, and shows the no-more toast.
						if (rspBodySearchBean != null && rspBodySearchBean.getStoreList() != null && rspBodySearchBean.getStoreList().size() > 0) {
							List<StoreInfoBean> moreList = rspBodySearchBean.getStoreList();
							if (moreList != null && moreList.size() > 0) {
								storeList.addAll(moreList);
							}
							list_footer_loading.setVisibility(View.GONE);
							list_footer_more.setVisibility(View.VISIBLE);
							resultListView.setSelection(foot);
							storeListAdapter.notifyDataSetChanged();
						} else {
							resultListView.removeFooterView(list_footer);
							Toast.makeText(SearchResultActivity.this, getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
						}
					} else {
						// Same handling as the store branch, applied to supplyList and
						// supplyListAdapter.
						if (rspBodySearchBean != null && rspBodySearchBean.getSupplyList() != null && rspBodySearchBean.getSupplyList().size() > 0) {
							List<SupplyBean> moreList = rspBodySearchBean.getSupplyList();
							if (moreList != null && moreList.size() > 0) {
								supplyList.addAll(moreList);
							}
							list_footer_loading.setVisibility(View.GONE);
							list_footer_more.setVisibility(View.VISIBLE);
							resultListView.setSelection(foot);
							supplyListAdapter.notifyDataSetChanged();
						} else {
							resultListView.removeFooterView(list_footer);
							Toast.makeText(SearchResultActivity.this, getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					FileLog.log("CommentListActivity.showMoreComment " + e.getMessage());
				}
			}
		};
		try {
			netDataLoader.loadData(searchServiceImpl, dataCallback, 1);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen with RESULT_OK; other keys get the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		setResult(RESULT_OK, null);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		// Returns false after finishing, while every other key returns the superclass result.
		return false;
	}
}
