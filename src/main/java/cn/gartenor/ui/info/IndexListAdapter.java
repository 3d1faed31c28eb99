/*
 * An Android list adapter builds a home feed whose row kind depends only on position. Position 0
 * is a search bar. Position 1 is a swipeable top banner when top ads exist. The second-to-last
 * position holds four shortcut images and a recommended-store strip, the last holds a footer ad
 * flipper with a close button, and every other position is an info item. The banner and footer
 * rows are built once, cached in fields and returned as-is afterwards. One shared click listener
 * dispatches on view id; ad images open a browser and report a page view. Banner pages are filled
 * lazily: init fills the first two, and BannerSwipeImageLoader keeps the neighbours of the visible
 * page filled.
 */
package cn.gartenor.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.gartenor.common.FileLog;
import cn.gartenor.common.ImageDispose;
import cn.gartenor.dataaccess.bean.AdvBean;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.requestBean.ReqBodyPvBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.push.PvServiceImpl;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.search.SearchIndexActivity;
import cn.gartenor.ui.store.StoreDetailActivity;
import cn.gartenor.ui.store.StoreLatestActivity;
import cn.gartenor.ui.supply.RecomProductActivity;
import cn.gartenor.ui.wanted.NewestWantedActivity;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderAddLoadingUtil;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.NetDataLoader;
import cn.teldano.R;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingView;
import cn.norvevik.component.MyLinearLayout;
import cn.norvevik.component.ViewFlow;

import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

public class IndexListAdapter extends BaseAdapter {
    private Activity activity;
    private List<InfoBean> itemBeanList;
    
    /**
     * Placeholder image scaled to screen width, built once in init and reused by every banner page
     * that BannerSwipeImageLoader creates later.
     */
    private Bitmap bitmap;
    private SwipeView swipeView;
    private PageControl pageControl;
    private List<AdvBean> advTopBeans;
    
    /**
     * Cached banner row; once set, getView returns it for position 1 instead of rebuilding, and
     * setRelativeLayout(null) forces a rebuild.
     */
    private RelativeLayout relativeLayout;
    /**
     * Container inside the footer row that holds the ad flipper and the close button; clicking the
     * close button empties it.
     */
    private FrameLayout  footFrameLayout;
    /**
     * Cached footer row returned for the last position after its first build, even after the close
     * button has emptied it.
     */
    private RelativeLayout footRelativeLayout;
    
    private ImageView newestInfo;
    private ImageView recommendTrade;
    private ImageView recommendProduct;
    private ImageView newestStore;
    
    private ViewFlow recommendCompany;
    private List<StoreInfoBean> storeBeans;
    
    private List<AdvBean> advFootList;
    /**
     * Milliseconds each footer ad stays on screen before the flipper advances.
     */
    private final int flipInterval = 5000;
    /**
     * Id given to the footer close button so bannerOnClickListener can recognise it by id.
     */
    private final int CLOSE_IMAGEVIEW_ID = 0;
    
    public IndexListAdapter(Activity activity,List<InfoBean> itemBeanList){
        super();
        this.itemBeanList = itemBeanList;
        this.activity = activity;
    }
    
    public IndexListAdapter(Activity activity,List<InfoBean> itemBeanList,List<AdvBean> advTopBeans,List<StoreInfoBean> storeList,List<AdvBean> advFootList){
        super();
        this.itemBeanList = itemBeanList;
        this.activity = activity;
        this.advTopBeans = advTopBeans;
        this.advFootList = advFootList;
        this.storeBeans = storeList;
    }

    /**
     * Counts every bean, so the entries at the special positions (0, 1 when top ads exist, and the
     * last two) are never drawn as info items.
     */
    public int getCount() {
        return itemBeanList.size();
    }

