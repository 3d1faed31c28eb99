/*
 * Shows the newest news items in a pull-to-refresh list and opens a detail screen when one is
 * tapped. onCreate adds a centered loading view and has NetDataLoader run InfoServiceImpl. The
 * callback then sets an InfoListAdapter, or a no-data adapter when nothing came back, and either
 * removes the loading view or ends the refresh. A pull runs the same load without the loading
 * view. Opening an unread item marks it read in storage first, and when the detail screen returns,
 * the list is reloaded into the existing adapter so the read colors update.
 */
package cn.gartenor.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.info.IndexServiceImpl;
import cn.gartenor.service.info.InfoServiceImpl;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.NetDataLoader;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class NewestInfoActivity extends Activity {
	
	private RelativeLayout indexRecommendRelativelayout;
	
	// 信息列表
	private PullToRefreshListView infoListView;
	// 最新资讯列表
	private List<InfoBean> infoList;	
	
	private  NetDataLoader netDataLoader;
	
	private String lastRefreshTime;
	private String format;
	
	private LoadingUI loadingUI;
	private RelativeLayout.LayoutParams pbLP;
	private ImageView backButton;
	
	/**
	 * Only rows tagged with an InfoBean by InfoListAdapter open the detail screen;
	 * ListNoDataAdapter rows have no tag and do nothing.
	 */
	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try{
				if(view.getTag()!= null && view.getTag() instanceof InfoBean){
					InfoBean infoBean = (InfoBean)view.getTag();
					Intent intent = new Intent(NewestInfoActivity.this, InfoDetailActivity.class);
					intent.putExtra("infoBean", infoBean);
					// An unread item is marked read on the bean sent in the intent and through
					// IndexServiceImpl before the detail screen starts; the instanceof check
					// always holds after the tag check above.
					if(!infoBean.isRead() && infoBean instanceof InfoBean){
						infoBean.setRead(true);
						IndexServiceImpl indexServiceImpl = new IndexServiceImpl(NewestInfoActivity.this);
						indexServiceImpl.updateReadStatus(infoBean.getId(),  infoBean.isRead());					
						startActivityForResult(intent, Constants.HOT_INFO);
					}else{
						startActivityForResult(intent, Constants.HOT_INFO);
					}

					// The slide animation is set right after the start call so that it applies to
					// this transition.
					overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}catch (Exception e) {
			}

		}
		
	}; 
	private View.OnClickListener  onClickListener= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_return_Button:
				// Returns RESULT_OK with no data intent to the screen that started this one.
				NewestInfoActivity.this.setResult(RESULT_OK, null);
				NewestInfoActivity.this.finish();
				NewestInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				break;

			default:
				break;
			}
		}
	};
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Activity", getClass().getCanonicalName());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		
		// Label prefix and date format for the pull header's last-updated text; they are read
		// before the first load uses them.
		lastRefreshTime = getString(R.string.pull_to_refresh_last_time);
		format = getString(R.string.pull_to_refresh_last_time_format);
		try {
			
			setContentView(R.layout.newest_info);
			netDataLoader= new NetDataLoader();
			
			infoListView = (PullToRefreshListView) findViewById(R.id.recommend_listview);
			indexRecommendRelativelayout=(RelativeLayout)findViewById(R.id.index_recommend_relativeLayout);
			backButton=(ImageView)findViewById(R.id.top_return_Button);
			backButton.setOnClickListener(onClickListener);

			infoListView.setOnItemClickListener( listItemClickListener);
			// A pull reloads without the loading overlay; the last-updated label is set when the
			// pull starts, not when the data arrives.
			infoListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// 刷新信息
					initList(false,false);

					
					// The current time is passed in seconds and formatted with the format
					// resource.
					String label = AppUtil.getDataString(System.currentTimeMillis() / 1000, format);
					infoListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(lastRefreshTime + label);
				}
			});

			// The first load shows the overlay; afterwards the header label gets the current time.
			initList(true,true);
			
			String label = AppUtil.getDataString(System.currentTimeMillis() / 1000, format);
			infoListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(lastRefreshTime + label);
		
		} catch (Exception e) {
			Log.e("InfoApp", e.getMessage());
		}
	}
	
	/**
	 * 初始化信息列表
	 * @param isFirstTime
	 * @param needLoading
	 */

	private void initList(final boolean isFirstTime, final boolean needLoading){
		// Only the first load adds the LoadingUI, centered in the root RelativeLayout; the
		// callback removes it again when isFirstTime is true.
		if(isFirstTime){	
			loadingUI= new LoadingUI(this, getResources().getString(R.string.loading_tip));
			pbLP= new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			indexRecommendRelativelayout.addView(loadingUI,pbLP);
		}else{
			// Here isFirstTime is false, so the list keeps its current adapter during the refresh.
			changeToRefreshUI(infoListView, isFirstTime,  needLoading);
		}
		InfoServiceImpl infoServiceImpl = new InfoServiceImpl(this);
		final   NetDataLoader.DataCallback  dataCallback= new  NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded( BaseService baseService ) {
				final	InfoServiceImpl infoServiceImpl = (InfoServiceImpl)baseService;
				try{
					// Loads with type 0 and category 0; updateReadStatus later passes the values
					// returned by the detail screen.
					infoList = infoServiceImpl.getInfoBeanList(0,0);
						
					
					// With at least one item, a new InfoListAdapter is set; a null or empty result
					// shows the no-data row through noDataNew, which also ends the refresh.
					if(infoList != null && infoList.size()>=1){
						InfoListAdapter infoListAdapter = new InfoListAdapter(NewestInfoActivity.this, infoList);	
						infoListView.setAdapter(infoListAdapter);
					}else{
						noDataNew(infoListView, false, true);			
					}
					
					if(isFirstTime){
						indexRecommendRelativelayout.removeView(loadingUI);	
					}else{
						// 刷新完成
						infoListView.onRefreshComplete();
					}
				} catch (Exception e) {
					Log.e("InfoApp", e.getMessage());
					
				}
				
			}	
		};
		
		try {
			// Errors thrown while starting the load are written to FileLog, and the list keeps
			// whatever it showed.
			netDataLoader.loadData(infoServiceImpl, dataCallback, 0);
		} catch (Exception e) {
			FileLog.log("IndexActivity.refreshHotList" + e.getMessage());
		}
	}
	
	/**
	 * 无数据显示
	 * @param pListView
	 * @param isFirstTime
	 */

	private void noDataNew(PullToRefreshListView pListView, boolean hasData, boolean isFirstTime){
		// 没有数据，则显示无网络
		if(isFirstTime){
			// The only caller passes hasData false, so the newest_info_no_data tip always replaces
			// the list here.
			if (!hasData) {
				//变成无数据状态
				ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(this,getResources().getString(R.string.newest_info_no_data));	
				pListView.setAdapter(listNoDataAdapter);
			}
		}
		pListView.onRefreshComplete();		
	}  
	
	/**
	 * 从刷新UI变成自动刷新UI
	 * @param pListView
	 * @param isFirstTime
	 */

	private void changeToRefreshUI(PullToRefreshListView pListView, boolean isFirstTime, boolean needLoading){
		if (isFirstTime) {
			ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(this,"");	
			pListView.setAdapter(listNoDataAdapter);
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case Constants.HOT_INFO:
			// Reads type and catId from the detail screen's returned extras and reloads the list
			// with them.
			Bundle b = data.getExtras();
			int type = b.getInt("type");
			int catId = b.getInt("catId");
			updateReadStatus(type, catId);
			break;
		}
	}
	
	/**
	 * 标记已读
	 */
	private void updateReadStatus(int type, int catId){
		InfoServiceImpl infoServiceImpl = new InfoServiceImpl(this);
		try {
			this.infoList = infoServiceImpl.getInfoBeanList(type, catId);
		
		  // The pull-to-refresh ListView returns the adapter wrapped in a HeaderViewListAdapter,
		  // so the InfoListAdapter is unwrapped before its list is swapped. If the list is showing
		  // a no-data adapter, the cast throws and the error is only logged.
		  HeaderViewListAdapter  headerAdapter = (HeaderViewListAdapter)infoListView.getRefreshableView().getAdapter();
		 InfoListAdapter  wrappedAdapter= (InfoListAdapter) headerAdapter.getWrappedAdapter();
		 wrappedAdapter.setItemBeanList(infoList);
		 wrappedAdapter.notifyDataSetChanged();
			
		} catch (Exception e) {
			FileLog.log("NewestInfoActivity.refreshHot " + e.getMessage());
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the screen with the back animation; other keys get the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// The default key handler is not called for back; finish and the reverse slide animation
		// are used instead.
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		return false;
	}

}
