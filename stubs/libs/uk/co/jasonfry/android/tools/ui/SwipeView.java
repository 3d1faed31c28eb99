// Stand-in for SwipeView of the jasonfry android-tools UI library, which no registry here serves:
// own code. A horizontal pager: each view added is a page as wide as the SwipeView; a drag of more
// than a fifth of a page (or a fling) turns to the next or previous page, otherwise it snaps back.
// A page turn updates the PageControl's dots and tells the OnPageChangedListener.
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SwipeView extends HorizontalScrollView {

	public interface OnPageChangedListener {
		void onPageChanged(int oldPage, int newPage);
	}

	private final LinearLayout container;
	private PageControl pageControl;
	private OnPageChangedListener listener;
	private int currentPage;
	private VelocityTracker velocity;
	private final int minFling;

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 4;
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		super.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Adds a page at the end. */
	@Override
	public void addView(View page) {
		container.addView(page, new LinearLayout.LayoutParams(getWidth(),
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (pageControl != null)
			pageControl.setPageCount(getPageCount());
	}

	/** The layout holding the pages, page i at child i. */
	public LinearLayout getChildContainer() {
		return container;
	}

	public int getPageCount() {
		return container.getChildCount();
	}

	public void setPageControl(PageControl pageControl) {
		this.pageControl = pageControl;
		pageControl.setPageCount(getPageCount());
		pageControl.setCurrentPage(currentPage);
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		this.listener = listener;
	}

	/** Turns to the page (kept within the pages) and tells the listener if it changed. */
	public void scrollToPage(int page) {
		page = Math.max(0, Math.min(page, getPageCount() - 1));
		smoothScrollTo(page * getWidth(), 0);
		if (page == currentPage)
			return;
		int old = currentPage;
		currentPage = page;
		if (pageControl != null)
			pageControl.setCurrentPage(page);
		if (listener != null)
			listener.onPageChanged(old, page);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < container.getChildCount(); i++)
			container.getChildAt(i).getLayoutParams().width = width;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scrollTo(currentPage * w, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocity == null)
			velocity = VelocityTracker.obtain();
		velocity.addMovement(ev);
		int action = ev.getActionMasked();
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
			return super.onTouchEvent(ev);
		// Ends the drag without the scroll view's own fling, then snaps to a page.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		velocity.computeCurrentVelocity(1000);
		float vx = velocity.getXVelocity();
		velocity.recycle();
		velocity = null;
		int width = getWidth();
		int page = currentPage;
		if (width > 0) {
			int moved = getScrollX() - currentPage * width;
			if (moved > width / 5 || vx < -minFling)
				page++;
			else if (moved < -width / 5 || vx > minFling)
				page--;
		}
		scrollToPage(page);
		return true;
	}
}
