/*
 * Feeds category rows to a list widget from one shared list. When single is false the count is the
 * list size times 100, and every position maps back to a category by taking it modulo the size, so
 * the same categories repeat while scrolling. getView fills one title view per row and highlights
 * the row whose raw position equals mSelectedTab; setSelectedTab changes that position and
 * triggers a redraw.
 */
package cn.gartenor.ui.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.InfoCatBean;
import cn.teldano.R;

import java.util.List;

/**
 * 资讯分类导航适配器。single为false时分类重复100次，实现循环滚动；每行的tag是它的InfoCatBean
 */
public class InfoCatListAdapter extends BaseAdapter {

	private Context mContext;
	private List<InfoCatBean> infoCatBeans;
	private boolean single;
	private int mSelectedTab;

	public InfoCatListAdapter(Context c, List<InfoCatBean> infoCatBeans, boolean single) {
		this.mContext = c;
		this.infoCatBeans = infoCatBeans;
		this.single = single;
	}

	public int getCount() {
		// With 5 categories and single false this gives 500 rows; an empty list gives 0 rows.
		return single ? infoCatBeans.size() : infoCatBeans.size() * 100;
	}

	public Object getItem(int position) {
		return infoCatBeans.get(position % infoCatBeans.size());
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 选中的位置（原始位置），改变时刷新
	 */
	public void setSelectedTab(int tab) {
		// mSelectedTab starts at 0, so position 0 is highlighted before any call, and a call that
		// repeats the current value skips the refresh.
		if (tab != mSelectedTab) {
			mSelectedTab = tab;
			notifyDataSetChanged();
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.navigatebar_row, null);
		}
		// Position 12 with 5 categories reads index 2, but the highlight test below still uses the
		// raw 12, so only one of the 100 copies is highlighted.
		InfoCatBean infoCatBean = infoCatBeans.get(position % infoCatBeans.size());
		TextView title = (TextView) convertView.findViewById(R.id.bar_title);
		title.setText(infoCatBean.getName());
		// 选中的处理
		if (position == mSelectedTab) {
			title.setTextColor(mContext.getResources().getColor(R.color.nav_text_selected));
			title.setBackgroundResource(R.drawable.nav_selected);
		} else {
			// Both branches set color and background because a recycled convertView may still
			// carry the highlight of the position it showed before.
			title.setTextColor(mContext.getResources().getColor(R.color.nav_text));
			title.setBackgroundResource(R.drawable.nav_bg);
		}
		convertView.setTag(infoCatBean);
		return convertView;
	}
}
