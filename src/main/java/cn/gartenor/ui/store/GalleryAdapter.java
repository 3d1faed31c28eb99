/*
 * Supplies category tabs for a gallery strip that repeats the category list. The list is reported
 * a hundred times over, and each position maps back to a category by modulo. One selected position
 * is stored; that position is drawn with the selected colour and background, and every other
 * position uses the normal style.
 */
package cn.gartenor.ui.store;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.teldano.R;

import java.util.Collections;
import java.util.List;

class GalleryAdapter extends BaseAdapter{
	/** 导航数据 */
	private List<StoreCatBean> storeCatList ;
	/** 当前选中的导航项 */
	private int mSelectedTab;
	private Context mContext;
	private LayoutInflater inflater;
	
	/**
	 * Only a changed position triggers a redraw. The position is a raw adapter index, so with 3
	 * categories, positions 1 and 4 show the same category but only the stored one is highlighted.
	 */
	public void setSelectedTab(int position) {
		if (position != mSelectedTab) {
			mSelectedTab = position;
			notifyDataSetChanged();
		}
	}
	
	public int getSelectedTab() {
		return mSelectedTab;
	}
	
	public GalleryAdapter(Context context, List<StoreCatBean> catList) {
		storeCatList = catList;
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		TypedArray a = mContext.obtainStyledAttributes(R.styleable.Gallery);
		a.recycle();
		if(catList == null){
			storeCatList = Collections.emptyList();
		}
	}

	@Override
	public int getCount() {
		// With 3 categories this reports 300 items; an empty list gives 0.
		return storeCatList.size() * 100;
	}

	@Override
	public Object getItem(int position) {
		return storeCatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvCategory = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.gallery_catogery_item, null);
			tvCategory = (TextView) convertView.findViewById(R.id.tvCategery);
		}else{
			tvCategory=(TextView) convertView.getTag();
		}
		// The modulo maps a raw position back into the list: with 3 categories, position 7 shows
		// category 7 % 3 = 1.
		StoreCatBean storeCat =storeCatList.get(position%storeCatList.size());
		tvCategory.setText(storeCat.getName());
		// The view's tag is set to the category bean it displays.
		convertView.setTag(storeCat);
		if (position == mSelectedTab) {
			tvCategory.setTextColor(mContext.getResources().getColor(
					R.color.nav_text_selected));
			tvCategory.setBackgroundResource(R.drawable.nav_selected);
		} else {
			tvCategory.setTextColor(mContext.getResources().getColor(
					R.color.nav_text));
			tvCategory.setBackgroundResource(R.drawable.nav_bg);
		}
		return convertView;

	}
	
}