    /**
     * Item rows carry their InfoBean as the row tag instead; this adapter exposes neither item nor
     * id.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    
    public void setItemBeanList(List<InfoBean> infoBeanList){
        this.itemBeanList = infoBeanList;
    }
    
    public void setRelativeLayout(RelativeLayout relativeLayout){
        this.relativeLayout = relativeLayout;
    }

    /**
     * Branches are tested in order, so small lists overlap: with 3 beans and top ads, position 0
     * is the search bar, 1 the banner (tested before count-2 = 1), 2 the footer, and the shortcut
     * row never appears. convertView is not used, so every row except the two cached ones is
     * inflated anew on each call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = null;
        if(position == 0 ){
        	rowView = inflater.inflate(R.layout.search_bar, null);
        	MyLinearLayout myLinearLayout = (MyLinearLayout)rowView.findViewById(R.id.search_relativelayout);
        	myLinearLayout.setOnClickListener(bannerOnClickListener);
        }else if(position == 1 && advTopBeans != null && advTopBeans.size() > 0 ){
        	
        	// Returning the cached banner keeps its swipe position and loaded pages instead of
        	// rebuilding them on each scroll.
        	if(relativeLayout != null){
        		return  relativeLayout;
        	}
        	
        	rowView = inflater.inflate(R.layout.banner, null);
        	
        	relativeLayout = (RelativeLayout)rowView;
        	
        	swipeView = (SwipeView)rowView.findViewById(R.id.banner_swipe_view);
        	pageControl = (PageControl)rowView.findViewById(R.id.banner_page_control);
        	// init needs swipeView to be assigned first, since it adds one page per top ad to it.
        	init();
        	swipeView.setPageControl(pageControl);
        }else if(position == this.getCount()-2){

        	rowView = inflater.inflate(R.layout.recommend_store, null);
        	
        	newestInfo = (ImageView)rowView.findViewById(R.id.newest_info);
        	recommendTrade = (ImageView)rowView.findViewById(R.id.recommend_trade);
        	recommendProduct = (ImageView)rowView.findViewById(R.id.recommend_product);
        	newestStore = (ImageView)rowView.findViewById(R.id.newest_store);
        	
        	newestInfo.setOnClickListener(this.bannerOnClickListener);
            recommendTrade.setOnClickListener(this.bannerOnClickListener);
            recommendProduct.setOnClickListener(this.bannerOnClickListener);
            newestStore.setOnClickListener(this.bannerOnClickListener);

            recommendCompany = (ViewFlow)rowView.findViewById(R.id.recommend_company);
            StoreListAdapter storeListAdapter;
            // When there are no stores, the company strip is hidden rather than given an empty
            // adapter.
            if(this.storeBeans != null && this.storeBeans.size() > 0){
                storeListAdapter = new StoreListAdapter(activity,this.storeBeans,onClickListener);
                recommendCompany.setAdapter(storeListAdapter);
            }else if(this.storeBeans == null || this.storeBeans.size() == 0){
            	recommendCompany.setVisibility(View.GONE);
            }
        }else if(position == this.getCount()-1){
        	if(advFootList != null && advFootList.size() > 0){
        		
        		// Returning the cached footer keeps the flipper running and avoids adding a second
        		// flipper and close button.
        		if(footRelativeLayout != null){
            		return  footRelativeLayout;
            	}
        		
        		rowView = inflater.inflate(R.layout.adv_foot, null);
        		footRelativeLayout = (RelativeLayout)rowView;
    			
    			footFrameLayout = (FrameLayout)rowView.findViewById(R.id.foot_relativeLayout);
    			ViewFlipper vf = getViewFlipper(advFootList);
    			ImageView iv = new ImageView(activity);
                iv.setImageResource(R.drawable.close);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                		LayoutParams.WRAP_CONTENT,
                		LayoutParams.WRAP_CONTENT);
                // Places the close button at the right edge, vertically centred over the flipper,
                // since both share the same FrameLayout.
                lp.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
                iv.setLayoutParams(lp);
                iv.setOnClickListener(bannerOnClickListener);
                iv.setId(CLOSE_IMAGEVIEW_ID);
                footFrameLayout.addView(vf);
                footFrameLayout.addView(iv);
    		}else{
    			
    			// With no footer ads a hidden TextView still fills the last slot, because getView
    			// must return a view.
    			rowView = new TextView(activity);
    			rowView.setVisibility(View.GONE);
    		}
        }else{
       
            // rowView is always null at this point, so a fresh item layout is inflated every time.
            if (rowView == null || rowView == relativeLayout || rowView == footRelativeLayout ){
                rowView = inflater.inflate(R.layout.info_list_item, null);
            }
                
            try {
            	// Any list of fewer than four beans hides every item row, though each row is still
            	// filled below.
            	if(itemBeanList != null && itemBeanList.size() < 4 ){
            		rowView.setVisibility(View.GONE);
            	}
            	rowView.setBackgroundResource(R.drawable.list_item_selector);
                TextView titleTv = (TextView)rowView.findViewById(R.id.recommend_list_item_title_textview);
                titleTv.getPaint().setFakeBoldText(true);
                TextView descTv = (TextView)rowView.findViewById(R.id.recommend_list_item_desc_textview);
                ImageView pushIconIv = (ImageView)rowView.findViewById(R.id.push_icon);
                ImageView headIv = (ImageView)rowView.findViewById(R.id.list_item_head_image);
                // The description is fixed at two lines, which is why its character budget below
                // uses twice the available width.
                descTv.setLines(2);

                // Indexes the same list as getCount, so position 2 shows bean 2 even though beans
                // 0 and 1 sit behind the search bar and banner.
                InfoBean infoBean = itemBeanList.get(position);

                if(infoBean.isFirstNews()){
                    pushIconIv.setImageResource(R.drawable.is_hot);
                    pushIconIv.setVisibility(View.VISIBLE);
                }else{
                    pushIconIv.setVisibility(View.GONE);
                }

                // Only read items change colour; unread rows keep the layout's default colours
                // because every row is freshly inflated.
                if(infoBean.isRead()){
                    titleTv.setTextColor(activity.getResources().getColor(R.color.info_list_item_has_read_title));
                    descTv.setTextColor(activity.getResources().getColor(R.color.info_list_item_has_read_desc));
                }

                if(infoBean.getPic1Url() != null && !infoBean.getPic1Url().equals("")){
                    ImageLoaderUtil.instance.setImageDrawable(infoBean.getPic1Path(), infoBean.getPic1Url(), headIv,true);
                    rowView.setTag(R.id.list_item_head_image,headIv);
                }
                // Available text width is the screen width minus the head image's drawable width
                // minus 62 px; e.g. 480 − 100 − 62 = 318 px for the title. AppUtil turns that
                // width and the text size into a character count, and two more characters are
                // taken off.
                int titleWordCount = AppUtil.getWordCount(
                        Constants.SCREEN_WIDTH - headIv.getDrawable().getIntrinsicWidth()-62,titleTv.getTextSize())-2;
                int descWordCount = AppUtil.getWordCount(
                        (Constants.SCREEN_WIDTH - headIv.getDrawable().getIntrinsicWidth()-62)*2,descTv.getTextSize())-2;

                String titleStr = infoBean.getTitle();
                String descStr = infoBean.getContent();
                // Cuts overlong text and appends an ellipsis; e.g. a 30-character title with a
                // budget of 20 shows its first 20 characters plus "...".
                if(infoBean.getTitle().length() > titleWordCount){
                    titleStr = infoBean.getTitle().substring(0, titleWordCount) + "...";
                }
                if(infoBean.getContent().length() > descWordCount){
                    descStr = infoBean.getContent().substring(0, descWordCount) + "...";
                }

                titleTv.setText(titleStr);
                descTv.setText(descStr);
                rowView.setTag(infoBean);
            } catch (Exception e) {
                FileLog.log("InfoListAdapter.getView "+e.getMessage());
            }
        }
        return rowView;
    }
    
    private void init(){
        // Scales the default banner image to the screen width while keeping its aspect ratio; e.g.
        // a 640×200 drawable on a 480 px screen becomes 480×150.
        bitmap = ImageDispose.drawableToBitmap(activity.getResources().getDrawable(R.drawable.banner_default));
        bitmap = ImageDispose.zoomBitmap(bitmap,Constants.SCREEN_WIDTH,
                Constants.SCREEN_WIDTH*bitmap.getHeight()/bitmap.getWidth());
        // Creates one empty page per top ad up front so the page count and indicator are right;
        // only pages 0 and 1 get content here.
        for(int i=0;i<advTopBeans.size();i++){
            swipeView.addView(new FrameLayout(activity));
        }
        
        LoadingView  firstLoadingView = new LoadingImageView(activity,bitmap,false);
        // The AdvBean tag on the image child is what imageViewSetImage and the click handler read
        // back.
        firstLoadingView.getChildAt(0).setTag(advTopBeans.get(0));
        firstLoadingView.getChildAt(0).setOnClickListener(bannerOnClickListener);
        firstLoadingView = imageViewSetImage(firstLoadingView);
        
        // Both captions share these parameters, which pin the text strip to the bottom of each
        // page over the image.
        FrameLayout.LayoutParams lpForText = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 
                LayoutParams.WRAP_CONTENT);
        lpForText.gravity = Gravity.BOTTOM;
        FrameLayout frameLayout = new FrameLayout(activity);
        TextView firstDescTv = createDescTextView(advTopBeans.get(0).getDesc());
        frameLayout.addView(firstLoadingView);
        frameLayout.addView(firstDescTv,lpForText);
        ((FrameLayout)swipeView.getChildContainer().getChildAt(0)).addView(frameLayout);
        
        // A second page is filled only when a second ad exists, so the next swipe shows content
        // immediately.
        if(advTopBeans.size() > 1 ){
            LoadingView  secondLoadingView = new LoadingImageView(activity,bitmap,false);
            secondLoadingView.getChildAt(0).setTag(advTopBeans.get(1));
            secondLoadingView.getChildAt(0).setOnClickListener(bannerOnClickListener);
            secondLoadingView = imageViewSetImage(secondLoadingView);
            FrameLayout secondFrameLayout = new FrameLayout(activity);
            TextView secondDescTv = createDescTextView(advTopBeans.get(1).getDesc());
            secondFrameLayout.addView(secondLoadingView);
            secondFrameLayout.addView(secondDescTv,lpForText);
            ((FrameLayout)swipeView.getChildContainer().getChildAt(1)).addView(secondFrameLayout);
        }

        BannerSwipeImageLoader mSwipeImageLoader = new BannerSwipeImageLoader();
        swipeView.setOnPageChangedListener(mSwipeImageLoader);
    }
    
    /**
     * Asks the image loader to fill the view from the ad's path and URL. The loader may hand back
     * a different LoadingView; if so, it is detached from any parent so the caller can add it. The
     * click listener is set again on whatever view comes back, and any exception is logged while
     * the current view is still returned.
     */
    private LoadingView imageViewSetImage(LoadingView liv){
    	LoadingView livBack = liv;
        try {
            AdvBean advBean = (AdvBean)livBack.getChildAt(0).getTag();
            livBack = ImageLoaderAddLoadingUtil.instance.setImageDrawableZoom(advBean.getImgPath(),advBean.getImgUrl(),liv);

            if(livBack != liv){
            	if(livBack.getParent()!=null){
            		FrameLayout parent = (FrameLayout)livBack.getParent();
                    parent.removeView(livBack);	
            	}
            }

            
            livBack.getChildAt(0).setOnClickListener(bannerOnClickListener);
        } catch (Exception e) {
        	Log.e("app_log", e.getMessage());
        }
        return livBack;
    }
    
