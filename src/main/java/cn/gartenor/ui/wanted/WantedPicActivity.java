/*
 * Shows a wanted item's pictures as swipeable full-screen pages, with the title and a
 * "current/total" counter above them. onCreate reads the bean and the source flags from the Intent
 * and fills wantedPicBeans from one source, either a DAO, the service or the bean itself. initpic
 * then builds one empty container per picture and fills pages 0 and 1. On each page change,
 * SwipeImageLoader loads the page beyond the new one and clears the page beyond the old one. Every
 * image goes through imageViewSetImage, which reads the picture bean from the view's tag.
 */
package cn.gartenor.ui.wanted;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.ImageDispose;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.NewestPicDao;
import cn.gartenor.dataaccess.daoimpl.WantedFavoPicDaoImpl;
import cn.gartenor.service.supply.WantedPicServiceImpl;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderAddLoadingUtil;
import cn.teldano.R;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingView;

import java.util.ArrayList;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.SwipeView;

public class WantedPicActivity extends BaseActivity {

	/**
	 * Holds one FrameLayout container per picture, in list order, so page index i matches
	 * wantedPicBeans index i.
	 */
	private SwipeView mSwipeView;
	private LayoutInflater inflater;
	private WantedBean wantedBean;
	private TextView descTextView;
	/**
	 * Pictures in page order, reassigned by whichever source onCreate picks; pages are built only
	 * when it is non-null and non-empty.
	 */
	private List<WantedPicBean> wantedPicBeans;
	/**
	 * Placeholder scaled to the screen size, shared by every LoadingImageView created here.
	 */
	private Bitmap bitmap;
	/**
	 * Stays 0 with catid when the Intent has no bean; both are passed to every data source.
	 */
	private int wantedid;
	private int catid;
	private boolean isNewest;
	private boolean isFromMember;
	private boolean isFromStore;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//修改对应界面横竖屏设置
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.wanted_pic);
		wantedPicBeans = new ArrayList<WantedPicBean>();
		mSwipeView = (SwipeView) findViewById(R.id.wanted_pic_swipe_view);
		descTextView = (TextView) findViewById(R.id.pic_top_TextView);
		Intent intent = getIntent();
		wantedBean = (WantedBean) intent.getSerializableExtra("wantedBean");
		isNewest = intent.getBooleanExtra("isNewest", false);
		// The member flag is read under the key "isfroMember", so a sender must use that exact
		// spelling.
		isFromMember = intent.getBooleanExtra("isfroMember", false);
		isFromStore = intent.getBooleanExtra("isFromStore",false);
		
		if(wantedBean != null){
			wantedid = wantedBean.getId();
			catid = wantedBean.getCatid();
		}
		// The source is picked in this order: isNewest, then isFromMember, then isFromStore (with a
		// bean), then the service. Only the first true flag counts.
		if (isNewest) {
			initNewestPicData();//最新的图片
		}else if(isFromMember){
			initMemberPicData();
		}else if(isFromStore && wantedBean != null){
			// The store case takes the bean's own picture list directly, without any query.
			wantedPicBeans = wantedBean.getPics();//商店进来的图片
		}
		else{
			initPicData();//正常进入
		}
		// Without pictures there is no page to show (nor is there any without a bean: id 0 has none).
		if(wantedPicBeans != null && wantedPicBeans.size() > 0){
			initpic();
		}
	}

	private void initpic() {
		// The counter starts at page 1; with 5 pictures this shows "Title(1/5)".
		descTextView.setText(wantedBean.getTitle()+"(" + 1 +"/"+wantedPicBeans.size()+ ")");
		inflater = this.getLayoutInflater();
		// The placeholder is built once from the default drawable and scaled to
		// Constants.SCREEN_WIDTH by SCREEN_HEIGHT before any page is made.
		bitmap = ImageDispose.drawableToBitmap(this.getResources().getDrawable(R.drawable.defaule)); 
		bitmap =  ImageDispose.zoomBitmap(bitmap, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
		// Every page gets an empty container first so the SwipeView has its full page count;
		// images are added into these containers later.
		for (int i = 0; i < wantedPicBeans.size(); i++) {
			mSwipeView.addView(new FrameLayout(this));
		}
		LoadingView firstView = new LoadingImageView(this, bitmap, false);
		
		if(wantedPicBeans != null && wantedPicBeans.size() > 0){
			// The bean goes into the tag of the LoadingView's first child, which is where
			// imageViewSetImage reads it back.
			firstView.getChildAt(0).setTag(wantedPicBeans.get(0));
		}
		// imageViewSetImage may return a different LoadingView than the one passed in, so the
		// returned one is added.
		firstView = imageViewSetImage(firstView);
		// Wrapping the image in its own FrameLayout lets removeAllViews on a page container drop
		// the wrapper and the image together.
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(firstView);
		((FrameLayout) mSwipeView.getChildContainer().getChildAt(0))
				.addView(frameLayout);
		// Page 1 is preloaded only when a second picture exists.
		if(wantedPicBeans.size() > 1){
			LoadingView secondView = new LoadingImageView(this, bitmap, false);
			secondView.getChildAt(0).setTag(wantedPicBeans.get(1));
			secondView = imageViewSetImage(secondView);
			FrameLayout secondFrameLayout = new FrameLayout(this);
			secondFrameLayout.addView(secondView);
			((FrameLayout) mSwipeView.getChildContainer().getChildAt(1))
					.addView(secondFrameLayout);
		}
		// 翻页时加载相邻页的图片并释放远处页
		SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
		mSwipeView.setOnPageChangedListener(mSwipeImageLoader);
	}

	/**
	 * 最新图片取数据方法接口
	 */
	private void initNewestPicData(){
		NewestPicDao newestPicDao = new NewestPicDao(this);
		wantedPicBeans = newestPicDao.query(wantedid, catid);
	}
	private void initMemberPicData(){
		WantedFavoPicDaoImpl wantedFavoPicDaoImpl = new WantedFavoPicDaoImpl(this);
		wantedPicBeans = wantedFavoPicDaoImpl.query(wantedid, catid);
	}
	/**
	 * 正常打开图库，取数据方法接口
	 */
	private void initPicData() {
		WantedPicServiceImpl wantedPicServiceImpl = new WantedPicServiceImpl(this);
		wantedPicBeans = wantedPicServiceImpl.getPicList(wantedid, catid);
	}
	/**
	 * Keeps a sliding window of loaded pages, loading the neighbour ahead in the swipe direction
	 * and clearing the page two steps behind.
	 */
	private class SwipeImageLoader implements
			SwipeView.OnPageChangedListener {

		@Override
		public void onPageChanged(int oldPage, int newPage) {
			// Forward move: with 5 pictures, 0 to 1 shows "(2/5)", loads page 2 and clears nothing
			// because oldPage is 0; 2 to 3 loads page 4 and clears page 1.
			if (newPage > oldPage) {
				descTextView.setText(wantedBean.getTitle()+"(" + (newPage + 1) +"/"+wantedPicBeans.size()+ ")");
				// The last page has no page beyond it to preload.
				if (newPage != mSwipeView.getPageCount() - 1) {
					LoadingView loadingView = new LoadingImageView(
							WantedPicActivity.this, bitmap, false);
					WantedPicBean wantedPicBean = wantedPicBeans
							.get(newPage + 1);
					loadingView.getChildAt(0).setTag(wantedPicBean);
					loadingView = imageViewSetImage(loadingView);
					FrameLayout frameLayout = new FrameLayout(
							WantedPicActivity.this);
					frameLayout.addView(loadingView);
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							newPage + 1)).addView(frameLayout);
				}
				// The page before oldPage is now two steps behind newPage.
				if (oldPage != 0) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							oldPage - 1)).removeAllViews();
				}
			} else {
				// Backward move, mirrored: 3 to 2 loads page 1 and clears page 4.
				descTextView.setText(wantedBean.getTitle()+"(" + (newPage + 1) +"/"+wantedPicBeans.size()+ ")");
				// Page 0 has no page before it to preload.
				if (newPage != 0) {
					LoadingView loadingView = new LoadingImageView(
							WantedPicActivity.this, bitmap, false);
					WantedPicBean wantedPicBean = wantedPicBeans
							.get(newPage - 1);
					loadingView.getChildAt(0).setTag(wantedPicBean);
					loadingView = imageViewSetImage(loadingView);
					FrameLayout frameLayout = new FrameLayout(
							WantedPicActivity.this);
					frameLayout.addView(loadingView);
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							newPage - 1)).addView(frameLayout);
				}
				if (oldPage != mSwipeView.getPageCount() - 1) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							oldPage + 1)).removeAllViews();
				}
			}
			// Going back from page 1 to page 0 writes counter 1 again, the same value the backward
			// branch already set.
			if(oldPage == 1 && newPage == 0){
				descTextView.setText(wantedBean.getTitle()+"(" + (1) +"/"+wantedPicBeans.size()+ ")");
			}
			
		}
	}

	/**
	 * 按LoadingView标签中的图片信息加载大图
	 */
	private LoadingView imageViewSetImage(LoadingView liv) {
		// If anything throws, the exception is logged and the original view is returned.
		LoadingView livBack = liv;
		try {
			WantedPicBean wantedPicBean = (WantedPicBean) liv.getChildAt(0)
					.getTag();
			// The bean keeps a reference to the view it is shown in.
			wantedPicBean.setLv(liv);
			livBack = ImageLoaderAddLoadingUtil.instance.setImageDrawableSaveNoCut(wantedPicBean.getPic2Path(),
				wantedPicBean.getPic2Url(), liv);
			// A view can have only one parent, so a returned view other than liv is detached from
			// its FrameLayout before the caller adds it to a new frame.
			if (livBack != liv  && livBack.getParent() != null) {
				((FrameLayout)livBack.getParent()).removeView(livBack);
			}
           
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return livBack;
	}

	public void back(View view) {
		finish();
	}
}
