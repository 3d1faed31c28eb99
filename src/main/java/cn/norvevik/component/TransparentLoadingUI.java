/*
 * A transparent layer that centres a LoadingUI built with the given notice text. It stays
 * see-through while its onTouchEvent consumes every touch that reaches it.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 透明的加载层: 铺满父控件, 中间是LoadingUI, 挡住下面控件的点击
 */
public class TransparentLoadingUI extends RelativeLayout {

	public TransparentLoadingUI(Context context, String notice) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		LoadingUI loadingUI = new LoadingUI(context, notice);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(loadingUI, lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming touches here keeps them from reaching the views under the layer.
		return true;
	}
}
