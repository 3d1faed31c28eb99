package cn.gartenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.info.IndexActivity;
import cn.gartenor.ui.member.MemberIndexActivity;
import cn.gartenor.ui.more.MoreIndexActivity;
import cn.gartenor.ui.store.StoreIndexActivity;
import cn.gartenor.ui.supply.SupplyIndexActivity;
import cn.teldano.R;
import host.Device;

/** The shell's jobs, from the started app against the backend stand-in: tabs, exit, push, update and rating. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
	/**
	 * Every test begins here and passes the new main screen to Device.front; the push test later
	 * sets it to null and then back.
	 */
	private static AppMainActivity start() {
		AppMainActivity main = StartTest.started();
		Device.front(main);
		return main;
	}

	/** The first dialog shown from index {@code from} on that is showing and matches, or null. */
	private static Dialog shown(int from, Predicate<Dialog> p) {
		// from is clamped to the list size, so an index past the end gives an empty search.
		// Dismissed dialogs are skipped by the isShowing check.
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for (Dialog d : all.subList(Math.min(from, all.size()), all.size())) {
			if (d.isShowing() && p.test(d)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Waits up to 10000 for a match and then looks again, so it returns null on timeout and
	 * callers assert not null.
	 */
	private static Dialog await(int from, Predicate<Dialog> p) {
		Device.idleUntil(() -> shown(from, p) != null, 10000);
		return shown(from, p);
	}

	/**
	 * Dialogs are told apart by a view id in their content: the push message text or the rating
	 * text.
	 */
	private static final Predicate<Dialog> PUSH = d -> d.findViewById(R.id.push_message_content) != null;
	private static final Predicate<Dialog> MARK = d -> d.findViewById(R.id.mark_string) != null;

	/**
	 * Works only for AlertDialog; which is one of the DialogInterface button constants.
	 */
	private static void click(Dialog d, int which) {
		((AlertDialog) d).getButton(which).performClick();
		Device.idleUntil(() -> true, 0);
	}

	@Test
	public void eachTabShowsItsScreenAndMarksItsButtonInConfigOrder() {
		AppMainActivity main = start();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.app_main_tab_rg);
		Class<?>[] screens = { IndexActivity.class, SupplyIndexActivity.class, StoreIndexActivity.class,
				MemberIndexActivity.class, MoreIndexActivity.class };
		assertEquals(screens.length, tabs.getChildCount());
		int on = main.getResources().getColor(R.color.nav_bottom_selected), off = main.getResources().getColor(R.color.nav_bottom);
		// Runs from the last tab back to the first. The first tab's screen is already shown at
		// start, so this order makes every click a switch.
		for (int i = screens.length - 1; i >= 0; i--) {
			tabs.getChildAt(i).performClick();
			assertEquals(screens[i], main.getLocalActivityManager().getCurrentActivity().getClass());
			for (int j = 0; j < screens.length; j++) {
				RadioButton b = (RadioButton) tabs.getChildAt(j);
				assertEquals(i == j, b.isChecked());
				// After each click only the clicked button is checked and drawn in the selected
				// colour; every other button uses the plain colour.
				assertEquals(i == j ? on : off, b.getCurrentTextColor());
			}
		}
	}

	@Test
	public void backAsksThenOkClosesEveryScreenAndCancelKeepsThem() {
		AppMainActivity main = start();
		// A second screen is opened on top so the test can show that OK finishes it along with the
		// main screen.
		Activity browser = Device.launch(new Intent(main, BrowserActivity.class).putExtra("url", Backend.start().link() + "/about"));
		// Each receiver the app registered must carry RECEIVER_NOT_EXPORTED; the receiver's
		// toString names it in the failure.
		for (ShadowApplication.Wrapper r : shadowOf(main.getApplication()).getRegisteredReceivers()) // other apps reach none
			assertTrue(r.broadcastReceiver.toString(), (r.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.dialog_msg), shadowOf(ask).getMessage().toString());
		// Cancel leaves both screens running; only the second back followed by OK finishes them.
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing() || browser.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing() && browser.isFinishing());
	}

	@Test
	public void pushShowsADialogInFrontANotificationBehindAndAnOldMessageNothing() throws Exception {
		Backend backend = Backend.start();
		AppMainActivity main = start();
		backend.push("春季展会明日开幕", "/news/view/25");
		UxplPushService service = Device.runService();
		Device.pass(2000);
		// Searches from index 0, that is, all dialogs shown so far, for the push dialog.
		Dialog push = await(0, PUSH);
		assertNotNull(push);
		assertEquals("春季展会明日开幕", ((TextView) push.findViewById(R.id.push_message_content)).getText().toString());
		click(push, DialogInterface.BUTTON_POSITIVE);
		Intent browser = Device.nextStarted();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		// The browser opens the backend's link joined with the pushed path.
		assertEquals(backend.link() + "/news/view/25", browser.getStringExtra("url"));

		Device.front(null); // home pressed: another app's screen is in front
		backend.push("年货节今日开启", "/news/view/24");
		Device.pass(5 * 60 * 1000); // the next poll
		final NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by id 1 and waited for up to 5000.
		assertTrue(Device.idleUntil(() -> shadowOf(nm).getNotification(1) != null, 5000));
		Notification note = shadowOf(nm).getNotification(1);
		assertEquals("年货节今日开启", shadowOf(note).getContentText().toString());
		assertEquals(main.getString(R.string.new_message), shadowOf(note).getContentTitle().toString());
		nm.cancelAll(); // tapping it: auto-cancel, and its intent starts
		Device.launch(shadowOf(note.contentIntent).getSavedIntent());
		assertTrue(Device.idleUntilStarted(10000));
		browser = Device.nextStarted(); // the splash starts the main screen, then the browser on top
		AppMainActivity again = Device.launch(Device.nextStarted());
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(backend.link() + "/news/view/24", browser.getStringExtra("url"));

		Device.front(again); // the new main screen starts the running service again; the message is old now
		// Only dialogs shown after this point count for the check below.
		int before = ShadowDialog.getShownDialogs().size();
		// Delivers the start intent that the new main screen queued straight to the running
		// service, with start id 2.
		service.onStartCommand(shadowOf(Device.app()).getNextStartedService(), 0, 2);
		Device.pass(8000);
		// The condition never holds, so this idles for the full 500.
		Device.idleUntil(() -> false, 500);
		assertNull(shown(before, PUSH));
		// A message that was already shown yields neither a dialog nor a notification.
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		service.onDestroy();
	}

	private static long grades() {
		// Counts broadcasts whose action ends in .action.grade. String.valueOf turns a null action
		// into the text null, which simply fails to match.
		return shadowOf(Device.app()).getBroadcastIntents().stream().filter(i -> String.valueOf(i.getAction()).endsWith(".action.grade")).count();
	}

	/** The user leaves with back and OK, then starts the app again: the new main screen starts the running service again. */
	private static AppMainActivity again(AppMainActivity main, UxplPushService service) throws InterruptedException {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		main = start();
		// The count taken before the restart lets the wait below detect a new grade broadcast,
		// which marks the restart as handled.
		long grades = grades();
		service.onStartCommand(shadowOf(Device.app()).getNextStartedService(), 0, 2);
		Device.pass(2000);
		assertTrue(Device.idleUntil(() -> grades() > grades, 10000));
		return main;
	}

	@Test
	public void aNewerVersionBringsTheUpdateNoticeAndARatingRequestTheRatingDialogAfterItsDays() throws Exception {
		AppMainActivity main = start();
		UxplPushService service = Device.runService();
		Device.pass(2000);
		// The update dialog is matched by its message text alone.
		Dialog update = await(0, d -> "新版本：列表加载更快".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())));
		assertNotNull(update);
		click(update, DialogInterface.BUTTON_NEUTRAL); // 不再提醒

		int before = ShadowDialog.getShownDialogs().size();
		main = again(main, service);
		Dialog mark = await(before, MARK);
		assertNotNull(mark);
		assertEquals(main.getString(R.string.mark_alert_front) + main.getString(R.string.app_name) + main.getString(R.string.mark_alert_end),
				((TextView) mark.findViewById(R.id.mark_string)).getText().toString());
		// Cancels the rating dialog; the next restart must not show it again.
		click(mark, DialogInterface.BUTTON_NEGATIVE);

		before = ShadowDialog.getShownDialogs().size();
		main = again(main, service);
		Device.idleUntil(() -> false, 200);
		assertNull(shown(before, MARK)); // cancel waits again

		SharedPreferences sp = main.getSharedPreferences("promote_grade", Context.MODE_PRIVATE);
		// The L keeps the product in long: 365*24*3600*1000 = 31,536,000,000 ms, which is beyond
		// the int range.
		sp.edit().putLong("start_time", sp.getLong("start_time", 0) - 365L * 24 * 3600 * 1000).commit(); // a year passes
		before = ShadowDialog.getShownDialogs().size();
		main = again(main, service);
		mark = await(before, MARK);
		assertNotNull(mark);
		click(mark, DialogInterface.BUTTON_POSITIVE);
		Intent market = Device.nextStarted();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Backend.start().link() + "/app/grade", market.getDataString());
		// The default passed here is true, so reading false shows that OK stored hasMark as false.
		assertFalse(sp.getBoolean("hasMark", true));
		service.onDestroy();
	}
}
