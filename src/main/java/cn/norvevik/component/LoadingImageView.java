/*
 * Shows a bitmap or drawable, either as the image or as the background of an inner ImageView,
 * under a transparent overlay holding a centred ProgressBar. The Bitmap and Drawable constructors
 * build the layers at once. The AttributeSet constructor only creates the ImageView, so nothing is
 * shown until setImageViewSource is called. Each initUI puts the ImageView at child index 0 and
 * the overlay at index 1, so the spinner draws on top. Because the overlay is an AppFrameLayout,
 * it also takes every touch aimed at the image.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.gartenor.common.FileLog;

/**
 * 可载异步载入图片的ImageView
 */
public class LoadingImageView extends LoadingView {
	 /**
	  * Chosen at construction: true sets the picture as the ImageView background, false sets it as
	  * the image content. The AttributeSet constructor leaves it false.
	  */
	 private boolean isBg;
	 private ImageView iv;
	    public LoadingImageView(Context context, Bitmap bitmap, boolean isBg) {
	        super(context);
	        this.mContext = context;
	        this.isBg = isBg;
	        iv = new ImageView(context);
	        initUI(bitmap);
	    }

	    public LoadingImageView(Context context, Drawable drawable, boolean isBg) {
	        super(context);
	        this.mContext = context;
	        this.isBg = isBg;
	        iv = new ImageView(context);
	        initUI(drawable);
	    }

	    public LoadingImageView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        this.mContext = context;
	        iv = new ImageView(context);
	    }

	    /**
	     * Overrides the base version and does not store the bitmap in the inherited field, so
	     * getBitmap still returns whatever was there before.
	     */
	    public void setImageViewSource(Bitmap bitmap) {
	        initUI(bitmap);
	    }
	    
	    public ImageView getIV() {
	        return iv;
	    }
	    /**
	     * A null bitmap returns before any view is added. A second call sets the new picture on
	     * iv, but addView then throws because iv already has this parent. The catch logs that
	     * exception, so no second overlay is added.
	     */
	    protected void initUI(Bitmap bitmap) {
	        if (bitmap == null) {
	            return;
	        }

	        try {
	            AppFrameLayout fl = new AppFrameLayout(mContext);

	            //整体布局
	            LayoutParams lpf = new LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
	                    FrameLayout.LayoutParams.FILL_PARENT);
	            lpf.gravity = Gravity.CENTER;
	            fl.setLayoutParams(lpf);

	            ProgressBar pb = new ProgressBar(mContext);
	            LayoutParams lp = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
	                    FrameLayout.LayoutParams.WRAP_CONTENT);
	            lp.gravity = Gravity.CENTER;

	            pb.setLayoutParams(lp);

	            //显示背景或者图片
	            if (isBg) {
	                iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
	            } else {
	                iv.setImageBitmap(bitmap);
	            }

	            iv.setAdjustViewBounds(true);
	            // Index 0 puts the image below the overlay added next at index 1.
	            addView(iv, 0);
	            fl.addView(pb);
	            addView(fl, 1);
	        } catch (Exception e) {
	            FileLog.log("CategoryView.initUI " + e.getMessage());
	        }
	    }

	    protected void initUI(Drawable drawable) {
	        if (drawable == null) {
	            return;
	        }

	        try {
	            AppFrameLayout fl = new AppFrameLayout(mContext);

	            //组件层次布局
	            LayoutParams lpf = new LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
	                    FrameLayout.LayoutParams.FILL_PARENT);
	            lpf.gravity = Gravity.CENTER;
	            fl.setLayoutParams(lpf);

	            ProgressBar pb = new ProgressBar(mContext);
	            LayoutParams lp = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
	                    FrameLayout.LayoutParams.WRAP_CONTENT);
	            lp.gravity = Gravity.CENTER;

	            pb.setLayoutParams(lp);

	            //显示背景或者图片
	            if (isBg) {
	                iv.setBackgroundDrawable(drawable);
	            } else {
	                iv.setImageDrawable(drawable);
	            }
	            iv.setAdjustViewBounds(true);
	            addView(iv, 0);
	            fl.addView(pb);
	            addView(fl, 1);
	        } catch (Exception e) {
	            FileLog.log("CategoryView.initUI " + e.getMessage());
	        }
	    }
}
