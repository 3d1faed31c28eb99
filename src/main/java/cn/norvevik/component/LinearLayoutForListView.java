/*
 * Stacks adapter rows vertically in a plain LinearLayout so that a ScrollView can scroll them.
 * Rows and the footer take whatever click listener is set at the moment they are added, so
 * setOnclickLinstener must be called first; rows added earlier keep the older listener.
 */
package cn.norvevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用LinearLayout代替ListView(放在ScrollView中): 适配器的每一行依次加在后面, 行和底部都用同一个点击监听
 */
public class LinearLayoutForListView extends LinearLayout {
	private View.OnClickListener onClickListener;

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnclickLinstener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * 把适配器的行加到已有行之后(分页时只传新的一页)
	 */
	public void setAdapter(BaseAdapter adapter) {
		// Each row is built fresh with no recycled view and appended after the existing children,
		// including a footer that is still attached, so remove the footer before adding a page.
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, this);
			view.setOnClickListener(onClickListener);
			addView(view);
		}
	}

	public void addFooter(View footer) {
		footer.setOnClickListener(onClickListener);
		addView(footer);
	}

	public void removeFooter(View footer) {
		removeView(footer);
	}
}
