/*
 * Loads images into ImageViews through one shared AsyncImageLoader behind the static instance.
 * setImageDrawable hands each request to the loader together with one callback. When a bitmap
 * arrives, the callback scales it by a factor from ImageLoaderAddLoadingUtil.calculateScale toward
 * the size of the drawable the view currently shows, center-crops it to that size and sets it on
 * the view. With no such drawable, or one without an intrinsic size, the bitmap is set as it came.
 */
package cn.gartenor.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.gartenor.common.ImageUtil;

/**
 * 功能：异步加载图片到ImageView, 按ImageView当前占位图的尺寸缩放后居中裁减(没有占位图时原样显示)
 */
public class ImageLoaderUtil {
	public static ImageLoaderUtil instance = new ImageLoaderUtil();

	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	// 按比例缩放后居中裁减
	private AsyncImageLoader.ImageCallback imageCallback = new AsyncImageLoader.ImageCallback() {
		@Override
		public Bitmap imageLoaded(Bitmap bitmap, ImageView iv) {
			Bitmap result = bitmap;
			Drawable holder = iv.getDrawable();
			if (holder != null && holder.getIntrinsicWidth() > 0 && holder.getIntrinsicHeight() > 0) {
				int w = holder.getIntrinsicWidth();
				int h = holder.getIntrinsicHeight();
				// A bitmap that already matches the target size skips scaling and cropping.
				if (bitmap.getWidth() != w || bitmap.getHeight() != h) {
					// 缩放
					Bitmap zoomed = ImageUtil.zoomImage(bitmap, ImageLoaderAddLoadingUtil
							.calculateScale(bitmap.getWidth(), bitmap.getHeight(), w, h));
					// 裁减
					w = Math.min(w, zoomed.getWidth());
					// Clamping to the zoomed size keeps the crop inside it; a zoomed bitmap of 200
					// by 100 cut to 100 by 100 starts at x 50, y 0.
					h = Math.min(h, zoomed.getHeight());
					result = Bitmap.createBitmap(zoomed, (zoomed.getWidth() - w) / 2,
							(zoomed.getHeight() - h) / 2, w, h);
				}
			}
			iv.setImageBitmap(result);
			return result;
		}
	};

	public ImageView setImageDrawable(String imagePath, String imageUrl, ImageView iv,
			boolean checkContain) {
		return asyncImageLoader.loadDrawable(imagePath, imageUrl, iv, imageCallback, checkContain);
	}
}
