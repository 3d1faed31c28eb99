/*
 * Keeps all of SlideButton's touch and drawing behavior and only overwrites onColor after the
 * parent constructor has set it, so the on-state track uses another color.
 */
package cn.gartenor.ui.more;

import android.content.Context;
import android.util.AttributeSet;

import cn.teldano.R;

/**
 * 滑动开关(腾讯微博): 同SlideButton, 打开时的颜色不同
 */
public class TencentSlideButton extends SlideButton {

	public TencentSlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		onColor = getResources().getColor(R.color.slide_button_tencent_on);
	}
}
