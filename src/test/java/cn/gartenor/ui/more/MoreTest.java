/*
 * Robolectric tests that drive the more tab of the started app. Each test resets the backend and
 * opens the tab through moreTab, then taps entries and checks three things: which activity each
 * started intent names, what the next screen shows, and what the backend kept. Device follows,
 * launches and idles screens. Device.nextStarted is read once after each tap that should start
 * something. The feedback and weibo tests read results from ShadowToast, and the update test reads
 * them from ShadowDialog.
 */
package cn.gartenor.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.share.ShareActivity;
import cn.gartenor.util.Constants;
import cn.teldano.R;
import host.Device;

/** The more tab's jobs, run from the started app's more tab against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * The backend is reset before the app starts so every test sees the same data. Child 4 of the
	 * tab group is the more tab. Its content is the current activity of the main activity's local
	 * activity manager.
	 */
	static MoreIndexActivity moreTab() {
		backend.Backend.start().reset();
		AppMainActivity main = cn.gartenor.StartTest.started();
		((RadioGroup) main.findViewById(R.id.app_main_tab_rg)).getChildAt(4).performClick();
		return (MoreIndexActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Clicks the entry and returns the class name of the component in the next started intent. A
	 * click that starts nothing makes getComponent fail with a NullPointerException.
	 */
	static String started(View entry) {
		entry.performClick();
		return Device.nextStarted().getComponent().getClassName();
	}

	/**
	 * The condition is never true, so idleUntil runs the device for the whole ms before returning.
	 */
	static void idle(long ms) {
		Device.idleUntil(() -> false, ms);
	}

	@Test
	public void moreMenuEntriesOpenWhatTheyName() {
		MoreIndexActivity more = moreTab();
		// Each started call reads one started intent, so the order of these clicks matches the
		// order of the reads.
		assertEquals(ForusActivity.class.getName(), started(more.findViewById(R.id.for_us)));
		assertEquals(WeiboActivity.class.getName(), started(more.findViewById(R.id.weibo)));
		assertEquals(ReactionActicity.class.getName(), started(more.findViewById(R.id.reaction)));
		more.findViewById(R.id.share_to_friend).performClick();
		Intent share = Device.nextStarted();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(new File(share.getStringExtra("path")).length() > 0); // the app icon, written as PNG
		// no rating url from the stand-in yet: the rating entry stays hidden
		assertFalse(more.findViewById(R.id.grade_online).isShown());

		// config.xml's moreItems: one row each, opening its url in the in-app browser
		LinearLayout items = (LinearLayout) more.findViewById(R.id.more_items);
		// Two rows come from moreItems. Clicking the second row passes the backend link plus
		// /news/view/25 to the browser as the url extra.
		assertEquals(2, items.getChildCount());
		assertTrue(Device.visibleTexts(more).contains("年货节活动方案"));
		items.getChildAt(1).performClick();
		Intent web = Device.nextStarted();
		assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(backend.Backend.start().link() + "/news/view/25", web.getStringExtra("url"));
	}

	@Test
	public void aboutUsShowsTheStandInsTextAndHandsCallMailAndWebOn() {
		MoreIndexActivity more = moreTab();
		more.findViewById(R.id.for_us).performClick();
		ForusActivity forus = Device.follow();
		forus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(forus.isFinishing()); // only back closes it
		// The contact texts arrive asynchronously, so the test waits up to 5000 ms for the phone
		// text before reading the rest.
		assertTrue(Device.idleUntil(() -> Device.visibleTexts(forus).contains("0571-88000000"), 5000));
		List<String> texts = Device.visibleTexts(forus);
		assertTrue(texts.contains("同城商讯网络科技...")); // cut to 8 + "..."
		assertTrue(texts.contains("同城商讯为本地商户和市民提供资讯、供求和商家信息服务。"));

		((View) forus.findViewById(R.id.forus_Cphone).getParent()).performClick();
		Intent call = Device.nextStarted();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals(Uri.parse("tel:0571-88000000"), call.getData());
		((View) forus.findViewById(R.id.forus_Cemail).getParent()).performClick();
		Intent mail = Device.nextStarted();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(Uri.parse("mailto:service@example.com"), mail.getData());
		((View) forus.findViewById(R.id.forus_CUrl).getParent()).performClick();
		Intent web = Device.nextStarted();
		assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(backend.Backend.start().link() + "/about", web.getStringExtra("url"));
	}

	@Test
	public void feedbackRefusesEmptyHoldsTheLimitAndSendsGoodText() {
		MoreIndexActivity more = moreTab();
		more.findViewById(R.id.reaction).performClick();
		ReactionActicity reaction = Device.follow();
		EditText edit = (EditText) reaction.findViewById(R.id.msg_content);
		TextView counter = (TextView) reaction.findViewById(R.id.send_number);

		reaction.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		edit.requestFocus();
		// Sending with empty content shows the empty-content toast and leaves the screen open.
		sendButton(reaction).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(reaction.isFinishing());

		// typing up to 140 characters counts down; the 141st is refused
		StringBuilder text = new StringBuilder();
		// 139 characters leave the counter at 140 − 139 = 1. The b key makes 140 and the counter
		// 0. The c key is refused with the limit toast, and the text stays unchanged.
		for (int i = 0; i < 139; i++) text.append('a');
		edit.setText(text);
		// The cursor is moved to the end so the dispatched keys append instead of inserting at the
		// start.
		edit.setSelection(139);
		assertEquals("1", counter.getText().toString());
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B));
		assertEquals(140, edit.length());
		assertEquals('b', edit.getText().charAt(139));
		assertEquals("0", counter.getText().toString());
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C));
		assertEquals(text + "b", edit.getText().toString());
		assertEquals("140个字到了", ShadowToast.getTextOfLatestToast());
		// Typing alone sends nothing, so the backend holds no feedback yet.
		assertTrue(backend.Backend.start().feedback().isEmpty());

		edit.setText("列表能按价格排序就好了");
		sendButton(reaction).performClick();
		// Sending is asynchronous and the screen finishes once it is done. Afterwards the backend
		// holds exactly one entry with the typed content and Constants.USERID as user_id.
		assertTrue(Device.idleUntil(reaction::isFinishing, 5000));
		assertEquals("提交成功，谢谢您的反馈", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> kept = backend.Backend.start().feedback();
		assertEquals(1, kept.size());
		assertEquals("列表能按价格排序就好了", kept.get(0).get("content"));
		assertEquals((long) Constants.USERID, ((Number) kept.get(0).get("user_id")).longValue());
	}

	/** The title bar's view whose onClick is send. */
	static View sendButton(Activity a) {
		// Walks the touchable views of the whole window and returns the first TextView whose text
		// equals the send label. The test fails if there is none.
		for (View v : a.getWindow().getDecorView().getTouchables()) {
			if (v instanceof TextView && "发送".contentEquals(((TextView) v).getText())) return v;
		}
		throw new AssertionError("no send button");
	}

	@Test
	public void weiboSwitchesBindAndUnbindEachAccount() {
		MoreIndexActivity more = moreTab();
		more.findViewById(R.id.weibo).performClick();
		WeiboActivity weibo = Device.follow();
		weibo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(weibo.isFinishing()); // only back closes it
		TextView sina = (TextView) weibo.findViewById(R.id.sinaText);
		TextView tencent = (TextView) weibo.findViewById(R.id.tencentTxet);
		assertEquals("新浪微博", sina.getText().toString());
		assertEquals("腾讯微博", tencent.getText().toString());

		// Each switch click toggles binding. The 300 ms idle lets sign-in complete before the
		// label, now the account name, is read.
		weibo.findViewById(R.id.sidebutton).performClick();
		idle(300);
		assertEquals("新浪用户", sina.getText().toString());
		assertEquals("新浪用户  授权成功!", ShadowToast.getTextOfLatestToast());
		weibo.findViewById(R.id.tencentsidebutton).performClick();
		idle(300);
		assertEquals("腾讯用户", tencent.getText().toString());
		// a new screen reads the kept binding
		WeiboActivity again = Device.launch(WeiboActivity.class);
		assertEquals("新浪用户", ((TextView) again.findViewById(R.id.sinaText)).getText().toString());

		// Clicking a bound switch unbinds without waiting, and both labels return to their default
		// names at once.
		weibo.findViewById(R.id.sidebutton).performClick();
		weibo.findViewById(R.id.tencentsidebutton).performClick();
		assertEquals("新浪微博", sina.getText().toString());
		assertEquals("腾讯微博", tencent.getText().toString());

		// a refused sign-in leaves the switch off
		System.setProperty("weibo.sina.deny", "true");
		try {
			weibo.findViewById(R.id.sidebutton).performClick();
			idle(300);
		} finally {
			System.clearProperty("weibo.sina.deny");
		}
		assertEquals("授权失败  access_denied", ShadowToast.getTextOfLatestToast());
		assertEquals("新浪微博", sina.getText().toString());
	}

	@Test
	public void checkForUpdateOffersAndDownloadsANewerVersionElseSaysNewest() throws Exception {
		MoreIndexActivity more = moreTab();
		more.findViewById(R.id.check_promote).performClick();
		// The update check is asynchronous, so the test waits up to 5000 ms for an AlertDialog
		// with the update title.
		assertTrue(Device.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& "软件版本更新".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()), 5000));
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("新版本：列表加载更快", shadowOf(notice).getMessage().toString());
		// The positive button downloads the package and then starts an install intent. That intent
		// has the package-archive MIME type and points at a non-empty file.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Device.idleUntilStarted(5000));
		Intent install = Device.nextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);

		// the rating url the stand-in gave shows the rating entry on the next more screen
		MoreIndexActivity next = Device.launch(MoreIndexActivity.class);
		assertTrue(next.findViewById(R.id.grade_online).isShown());
		next.findViewById(R.id.grade_online).performClick();
		assertEquals(backend.Backend.start().link() + "/app/grade", Device.nextStarted().getDataString());

		// installed version 2 = the stand-in's: nothing newer
		shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName()).versionCode = 2;
		more.findViewById(R.id.check_promote).performClick();
		// The second check shows the up-to-date dialog instead of the update offer.
		assertTrue(Device.idleUntil(() -> "检查更新".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()), 5000));
		assertEquals("当前已是最新版本", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}
}
