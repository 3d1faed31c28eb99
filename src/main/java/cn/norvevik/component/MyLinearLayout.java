/*
 * Returning true from onInterceptTouchEvent sends every touch, from the first down on, to this
 * layout's own handling, so child views never receive touches and a click listener set on the
 * layout fires instead.
 */
package cn.norvevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 整体点击的LinearLayout: 拦截所有触摸事件, 子控件(如输入框)不单独响应, 点击交给本控件
 */
public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
}
