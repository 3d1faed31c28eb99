/*
 * Loads images for LoadingView widgets from a local file when it decodes, otherwise by downloading
 * the URL on a thread pool. The result goes through a Handler, so the callback runs on the thread
 * that called loadDrawable. Requests for the same URL are merged: urlCache marks the URL as in
 * flight, and ivListHashMap collects every view waiting for it. Both entries are removed when the
 * Handler delivers, so all waiters get one callback together. Downloads are written to a temp
 * file, decoded from it as RGB_565 and the temp file is deleted; for imagePath only its directory
 * is created.
 */
package cn.gartenor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.gartenor.common.FileLog;
import cn.norvevik.component.LoadingView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步图片加载器(加载中的动画)
 */
public class AsyncImageLoaderAddLoading {
	private static final String TAG = "AsyncImageLoader";
	/**
	 * URLs with a load in progress, each mapped to the first view that asked for it.
	 */
	private HashMap<String, LoadingView> urlCache;
	/**
	 * For each in-flight URL, every view waiting on it in request order; this list is what the
	 * callback receives.
	 */
	private HashMap<String, List<LoadingView>> ivListHashMap;
	private BlockingQueue queue;
	private ThreadPoolExecutor executor;

	public AsyncImageLoaderAddLoading() {
		urlCache = new HashMap<String, LoadingView>();
		ivListHashMap = new HashMap<String, List<LoadingView>>();
		queue = new LinkedBlockingQueue();
		// Core 3 threads, maximum 50, with idle extra threads ending after 180 seconds; with an
		// unbounded LinkedBlockingQueue the pool stays at 3 threads and further tasks wait in the
		// queue.
		executor = new ThreadPoolExecutor(3, 50, 180, TimeUnit.SECONDS, queue);
	}

