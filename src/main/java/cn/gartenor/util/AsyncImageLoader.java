/*
 * Wraps the shared Universal Image Loader singleton so that callers get images into an ImageView
 * or a LoadingView through a callback. Each loadDrawable overload builds disk-cached RGB_565
 * display options and a custom BitmapDisplayer that hands the decoded bitmap to the caller's
 * callback. It then starts displayImage on the URL and returns the target view at once, before the
 * image arrives. Only the third overload uses imagePath, passing it on to its callback.
 */
package cn.gartenor.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import cn.norvevik.component.LoadingView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步图片加载器
 */
public class AsyncImageLoader {
	/**
	 * One ImageLoader for the whole process; the library requires init with a configuration before
	 * displayImage is used.
	 */
	private static final ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * 异步加载图片接口
	 * @param imagePath 本地路径
	 * @param imageUrl 网络路径
	 * @param iv imageView
	 * @param imageCallback 加载成功后的回调
	 */
	public ImageView loadDrawable(final String imagePath, final String imageUrl, final ImageView iv,
			final ImageCallback imageCallback, final boolean checkContain) {
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheOnDisc()//设置下载图片缓存到磁盘
						.bitmapConfig(Bitmap.Config.RGB_565)
						.displayer(new BitmapDisplayer() {
							@Override
							public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
								
								// Whatever bitmap the callback returns is what this displayer
								// reports back to the loader.
								return imageCallback.imageLoaded(bitmap, imageView);
							}
						}).build();
		imageLoader.displayImage(imageUrl, iv, options);
		
		return iv;
	}

	
	public LoadingView loadDrawable(final String imagePath, final String imageUrl,
			final LoadingView lv, final AddLoadingImageCallback callback) {
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheOnDisc()//设置下载图片缓存到磁盘
						.bitmapConfig(Bitmap.Config.RGB_565)
						.displayer(new BitmapDisplayer() {
							@Override
							public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
								Log.e("norvevik", "imageUrl:" + imageUrl);
								// The callback takes a list, so the single target is wrapped in a
								// one-element list.
								List<LoadingView> livList = new ArrayList<LoadingView>();
								livList.add(lv);
								
								return callback.imageLoaded(bitmap, livList);
							}
						}).build();
		// The image is loaded into the LoadingView's inner ImageView from getIV().
		imageLoader.displayImage(imageUrl, lv.getIV(), options);
		
		return lv;
	}
	
	public LoadingView loadDrawable(final String imagePath, final String imageUrl,
			final LoadingView lv, final AsyncImageLoaderAddLoading.ImageCallback imageCallbackNoCut) {
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheOnDisc()//设置下载图片缓存到磁盘
						.bitmapConfig(Bitmap.Config.RGB_565)
						.displayer(new BitmapDisplayer() {
							@Override
							public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
								List<LoadingView> livList = new ArrayList<LoadingView>();
								livList.add(lv);
								// This displayer sets the bitmap on the view itself, so the
								// callback receives the drawable the view now holds.
								imageView.setImageBitmap(bitmap);
								imageCallbackNoCut.imageLoaded(imagePath, imageView.getDrawable(), livList);
								return bitmap;
							}
						}).build();
		imageLoader.displayImage(imageUrl, lv.getIV(), options);
		
		return lv;
	}

	/**
	 * 图片异步加载接口
	 */
	public interface ImageCallback {
		Bitmap imageLoaded(Bitmap bitmap, ImageView iv);
	}
	public interface AddLoadingImageCallback {
		Bitmap imageLoaded(Bitmap bitmap, List<LoadingView> livList);
	}
	
}
