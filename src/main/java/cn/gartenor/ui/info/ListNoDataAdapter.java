/*
 * Supplies one placeholder row for a list with nothing to show: a centered tip text between two
 * blank lines, built in code on every call. With the three-argument constructor and a non-zero
 * showDivider, the first row built also gets a one-pixel gray divider at the bottom.
 */
package cn.gartenor.ui.info;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teldano.R;

/**
 * 当前推荐列表无网络 
 */

public class ListNoDataAdapter  extends BaseAdapter{
	private Activity activity;
	private String tipWord;
	/**
	 * Non-zero adds the divider once; the two-argument constructor leaves it at zero, so those
	 * rows never have one.
	 */
	private int showDivider=0;
	public ListNoDataAdapter(Activity activity,String tipWord){
		this.activity = activity;
		this.tipWord=tipWord;
	}
	
	public ListNoDataAdapter(Activity activity,String tipWord,int showDivider){
		this.showDivider=showDivider;
		this.activity = activity;
		this.tipWord=tipWord;
	}
	
	public int getCount() {
		return 1;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout rowView;
		rowView =  new LinearLayout(activity);
		rowView.setOrientation(LinearLayout.VERTICAL);
		//设置列表在控件中的位置
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
	 	    lp.gravity=Gravity.CENTER;
	 	   // Full width and one pixel high; used only for the divider image.
	 	   LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
					1);
		 	    lp.gravity=Gravity.CENTER;
		// The blank text views use the same 15 size as the tip, so they pad it by one text line
		// above and one below.
		TextView  topBlankView = new TextView(activity);
		topBlankView.setTextSize(15.0f);
		topBlankView.setText(" ");
		
		TextView  tipView = new TextView(activity);
		tipView.setTextSize(15.0f);
		// An empty tipWord gives a blank placeholder row, which
		// NewestInfoActivity.changeToRefreshUI passes.
		tipView.setText(tipWord);
		tipView.setTextColor(activity.getResources().getColor(R.color.not_data_tip));
		
		TextView  bottomBlankView = new TextView(activity);
		bottomBlankView.setTextSize(15.0f);
		bottomBlankView.setText(" ");
		
		ImageView img = new ImageView(activity);
		
		img.setBackgroundColor(activity.getResources().getColor(R.color.gray));
		
		rowView.addView(topBlankView, lp);
		rowView.addView(tipView, lp);
		rowView.addView(bottomBlankView, lp);
		
		// divider line is shown only once
		if(0!=showDivider){
			rowView.addView(img, dividerParams);
			// Clearing showDivider means any later rebuild of this row by the list comes without the
			// divider.
			showDivider=0;
		}
		return rowView;
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// The row carries no data, so getItem and getItemId return fixed values.
		return null;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
}
