/*
 * Loads an image through AsyncImageLoader and, once the bitmap arrives, fits it to the first child
 * ImageView of the first LoadingImageView in the callback list, then removes that view's second
 * child. Each public setter passes the same loader one of four callbacks: crop to fill, crop
 * unless the scale is exactly 1, zoom to size, or set as background. The target size is always the
 * intrinsic size of the drawable the ImageView already holds, so that drawable must be set before
 * loading starts. The two static helpers give the fill and fit scale factors.
 */
package cn.gartenor.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.gartenor.common.ImageDispose;
import cn.gartenor.common.ImageUtil;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingView;

import java.util.List;

/**
 * 功能：异步加载图片，加载完成后按不同方式显示到LoadingImageView的第一个子ImageView中，并移除加载提示 <br>
 */
public class ImageLoaderAddLoadingUtil {
	/**
	 * Shared instance made at class load; each instance owns its own AsyncImageLoader.
	 */
	public static ImageLoaderAddLoadingUtil instance = new ImageLoaderAddLoadingUtil();

	// 按比例缩放后居中裁减
	private AsyncImageLoader.AddLoadingImageCallback imageCallback = new AsyncImageLoader.AddLoadingImageCallback() {
		// Scales so the bitmap covers the target, then center-crops it, unless the bitmap already
		// matches the target size exactly. lvs must be non-empty, because get(0) runs outside the
		// try.
		@Override
		public Bitmap imageLoaded(Bitmap bitmap, List<LoadingView> lvs) {
			Bitmap result = null;
			if (lvs != null) {
				LoadingImageView liv = (LoadingImageView) lvs.get(0);
				if (liv != null && liv.getChildCount() > 0) {
					ImageView iv = (ImageView) liv.getChildAt(0);
					if (iv != null) {
						try {
							// 首先计算缩放比例
							float scale = calculateScale(bitmap.getWidth(), bitmap.getHeight(),
									( iv.getDrawable()).getIntrinsicWidth(),
									(iv.getDrawable())
											.getIntrinsicHeight());
							// 赋值
							if (bitmap.getWidth() == (iv.getDrawable())
									.getIntrinsicWidth()
									&& bitmap.getHeight() == (iv
											.getDrawable()).getIntrinsicHeight())
								result = bitmap;
							else {
								// 缩放
								result = ImageUtil.zoomImage(bitmap, scale);
								// 裁减
								int x = (result.getWidth() - (iv.getDrawable())
										.getIntrinsicWidth()) / 2;
								// For a 200x100 zoom result and a 100x100 target, x = 50 and y =
								// 0, so the middle 100x100 is kept; createBitmap throws if the
								// zoomed size is smaller than the target.
								int y = (result.getHeight() - (iv.getDrawable())
										.getIntrinsicHeight()) / 2;

								result = Bitmap
										.createBitmap(

										result,x,
										y,
										(iv.getDrawable())
												.getIntrinsicWidth(), (iv
												.getDrawable())
												.getIntrinsicHeight());
							}
							// The bitmap is set before the second child is removed, so the hint
							// stays visible if anything above throws.
							iv.setImageBitmap(result);
							if (liv.getChildAt(1) != null)
								liv.removeViewAt(1);
						} catch (Exception ex) {
							// Any failure is only printed, and result is returned as it stood:
							// null, or the uncropped zoom if only the crop failed.
							ex.printStackTrace();
						}
					}
				}
			}
			return result;
		}
	};

