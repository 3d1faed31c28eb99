/*
 * Callback for each scroll change, given the view, the new x and y, and the old x and y.
 */
package cn.norvevik.component;

import android.widget.ScrollView;

/**
 * YLScrollView 滚动监听
 */
public interface ScrollViewListener {

	void scrollViewListener(ScrollView scrollView, int x, int y, int oldX, int oldY);
}
