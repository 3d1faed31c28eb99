package cn.gartenor.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import backend.Backend;
import cn.gartenor.service.start.ConfigServiceimpl;
import cn.gartenor.util.Constants;
import cn.gartenor.util.NetDataLoader;
import cn.teldano.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Shared by the service tests: the backend stand-in runs in-process with its seed, the settings
 * come from res/raw/config.xml as StartActivity reads them, and services run through NetDataLoader
 * as the screens run them. The app's database lives for the whole run, so tests set what they rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ServiceTest {
	protected final Context context = RuntimeEnvironment.getApplication();
	protected Backend server;

	@Before
	public void setUpService() throws Exception {
		server = Backend.start();
		server.reset();
		Constants.SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
		Constants.APP_NAME = "";
		Constants.ACCESS_SERVICE_LINK = "";
		Constants.SHARE = "";
		Constants.EMAIL_SUBJECT = "";
		Constants.EMAIL_CONTENT = "";
		Constants.TAB_PART_LIST = new ArrayList<>();
		Constants.MORE_ITEM_LIST = new ArrayList<>();
		new ConfigServiceimpl().tryParseResponse(context.getResources().openRawResource(R.raw.config));
		// config.xml names the stand-in's default port; a run may move it (backend.port)
		Constants.ACCESS_SERVICE_LINK = server.link();
	}

	/** Runs the service as loadData(service, callback, type) does and returns it once dataLoaded ran. */
	protected <T extends BaseService> T load(T service, int type) throws InterruptedException {
		final boolean[] loaded = new boolean[1];
		new NetDataLoader().loadData(service, new NetDataLoader.DataCallback() {
			public void dataLoaded(BaseService s) {
				loaded[0] = true;
			}
		}, type);
		for (long end = System.currentTimeMillis() + 10000; !loaded[0] && System.currentTimeMillis() < end;) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("dataLoaded not called", loaded[0]);
		return service;
	}
}
