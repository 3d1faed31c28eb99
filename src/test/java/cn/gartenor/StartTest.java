package cn.gartenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.info.IndexActivity;
import cn.teldano.R;
import host.Device;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** The start, as every job's test begins: the backend stand-in up, the launcher's splash into the main screen. */
	public static AppMainActivity started() {
		backend.Backend.start();
		Device.launch(StartActivity.class);
		assertTrue(Device.idleUntilStarted(10000));
		return Device.follow();
	}

	@Test
	public void splashOpensTheMainScreenWithTheConfiguredTabs() {
		AppMainActivity main = started();

		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.app_main_tab_rg);
		String[] labels = { "资讯", "供求", "商家", "会员", "更多" };
		assertEquals(labels.length, tabs.getChildCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], ((RadioButton) tabs.getChildAt(i)).getText().toString());
		}
		Activity shown = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(shown instanceof IndexActivity);
		// The home page fills in once its background load posts back.
		assertTrue(Device.idleUntil(() -> Device.visibleTexts(main).contains("推荐"), 10000));
	}
}
