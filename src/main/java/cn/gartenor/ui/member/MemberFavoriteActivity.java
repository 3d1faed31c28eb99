/*
 * Shows one category of the signed-in member's favorites and lets the user open, delete or page
 * through them; the category comes from the integer "type" intent extra (1 stores, 2 supply items,
 * 3 info items, 4 wanted items). onCreate wires the views, puts a loading overlay on the window
 * and calls initData. initData builds the matching list service and runs one of the setup methods,
 * whose callback fills the matching list field, binds an adapter and enables pull-up paging.
 * Pulling up calls showMoreData, which asks for entries after the last loaded favorite id and
 * appends them. The context menu's delete action sends a removal request and drops the row once
 * the server answers with ret 1. Only the list, adapter and service for the current type are ever
 * set, so every switch on type must keep the same numbering.
 */
package cn.gartenor.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemFavoListBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.protocol.responseBean.RspBodyInfoBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberFavoBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreListBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemFavoInfoListServiceImpl;
import cn.gartenor.service.member.MemFavoStoreListServiceImpl;
import cn.gartenor.service.member.MemFavoSupplyListServiceImpl;
import cn.gartenor.service.member.MemFavoWantedListServiceImpl;
import cn.gartenor.service.member.MemberDelFavoServiceImpl;
import cn.gartenor.ui.info.InfoDetailActivity;
import cn.gartenor.ui.info.InfoListAdapter;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.ui.store.StoreDetailActivity;
import cn.gartenor.ui.store.StoreListAdapter;
import cn.gartenor.ui.supply.SupplyDetailActivity;
import cn.gartenor.ui.supply.SupplyListAdapter;
import cn.gartenor.ui.wanted.WantedDetailActivity;
import cn.gartenor.ui.wanted.WantedListAdapter;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 名称：收藏夹 <br>
 * 类型：MemberFavoriteActivity <br>
 * 描述：按类型显示收藏的档口、产品、新闻、求购列表 <br>
 */
