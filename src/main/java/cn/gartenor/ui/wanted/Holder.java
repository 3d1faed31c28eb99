/*
 * Package-private holder with one field for a navigation row's title TextView.
 */
package cn.gartenor.ui.wanted;

import android.widget.TextView;

/**
 * 导航栏每一项的控件
 */
class Holder {
	TextView title;
}
