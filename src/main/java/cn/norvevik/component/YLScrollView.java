/*
 * Forwards every scroll offset change to one optional ScrollViewListener, passing itself along
 * with the new and old x and y.
 */
package cn.norvevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView
 */
public class YLScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener;

	public YLScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// super runs first so the ScrollView's own handling is done before the listener is told;
		// when no listener is set the call is skipped.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.scrollViewListener(this, x, y, oldx, oldy);
		}
	}
}
