/*
 * Shows the detail screen for the store passed in the "storeinfo" extra, with its header data,
 * call, map, share and favourite actions, and three tabs for the description, the store's supply
 * list and its wanted list. The tabs fill lazily: on the first visit, a tab's content layout is
 * pinned to tabContentMinHeight and a NetDataLoader request starts. Its callback fills the view,
 * widens the layout to MATCH_PARENT if the content measures taller, and removes the overlay from
 * addLoading. Two tab bars with the same buttons are kept in step, and tabTopFake is shown by the
 * scroll listener once the header scrolls out of view. The supply and wanted lists page by sending
 * the last loaded item's update time with the next request.
 */
package cn.gartenor.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseTabActivity;
import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemFavoStoreListServiceImpl;
import cn.gartenor.service.member.MemberFavoServiceImpl;
import cn.gartenor.service.store.CompanyInfoServiceImpl;
import cn.gartenor.service.store.MySupplyInfoServiceImpl;
import cn.gartenor.service.store.MyWantedInfoServiceImpl;
import cn.gartenor.ui.differmember.MemberIndexActivity;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.ui.share.ShareActivity;
import cn.gartenor.ui.supply.SupplyDetailActivity;
import cn.gartenor.ui.wanted.WantedDetailActivity;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.gartenor.util.OperateUtil;
import cn.teldano.R;
import cn.norvevik.component.LinearLayoutForListView;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.ScrollViewListener;
import cn.norvevik.component.YLScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 类描述：商家详情页
 */
