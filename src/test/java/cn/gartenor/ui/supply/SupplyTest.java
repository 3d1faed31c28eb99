/*
 * Exercises the trade tab's supply screens and the recommended-products screen in Robolectric
 * against the test backend. Its public static helpers can be called from other test classes.
 * tradeTab resets the backend and logs out before starting the app, so tests using it begin as a
 * guest on seeded data. The other helpers find views, wait for list data, fake a pull gesture or
 * log the seeded member in. Counts read through data() leave out the list's header and footer
 * rows, while positions passed to performItemClick include the refresh header and the search row.
 */
package cn.gartenor.ui.supply;

import static cn.gartenor.StartTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyCatBean;
import cn.gartenor.dataaccess.daoimpl.RecomProDaoImpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.service.member.MemberRegisterServiceImpl;
import cn.gartenor.ui.differmember.MemberIndexActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.member.MemberTest;
import cn.gartenor.ui.search.SearchIndexActivity;
import cn.gartenor.ui.share.ShareActivity;
import cn.gartenor.ui.store.StoreDetailActivity;
import cn.gartenor.ui.wanted.WantedListActivity;
import cn.gartenor.util.Constants;
import cn.teldano.R;
import host.Device;

/** The trade tab's supply jobs, run from the started app against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupplyTest {

	/** Starts the app, logged out, and opens the trade tab; gives the SupplyIndexActivity. */
	public static ActivityGroup tradeTab() {
		backend.Backend.start().reset();
		new MemberRegisterServiceImpl(Device.app()).delete(); // logged out, as the member centre does
		// The static member id is zeroed along with the stored member, so no id from an earlier
		// test survives in the same JVM.
		Constants.USERID = 0;
		AppMainActivity main = started();
		((RadioGroup) main.findViewById(R.id.app_main_tab_rg)).getChildAt(1).performClick();
		// Child 1 of the tab group is the trade tab. Its content is itself an activity group whose
		// current child switches between the lists.
		return (ActivityGroup) main.getLocalActivityManager().getCurrentActivity();
	}

	public static Activity shown(ActivityGroup group) {
		// Gives whichever child activity the group shows now, such as the supply or wanted list.
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/** Waits for the list's first rows from the stand-in. */
	public static ListView loaded(PullToRefreshListView list, int rows) {
		ListView l = list.getRefreshableView();
		// The count includes header and footer rows, and the check is at least, so rows is a lower
		// bound on what the list holds, not an item count.
		assertTrue(Device.idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() >= rows, 10000));
		return l;
	}

	/**
	 * A finger pulls the list down from its top, or up from its end, and lets go: as the library does on
	 * the release, the list turns to refreshing and the screen's listener is called (the drag itself
	 * needs a real screen's layout passes). Waits for the screen's onRefreshComplete.
	 */
	@SuppressWarnings("unchecked")
	public static void pull(PullToRefreshListView list, boolean up) {
		// Reaches the library's setState by reflection with REFRESHING and a one-element boolean
		// array matching its parameter. The screen's listener is then called directly.
		ReflectionHelpers.callInstanceMethod(PullToRefreshBase.class, list, "setState",
				ClassParameter.from(State.class, State.REFRESHING), ClassParameter.from(boolean[].class, new boolean[] { false }));
		OnRefreshListener2<ListView> two = ReflectionHelpers.getField(list, "mOnRefreshListener2");
		OnRefreshListener<ListView> one = ReflectionHelpers.getField(list, "mOnRefreshListener");
		// With only the single listener set, the direction is ignored; with neither set, calling
		// one throws a NullPointerException.
		if (two == null)
			one.onRefresh(list);
		else if (up)
			two.onPullUpToRefresh(list);
		else
			two.onPullDownToRefresh(list);
		// Fails after ten seconds if the screen never leaves refreshing, for example when a load
		// never completes.
		assertTrue(Device.idleUntil(() -> !list.isRefreshing(), 10000));
	}

	/** Starts the app and taps a button of the home screen's row of shortcuts, near the list's end. */
	public static void homeButton(int id) {
		AppMainActivity main = started();
		// The home list is the first ListView found depth-first from the current tab's decor view;
		// it is found by type, not id.
		ListView home = find(main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), ListView.class);
		assertTrue(Device.idleUntil(() -> home.getAdapter() != null && data(home).getCount() > 2, 10000));
		Adapter a = data(home);
		// The shortcut row is second from the end of the app's own adapter; with 5 items that is
		// position 3. Its view is built fresh from the adapter and the button inside is clicked.
		a.getView(a.getCount() - 2, null, home).findViewById(id).performClick();
	}

	public static <T extends View> T find(View v, Class<T> type) {
		// Checks the view itself before its children, in child order, returning the first match or
		// null when none is found.
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The app's own adapter behind the list's header and footer rows. */
	public static Adapter data(ListView l) {
		Adapter a = l.getAdapter();
		// A list with header or footer views wraps its adapter in a HeaderViewListAdapter, whose
		// count includes those rows. Unwrapping gives the app's own items.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String category(Gallery g) {
		// Assumes the gallery's items are SupplyCatBean and reads the selected one's name.
		return ((SupplyCatBean) g.getAdapter().getItem(g.getSelectedItemPosition())).getName();
	}

	@Test
	public void tradeTabSwitchesBetweenTheSupplyAndWantedLists() {
		ActivityGroup trade = tradeTab();
		assertTrue(shown(trade) instanceof SupplyListActivity);
		RadioGroup buttons = (RadioGroup) trade.findViewById(R.id.trade_radiogroup);
		// Radio child 1 swaps the group's content to the wanted list, and child 0 swaps it back to
		// supplies.
		buttons.getChildAt(1).performClick();
		assertTrue(shown(trade) instanceof WantedListActivity);
		buttons.getChildAt(0).performClick();
		assertTrue(shown(trade) instanceof SupplyListActivity);
	}

	@Test
	public void supplyListByCategoryWithRefreshMoreAndNoData() {
		Activity list = shown(tradeTab());
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.supplyListView);
		ListView rows = loaded(ptr, 21);
		// Runs the looper until idle so the loaded rows are laid out before findViewById looks for
		// the search row.
		shadowOf(Looper.getMainLooper()).idle();
		rows.findViewById(R.id.search_relativelayout).performClick(); // the search row
		Intent search = Device.nextStarted();
		assertEquals(SearchIndexActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(0, search.getIntExtra("searchtype", -1));
		Gallery gallery = (Gallery) list.findViewById(R.id.gallery_supply);
		assertTrue(Device.idleUntil(() -> gallery.getAdapter() != null, 5000));
		assertEquals("全部", category(gallery));
		// Each side button moves the selection one step, and category() reads the new name.
		list.findViewById(R.id.gallery_btn_right).performClick();
		assertEquals("钢材管材", category(gallery));
		list.findViewById(R.id.gallery_btn_left).performClick();
		assertEquals("全部", category(gallery));
		list.findViewById(R.id.gallery_btn_right).performClick();

		int p = gallery.getSelectedItemPosition();
		// An item click on the selected cell reloads the list for that category.
		gallery.performItemClick(gallery.getAdapter().getView(p, null, gallery), p, p);
		// The app's adapter holds one search row plus 20 supplies. The first supply having catid 1
		// shows the list was reloaded for the chosen category.
		assertTrue(Device.idleUntil(() -> data(rows).getCount() == 1 + 20 && ((SupplyBean) data(rows).getItem(0)).getCatid() == 1, 10000));
		pull(ptr, true);
		// Pulling up adds 2 more supplies, giving 1 + 22.
		assertEquals(1 + 22, data(rows).getCount());
		rows.performItemClick(null, 22, 22); // the 21st, which came by load more, with its 3 pictures
		SupplyDetailActivity more = Device.follow();
		assertEquals("Q235热轧钢板 6mm", text(more, R.id.supply_title));
		assertEquals(3, find(more.findViewById(R.id.supply_pic_container), ViewPager.class).getAdapter().getCount());
		// A further pull-up finds nothing: the no-more toast is shown and the count stays at 1 +
		// 22.
		pull(ptr, true);
		assertTrue(Device.idleUntil(() -> list.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(1 + 22, data(rows).getCount());
		// Pulling down reloads page one, back to 1 + 20.
		pull(ptr, false);
		assertTrue(Device.idleUntil(() -> data(rows).getCount() == 1 + 20, 10000));
		rows.performItemClick(null, 2, 2); // opens the supply, with its pictures, and keeps the category highlighted
		SupplyDetailActivity d = Device.follow();
		assertEquals("H型钢 200×200", text(d, R.id.supply_title));
		assertEquals(2, find(d.findViewById(R.id.supply_pic_container), ViewPager.class).getAdapter().getCount());
		int p1 = gallery.getSelectedItemPosition();
		// The selected cell, rebuilt from the adapter, must still use the selected text colour
		// after the reload and the detail visit.
		TextView tab = (TextView) gallery.getAdapter().getView(p1, null, gallery).findViewById(R.id.bar_title);
		assertEquals(list.getResources().getColor(R.color.nav_text_selected), tab.getCurrentTextColor());

		list.findViewById(R.id.gallery_btn_left).performClick(); // 全部, then back past it to the last
		list.findViewById(R.id.gallery_btn_left).performClick();
		assertEquals("灯具照明", category(gallery));
		int q = gallery.getSelectedItemPosition();
		// This category has no supplies, so the list shows the no-data tip.
		gallery.performItemClick(gallery.getAdapter().getView(q, null, gallery), q, q);
		assertTrue(Device.idleUntil(() -> Device.visibleTexts(list).contains(list.getString(R.string.supply_no_data)), 10000));
		rows.performItemClick(rows.getChildAt(2), 2, 2); // the no-data tip opens nothing
		assertEquals(null, Device.nextStarted());
		pull(ptr, true); // nothing to go on from
		pull(ptr, false);
		// Neither pull removes the tip.
		assertTrue(Device.visibleTexts(list).contains(list.getString(R.string.supply_no_data)));
	}

	/** Opens the newest supply of the trade tab's list: 儿童床 1.2米 of 家具家居 (id 31, two pictures). */
	public static SupplyDetailActivity supplyDetail() {
		Activity list = shown(tradeTab());
		ListView rows = loaded((PullToRefreshListView) list.findViewById(R.id.supplyListView), 21);
		// Position 2 skips the refresh header and the search row, giving the first supply.
		rows.performItemClick(null, 2, 2);
		return Device.follow();
	}

	/** Logs the seeded member in on the login screen that the app opened. */
	public static void logIn() {
		Activity login = Device.follow();
		MemberTest.logIn(login);
		// Fails if the login screen is still open after ten seconds, for example when the
		// credentials are refused.
		assertTrue(Device.idleUntil(() -> login.isFinishing(), 10000));
	}

	public static void touch(View v) {
		// Sends a raw DOWN and UP at (1, 1), 50 ms apart, so touch listeners on the view receive
		// the gesture, which performClick would not reach.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void supplyDetailShowsTheSupplyAndOpensPicturesCompanyDialAndShare() {
		SupplyDetailActivity d = supplyDetail();
		assertEquals("儿童床 1.2米", text(d, R.id.app_top_TextView));
		assertEquals("儿童床 1.2米", text(d, R.id.supply_title));
		// The labels pad with runs of spaces, so the strings must match exactly. The company name
		// further down is cut short with three dots.
		assertEquals("价        格:1580.0", text(d, R.id.supply_price));
		assertEquals("收        藏:0", text(d, R.id.supply_favorite));
		assertEquals("儿童床 1.2米，环保板材，包送货安装。", text(d, R.id.introConten));
		assertEquals("公        司:木之源实木家...", text(d, R.id.supply_companyname));
		assertEquals("联系电话:0571-88001005", text(d, R.id.supply_company_tel));
		assertEquals("评论0", text(d, R.id.comment_edit));
		ViewPager pager = find(d.findViewById(R.id.supply_pic_container), ViewPager.class);
		// The dot indicators are the pager parent's second child, with one dot per picture, 2
		// here.
		ViewGroup dots = (ViewGroup) ((ViewGroup) pager.getParent()).getChildAt(1);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.isShown());

		// Clicking the first page opens the full-size viewer. Its title carries position over
		// count, 1/2, and turns to 2/2 when the pager moves on.
		pager.getChildAt(0).performClick();
		Activity pics = Device.follow();
		assertEquals("儿童床 1.2米(1/2)", text(pics, R.id.pic_top_TextView));
		ViewPager big = find(pics.findViewById(R.id.swipe_image_container), ViewPager.class);
		big.setCurrentItem(1);
		assertEquals("儿童床 1.2米(2/2)", text(pics, R.id.pic_top_TextView));

		d.findViewById(R.id.supply_companyname).performClick();
		// The wait allows the store screen to be started some time after the click. Store id 5 is
		// this supply's company.
		assertTrue(Device.idleUntilStarted(10000));
		Intent store = Device.nextStarted();
		assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
		assertEquals(5, ((StoreInfoBean) store.getSerializableExtra("storeinfo")).getId());

		d.findViewById(R.id.supply_company_tel).performClick();
		Intent dial = Device.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-88001005", dial.getDataString());

		d.findViewById(R.id.supply_share_Button).performClick();
		Intent share = Device.nextStarted();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// A supply is shared with info type 2, where the store test saw 4, and with the supply's
		// id 31.
		assertEquals(2, share.getIntExtra("infoType", 0));
		assertEquals(31, share.getIntExtra("id", 0));
	}

	@Test
	public void supplyFavouriteAndCommentAskAGuestToLogInThenWorkForTheMember() {
		PullToRefreshListView ptr = (PullToRefreshListView) shown(tradeTab()).findViewById(R.id.supplyListView);
		ListView rows = loaded(ptr, 21);
		rows.performItemClick(null, 2, 2);
		SupplyDetailActivity d = Device.follow();
		// As a guest, the favourite button opens the member centre with action collect instead of
		// saving.
		d.findViewById(R.id.supply_collection_Button).performClick();
		Intent member = Device.nextStarted();
		assertEquals(MemberIndexActivity.class.getName(), member.getComponent().getClassName());
		assertEquals("collect", member.getStringExtra("action"));

		EditText box = (EditText) d.findViewById(R.id.submit_edittext);
		// As a guest, touching the comment box must start the login screen that logIn completes.
		touch(box);
		logIn();
		// The login result is fed back as cancelled; a second touch then shows the send button.
		shadowOf(d).receiveResult(new Intent(d, MemberLoginActivity.class), Activity.RESULT_CANCELED, null);
		touch(box);
		assertTrue(d.findViewById(R.id.send_comment_Button).isShown());
		d.findViewById(R.id.send_comment_Button).performClick();
		assertEquals(d.getString(R.string.pls_input_comment), ShadowToast.getTextOfLatestToast());
		// Inserting 150 characters one at a time at the cursor stops at 140, the box's length
		// limit.
		for (int i = 0; i < 150; i++) {
			box.getText().replace(box.getSelectionStart(), box.getSelectionEnd(), "好");
		}
		assertEquals(140, box.length());
		box.setText("好货，已下单");
		d.findViewById(R.id.send_comment_Button).performClick();
		d.findViewById(R.id.send_comment_Button).performClick(); // a second tap while it is sent
		// The label must read 1 after the double tap.
		assertTrue(Device.idleUntil(() -> "评论1".equals(text(d, R.id.comment_edit)), 10000));
		// Once sent, the box shows its posting hint again.
		assertEquals("发表评论", box.getHint().toString());
		List<Map<String, Object>> comments = backend.Backend.start().comments();
		assertEquals("好货，已下单", comments.get(comments.size() - 1).get("content"));

		// Now logged in, the favourite button saves at once: the count goes from 0 to 1 and a
		// success toast is shown.
		d.findViewById(R.id.supply_collection_Button).performClick();
		assertTrue(Device.idleUntil(() -> "收        藏:1".equals(text(d, R.id.supply_favorite)), 10000));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(31L, ((Number) backend.Backend.start().favourites().get(0).get("info_id")).longValue());
		// the list pulled down brings the new counts, and the detail opened again shows them
		pull(ptr, false);
		rows.performItemClick(null, 2, 2);
		SupplyDetailActivity again = Device.follow();
		assertEquals("收        藏:1", text(again, R.id.supply_favorite));
		assertEquals("评论1", text(again, R.id.comment_edit));
		assertFalse(again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))); // left to the system
		// after a favourite, the trade tab of an app started afresh still shows its list
		ActivityGroup trade = tradeTab();
		// tradeTab resets the backend and starts the app again. The newest supply must still show,
		// checked through the main activity's views.
		assertTrue(Device.idleUntil(() -> Device.visibleTexts(trade.getParent()).contains("儿童床 1.2米"), 10000));
	}

	@Test
	public void recommendedProductsFromTheHomeScreenListRefreshAndOpenTheirDetail() {
		homeButton(R.id.recommend_product);
		RecomProductActivity recom = Device.follow();
		PullToRefreshListView ptr = (PullToRefreshListView) recom.findViewById(R.id.supplyListView);
		ListView rows = loaded(ptr, 5);
		assertEquals(5, data(rows).getCount()); // the seed's recommended supplies, newest first
		assertEquals("白橡木书柜", ((SupplyBean) data(rows).getItem(0)).getName());
		pull(ptr, false);
		// Refreshing keeps the same 5 items.
		assertEquals(5, data(rows).getCount());
		// Position 1 is the first item under the refresh header, since this list has no search
		// row.
		rows.performItemClick(null, 1, 1);
		SupplyDetailActivity d = Device.follow();
		assertEquals("白橡木书柜", text(d, R.id.supply_title));
		assertEquals(2, find(d.findViewById(R.id.supply_pic_container), ViewPager.class).getAdapter().getCount());
		assertFalse(recom.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))); // left to the system
	}

	@Test
	public void recommendedProductsFirstLoadedWithoutTheServerComeOnRefresh() {
		backend.Backend.start().reset(); // a list version newer than any stored
		homeButton(R.id.recommend_product);
		RecomProDaoImpl stored = new RecomProDaoImpl(Device.app()); // nothing stored yet, as on a first start
		// Deletes each stored recommended supply by its id, so the screen has nothing local to
		// show.
		stored.delete(stored.query().stream().mapToInt(SupplyBean::getId).toArray());
		String link = Constants.ACCESS_SERVICE_LINK;
		Constants.ACCESS_SERVICE_LINK = "http://127.0.0.1:1"; // no server for the first load
		RecomProductActivity recom = Device.follow();
		PullToRefreshListView ptr = (PullToRefreshListView) recom.findViewById(R.id.supplyListView);
		// With neither stored nor served items, the screen shows its no-data tip.
		assertTrue(Device.idleUntil(() -> Device.visibleTexts(recom).contains(recom.getString(R.string.recom_supply_no_data)), 10000));
		// The link is restored before pulling, so the refresh reaches the backend and brings the 5
		// seeded items.
		Constants.ACCESS_SERVICE_LINK = link;
		pull(ptr, false);
		assertEquals(5, data(ptr.getRefreshableView()).getCount());
	}
}