	// 比例为1时直接使用原图，否则缩放后居中裁减
	private AsyncImageLoader.AddLoadingImageCallback imageCallbackSaveNoCut = new AsyncImageLoader.AddLoadingImageCallback() {
		// Same crop-to-fill as imageCallback, but it skips the crop whenever the scale is exactly
		// 1. It also guards against an empty list and does not null-check the ImageView.
		@Override
		public Bitmap imageLoaded(Bitmap bitmap, List<LoadingView> lvs) {
			Bitmap result = null;
			if (lvs != null && lvs.size()>0) {
				LoadingImageView liv = (LoadingImageView) lvs.get(0);
				if (liv != null && liv.getChildCount() > 0) {
					ImageView iv = (ImageView) liv.getChildAt(0);

					try {
						// 首先计算缩放比例
						float scale = calculateScale(bitmap.getWidth(), bitmap.getHeight(),
								(iv.getDrawable()).getIntrinsicWidth(),
								(iv.getDrawable())
										.getIntrinsicHeight());
						// 赋值
						if (scale == 1)
							result = bitmap;
						else {
							// 缩放
							result = ImageUtil.zoomImage(bitmap, scale);
							// 裁减
							int x = (result.getWidth() - (iv.getDrawable())
									.getIntrinsicWidth()) / 2;
							int y = (result.getHeight() - (iv.getDrawable())
									.getIntrinsicHeight()) / 2;

							result = Bitmap
									.createBitmap(

									result, x,
									y,
									(iv.getDrawable())
											.getIntrinsicWidth(), (iv
											.getDrawable())
											.getIntrinsicHeight());
						}
						iv.setImageBitmap(result);
						if (liv.getChildAt(1) != null)
							liv.removeViewAt(1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			}
			return result;
		}
	};

	// 缩放到控件的尺寸
	private AsyncImageLoader.AddLoadingImageCallback imageCallbackZoom = new AsyncImageLoader.AddLoadingImageCallback() {

		// Uses the bitmap as-is on an exact size match; otherwise it hands the target width and
		// height straight to ImageDispose.zoomBitmap, with no separate crop step.
		@Override
		public Bitmap imageLoaded(Bitmap bitmap, List<LoadingView> lvs) {
			Bitmap result = null;
			if (lvs != null &&  lvs.size()>0) {
				LoadingImageView liv = (LoadingImageView) lvs.get(0);
				if (liv != null && liv.getChildCount() > 0) {
					ImageView iv = (ImageView)liv.getChildAt(0);
					try {
						if (bitmap.getWidth() == (iv.getDrawable())
								.getIntrinsicWidth()
								&& bitmap.getHeight() == (iv.getDrawable())
										.getIntrinsicHeight())
							result = bitmap;
						else
							result = ImageDispose.zoomBitmap(
									bitmap,
									 (iv.getDrawable()).getIntrinsicWidth(),
									(iv.getDrawable()).getIntrinsicHeight());
						iv.setImageBitmap(result);
						if (liv.getChildAt(1) != null)
							liv.removeViewAt(1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			return result;
		}
	};

	// 将图片设为背景
	private AsyncImageLoader.AddLoadingImageCallback imageCallbackSetBackground = new AsyncImageLoader.AddLoadingImageCallback() {

		// Same scaling and cropping as imageCallbackSaveNoCut, but the result becomes the
		// ImageView's background.
		@Override
		public Bitmap imageLoaded(Bitmap bitmap, List<LoadingView> lvs) {
			Bitmap result = null;
			if (lvs != null) {
				LoadingImageView liv = (LoadingImageView) lvs.get(0);
				if (liv != null && liv.getChildCount() > 0) {
					ImageView iv = (ImageView) liv.getChildAt(0);
					try {

						float scale = calculateScale(bitmap.getWidth(), bitmap.getHeight(),
								(iv.getDrawable()).getIntrinsicWidth(),
								(iv.getDrawable()).getIntrinsicHeight());
						// 赋值
						if (scale == 1)
							result = bitmap;
						else {
							// 缩放
							result = ImageUtil.zoomImage(bitmap, scale);
							// 裁减
							int x = (result.getWidth() - (iv.getDrawable())
									.getIntrinsicWidth()) / 2;
							int y = (result.getHeight() - (iv.getDrawable())
									.getIntrinsicHeight()) / 2;

							result = Bitmap
									.createBitmap(

									result, x,
									y,
									(iv.getDrawable())
											.getIntrinsicWidth(), (iv
											.getDrawable())
											.getIntrinsicHeight());
						}
						

						// Only the background changes, so the drawable used for the target size
						// still draws on top.
						iv.setBackgroundDrawable(new BitmapDrawable(result));
						if (liv.getChildAt(1) != null)
							liv.removeViewAt(1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			return result;
		}
	};

	/**
	 * Does the fetching and calls the chosen callback with the bitmap and the view list.
	 */
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	/**
	 * Each setter returns whatever loadDrawable returns for the given path, URL and view.
	 */
	public LoadingView setImageDrawable(String imagePath, String imageUrl, LoadingView lv) {
		return this.asyncImageLoader.loadDrawable(imagePath,
				imageUrl,lv, imageCallback);
	}

	public LoadingView setImageDrawableSaveNoCut(String imagePath, String imageUrl,LoadingView lv) {
		return this.asyncImageLoader.loadDrawable(imagePath,
				imageUrl,lv, imageCallbackSaveNoCut);
	}

	public LoadingView setImageDrawableZoom(String imagePath, String imageUrl,LoadingView lv) {
		return this.asyncImageLoader.loadDrawable(imagePath, imageUrl,lv, imageCallbackZoom);
	}

	public LoadingView setImageBackground(String imagePath, String imageUrl, LoadingView lv) {
		return this.asyncImageLoader.loadDrawable(imagePath,
				imageUrl,lv, imageCallbackSetBackground);
	}

	/**
	 * 使用调用方提供的回调加载图片
	 * 
	 * @param imagePath
	 * @param imageUrl
	 * @param lv
	 * @param imageCallback
	 *            图片加载完成后的处理
	 * @param checkContain
	 *            未使用
	 * @return
	 */
	public LoadingView setImageDrawableNoCut(String imagePath, String imageUrl,LoadingView lv,
			AsyncImageLoader.AddLoadingImageCallback imageCallback, boolean checkContain) {
		// The caller's callback fully replaces the built-in fitting logic.
		lv=this.asyncImageLoader.loadDrawable(imagePath,imageUrl, lv,imageCallback);
		return lv;

	}

	// 成比例放大缩小计算(计算后一般会出现某一方向呈中心对齐裁减)
	public static float calculateScale(int imageWidth, int imageHeight,
			int viewWidth, int viewHeight) {
		// Taking the larger ratio makes the scaled image cover the view on both axes; e.g. 300x150
		// into 100x100 gives max(0.33, 0.67) = 0.67.
		float scalew = ((float) viewWidth) / imageWidth;
		float scaleh = ((float) viewHeight) / imageHeight;
		float scale = scalew < scaleh ? scaleh : scalew;
		return scale;
	}
	// 计算后一般不出现裁减
	public static float calculateScaleNoCut(int imageWidth, int imageHeight,
			int viewWidth, int viewHeight) {
		float scalew = ((float) viewWidth) / imageWidth;
		float scaleh = ((float) viewHeight) / imageHeight;
		// Taking the smaller ratio makes the image fit inside the view; e.g. 300x150 into 100x100
		// gives 0.33, which yields 100x50.
		float scale = scalew > scaleh ? scaleh : scalew;
		return scale;
	}

}