	/**
	 * 异步加载图片接口
	 * @param imagePath 本地路径
	 * @param imageUrl 网络路径
	 * @param liv 对应的LoadingView
	 * @param imageCallback 加载成功后的回调
	 */
	public LoadingView loadDrawable(final String imagePath, final String imageUrl, LoadingView liv, final ImageCallback imageCallback) {
		try {
			// A URL already in flight only gets the new view added to its waiter list; no second
			// load starts.
			if (urlCache.containsKey(imageUrl)) {
				List<LoadingView> livListTemp = ivListHashMap.get(imageUrl);
				if (livListTemp != null) {
					livListTemp.add(liv);
				}
				Log.v("test", "contain " + liv.getId() + "--" + imageUrl);
			} else {
				List<LoadingView> livList = new ArrayList<LoadingView>();
				livList.add(liv);
				urlCache.put(imageUrl, liv);
				ivListHashMap.put(imageUrl, livList);
				// 执行方法完成之后的调用
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message message) {
						List<LoadingView> livList = ivListHashMap
								.get(imageUrl);
						// Entries are removed before the callback, so a later request for the same
						// URL starts a fresh load.
						urlCache.remove(imageUrl);
						ivListHashMap.remove(imageUrl);
						// The drawable is null when the download or decode failed, and the
						// callback receives it that way.
						imageCallback.imageLoaded(imagePath, (Drawable) message.obj, livList);
					}
				};

				// 检查图片路径是否存在，存在则使用路径图片，否则下载

				File file = new File(imagePath);

				// Download only when nothing exists at imagePath.
				if (!file.exists() && !file.isDirectory()) { // 如果不存在本地文件,则下载

					putExecutor(imageUrl, imagePath, liv, handler);// 加入下载队列

				} else { // 本地文件存在
					Drawable drawable = loadImageFromLocal(imagePath);// 取得本地文件夹内的图片
					// A local file that does not decode is downloaded again.
					if (drawable == null) {
						putExecutor(imageUrl, imagePath, liv, handler);
					} else {
						// Even a local hit is delivered through the Handler, so the callback runs
						// after this call returns, not inside it.
						Message message = handler.obtainMessage(0, drawable);
						// 把消息发送到主线程，执行相关操作
						handler.sendMessage(message);
					}
				}

			}

		} catch (Exception e) {
			FileLog.log("AsyncImageLoader "+e.getMessage());
		}

		return liv;
	}

	/**
	 * 把下载图片加入到下载队列当中
	 * 
	 * @param imageUrl
	 *            图片地址
	 * @param imagePath
	 *            图片
	 * @param liv
	 *            对应的LoadingView
	 * @param handler
	 *            Handler实例
	 */
	private void putExecutor(final String imageUrl, final String imagePath,
			final LoadingView liv, final Handler handler) {

		Log.v("test", liv.getId() + "--" + imageUrl);

		executor.execute(new Runnable() {
			@Override
			public void run() {
				// 下载图片
				Drawable drawable = loadImageFromUrl(imagePath,imageUrl);
				// Runs on a pool thread; the message carries the result, null included, back to
				// the Handler's thread so the waiters are released.
				Message message = handler.obtainMessage(0, drawable);
				// 将消息发送到主线程进行相关操作
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 从URL地址加载图片
	 * 
	 * @param imagePath
	 *            本地路径
	 * @param imageUrl
	 *            图片地址
	 * @return 下载的图片
	 */
	private Drawable loadImageFromUrl(String imagePath, String imageUrl) {
		Drawable drawable = null;
		if (imagePath == null && imageUrl == null) {
			drawable = null;
		} else {
			/* 从网络下载图片 开始 */
			// 截取在Sdcard中保存的地址(不包括文件名称)
			String pathTmp = imagePath.substring(0, imagePath.lastIndexOf("/"));
			// 截取文件名称
			String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
		
			// 创建文件夹
			File directory = new File(pathTmp);
			
			if (!directory.exists()) {
				directory.mkdirs();// 创建文件夹，mkdirs()可以创建多级文件夹，mkdir只能创建一层文件夹
			}
			
			/**
			 * 先临时保存到temp下，再从临时文件解码图片
			 */
			File fileTmp = new File(Constants.SDCARD_PATH+Constants.PATH_TEMP + fileName);
			File directoryTmp = new File(Constants.SDCARD_PATH+Constants.PATH_TEMP);
			if (!directoryTmp.exists()) {
				directoryTmp.mkdirs();// 创建文件夹，mkdirs()可以创建多级文件夹，mkdir只能创建一层文件夹
			}
			try {
				// 输出图片流到file
				BufferedOutputStream fos = new BufferedOutputStream(
						new FileOutputStream(fileTmp));
				BufferedInputStream is = new BufferedInputStream(new URL(imageUrl)
						.openStream());
				// Copies one byte at a time through the buffered streams until read returns -1.
				int data = is.read();
				while (data != -1) {
					fos.write(data);
					data = is.read();
				}
				fos.close();
				is.close();

				// 从图片本地路径初始化Bitmap
				Log.e("InfoIndexActivity", imageUrl);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888; the purgeable and
				// input-shareable flags let older Android versions reclaim pixel memory.
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				Bitmap bitmap = BitmapFactory.decodeFile(fileTmp.toString(),
						opts);
				drawable = new BitmapDrawable(bitmap);
				
				// The temp file is deleted after decoding, so the downloaded image is kept only in
				// memory.
				fileTmp.delete();
			} catch (IOException e) {

				Log.e(TAG, e.toString() + "图片下载及保存时出现异常！");
			}
		}
		return drawable;
	}
	

	
	/**
	 * Returns null when the file is missing, cannot be decoded or an exception is caught; being
	 * static, it needs no loader instance.
	 */
	public static Drawable loadImageFromLocal(String imagePath) {
		Drawable drawable = null;
		try {
			File file = new File(imagePath);
			System.out.println(file);

			if (file.exists()) {
				drawable = Drawable.createFromPath(file
						.getAbsolutePath());
				Log.i("norvevik", "file.exists()文件存在，本地获取");
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}

		return drawable;
	}


	/**
	 * 图片异步加载接口
	 */
	public interface ImageCallback {
		/**
		 * Called on the Handler's thread with every view that waited on the URL.
		 */
		void imageLoaded(String imagePath, Drawable imageDrawable,
				List<LoadingView> livList);
	}

}