public class MemberFavoriteActivity extends Activity implements OnClickListener {
	/**
	 * List index of the row whose context menu was opened, already shifted down by one from the
	 * adapter position; deleteFavo reads it when building the request and again inside its
	 * callback to remove the row.
	 */
	private int selectPosition;
	/**
	 * Category code from the intent: every switch here maps 1 to stores, 2 to supply, 3 to info
	 * and 4 to wanted, and any other value makes each switch do nothing.
	 */
	private int type;
	/**
	 * One loader runs every request of this screen and hands the finished service back to the
	 * DataCallback given with it.
	 */
	private NetDataLoader netDataLoader;
	private InfoListAdapter infoListAdapter;
	private SupplyListAdapter supplyListAdapter;
	private WantedListAdapter wantedListAdapter;
	private StoreListAdapter storeListAdapter;
	/**
	 * Request body of the latest list request; each setup method and each showMoreData call
	 * replaces it with a new instance before passing it to a service.
	 */
	private ReqBodyMemFavoListBean reqBodyMemFavoListBean;
	/**
	 * Its id goes into every request, so it must be present in the intent before initData runs.
	 */
	private Member member;
	private PullToRefreshListView favoriteListView;
	// 收藏列表请求类
	private MemFavoInfoListServiceImpl favoInfoService;
	private MemFavoSupplyListServiceImpl favoSupplyService;
	private MemFavoWantedListServiceImpl favoWantedService;
	private MemFavoStoreListServiceImpl favoStoreService;
	/**
	 * Of the four lists only the one matching type is filled; it stays null until the first load
	 * returns, and both showMoreData and the delete callback change it in place before notifying
	 * its adapter.
	 */
	private List<InfoBean> infolist;
	private List<WantedBean> wantedlist;
	private List<SupplyBean> supplylist;
	private List<StoreInfoBean> storelist;
	/**
	 * addLoading creates a new overlay on each call and stores it here, and removeloading removes
	 * only the one referenced by this field.
	 */
	private LoadingUI loadingUI;
	private FrameLayout rootView;
	private TextView favoTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_favorite);
		// Defaults to -1 when the extra is absent, which matches no case in initData, so no list
		// is requested.
		type = this.getIntent().getIntExtra("type", -1);
		// 获得登录的用户实体
		member = (Member) this.getIntent().getSerializableExtra("member");
		// The loader must exist before initData and deleteFavo hand requests to it.
		netDataLoader = new NetDataLoader();
		// initView runs before setupListener because the listeners attach to favoriteListView,
		// which initView looks up.
		initView();
		setupListener();
		// The overlay is added before initData so each load callback's removeloading finds
		// rootView and loadingUI already set.
		addLoading();
		initData();
	}

	/**
	 * 描述： 控件实例化
	 */
	private void initView() {
		// The back button is routed to this activity's onClick.
		findViewById(R.id.back_button).setOnClickListener(this);
		favoTitle = (TextView) findViewById(R.id.favoriteTitle);
		favoriteListView = (PullToRefreshListView) findViewById(R.id.favoriteListView);
		// 不允许上拉下拉
		favoriteListView.setMode(Mode.DISABLED);
	}

	/**
	 * 描述： 添加loading
	 */
	private void addLoading() {
		// The decor view is cast to FrameLayout so the overlay can sit above the whole screen,
		// including the layout set in onCreate.
		rootView = (FrameLayout) this.getWindow().getDecorView();
		loadingUI = new LoadingUI(MemberFavoriteActivity.this, getResources()
				.getString(R.string.loading_tip));
		// Wrap-content size with Gravity.CENTER keeps the overlay at its own size in the middle of
		// the window.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		rootView.addView(loadingUI);
	}

	/**
	 * 描述： 去除loading
	 */
	private void removeloading() {
		rootView.removeView(loadingUI);
	}

	/**
	 * 描述：进行事件处理
	 */
	private void setupListener() {
		favoriteListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					// Pull-down does nothing; the list is only ever switched to PULL_FROM_END, so
					// pulling up is the only gesture that loads data.
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						showMoreData();
					}
				});
		// 设置点击事件
		favoriteListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter position is one higher than the list index, so tapping position 1
				// opens element 0 of the list for the current type.
				switch (type) {
				case 1:
					StoreInfoBean si = storelist.get(position - 1);
					Intent storeIntent = new Intent(getApplicationContext(),
							StoreDetailActivity.class);
					storeIntent.putExtra("storeinfo", si);
					startActivity(storeIntent);
					// Detail screens slide in from the right; onClick and onKeyDown use the
					// reverse pair when this screen closes.
					overridePendingTransition(R.anim.push_right_in,
							R.anim.translate_state);
					break;
				case 2:
					SupplyBean sb = supplylist.get(position - 1);
					Intent intent = new Intent(getApplicationContext(),
							SupplyDetailActivity.class);
					intent.putExtra("supplyList", sb);
					// Only the supply and wanted detail screens get the "isfroMember" flag; store
					// and info details get just the bean.
					intent.putExtra("isfroMember", true);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.translate_state);
					break;
				case 3:
					InfoBean ib = infolist.get(position - 1);
					Intent infoIntent = new Intent(getApplicationContext(),
							InfoDetailActivity.class);
					infoIntent.putExtra("infoBean", ib);
					startActivity(infoIntent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.translate_state);
					break;
				case 4:
					WantedBean wb = wantedlist.get(position - 1);
					Intent wantedIntent = new Intent(getApplicationContext(),
							WantedDetailActivity.class);
					wantedIntent.putExtra("wantedBean", wb);
					wantedIntent.putExtra("isfroMember", true);
					startActivity(wantedIntent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.translate_state);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 描述： 上下文菜单设置
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The cast holds because the menu is registered on the inner ListView in the setup
		// callbacks, and an adapter view supplies AdapterContextMenuInfo.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		// Same minus-one shift as item clicks, so the stored value indexes the data list directly.
		selectPosition = info.position - 1;
		menu.setHeaderTitle("操作");
		// Group, id and order are all 1; id 1 is the value onContextItemSelected matches to start
		// deletion.
		menu.add(1, 1, 1, "删除");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			deleteFavo(type);
			break;
		default:
			break;
		}
		// Returns true for every item, so the selection is treated as handled here.
		return true;
	}

	/**
	 * 描述：删除收藏
	 */
	private void deleteFavo(final int type) {
		// A fresh overlay covers the screen while the request runs; the callback removes it
		// whatever the response.
		addLoading();
		MemberDelFavoServiceImpl memberDelFavo = new MemberDelFavoServiceImpl(
				this);
		ReqBodyMemberFavoBean reqBodyMemberFavoBean = new ReqBodyMemberFavoBean();
		// The key value is the MD5 digest from Encry.md5s of Constants.SITE_ID concatenated with
		// Constants.SECKEY, the same form every request in this class sends.
		reqBodyMemberFavoBean.setKeyValue(Encry.md5s(Constants.SITE_ID
				+ Constants.SECKEY));
		reqBodyMemberFavoBean.setSiteId(Constants.SITE_ID);
		reqBodyMemberFavoBean.setUserId(member.getId());
		// infoType uses the same 1 to 4 numbering as type, so the request names the category the
		// row came from.
		reqBodyMemberFavoBean.setInfoType(type);
		// The id sent is that of the row at selectPosition in the current category's list.
		switch (type) {
		case 1:
			StoreInfoBean si = storelist.get(selectPosition);
			reqBodyMemberFavoBean.setInfoId(si.getId());
			break;
		case 2:
			SupplyBean sb = supplylist.get(selectPosition);
			reqBodyMemberFavoBean.setInfoId(sb.getId());
			break;
		case 3:
			InfoBean ib = infolist.get(selectPosition);
			reqBodyMemberFavoBean.setInfoId(ib.getId());
			break;
		case 4:
			WantedBean wb = wantedlist.get(selectPosition);
			reqBodyMemberFavoBean.setInfoId(wb.getId());
			break;
		default:
			break;
		}
		memberDelFavo.setReqBodyMemberFavoBean(reqBodyMemberFavoBean);
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				MemberDelFavoServiceImpl delFavoService = (MemberDelFavoServiceImpl) baseService;
				RspBodyMemberFavoBean rspBodyMemberFavoBean = delFavoService
						.getRspBodyMemberFavoBean();
				// A null body means no reply was parsed: no toast is shown, but the overlay is
				// still removed below.
				if (rspBodyMemberFavoBean != null) {
					// Only ret 1 counts as success; any other value leaves the local list
					// untouched and shows the failure toast.
					if (rspBodyMemberFavoBean.getRet() == 1) {
						switch (type) {
						case 3:
							infolist.remove(selectPosition);
							infoListAdapter.notifyDataSetChanged();
							// Once the last row is gone, paging is switched off, because
							// showMoreData reads the last element of this list.
							if (infolist.size() == 0) {
								favoriteListView.setMode(Mode.DISABLED);
							}
							break;
						case 2:
							supplylist.remove(selectPosition);
							supplyListAdapter.notifyDataSetChanged();
							if (supplylist.size() == 0) {
								favoriteListView.setMode(Mode.DISABLED);
							}
							break;
						case 4:
							wantedlist.remove(selectPosition);
							wantedListAdapter.notifyDataSetChanged();
							if (wantedlist.size() == 0) {
								favoriteListView.setMode(Mode.DISABLED);
							}
							break;
						case 1:
							storelist.remove(selectPosition);
							storeListAdapter.notifyDataSetChanged();
							if (storelist.size() == 0) {
								favoriteListView.setMode(Mode.DISABLED);
							}
							break;
						default:
							break;
						}
						Toast.makeText(getApplicationContext(), "删除成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "删除失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				removeloading();
			}
		};
		// The third argument is 0 here and in the initial list loads, while showMoreData passes 1.
		netDataLoader.loadData(memberDelFavo, dataCallback, 0);

	}

	/**
	 * 描述：进行网络加载
	 */
	private void initData() {
		// Sets the title and creates the service for this type alone; the other three service
		// fields stay null.
		switch (type) {
		case 1:
			favoStoreService = new MemFavoStoreListServiceImpl(this);
			favoTitle.setText(R.string.store_collect);
			setupStorelist();
			break;
		case 2:
			favoSupplyService = new MemFavoSupplyListServiceImpl(this);
			favoTitle.setText(R.string.product_collect);
			setupSupplylist();
			break;
		case 3:
			favoInfoService = new MemFavoInfoListServiceImpl(this);
			favoTitle.setText(R.string.info_collect);
			setupInfoList();
			break;
		case 4:
			favoWantedService = new MemFavoWantedListServiceImpl(this);
			favoTitle.setText(R.string.require_collect);
			setupWantedList();
			break;
		default:
			break;
		}
	}

	/**
	 * 描述： 档口收藏
	 */
	private void setupStorelist() {
		// A fresh body with no ver or favorite id set requests the first page of store favorites.
		reqBodyMemFavoListBean = new ReqBodyMemFavoListBean();
		String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyMemFavoListBean.setKeyValue(keyValue);
		reqBodyMemFavoListBean.setSiteId(Constants.SITE_ID);
		reqBodyMemFavoListBean.setType(type);
		reqBodyMemFavoListBean.setUserId(member.getId());
		favoStoreService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
		DataCallback dataCallback = new DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				MemFavoStoreListServiceImpl memFavoStoreListService = (MemFavoStoreListServiceImpl) baseService;
				// The store list is taken from the service with the member id and null; a null
				// result is treated as having no favorites.
				storelist = memFavoStoreListService.getStoreInfoList(
						member.getId(), null);
				// With no list, a no-data adapter is shown and item clicks are cleared, and the
				// mode stays DISABLED from initView, so neither paging nor detail screens can be
				// reached.
				if (storelist == null) {
					removeloading();
					ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(
							MemberFavoriteActivity.this, getResources()
									.getString(R.string.nodata_search_word));
					favoriteListView.setAdapter(listNoDataAdapter);
					// 取消点击事件
					favoriteListView.setOnItemClickListener(null);
				} else {
					storeListAdapter = new StoreListAdapter(
							MemberFavoriteActivity.this, storelist, false);
					favoriteListView.setAdapter(storeListAdapter);
					// The context menu is registered on the inner ListView from
					// getRefreshableView, the adapter view whose menu info carries the row
					// position.
					ListView actualListView = favoriteListView
							.getRefreshableView();
					actualListView
							.setOnCreateContextMenuListener(MemberFavoriteActivity.this);
					// Pull-up paging is enabled only once a list exists, since showMoreData reads
					// its last element.
					favoriteListView.setMode(Mode.PULL_FROM_END);
					removeloading();
				}
			}
		};
		netDataLoader.loadData(favoStoreService, dataCallback, 0);
	}

	/**
	 * 描述：产品收藏请求
	 */
	private void setupSupplylist() {
		// Same request steps as setupStorelist, for supply favorites.
		reqBodyMemFavoListBean = new ReqBodyMemFavoListBean();
		String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyMemFavoListBean.setKeyValue(keyValue);
		reqBodyMemFavoListBean.setSiteId(Constants.SITE_ID);
		reqBodyMemFavoListBean.setType(type);
		reqBodyMemFavoListBean.setUserId(member.getId());
		favoSupplyService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
		DataCallback dataCallback = new DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				MemFavoSupplyListServiceImpl memFavoSupplyListService = (MemFavoSupplyListServiceImpl) baseService;
				// A null supply list takes the same no-data path as the store case.
				supplylist = memFavoSupplyListService.getSupplyList(
						member.getId(), null);
				if (supplylist == null) {
					removeloading();
					ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(
							MemberFavoriteActivity.this, getResources()
									.getString(R.string.nodata_search_word));
					favoriteListView.setAdapter(listNoDataAdapter);
					favoriteListView.setOnItemClickListener(null);
				} else {
					supplyListAdapter = new SupplyListAdapter(
							MemberFavoriteActivity.this, supplylist, false);
					favoriteListView.setAdapter(supplyListAdapter);
					ListView actualListView = favoriteListView
							.getRefreshableView();
					actualListView
							.setOnCreateContextMenuListener(MemberFavoriteActivity.this);
					favoriteListView.setMode(Mode.PULL_FROM_END);
					removeloading();
				}
			}
		};
		netDataLoader.loadData(favoSupplyService, dataCallback, 0);
	}

	/**
	 * 描述： 新闻收藏
	 */
	private void setupInfoList() {
		// Same request steps as setupStorelist, for info favorites.
		reqBodyMemFavoListBean = new ReqBodyMemFavoListBean();
		String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyMemFavoListBean.setKeyValue(keyValue);
		reqBodyMemFavoListBean.setSiteId(Constants.SITE_ID);
		reqBodyMemFavoListBean.setType(type);
		reqBodyMemFavoListBean.setUserId(member.getId());
		favoInfoService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				MemFavoInfoListServiceImpl memFavoInfoListService = (MemFavoInfoListServiceImpl) baseService;
				// A null info list shows the no-data adapter; otherwise InfoListAdapter is bound
				// with the list alone.
				infolist = memFavoInfoListService.getInfoBeanList(
						member.getId(), null);
				if (infolist == null) {
					removeloading();
					ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(
							MemberFavoriteActivity.this, getResources()
									.getString(R.string.nodata_search_word));
					favoriteListView.setAdapter(listNoDataAdapter);
					favoriteListView.setOnItemClickListener(null);
				} else {
					infoListAdapter = new InfoListAdapter(
							MemberFavoriteActivity.this, infolist);
					favoriteListView.setAdapter(infoListAdapter);
					ListView actualListView = favoriteListView
							.getRefreshableView();
					actualListView
							.setOnCreateContextMenuListener(MemberFavoriteActivity.this);
					favoriteListView.setMode(Mode.PULL_FROM_END);
					removeloading();
				}
			}
		};
		netDataLoader.loadData(favoInfoService, dataCallback, 0);
	}

	/**
	 * 描述： 求购收藏
	 */
	private void setupWantedList() {
		// Same request steps as setupStorelist, for wanted favorites.
		reqBodyMemFavoListBean = new ReqBodyMemFavoListBean();
		String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyMemFavoListBean.setKeyValue(keyValue);
		reqBodyMemFavoListBean.setSiteId(Constants.SITE_ID);
		reqBodyMemFavoListBean.setType(type);
		reqBodyMemFavoListBean.setUserId(member.getId());
		favoWantedService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
		DataCallback dataCallback = new DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				MemFavoWantedListServiceImpl memFavoWantedListService = (MemFavoWantedListServiceImpl) baseService;
				// A null wanted list shows the no-data adapter; otherwise WantedListAdapter is
				// bound with the list alone.
				wantedlist = memFavoWantedListService.getWantedList(
						member.getId(), null);
				if (wantedlist == null) {
					removeloading();
					ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(
							MemberFavoriteActivity.this, getResources()
									.getString(R.string.nodata_search_word));
					favoriteListView.setAdapter(listNoDataAdapter);
					favoriteListView.setOnItemClickListener(null);
				} else {
					wantedListAdapter = new WantedListAdapter(
							MemberFavoriteActivity.this, wantedlist);
					favoriteListView.setAdapter(wantedListAdapter);
					ListView actualListView = favoriteListView
							.getRefreshableView();
					actualListView
							.setOnCreateContextMenuListener(MemberFavoriteActivity.this);
					favoriteListView.setMode(Mode.PULL_FROM_END);
					removeloading();
				}
			}
		};
		netDataLoader.loadData(favoWantedService, dataCallback, 0);
	}

	/**
	 * 描述：加载更多收藏数据
	 */
	private void showMoreData() {
		reqBodyMemFavoListBean = new ReqBodyMemFavoListBean();
		String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyMemFavoListBean.setKeyValue(keyValue);
		reqBodyMemFavoListBean.setSiteId(Constants.SITE_ID);
		reqBodyMemFavoListBean.setVer(-1); // 更多数据加载
		reqBodyMemFavoListBean.setType(type);
		reqBodyMemFavoListBean.setUserId(member.getId());
		// Set to the current type's service; it stays null when type is outside 1 to 4.
		BaseService baseService = null;
		switch (type) {
		case 1:
			baseService = favoStoreService;
			// The cursor is the favorite id of the last loaded row, so the next page starts after
			// what is shown; with 10 rows loaded it reads index 9.
			reqBodyMemFavoListBean
					.setFavoriteId(storelist.get(storelist.size() - 1)
							.getFavoId());
			favoStoreService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
			break;
		case 2:
			baseService = favoSupplyService;
			reqBodyMemFavoListBean
					.setFavoriteId(supplylist.get(supplylist.size() - 1)
							.getFavoId());
			favoSupplyService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
			break;
		case 3:
			baseService = favoInfoService;
			reqBodyMemFavoListBean.setFavoriteId(infolist
					.get(infolist.size() - 1).getFavoId());
			favoInfoService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
			break;
		case 4:
			baseService = favoWantedService;
			reqBodyMemFavoListBean.setFavoriteId(wantedlist.get(
					wantedlist.size() - 1).getFavoId());
			favoWantedService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
			break;
		default:
			break;
		}

		DataCallback dataCallback = new DataCallback() {

			// The parameter is not read; each case takes the response from its own service field,
			// the same object that was passed to loadData.
			@Override
			public void dataLoaded(BaseService baseService) {
				switch (type) {
				case 1:
					// Called first so the refresh indicator stops whether or not new rows arrive.
					favoriteListView.onRefreshComplete();
					RspBodyStoreListBean response = favoStoreService
							.getRspBodyStoreListBean();
					// Only a non-empty page is appended; a null response or empty page switches
					// paging off and shows the no_more toast, so the user cannot pull again.
					if (response != null
							&& response.getStoreInfoList().size() > 0) {
						List<StoreInfoBean> morelist = response
								.getStoreInfoList();
						if (morelist != null && morelist.size() > 0) {
							storelist.addAll(morelist);
						}
						// The adapter is notified after addAll so the appended rows are drawn
						// below the existing ones.
						storeListAdapter.notifyDataSetChanged();
					} else {
						favoriteListView.setMode(Mode.DISABLED);
						Toast.makeText(
								MemberFavoriteActivity.this,
								getResources().getString(R.string.no_more),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					favoriteListView.onRefreshComplete();
					RspBodySupplyBean supplyResponse = favoSupplyService
							.getRspBodySupplyBean();
					// Supply pages follow the same append-or-stop rule as stores.
					if (supplyResponse != null
							&& supplyResponse.getSupplyInfos().size() > 0) {
						List<SupplyBean> morelist = supplyResponse.getSupplyInfos();
						if (morelist != null && morelist.size() > 0) {
							supplylist.addAll(morelist);
						}
						supplyListAdapter.notifyDataSetChanged();
					} else {
						favoriteListView.setMode(Mode.DISABLED);
						Toast.makeText(
								MemberFavoriteActivity.this,
								getResources().getString(R.string.no_more),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 3:
					favoriteListView.onRefreshComplete();
					RspBodyInfoBean infoResponse = favoInfoService
							.getRspBodyInfoBean();
					// Info pages follow the same append-or-stop rule as stores.
					if (infoResponse != null
							&& infoResponse.getInfoList().size() > 0) {
						List<InfoBean> morelist = infoResponse.getInfoList();
						if (morelist != null && morelist.size() > 0) {
							infolist.addAll(morelist);
						}
						infoListAdapter.notifyDataSetChanged();
					} else {
						favoriteListView.setMode(Mode.DISABLED);
						Toast.makeText(
								MemberFavoriteActivity.this,
								getResources().getString(R.string.no_more),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 4:
					favoriteListView.onRefreshComplete();
					RspBodyWantedBean wantedResponse = favoWantedService
							.getRspBodyWantedBean();
					// Wanted pages follow the same append-or-stop rule as stores.
					if (wantedResponse != null && wantedResponse.getInfos().size() > 0) {
						List<WantedBean> morelist = wantedResponse.getInfos();
						if (morelist != null && morelist.size() > 0) {
							wantedlist.addAll(morelist);
						}
						wantedListAdapter.notifyDataSetChanged();
					} else {
						favoriteListView.setMode(Mode.DISABLED);
						Toast.makeText(
								MemberFavoriteActivity.this,
								getResources().getString(R.string.no_more),
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		};

		// Passes 1 as the third argument, where the first-page loads and delete pass 0.
		netDataLoader.loadData(baseService, dataCallback, 1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the screen with the slide-out pair, the reverse of the transition used when
		// opening details.
		case R.id.back_button:
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key closes the screen exactly as the back button does and returns
		// false after finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			return false;
		}
		// Every other key gets the default Activity handling, so volume and system keys still work.
		return super.onKeyDown(keyCode, event);
	}
}
