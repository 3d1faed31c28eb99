/*
 * Abstract frame that holds a picture, a download flag and a context for subclasses. The
 * setImageViewSource overloads hand the picture to the abstract initUI methods, which build the
 * layout. AppFrameLayout swallows all touch events, and subclasses can use it as a blocking
 * overlay.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class LoadingView extends FrameLayout {
	protected Bitmap bitmap;
	protected boolean isDownload = false;
	protected Context mContext;

	public LoadingView(Context context) {
		super(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Stores the bitmap before delegating, so getBitmap returns it even if initUI returns early.
	 */
	public void setImageViewSource(Bitmap bitmap) {
		this.bitmap = bitmap;
		initUI(bitmap);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Returns null here. Subclasses that own an ImageView override this.
	 */
	public ImageView getIV() {
		return null;
	}

	public void setImageViewSource(Drawable drawable) {
		initUI(drawable);
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	protected abstract void initUI(Bitmap bitmap);

	protected abstract void initUI(Drawable drawable);

	// override ViewGroup event
	protected class AppFrameLayout extends FrameLayout {
		public AppFrameLayout(Context context) {
			super(context);
		}

		/**
		 * Returning true without calling super reports each event as handled and never passes it
		 * to the children.
		 */
		public boolean dispatchTouchEvent(MotionEvent ev) {
			return true;
		}
	}
}
