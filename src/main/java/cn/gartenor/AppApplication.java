/*
 * Runs once per process: onCreate stores the Wi-Fi MAC address in the shared Constants field, then
 * configures the global Universal Image Loader singleton. Activities read both the MAC constant
 * and the configured loader, so this setup must finish before they use them. The terminate and
 * low-memory callbacks then stop the loader or trim its memory cache.
 */
package cn.gartenor;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.gartenor.util.Constants;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class AppApplication extends Application    {

    public WeiboAuthListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before initImageLoader, so the MAC constant is set as early in the process as
        // possible.
        WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        Constants.MAC_ADDRESS =info.getMacAddress();

        initImageLoader();
    }

    private void initImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Defaults for every display call: cache on disk and in memory, downsample by powers of
        // two, and decode as RGB_565, which takes 2 bytes per pixel instead of the 4 that
        // ARGB_8888 needs.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Use for adjust memory cache size
        final int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // The memory cache is capped at one eighth of the heap limit, for example 8 MB when
        // maxMemory is 64 MB, and it evicts the least recently used bitmaps first.
        MemoryCacheAware<String, Bitmap> memoryCache = new LRULimitedMemoryCache(memoryCacheSize);

        // denyCacheImageMultipleSizesInMemory keeps one decoded size per URI in memory, and LIFO
        // loads the most recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(memoryCache)
                .defaultDisplayImageOptions(defaultOptions).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration
        imageLoader.init(config);
    }

    @Override
    public void onTerminate() {
        // Stops pending load tasks before the process goes away.
        ImageLoader.getInstance().stop();
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        // Only the memory cache is cleared, so images can still be reloaded from the disk cache.
        ImageLoader.getInstance().clearMemoryCache();
        super.onLowMemory();
    }

}
