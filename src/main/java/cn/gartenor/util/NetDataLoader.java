/*
 * Runs a BaseService refresh or load-more on a shared pool of background threads and posts the
 * outcome back through a Handler. The callback receives the service, and a network failure shows a
 * centered toast.
 */
package cn.gartenor.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import cn.gartenor.service.BaseService;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 异步网络访问
 * 
 */
public class NetDataLoader {
	private static final String TAG = "NetAccessUtil";

	/**
	 * Created once, on the first constructor call, and shared by every instance.
	 */
	private static ThreadPoolExecutor executor = null;

	public NetDataLoader() {
		// 实例化线程池。
		if (executor == null) {
			synchronized (NetDataLoader.class) {
				if (executor == null) {
					// 建立线程池所用的线程工厂。
					ThreadFactory tf = new ThreadFactory() {
						public Thread newThread(Runnable r) {
							Thread t = new Thread(r);
							// 线程的优先级为Thread.NORM_PRIORITY -1
							t.setPriority(Thread.NORM_PRIORITY - 1);
							return t;
						}
					};
					// A fixed pool of three threads with an unbounded queue, so extra tasks wait
					// instead of being rejected.
					executor = new ThreadPoolExecutor(3, 3, 0L,
							TimeUnit.MILLISECONDS,
							new LinkedBlockingQueue<Runnable>(), tf);
					Log.i(TAG, "Executor Create!!");
				}
			}
		}
	}

	public void loadData(BaseService baseService, DataCallback dataCallback,
			int type) {
		// A no-argument Handler binds to the calling thread's Looper, so loadData must run on a
		// thread that has one, normally the UI thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (message.what == 0)
					dataCallback.dataLoaded((BaseService) message.obj);
				else if (message.what == 1) {
					Toast toast = Toast.makeText(baseService.getContext(),
							"网络断了哦，检查一下您的网络吧", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		};
		executor.execute(new Runnable() {
			public void run() {
				// 0：刷新数据，1：加载更多数据
				try {
					// A type other than 0 or 1 does no work, but message 0 is still sent.
					switch (type) {
					case 0:
						baseService.updateData();
						break;
					case 1:
						baseService.getMoreData();
						break;
					}
				} catch (IOException e) {
					// After an IOException, message 1 (the toast) is queued and then message 0, so
					// dataLoaded still runs with the unchanged service.
					handler.sendEmptyMessage(1);
					Log.e(TAG, "网络异常。");
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 向客户端返回加载完成的数据。
				Message message = handler.obtainMessage(0, baseService);
				handler.sendMessage(message);

			}
		});
	}

	public interface DataCallback {
		public void dataLoaded(BaseService service);
	}
}