    /**
     * Builds the footer ad rotator: a placeholder scaled to screen width as in init, one loading
     * image per ad, each tagged with its AdvBean, and slide-up animations between them.
     */
    private ViewFlipper getViewFlipper(List<AdvBean> list){
    	Bitmap bitmap = ImageDispose.drawableToBitmap(activity.getResources().getDrawable(R.drawable.foot_adv_img));
        bitmap = ImageDispose.zoomBitmap(bitmap,Constants.SCREEN_WIDTH,
                Constants.SCREEN_WIDTH*bitmap.getHeight()/bitmap.getWidth());
		ViewFlipper vf = new ViewFlipper(activity);
    	
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		vf.setLayoutParams(lp);
		vf.setFlipInterval(flipInterval);
		
		
		for(int i=0;i<list.size();i++){
			
			AdvBean ab = list.get(i);
			
			LoadingView v = new LoadingImageView(activity,bitmap,false);
			v.getChildAt(0).setTag(ab);
			v.getChildAt(0).setOnClickListener(bannerOnClickListener);
			v = imageViewSetImage(v);
	        vf.addView(v);
			
		}
		
        vf.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_in));
        vf.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_out));
        
        // Automatic flipping starts only when there is more than one ad to rotate through.
        if(list.size()>1){
			vf.startFlipping();
        }
        
        return vf;
    }
    
    /**
     * Shared by the search bar, the shortcut images, the footer close button and every ad image,
     * and told apart by view id.
     */
    private View.OnClickListener bannerOnClickListener = new View.OnClickListener() {
        
        public void onClick(View v) {
        	switch (v.getId()) {
			case CLOSE_IMAGEVIEW_ID:
				// Removes both the flipper and the close button; the cached footer row stays in
				// place, now empty, for later getView calls.
				footFrameLayout.removeAllViews();
				break;
			case R.id.newest_info:
                Intent newestInfoIntent = new Intent(activity,NewestInfoActivity.class);
                activity.startActivity(newestInfoIntent);
                AnimCommon.set(R.anim.push_right_in,R.anim.push_left_out);
				break;
			case R.id.recommend_product:
                Intent recommendProductIntent = new Intent(activity,RecomProductActivity.class);
                activity.startActivity(recommendProductIntent);
                AnimCommon.set(R.anim.push_right_in,R.anim.push_left_out);
                break;
            case R.id.recommend_trade:
                Intent recommendTradeIntent = new Intent(activity,NewestWantedActivity.class);
                activity.startActivity(recommendTradeIntent);
                AnimCommon.set(R.anim.push_right_in,R.anim.push_left_out);
                break;
            case R.id.newest_store:
                Intent newestStoreIntent = new Intent(activity,StoreLatestActivity.class);
                activity.startActivity(newestStoreIntent);
                AnimCommon.set(R.anim.push_right_in,R.anim.push_left_out);
                break;
            case R.id.search_relativelayout:
 	           	Intent searchIntent = new Intent(activity,SearchIndexActivity.class);
 	           	// Search is opened with a search type of 0.
 	           	searchIntent.putExtra("searchtype",0);
 	            activity.startActivity(searchIntent);
 	            AnimCommon.set(R.anim.push_right_in,R.anim.push_left_out);
             break;
			// Reached by ad images, which have none of the ids above; a view whose tag is not an
			// AdvBean throws here and the failure is only logged.
			default:
				try {
					AdvBean advBean = (AdvBean) v.getTag();
					Intent browserIntent = new Intent(activity,BrowserActivity.class);
					browserIntent.putExtra("url", advBean.getUrl());
					activity.startActivity(browserIntent);
					AnimCommon.set(R.anim.push_right_in,R.anim.push_left_out);
					// A page view is reported only after the browser has been started for an ad
					// click.
					takePv();
				} catch (Exception e) {
					FileLog.log("InfoListAdapter.bannerOnClickListener "+e.getMessage());
				}
			break;
			}
        }
    };
    
    /**
     * Given to StoreListAdapter for the company strip; clicks on views not tagged with a
     * StoreInfoBean do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        
        public void onClick(View v) {
        	if(v.getTag() instanceof StoreInfoBean){
        		StoreInfoBean storeInfoBean = (StoreInfoBean)v.getTag();
                Intent storeDetailIntent = new Intent(activity,StoreDetailActivity.class);
                // The whole StoreInfoBean travels to the detail screen under the "storeinfo"
                // extra.
                storeDetailIntent.putExtra("storeinfo", storeInfoBean);
                activity.startActivity(storeDetailIntent);
                AnimCommon.set(R.anim.push_right_in,R.anim.push_left_out);
        	}
        }
    };
    
    /**
     * Sends a page-view request of type 1 through NetDataLoader; the callback ignores the result,
     * and a failure to start the load is only logged.
     */
    private void takePv(){
        PvServiceImpl pvServiceImpl = new PvServiceImpl(activity);
        ReqBodyPvBean reqBodyPvBean = new ReqBodyPvBean();
        reqBodyPvBean.setType(1);  
        pvServiceImpl.setReqBodyPvBean(reqBodyPvBean);
        
        NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
            
            public void dataLoaded(BaseService baseService) {
            }
        };
        try {
            NetDataLoader netDataLoader = new NetDataLoader();
            netDataLoader.loadData(pvServiceImpl, dataCallback, 0);
        } catch (Exception e) {
            Log.e("app_log", e.getMessage());
        }
    }
    
    // Fills the banner page next to the new one and empties the page left behind.
    private class BannerSwipeImageLoader implements SwipeView.OnPageChangedListener {
        
        /**
         * Forward example with 6 pages, moving from 2 to 3: page 4 is filled from advTopBeans[4]
         * and page 1 is cleared. Backward from 3 to 2: page 1 is filled and page 4 is cleared.
         * With single-page steps only the current page and its two neighbours keep content. The
         * guards on the first and last page keep newPage±1 and oldPage±1 inside the page list.
         */
        public void onPageChanged(int oldPage, int newPage) {

            // A newPage equal to oldPage also falls to the else branch below.
            if (newPage > oldPage) {
                if(newPage != (swipeView.getPageCount()-1)){
                    LoadingView v = new LoadingImageView(activity,bitmap,false);
                    AdvBean advBean = advTopBeans.get(newPage+1);
                    v.getChildAt(0).setTag(advBean);
                    v.getChildAt(0).setOnClickListener(bannerOnClickListener);
                    v = imageViewSetImage(v);
                    FrameLayout.LayoutParams lpForText = new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    lpForText.gravity = Gravity.BOTTOM;
                    FrameLayout frameLayout = new FrameLayout(activity);
                    TextView tv = createDescTextView(advTopBeans.get(newPage+1).getDesc());
                    frameLayout.addView(v);
                    frameLayout.addView(tv, lpForText);
                    
                    ((FrameLayout)swipeView.getChildContainer().getChildAt(newPage+1)).addView(frameLayout);
                }
                if(oldPage != 0){
                    ((FrameLayout)swipeView.getChildContainer().getChildAt(oldPage-1)).removeAllViews();
                }
            } else {
                if(newPage != 0){
                    LoadingView v = new LoadingImageView(activity,bitmap,false);
                    AdvBean advBean = advTopBeans.get(newPage-1);
                    v.getChildAt(0).setTag(advBean);
                    v.getChildAt(0).setOnClickListener(bannerOnClickListener);
                    v = imageViewSetImage(v);
                    FrameLayout.LayoutParams lpForText = new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, 
                            LayoutParams.WRAP_CONTENT);
                    lpForText.gravity = Gravity.BOTTOM;
                    FrameLayout frameLayout = new FrameLayout(activity);
                    TextView tv = createDescTextView(advTopBeans.get(newPage-1).getDesc());
                    frameLayout.addView(v);
                    frameLayout.addView(tv, lpForText);
                    
                    ((FrameLayout)swipeView.getChildContainer().getChildAt(newPage-1)).addView(frameLayout);
                }
                if(oldPage != swipeView.getPageCount()-1){
                    ((FrameLayout)swipeView.getChildContainer().getChildAt(oldPage+1)).removeAllViews();
                }
                
            }
        }
    }
    
    /**
     * Builds the caption strip laid over the bottom of a banner page: white 20sp text on the
     * banner description background, left-aligned with 5 px of left padding.
     */
    private  TextView createDescTextView(String text){
        TextView textView = new TextView(activity);
        textView.setBackgroundResource(R.drawable.banner_desc);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setText(text);
        textView.setPadding(5, 0, 0, 0);
        textView.setTextColor(activity.getResources().getColor(R.color.white));
        textView.setTextSize(20f);
        return textView;
    }
}
