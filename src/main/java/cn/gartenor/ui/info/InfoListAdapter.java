/*
 * Builds the rows of a news list from a list of InfoBean items, inflating one new row per
 * position. The list comes in through the constructor and can be swapped later with
 * setItemBeanList, and getCount reads its size. For each row, getView fills the title and
 * description, sets a recommend or hot badge, mutes the colors of read items, loads a head image
 * when a picture URL is present and trims the text to the space left. It also tags the row with
 * its bean so a click handler can read the item back.
 */
package cn.gartenor.ui.info;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderUtil;
import cn.teldano.R;

import java.util.List;

/**
 *  推荐列表适配器
 */
public class InfoListAdapter extends BaseAdapter {

	// 推荐信息列表
	private List<InfoBean> itemBeanList;
	// activity
	private Activity activity;

	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged afterwards, as
	 * NewestInfoActivity.updateReadStatus does.
	 */
	public void setItemBeanList(List<InfoBean> itemBeanList) {
		this.itemBeanList = itemBeanList;
	}

	
	public int getCount() {
		return  itemBeanList.size();
	}

	
	public Object getItem(int position) {
		return null;
	}

	
	public long getItemId(int position) {
		return 0;
	}
	
	public InfoListAdapter(Activity activity, List<InfoBean> itemBeanList){
		this.itemBeanList = itemBeanList;
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		// a new row view is always inflated
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			try {
				// With a null root the row is inflated without parent layout params; if inflation
				// throws, rowView stays null, the next block throws on it, and that is logged and
				// null is returned.
				rowView = inflater.inflate(R.layout.info_list_item, null);
			} catch (Exception e) {
				Log.e("InfoApp", e.getMessage());
			}
			
		}
		
		try {

			rowView.setBackgroundResource(R.drawable.list_item_selector);
			LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.list_item_layout);
			FrameLayout headLayout = (FrameLayout) rowView.findViewById(R.id.list_item_head_layout);
			TextView titleTv = (TextView) rowView.findViewById(R.id.recommend_list_item_title_textview);
			titleTv.getPaint().setFakeBoldText(true);
			TextView descTv = (TextView) rowView.findViewById(R.id.recommend_list_item_desc_textview);
			ImageView pushIconIv = (ImageView) rowView.findViewById(R.id.push_icon);
			final ImageView headIv = (ImageView) rowView.findViewById(R.id.list_item_head_image);
			
				descTv.setLines(2);
			InfoBean infoBean = this.itemBeanList.get(position);
						
			// The badge starts visible, is hidden for items that are not recommended, and a
			// first-news item turns it back on with the hot image, so an item that is first news
			// but not recommended still shows the hot badge.
			pushIconIv.setVisibility(View.VISIBLE);
			if(!infoBean.isRecommend()){
				pushIconIv.setVisibility(View.GONE);
			}
			
			if(infoBean.isFirstNews()){
				pushIconIv.setVisibility(View.VISIBLE);
				pushIconIv.setImageResource(R.drawable.is_hot);
			}
			// Read items get the muted colors; unread rows keep the layout's own colors because
			// every row is freshly inflated.
			if(infoBean.isRead()){
				titleTv.setTextColor(activity.getResources().getColor(R.color.info_list_item_has_read_title));
				descTv.setTextColor(activity.getResources().getColor(R.color.info_list_item_has_read_desc));
			}
			
			
			if(infoBean.getPic1Url()!=null && !infoBean.getPic1Url().equals("")){
				// 设置图片				
				headLayout.setVisibility(View.VISIBLE);
				
				//设置图片
				ImageLoaderUtil.instance.setImageDrawable(infoBean.getPic2Path(), infoBean.getPic2Url(), headIv, true);
				
				// The head image view is also stored as a keyed tag under its own id, separate
				// from the bean tag set at the end.
				rowView.setTag(R.id.list_item_head_image, headIv);
			}		
			
			// The text room is the screen width minus the head image's intrinsic width minus 62,
			// and the description gets twice that for its two lines; two is taken off whatever
			// AppUtil.getWordCount returns. For example, if getWordCount gives 17 for the title, a
			// 20-character title is cut to 15 characters plus "...".
			final int titleWordCount = AppUtil.getWordCount(Constants.SCREEN_WIDTH - headIv.getDrawable().getIntrinsicWidth() - 62, titleTv.getTextSize()) - 2;
			final int descWordCount = AppUtil.getWordCount((Constants.SCREEN_WIDTH - headIv.getDrawable().getIntrinsicWidth() - 62) * 2, descTv.getTextSize()) - 2;
			String titleStr = infoBean.getTitle();
			String descStr = infoBean.getContent();
			if(infoBean.getTitle().length() > titleWordCount){
				titleStr = infoBean.getTitle().substring(0, titleWordCount) + "...";
			}
			if(infoBean.getContent().length() > descWordCount){
				descStr = infoBean.getContent().substring(0, descWordCount) + "...";
			}
			titleTv.setText(titleStr);
			descTv.setText(descStr);
			
			// NewestInfoActivity's item click listener reads this tag to open the detail screen.
			rowView.setTag(infoBean);
		} catch (Exception e) {
			FileLog.log("HotInfoListAdapter.getView " + e.getMessage());
		} 
		return rowView;
	}


}
