/*
 * Shows adapter items as a horizontal strip of pages. fill turns each item into a child, onMeasure
 * gives every child the view's full width, and onLayout places them side by side, so page i starts
 * at x = i * width and the scroll offset picks the page that is shown. mCurrentScreen is the
 * shared page index that fill, setSelection and the touch code keep in range. Touches drag the
 * scroll offset directly; on release snapToScreen starts the Scroller, and computeScroll plays the
 * animation out frame by frame. Any adapter change rebuilds all children.
 */
package cn.norvevik.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 横向滑动翻页的AdapterView: 适配器的每一项占满一屏宽, 拖动超过半屏或快速滑动翻到相邻一项, 否则回到原处
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
	}

	private Adapter mAdapter;
	/**
	 * Index of the page shown. It is kept between 0 and the child count minus 1, and is 0 when
	 * there are no children.
	 */
	private int mCurrentScreen;
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	private boolean mDragging;
	private final int mTouchSlop;
	private final int mMinFling;

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration conf = ViewConfiguration.get(context);
		mTouchSlop = conf.getScaledTouchSlop();
		// A fling must beat four times the system minimum velocity to turn a page; slower releases
		// fall back to the half-page rule in onTouchEvent.
		mMinFling = conf.getScaledMinimumFlingVelocity() * 4;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Detaching from the old adapter first means its changes no longer rebuild this view.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mDataSetObserver);
		mCurrentScreen = 0;
		fill();
	}

	/** 每一项生成一个子控件 */
	private void fill() {
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null)
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				addViewInLayout(child, -1, lp, true);
			}
		}
		// Clamps the page after a rebuild. If the page was 4 and only 3 children remain, it
		// becomes 2; with no children, min gives -1 and max makes it 0.
		mCurrentScreen = Math.max(0, Math.min(mCurrentScreen, getChildCount() - 1));
		scrollTo(mCurrentScreen * getWidth(), 0);
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(mCurrentScreen);
	}

	@Override
	public void setSelection(int position) {
		mScroller.forceFinished(true);
		mCurrentScreen = Math.max(0, Math.min(position, getChildCount() - 1));
		scrollTo(mCurrentScreen * getWidth(), 0);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Children get exactly this view's width. The height is the tallest child plus vertical
		// padding, and then the spec applies: children 120 and 200 high with padding 10+10 give
		// 220, which is cut to 180 under AT_MOST 180 and replaced outright under EXACTLY.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec,
					getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		height += getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.EXACTLY)
			height = MeasureSpec.getSize(heightMeasureSpec);
		else if (heightMode == MeasureSpec.AT_MOST)
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// When the size changes and no snap is running, the scroll is re-aligned to the current
		// page at the new width, because offsets set earlier used the old width.
		if (changed && mScroller.isFinished())
			scrollTo(mCurrentScreen * (r - l), 0);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A down that arrives during a running snap is taken at once, so the touch reaches
			// onTouchEvent, which stops the animation.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Once past the touch slop the drag belongs to this view. mLastMotionX is reset here
			// so that onTouchEvent's first move does not jump by the slop distance.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				// 横向拖动归本控件, 不让外层列表拦截
				mDragging = true;
				mLastMotionX = ev.getX();
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without children there is nothing to drag, and returning false lets the touch go
		// elsewhere.
		if (getChildCount() == 0)
			return false;
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);
		int width = getWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished())
				mScroller.abortAnimation();
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (mLastMotionX - ev.getX());
			mLastMotionX = ev.getX();
			// delta is positive when the finger moves left. The offset is clamped to the strip: 3
			// pages 480 wide allow 0 to 960.
			int x = Math.max(0, Math.min(getScrollX() + delta, (getChildCount() - 1) * width));
			scrollTo(x, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// Finds the nearest page by rounding: with width 480, offset 250 gives 490/480 = 1 and
			// offset 230 gives 470/480 = 0. A fast enough fling overrides this and moves one page
			// from mCurrentScreen, with rightward velocity going back.
			int screen = width == 0 ? mCurrentScreen : (getScrollX() + width / 2) / width;
			if (velocityX > mMinFling && mCurrentScreen > 0)
				screen = mCurrentScreen - 1;
			else if (velocityX < -mMinFling && mCurrentScreen < getChildCount() - 1)
				screen = mCurrentScreen + 1;
			snapToScreen(screen);
			// The tracker is returned to the pool after each gesture and obtained again on the
			// next touch.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}

	private void snapToScreen(int screen) {
		mCurrentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int delta = mCurrentScreen * getWidth() - getScrollX();
		// Duration is 2 ms per pixel left to travel, so 240 px takes 480 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}
}
