/*
 * Supplies category titles to a scrolling navigation bar from one list repeated 100 times, mapping
 * each position back to a category modulo the list size. The highlighted row is the one whose raw
 * position equals mSelectedTab, which starts from the constructor argument and changes through
 * setSelectedTab; each change redraws the rows.
 */
package cn.gartenor.ui.supply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.SupplyCatBean;
import cn.teldano.R;

import java.util.List;

/**
 * 供应分类导航适配器：分类重复100次，实现循环滚动
 */
@SuppressWarnings("deprecation")
public class SupplyNavigateAdapter extends BaseAdapter {

	private Context mContext;
	private List<SupplyCatBean> supplyCatBeans;
	private int mSelectedTab;

	public SupplyNavigateAdapter(Context c, List<SupplyCatBean> supplyCatBeanlist, int selectedTab) {
		this.supplyCatBeans = supplyCatBeanlist;
		mContext = c;
		mSelectedTab = selectedTab;
	}

	public int getCount() {
		// Three categories give 300 positions; an empty list gives 0.
		return supplyCatBeans.size() * 100;
	}

	public Object getItem(int position) {
		return supplyCatBeans.get(position % supplyCatBeans.size());
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 选中项为Gallery中的位置，只有这一项高亮
	 */
	public void setSelectedTab(int tab) {
		// Skips the redraw when the same position is set again.
		if (tab != mSelectedTab) {
			mSelectedTab = tab;
			notifyDataSetChanged();
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 301 with 3 categories reads index 1, while the highlight below compares the raw
		// 301.
		SupplyCatBean supplyCatBean = supplyCatBeans.get(position % supplyCatBeans.size());
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.navigatebar_row, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.bar_title);
		title.setText(supplyCatBean.getName());
		// 行的tag是分类对象，SupplyListActivity点击时读取
		convertView.setTag(supplyCatBean);

		// 选中的处理
		if (position == mSelectedTab) {
			title.setTextColor(mContext.getResources().getColor(R.color.nav_text_selected));
			title.setBackgroundResource(R.drawable.nav_selected);
		} else {
			// Unselected rows get their colors reset too, since a reused row may still show the
			// selected look.
			title.setTextColor(mContext.getResources().getColor(R.color.nav_text));
			title.setBackgroundResource(R.drawable.nav_bg);
		}
		return convertView;
	}
}
