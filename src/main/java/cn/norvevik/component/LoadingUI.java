/*
 * Builds a full loading panel: a progress spinner with a custom indeterminate drawable above a
 * white 14-unit notice text, stacked vertically and centred on the loading background. The panel
 * takes every touch, so views behind it get no input while it is shown.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.teldano.R;

public class LoadingUI extends LinearLayout {
	TextView noticeTV;
	/**
	 * Text shown under the spinner. It stays empty when the one-argument constructor is used.
	 */
	private String noticeStr = "";

	/**
	 * Builds an empty view; its text view is only made so that setTextColor works on it.
	 */
	public LoadingUI(Context context) {
		super(context);
		noticeTV = new TextView(context);
	}

	public LoadingUI(Context context, String notice) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		this.setBackgroundResource(R.drawable.loading);
		noticeStr = notice;
		
		ProgressBar pb = new ProgressBar(context);
		// This single params object is shared by the spinner, the panel itself and the text view.
		LinearLayout.LayoutParams lp = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		pb.setLayoutParams(lp);
		pb.setIndeterminateDrawable(context.getResources().getDrawable(
				R.drawable.progerssbar_bg));
		
		this.setLayoutParams(lp);
		
		this.addView(pb);

		noticeTV = new TextView(context);
		noticeTV.setText(noticeStr);
		noticeTV.setTextColor(Color.WHITE);
		noticeTV.setTextSize(14);
		noticeTV.setLayoutParams(lp);
		this.addView(noticeTV);
	}

	/**
	 * Returning true marks every touch on the panel as consumed, so the touch does not reach views
	 * underneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.v("onTouchEvent", "onTouchEvent");
		return true;
	}

	public void setTextColor(int color) {
		this.noticeTV.setTextColor(color);
	}
}
