/*
 * Feeds the category Gallery with the category list repeated 100 times, so the bar seems to scroll
 * without end. Each cell maps its position back to a category with a modulo, and one absolute
 * position is drawn as the selected tab. Each cell's plain tag carries its WantedCatBean for
 * WantedListActivity's tap handler.
 */
package cn.gartenor.ui.wanted;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.WantedCatBean;
import cn.teldano.R;

import java.util.List;

public class WantedNavigateAdapter extends BaseAdapter {

	private Context mContext;
	List<WantedCatBean> wantedCatBeans;
	LayoutInflater inflater;
	private int mSelectedTab;
	private WantedCatBean wantedCatBean;

	public WantedNavigateAdapter(Context c, List<WantedCatBean> wantedCatBeanlist) { 
		this.wantedCatBeans = wantedCatBeanlist;
		mContext = c; 
	} 

	// 分类重复100次，实现循环滚动
	public int getCount() { 
		return wantedCatBeans.size()*100; 
	} 

	public Object getItem(int position) { 
		return wantedCatBeans.get(position); 
	} 

	public long getItemId(int position) { 
		return position; 
	} 
	/**
	 * Positions are absolute within the repeated range, so only one copy is highlighted; the
	 * redraw is skipped when the tab is unchanged.
	 */
	public void setSelectedTab(int tab) {
		if (tab != mSelectedTab) {
			mSelectedTab = tab;
			notifyDataSetChanged();
		}
	}
	Holder holder;
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(mContext);
		// Maps the absolute position to a category: with 5 categories, position 252 shows index 2.
		wantedCatBean = wantedCatBeans.get(position%wantedCatBeans.size());
		if (convertView == null) {
			// 加载布局
			convertView = inflater.inflate(R.layout.navigatebar_row, null);
			holder = new Holder();
			holder.title = (TextView) convertView.findViewById(R.id.bar_title);
			// The holder is stored under a keyed tag so that the plain tag stays free for the
			// category bean.
			convertView.setTag(R.id.bar_title, holder);
		} else {
			holder = (Holder) convertView.getTag(R.id.bar_title);
		}
		convertView.setTag(wantedCatBean);

		holder.title.setText(wantedCatBean.getName());

		// 选中的处理
		if (position == mSelectedTab) {
			holder.title.setTextColor(mContext.getResources().getColor(R.color.nav_text_selected));
			holder.title.setBackgroundResource(R.drawable.nav_selected);
		} else {
			holder.title.setTextColor(mContext.getResources().getColor(R.color.nav_text));
			holder.title.setBackgroundResource(R.drawable.nav_bg);
		}

		return convertView;
	}
}