public class StoreDetailActivity extends BaseTabActivity implements
		ScrollViewListener, OnClickListener {

	/**
	 * topBarLayout is only measured, to help compute tabContentMinHeight.
	 */
	private LinearLayout topBarLayout;
	private LinearLayout callLayout;
	private LinearLayout addressLayout;
	private LinearLayout aboutUsLayout;
	private LinearLayout myProductLayout;
	private LinearLayout myWantedLayout;
	/**
	 * tabTop is the tab bar inside the scrolled content; tabTopFake holds the same three buttons,
	 * shown by scrollViewListener once the header is scrolled past, and onClick restyles both bars
	 * by child index.
	 */
	private LinearLayout tabTop;
	private LinearLayout tabTopFake;
	private LinearLayout storeBaseInfoLayout;

	private ImageView ivAuth;
	private ImageView ivBack;
	private ImageView ivShare;
	private ImageView ivCollect;
	private ImageView ivStoreLogo;
	private ImageView ivMark;
	private TextView tvCompanyName;
	private TextView tvCompanyPhone;
	private TextView tvCompanyAddress;
	private TextView tvCompanyDesc;
	private ImageView ivCall;
	private ImageView ivMap;
	private Button aboutUsBtn;
	private Button myProductBtn;
	private Button myWantedBtn;

	private Button aboutUsBtnFake;
	private Button myProductBtnFake;
	private Button myWantedBtnFake;

	private YLScrollView scrollView;
	private TabHost tabHost;
	/**
	 * The window's decor view, set in addLoading and used by each load callback to remove the
	 * overlay.
	 */
	private FrameLayout rootView;
	private NetDataLoader netDataLoader;
	private LoadingUI loadingUI;
	private int tabContentMinHeight;// 选项卡内容区最小高度

	/**
	 * Store from the launching intent, read throughout and never reloaded; collect only stamps its
	 * user id before saving it locally.
	 */
	private StoreInfoBean storeInfoBean;

	private LinearLayoutForListView productListView;
	private LinearLayout productListFooter;
	private TextView productListFooterMore;
	private LinearLayout productListFooterLoading;
	/**
	 * Rows in the supply tab; showMoreProduct appends each new page here and takes its paging
	 * cursor from the last element.
	 */
	private List<SupplyBean> productList;
	private LinearLayoutForListView requireListView;
	private LinearLayout wantedListFooter;
	private TextView wantedListFooterMore;
	private LinearLayout wantedListFooterLoading;
	private List<WantedBean> requireList;
	private MemFavoStoreListServiceImpl memFavoStoreListService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail);
		netDataLoader = new NetDataLoader();
		// The bean and the favourites service must exist before initView, which reads the bean and
		// calls isCollected.
		storeInfoBean = (StoreInfoBean) getIntent().getSerializableExtra(
				"storeinfo");
		memFavoStoreListService = new MemFavoStoreListServiceImpl(this);
		initView();
		// initTabHost registers tags t1 to t3 before initDefaultTab selects t1, and initView must
		// run first because initDefaultTab measures views it looks up.
		initTabHost();
		initDefaultTab();
	}

	private void initView() {
		topBarLayout = (LinearLayout) findViewById(R.id.store_detail_top);
		storeBaseInfoLayout = (LinearLayout) findViewById(R.id.layoutStoreBaseInfo);
		callLayout = (LinearLayout) findViewById(R.id.store_call_phone_layout);
		addressLayout = (LinearLayout) findViewById(R.id.store_map_layout);
		// The call and map rows and their icons all share onClickListener, which matches on both
		// ids.
		callLayout.setOnClickListener(onClickListener);
		addressLayout.setOnClickListener(onClickListener);

		tabTop = (LinearLayout) findViewById(R.id.tab_RadioGroup);
		aboutUsBtn = (Button) findViewById(R.id.about_us_btn);
		myProductBtn = (Button) findViewById(R.id.my_product_btn);
		myWantedBtn = (Button) findViewById(R.id.my_require_btn);
		// Tab buttons go to the activity's own onClick, apart from onClickListener, which handles
		// the other actions.
		aboutUsBtn.setOnClickListener(this);
		myProductBtn.setOnClickListener(this);
		myWantedBtn.setOnClickListener(this);

		tabTopFake = (LinearLayout) findViewById(R.id.tab_top_fake);
		aboutUsBtnFake = (Button) findViewById(R.id.about_us_fake);
		myProductBtnFake = (Button) findViewById(R.id.my_product_fake);
		myWantedBtnFake = (Button) findViewById(R.id.my_require_fake);
		aboutUsBtnFake.setOnClickListener(this);
		myProductBtnFake.setOnClickListener(this);
		myWantedBtnFake.setOnClickListener(this);

		aboutUsLayout = (LinearLayout) findViewById(R.id.about_us);
		myProductLayout = (LinearLayout) findViewById(R.id.my_product);
		myWantedLayout = (LinearLayout) findViewById(R.id.my_require);

		scrollView = (YLScrollView) findViewById(R.id.scrollview);
		scrollView.setScrollViewListener(this);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(onClickListener);

		ivStoreLogo = (ImageView) findViewById(R.id.store_logo);
		// A null or empty picture URL leaves the logo at the layout's image; otherwise
		// ImageLoaderUtil loads it, given the cached path as well.
		if (storeInfoBean.getPicUrl() == null
				|| storeInfoBean.getPicUrl().equals("")) {
		} else {
			ImageLoaderUtil.instance.setImageDrawable(
					storeInfoBean.getPicPath(), storeInfoBean.getPicUrl(),
					ivStoreLogo, true);
		}
		ivAuth = (ImageView) findViewById(R.id.authentication);
		// 认证标识
		if (storeInfoBean.getAttestation() == 0) {
			ivAuth.setVisibility(View.GONE);
		}
		ivMark = (ImageView) findViewById(R.id.memberMark);
		// Levels 3 and 4 each pick their own mark; any other level keeps the layout's image.
		if (storeInfoBean.getLevel() == 3) {
			ivMark.setImageResource(R.drawable.member_mark_1);
		} else if (storeInfoBean.getLevel() == 4) {
			ivMark.setImageResource(R.drawable.member_mark_2);
		}

		ivShare = (ImageView) findViewById(R.id.ivShare);
		ivShare.setOnClickListener(onClickListener);
		ivCollect = (ImageView) findViewById(R.id.ivCollection);
		// isCollected also switches the icon to collect_ok when a match exists, and the listener
		// is attached only when it returns false, so an already collected store's icon does
		// nothing.
		if (!isCollected()) {
			ivCollect.setOnClickListener(onClickListener);
		}

		tvCompanyName = (TextView) findViewById(R.id.company_name);
		tvCompanyName.getPaint().setFakeBoldText(true);
		tvCompanyName.setText(storeInfoBean.getTitle());
		tvCompanyPhone = (TextView) findViewById(R.id.company_phone);
		// A null phone leaves the layout's text in place, while the address is set
		// unconditionally.
		if (storeInfoBean.getTel() != null) {
			tvCompanyPhone.setText(storeInfoBean.getTel());
		}
		tvCompanyAddress = (TextView) findViewById(R.id.company_address);
		tvCompanyAddress.setText(storeInfoBean.getAddr());

		ivCall = (ImageView) findViewById(R.id.store_call_phone);
		ivCall.setOnClickListener(onClickListener);
		ivMap = (ImageView) findViewById(R.id.store_map);
		ivMap.setOnClickListener(onClickListener);

		// Each list gets its own footer inflated from list_footer; the row click handlers
		// recognise the footer by comparing against these instances.
		productListFooter = (LinearLayout) getLayoutInflater().inflate(
				R.layout.list_footer, null);
		productListFooterMore = (TextView) productListFooter
				.findViewById(R.id.footer_more);
		productListFooterLoading = (LinearLayout) productListFooter
				.findViewById(R.id.footer_loading);
		productListFooter.setBackgroundResource(R.drawable.list_item_selector);

		wantedListFooter = (LinearLayout) getLayoutInflater().inflate(
				R.layout.list_footer, null);
		wantedListFooterMore = (TextView) wantedListFooter
				.findViewById(R.id.footer_more);
		wantedListFooterLoading = (LinearLayout) wantedListFooter
				.findViewById(R.id.footer_loading);
	}

	/**
	 * Looks up the local favourites by current user and this store's id. A USERID of 0 skips the
	 * lookup and gives false, as does a null list; otherwise the first element decides, and a
	 * non-null one sets the collected icon as a side effect.
	 */
	private boolean isCollected() {
		boolean flag = false;
		if (Constants.USERID != 0) {
			List<StoreInfoBean> list = memFavoStoreListService
					.getStoreInfoList(Constants.USERID,
							storeInfoBean.getId());
			if (list == null) {
				return flag;
			}
			StoreInfoBean bean = list.get(0);
			if (bean != null) {
				ivCollect.setImageResource(R.drawable.collect_ok);
				flag = true;
			}
		}
		return flag;
	}

	private void initDefaultTab() {
		// 设置系统默认选中tab
		topBarLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		tabTop.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		// Space for tab content below the top bar, tab bar and status bar; a 1280 px screen with a
		// 96 px top bar, 80 px tab bar and 50 px status bar gives 1280 - 96 - 80 - 50 = 1054 px.
		tabContentMinHeight = Constants.SCREEN_HEIGHT
				- topBarLayout.getMeasuredHeight() - tabTop.getMeasuredHeight()
				- AppUtil.getStatusHeight(this);
		tabHost.setCurrentTabByTag("t1");
		// tvCompanyDesc stays null until initAboutUs runs, so it marks the description tab as not
		// yet loaded; onClick uses the same test.
		if (tvCompanyDesc == null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, tabContentMinHeight);
			aboutUsLayout.setLayoutParams(lp);
			initAboutUs();
		}

		// Posted so it runs after the setup work queued above, resetting the scroll to the top
		// once that content has been placed.
		scrollView.post(new Runnable() {
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});

	}

	private void initTabHost() {
		tabHost = this.getTabHost();
		// Indicators are empty; the visible tab buttons are the Buttons in tabTop and tabTopFake,
		// which select tabs by these tags.
		tabHost.addTab(tabHost.newTabSpec("t1").setIndicator("")
				.setContent(R.id.about_us));
		tabHost.addTab(tabHost.newTabSpec("t2").setIndicator("")
				.setContent(R.id.my_product));
		tabHost.addTab(tabHost.newTabSpec("t3").setIndicator("")
				.setContent(R.id.my_require));

	}

	/**
	 * Adds a centered overlay on top of the decor view. The loadingUI field holds the most
	 * recently added overlay, and that is the one the load callbacks remove; an earlier one, left
	 * by a tab whose data has not come yet, is taken off first so it cannot stay behind.
	 */
	private void addLoading() {
		rootView = (FrameLayout) StoreDetailActivity.this.getWindow()
				.getDecorView();
		rootView.removeView(loadingUI);
		loadingUI = new LoadingUI(this,
				getResources().getString(R.string.loading_tip));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		rootView.addView(loadingUI);

	}

	private void initAboutUs() {
		tvCompanyDesc = (TextView) findViewById(R.id.store_introduction);
		// A description already in the bean is shown directly; only a null one triggers a request
		// through refreshAboutUs.
		if (storeInfoBean.getDesc() != null) {
			tvCompanyDesc.setText(storeInfoBean.getDesc());
			tvCompanyDesc.measure(MeasureSpec.UNSPECIFIED,
					MeasureSpec.UNSPECIFIED);
			tvCompanyDesc.getLineCount();
			// Estimates wrapped lines by dividing the single-line width by the usable width: 2000
			// px of text on a 720 px screen with a 40 px gap gives 2000 / 680 = 2 after
			// truncation, then (2 + 3) lines of 40 px is 200 px, and only a height above
			// tabContentMinHeight makes the layout MATCH_PARENT.
			int realCount = (int) (tvCompanyDesc.getMeasuredWidth() / (Constants.SCREEN_WIDTH - getResources()
					.getDimension(R.dimen.store_detail_txt_gap)));
			int tvHeight = (realCount + 3) * tvCompanyDesc.getLineHeight();
			if (tvHeight > tabContentMinHeight) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				aboutUsLayout.setLayoutParams(lp);
			}
		} else {
			refreshAboutUs(true, true);
		}
	}

	/**
	 * Fetches company info by store id and relies on initAboutUs having already looked up
	 * tvCompanyDesc; the callback shows the returned description, or the no_data_tip text when the
	 * bean or its description is null.
	 */
	private void refreshAboutUs(boolean isFirstTime, boolean needLoading) {
		addLoading();
		CompanyInfoServiceImpl companyInfoServiceImpl = new CompanyInfoServiceImpl(
				this, storeInfoBean.getId());
		DataCallback dataCallback = new DataCallback() {
			public void dataLoaded(BaseService baseService) {
				CompanyInfoServiceImpl companyInfoServiceImpl = (CompanyInfoServiceImpl) baseService;
				StoreInfoBean bean;
				// An exception here is logged to FileLog under a fixed tag and goes no further.
				try {
					bean = companyInfoServiceImpl.getStoreInfoBean();
					if (bean != null && bean.getDesc() != null) {
						tvCompanyDesc.setText(bean.getDesc());
					} else {
						tvCompanyDesc.setText(getResources().getString(
								R.string.no_data_tip));
					}
					tvCompanyDesc.measure(MeasureSpec.UNSPECIFIED,
							MeasureSpec.UNSPECIFIED);
					// This path compares the measured height directly with tabContentMinHeight,
					// unlike the line estimate in initAboutUs.
					if (tvCompanyDesc.getMeasuredHeight() > tabContentMinHeight) {
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT);
						aboutUsLayout.setLayoutParams(lp);
					}
					rootView.removeView(loadingUI);
				} catch (Exception e) {
					FileLog.log("StoreDetailActivity.refreshCompanyList");
				}
			}
		};

		try {
			// A failure while starting the request is logged together with its message.
			netDataLoader
					.loadData(companyInfoServiceImpl, dataCallback, 0);
		} catch (Exception e) {
			FileLog.log("StoreDetailActivity.refreshCompanyList"
					+ e.getMessage());
		}
	}

	private void initProductListView() {
		productListView = (LinearLayoutForListView) findViewById(R.id.productListView);
		// The footer loads the next page; any other row's tag carries the SupplyBean handed to
		// SupplyDetailActivity, and rows without a bean tag do nothing.
		productListView.setOnclickLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.equals(productListFooter)) {
					showMoreProduct();
				} else {
					SupplyBean bean = (SupplyBean) view.getTag();
					if (bean != null) {
						Intent intent = new Intent(getApplicationContext(),
								SupplyDetailActivity.class);
						intent.putExtra("supplyList", bean);
						intent.putExtra("isFromStore", true);
						startActivity(intent);
					}
				}
			}
		});
		refreshProductList(true, true);

	}

	private void refreshProductList(boolean isFirstTime, boolean needLoading) {
		addLoading();
		// Starts with a cursor of 0, where showMoreProduct passes the last loaded item's update
		// time.
		MySupplyInfoServiceImpl mySupplyInfoServiceImpl = new MySupplyInfoServiceImpl(
				this, storeInfoBean.getUid(), 0);
		DataCallback dataCallback = new DataCallback() {
			public void dataLoaded(BaseService baseService) {
				MySupplyInfoServiceImpl mySupplyInfoServiceImpl = (MySupplyInfoServiceImpl) baseService;
				productList = mySupplyInfoServiceImpl.getSupplyBeans();
				if (productList != null && productList.size() > 0) {
					MySupplyListAdapter mySupplyListAdapter = new MySupplyListAdapter(
							StoreDetailActivity.this, productList);
					productListView.setAdapter(mySupplyListAdapter);
					// The footer is attached only when this first batch holds 20 or more items.
					if (productList.size() > 19) {
						productListView.addFooter(productListFooter);
					}
				} else {
					// A null or empty result shows a single no-data adapter with the
					// nodata_search_word text.
					ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(
							StoreDetailActivity.this, getResources()
									.getString(R.string.nodata_search_word));
					productListView.setAdapter(listNoDataAdapter);
				}
				// UNSPECIFIED specs give the full list height; above tabContentMinHeight, the
				// layout pinned to that height in onClick switches to MATCH_PARENT.
				productListView.measure(MeasureSpec.UNSPECIFIED,
						MeasureSpec.UNSPECIFIED);
				if (productListView.getMeasuredHeight() > tabContentMinHeight) {
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT);
					myProductLayout.setLayoutParams(lp);
				}
				rootView.removeView(loadingUI);
			}
		};
		netDataLoader.loadData(mySupplyInfoServiceImpl, dataCallback, 0);
	}

	private void initRequireListView() {
		requireListView = (LinearLayoutForListView) findViewById(R.id.requireListView);
		// Same split as the supply list: the footer pages, and other rows pass their WantedBean
		// tag to WantedDetailActivity.
		requireListView.setOnclickLinstener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (view.equals(wantedListFooter)) {
					showMoreRequire();
				} else {
					WantedBean wantedBean = (WantedBean) view.getTag();
					if (wantedBean != null) {
						Intent intent = new Intent(getBaseContext(),
								WantedDetailActivity.class);
						intent.putExtra("wantedBean", wantedBean);
						intent.putExtra("isFromStore", true);
						startActivity(intent);
					}
				}
			}
		});
		refreshRequireList(true, true);
	}

	/**
	 * Mirrors refreshProductList for the store's wanted list, with the same cursor of 0, the same
	 * 20-item footer rule, the no-data fallback and the height check, applied to requireListView
	 * and myWantedLayout.
	 */
	private void refreshRequireList(boolean isFirstTime, boolean needLoading) {
		addLoading();
		MyWantedInfoServiceImpl myWantedInfoServiceImpl = new MyWantedInfoServiceImpl(
				this, storeInfoBean.getUid(), 0);
		DataCallback dataCallback = new DataCallback() {
			public void dataLoaded(BaseService baseService) {
				MyWantedInfoServiceImpl myWantedInfoServiceImpl = (MyWantedInfoServiceImpl) baseService;
				requireList = myWantedInfoServiceImpl.getWantedBeans();
				if (requireList != null && requireList.size() > 0) {
					MyWantedListAdapter wantedListAdapter = new MyWantedListAdapter(
							StoreDetailActivity.this, requireList);
					requireListView.setAdapter(wantedListAdapter);
					if (requireList.size() > 19) {
						requireListView.addFooter(wantedListFooter);
					}
				} else {
					ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(
							StoreDetailActivity.this, getResources()
									.getString(R.string.nodata_search_word));
					requireListView.setAdapter(listNoDataAdapter);
				}
				requireListView.measure(MeasureSpec.UNSPECIFIED,
						MeasureSpec.UNSPECIFIED);
				if (requireListView.getMeasuredHeight() > tabContentMinHeight) {
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT);
					myWantedLayout.setLayoutParams(lp);
				}
				rootView.removeView(loadingUI);

			}
		};
		netDataLoader.loadData(myWantedInfoServiceImpl, dataCallback, 0);
	}

	private void collect() {
		// With USERID 0 no request is sent; MemberIndexActivity opens with action "collect"
		// instead.
		if (Constants.USERID == 0) {
			Intent intent = new Intent(getApplicationContext(),
					MemberIndexActivity.class);
			intent.putExtra("action", "collect");
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in,
					R.anim.translate_state);
		} else {
			MemberFavoServiceImpl memberFavoService = new MemberFavoServiceImpl(
					this);
			ReqBodyMemberFavoBean reqBodyMemberFavoBean = new ReqBodyMemberFavoBean();
			// The key value is Encry.md5s over the site id followed by the secret key, e.g. site
			// id 12 hashes "12" + SECKEY.
			reqBodyMemberFavoBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID)
					+ Constants.SECKEY));

			reqBodyMemberFavoBean.setSiteId(Constants.SITE_ID);
			reqBodyMemberFavoBean.setUserId(Constants.USERID);
			reqBodyMemberFavoBean
					.setInfoType(1);
			reqBodyMemberFavoBean.setInfoId(storeInfoBean.getId());
			reqBodyMemberFavoBean.setTitle(storeInfoBean.getTitle());
			memberFavoService.setReqBodyMemberFavoBean(reqBodyMemberFavoBean);
			DataCallback dataCallback = new DataCallback() {
				public void dataLoaded(BaseService baseService) {
					MemberFavoServiceImpl memberFavoService = (MemberFavoServiceImpl) baseService;
					int ret = memberFavoService.getRspBodyMemberFavoBean()
							.getRet();
					// ret 0, 1 and 2 select the failure, success and already-collected toasts; any
					// other value shows nothing.
					if (ret == 0) {
						Toast.makeText(StoreDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT)
								.show();
					} else if (ret == 1) {
						ivCollect.setImageResource(R.drawable.collect_ok);
						// Saved locally under the current user id and this store's id, the same
						// pair isCollected passes to getStoreInfoList.
						storeInfoBean.setUserId(Constants.USERID);
						memFavoStoreListService.insert(storeInfoBean);
						Toast.makeText(StoreDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT)
								.show();
					} else if (ret == 2) {
						Toast.makeText(StoreDetailActivity.this, "已经收藏", Toast.LENGTH_SHORT)
								.show();
					}
				}
			};
			netDataLoader.loadData(memberFavoService, dataCallback, 0);
		}

	}

	/**
	 * Handles the header actions; each row and its icon lead to the same case.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.store_map_layout:
			case R.id.store_map:
				Intent intent = new Intent(getApplicationContext(),
						NavigationActivity.class);
				intent.putExtra("address", storeInfoBean.getAddr());
				// Coordinates go both as separate extras and joined as "lat,lng", so 31.2 and
				// 121.5 give "31.2,121.5".
				String latlng = storeInfoBean.getLat() + "," + storeInfoBean.getLng();
				intent.putExtra("latitude", storeInfoBean.getLat());
				intent.putExtra("longitude", storeInfoBean.getLng());
				intent.putExtra("telephone", storeInfoBean.getTel());
				intent.putExtra("latlng", latlng);
				intent.putExtra("title",
						getResources().getString(R.string.stroe_map_title));
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
				break;
			case R.id.store_call_phone_layout:
			case R.id.store_call_phone:
				OperateUtil.ringUp(storeInfoBean.getTel(),
						StoreDetailActivity.this);
				break;
			case R.id.ivBack:
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				break;
			case R.id.ivShare:
				Intent shareIntent = new Intent(getApplicationContext(),
						ShareActivity.class);
				shareIntent.putExtra("title", storeInfoBean.getTitle());
				shareIntent.putExtra("infoType", 4);
				shareIntent.putExtra("id", storeInfoBean.getId());
				shareIntent.putExtra("content", storeInfoBean.getDesc());
				// The shared image is the file the image loader's disc cache holds for the logo
				// URL, passed by absolute path.
				File file = ImageLoader.getInstance().getDiscCache()
						.get(storeInfoBean.getPicUrl());
				String path = file.getAbsolutePath();
				shareIntent.putExtra("path", path);
				startActivity(shareIntent);
				overridePendingTransition(R.anim.push_up_in, R.anim.translate_state);
				break;
			case R.id.ivCollection:
				collect();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the activity with RESULT_OK and the back animation; other keys get the default
		// handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		setResult(Activity.RESULT_OK, null);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		return false;
	}

	/**
	 * Shows the duplicate tab bar once the scroll offset passes the header's height; with a 400 px
	 * header it appears at y = 401 and hides at y = 400 or less.
	 */
	public void scrollViewListener(ScrollView scrollView, int x, int y,
			int oldX, int oldY) {
		if (y > storeBaseInfoLayout.getHeight()) {
			tabTopFake.setVisibility(View.VISIBLE);
		} else {
			tabTopFake.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		// Clears both bars by child index first, so tabTopFake must have at least as many children
		// as tabTop, in the same order.
		for (int i = 0; i < tabTop.getChildCount(); i++) {
			tabTop.getChildAt(i).setBackgroundResource(
					R.drawable.store_detail_tab_nosel_bg);
			tabTopFake.getChildAt(i).setBackgroundResource(
					R.drawable.store_detail_tab_nosel_bg);
		}
		switch (v.getId()) {
		case R.id.about_us_btn:
		case R.id.about_us_fake:
			aboutUsBtn
					.setBackgroundResource(R.drawable.store_detail_tab_selected_bg);
			aboutUsBtnFake
					.setBackgroundResource(R.drawable.store_detail_tab_selected_bg);
			tabHost.setCurrentTabByTag("t1");
			// On the first visit the content layout is pinned to tabContentMinHeight so a short
			// tab still fills the space below the bars; the load may then widen it to
			// MATCH_PARENT.
			if (tvCompanyDesc == null) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						tabContentMinHeight);
				aboutUsLayout.setLayoutParams(lp);
				initAboutUs();
			}
			break;
		case R.id.my_product_btn:
		case R.id.my_product_fake:
			myProductBtn
					.setBackgroundResource(R.drawable.store_detail_tab_selected_bg);
			myProductBtnFake
					.setBackgroundResource(R.drawable.store_detail_tab_selected_bg);
			tabHost.setCurrentTabByTag("t2");
			// productListView stays null until initProductListView runs, so the supply list is
			// requested once, and later visits only switch tabs.
			if (productListView == null) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						tabContentMinHeight);
				myProductLayout.setLayoutParams(lp);
				initProductListView();
			}
			break;
		case R.id.my_require_btn:
		case R.id.my_require_fake:
			myWantedBtn
					.setBackgroundResource(R.drawable.store_detail_tab_selected_bg);
			myWantedBtnFake
					.setBackgroundResource(R.drawable.store_detail_tab_selected_bg);
			tabHost.setCurrentTabByTag("t3");
			// requireListView is null until initRequireListView runs, so the wanted list is
			// requested only on the first visit.
			if (requireListView == null) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						tabContentMinHeight);
				myWantedLayout.setLayoutParams(lp);
				initRequireListView();
			}
			break;
		}

		// Puts the header just out of view with the tab bar at the top; because the listener's
		// test is strictly greater, tabTopFake stays hidden at exactly this offset.
		scrollView.scrollTo(0, storeBaseInfoLayout.getHeight());
	}

	/**
	 * Swaps the footer's text for its loading view while the next page is fetched; if the last row
	 * has updatetime 1500, the request is built with 1500.
	 */
	private void showMoreProduct() {
		productListFooterMore.setVisibility(View.GONE);
		productListFooterLoading.setVisibility(View.VISIBLE);
		int lastUpdateTime = productList.get(productList.size() - 1)
				.getUpdatetime();
		final MySupplyInfoServiceImpl mySupplyInfoServiceImpl = new MySupplyInfoServiceImpl(
				this, storeInfoBean.getUid(), lastUpdateTime);
		DataCallback dataCallback = new DataCallback() {
			public void dataLoaded(BaseService baseService) {
				// Reads the page from the captured final service, not from the callback argument.
				List<SupplyBean> moreList = mySupplyInfoServiceImpl
						.getSupplyBeans();
				if (moreList != null && moreList.size() > 0) {
					// Appending keeps the cursor current, since the next call reads the update
					// time of this page's last row.
					productList.addAll(moreList);
					MySupplyListAdapter mySupplyListAdapter = new MySupplyListAdapter(
							StoreDetailActivity.this, moreList);
					// The footer comes off before the adapter is replaced and goes back after, so
					// it ends up below the new rows.
					productListView.removeFooter(productListFooter);
					productListView.setAdapter(mySupplyListAdapter);
					productListView.addFooter(productListFooter);
					productListFooterMore.setVisibility(View.VISIBLE);
					productListFooterLoading.setVisibility(View.GONE);
				} else {
					// An empty or null page restores the footer's text, removes the footer so no
					// more paging is offered, and shows the no_more toast.
					productListFooterMore.setVisibility(View.VISIBLE);
					productListFooterLoading.setVisibility(View.GONE);
					productListView.removeFooter(productListFooter);
					Toast.makeText(StoreDetailActivity.this, getResources()
							.getString(R.string.no_more), Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		netDataLoader.loadData(mySupplyInfoServiceImpl, dataCallback, 1);
	}

	/**
	 * Same paging as showMoreProduct, applied to requireList, requireListView and the wanted
	 * footer.
	 */
	private void showMoreRequire() {
		wantedListFooterMore.setVisibility(View.GONE);
		wantedListFooterLoading.setVisibility(View.VISIBLE);
		int lastUpdateTime = requireList.get(requireList.size() - 1)
				.getUpdatetime();
		final MyWantedInfoServiceImpl myWantedInfoServiceImpl = new MyWantedInfoServiceImpl(
				this, storeInfoBean.getUid(), lastUpdateTime);
		DataCallback dataCallback = new DataCallback() {
			public void dataLoaded(BaseService baseService) {
				List<WantedBean> moreList = myWantedInfoServiceImpl
						.getWantedBeans();
				if (moreList != null && moreList.size() > 0) {
					requireList.addAll(moreList);
					MyWantedListAdapter myWantedListAdapter = new MyWantedListAdapter(
							StoreDetailActivity.this, moreList);
					requireListView.removeFooter(wantedListFooter);
					requireListView.setAdapter(myWantedListAdapter);
					requireListView.addFooter(wantedListFooter);
					wantedListFooterMore.setVisibility(View.VISIBLE);
					wantedListFooterLoading.setVisibility(View.GONE);
				} else {
					wantedListFooterMore.setVisibility(View.VISIBLE);
					wantedListFooterLoading.setVisibility(View.GONE);
					requireListView.removeFooter(wantedListFooter);
					Toast.makeText(StoreDetailActivity.this, getResources()
							.getString(R.string.no_more), Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		netDataLoader.loadData(myWantedInfoServiceImpl, dataCallback, 1);
	}

}
