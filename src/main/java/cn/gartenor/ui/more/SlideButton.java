/*
 * Draws an on/off switch as a rounded track with a round knob and turns touches into state
 * changes. onTouchEvent tells a tap from a drag by the system touch slop: a tap goes through
 * performClick and flips the state, while a drag moves the knob and, on release, sets the state
 * from the half of the track where the finger ended. Both paths end in change, which clears the
 * drag, redraws, and calls the listener only when the state really differs. setState sets the
 * state without calling the listener.
 */
package cn.gartenor.ui.more;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.teldano.R;

/**
 * 滑动开关(新浪微博): 点击切换, 或拖动滑块到一边后松开; 用户改变状态时通知OnChangedListener, setState不通知
 */
public class SlideButton extends View {
	private boolean nowChoose;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private final int touchSlop;
	protected int onColor;
	private float downX;
	/**
	 * A dragX below 0 means no drag is in progress; otherwise it is the finger's x position, and
	 * onDraw puts the knob there.
	 */
	private float dragX = -1;

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		onColor = getResources().getColor(R.color.slide_button_sina_on);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public void setState(boolean state) {
		nowChoose = state;
		invalidate();
	}

	private void change(boolean state) {
		dragX = -1;
		invalidate();
		if (state != nowChoose) {
			nowChoose = state;
			if (listener != null)
				listener.OnChanged(state);
		}
	}

	@Override
	public boolean performClick() {
		change(!nowChoose);
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			dragX = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a drag has started, every move updates the knob, even when the finger comes
			// back within the slop of downX.
			if (dragX >= 0 || Math.abs(event.getX() - downX) > touchSlop) {
				dragX = event.getX();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// On a switch 120 px wide, releasing at x 60 or beyond turns it on, and releasing left
			// of 60 turns it off.
			if (dragX >= 0)
				change(event.getX() >= getWidth() / 2f);
			else
				performClick();
			break;
		case MotionEvent.ACTION_CANCEL:
			dragX = -1;
			invalidate();
			break;
		}
		// Returning true for every action keeps the following move and up events coming to this
		// view.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 60 by 30 dp, which resolveSize replaces when the parent's measure spec forces
		// an exact size or caps it lower.
		setMeasuredDimension(resolveSize((int) (60 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		track.set(0, 0, w, h);
		paint.setColor(nowChoose ? onColor : getResources().getColor(R.color.slide_button_off));
		canvas.drawRoundRect(track, r, r, paint);
		// The knob center stays between r and w - r so the circle never leaves the track, and it
		// rests at one end when not dragged.
		float x = dragX >= 0 ? Math.max(r, Math.min(dragX, w - r)) : (nowChoose ? w - r : r);
		paint.setColor(getResources().getColor(R.color.slide_button_knob));
		canvas.drawCircle(x, r, r * 0.85f, paint);
	}
}
