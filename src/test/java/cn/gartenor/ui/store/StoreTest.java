/*
 * Drives the app's store screens inside Robolectric. Each test resets the test backend, starts the
 * app through the shared starter, then reaches a store list, a store detail or the map by tapping
 * tabs, rows and buttons. It checks what is shown and which intents are started. Helpers share one
 * pattern: act on a view, then step the paused main looper in slices until a condition holds or
 * the wait runs out. Row counts on the pull-to-refresh lists include the library's header and
 * footer rows, so a page of 20 stores reads as 23 on the store tab.
 */
package cn.gartenor.ui.store;

import static cn.gartenor.StartTest.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.service.member.MemberRegisterServiceImpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.member.MemberTest;
import cn.gartenor.ui.info.IndexActivity;
import cn.gartenor.ui.search.SearchIndexActivity;
import cn.gartenor.ui.share.ShareActivity;
import cn.gartenor.ui.supply.SupplyDetailActivity;
import cn.gartenor.ui.wanted.WantedDetailActivity;
import cn.gartenor.util.Constants;
import cn.teldano.R;
import host.Device;

/** The store tab's jobs, run from the started app against the backend stand-in (21 stores, 20 a page). */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/**
	 * The reset comes before the start, so each test begins from the seeded data rather than from
	 * what an earlier test left, such as a kept favourite.
	 */
	static AppMainActivity start() {
		backend.Backend.start().reset();
		return started();
	}

	/**
	 * Advances the main looper by 100 ms before each check, so posted callbacks and delayed UI
	 * work get to run. It returns false instead of throwing when the 10000 bound passed to
	 * Device.idleUntil runs out, so callers wrap it in assertTrue when the wait must succeed.
	 */
	static boolean idle(java.util.function.BooleanSupplier done) {
		return Device.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return done.getAsBoolean();
		}, 10000);
	}

	/**
	 * Unwraps the library's container to the inner ListView, whose count includes the header and
	 * footer rows.
	 */
	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** A finger drags over the list: down the screen (dy > 0) pulls down, up the screen scrolls or pulls up. */
	static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// A downward drag starts near the top and an upward one near the bottom, leaving room for
		// the movement in its direction.
		float x = v.getWidth() / 2f, y = dy > 0 ? v.getHeight() / 4f : v.getHeight() * 3 / 4f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten MOVE events 10 ms apart split the offset evenly, so the library sees a gradual drag
		// rather than a single jump. For example, dy -400 moves the finger up 40 pixels per step.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		// The UP at the full offset, 120 ms after the DOWN, ends the gesture.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Scrolls to the end of the list and pulls up once more; returns the rows then. */
	static int pullUp(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		// Clears earlier toasts so the caller can read the toast from this pull alone.
		ShadowToast.reset();
		// Allows up to eight drags, because the first ones may only scroll the list to its end.
		// The loop stops as soon as a drag leaves the view refreshing, and between tries the
		// looper runs 500 ms so scrolling settles.
		for (int i = 0; i < 8; i++) {
			drag(ptr, -400);
			if (ptr.getState() == State.REFRESHING) break;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		// Waits for the load to finish and the header to reset before counting. If no drag started
		// a refresh, the state is already RESET and the count is read unchanged.
		assertTrue(idle(() -> ptr.getState() == State.RESET));
		return lv.getCount();
	}

	static String title(Intent detail) {
		// Fails the test when the intent is for another screen, so callers can compare titles
		// directly.
		assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
		return ((StoreInfoBean) detail.getSerializableExtra("storeinfo")).getTitle();
	}

	@Test
	public void storeTabListsStoresByCategoryWithRefreshLoadMoreSearchAndDetail() {
		AppMainActivity main = start();
		((RadioButton) ((RadioGroup) main.findViewById(R.id.app_main_tab_rg)).getChildAt(2)).performClick();
		// The tab content is a child activity of the main one, so it is fetched from the local
		// activity manager rather than from a started intent.
		StoreIndexActivity index = (StoreIndexActivity) main.getLocalActivityManager().getCurrentActivity();
		PullToRefreshListView ptr = (PullToRefreshListView) index.findViewById(R.id.storeListView);
		ListView lv = ptr.getRefreshableView();
		// rows: refresh header, search bar, stores, footer
		assertTrue(idle(() -> lv.getCount() == 23));
		Gallery gallery = (Gallery) index.findViewById(R.id.catogeryGallery);
		int all = gallery.getSelectedItemPosition();
		String[] cats = { "全部", "建材五金", "家居家具", "电子电器", "餐饮美食" };
		for (int i = 0; i < cats.length; i++) {
			// Cells are checked relative to the selected one, the first category. Subtracting the
			// first visible position turns an adapter position into a child index.
			View v = gallery.getChildAt(all + i - gallery.getFirstVisiblePosition());
			assertEquals(cats[i], ((TextView) v.findViewById(R.id.tvCategery)).getText().toString());
		}
		assertTrue(Device.visibleTexts(main).containsAll(java.util.Arrays.asList("搜索商家", "百顺管材批发", "城北物流园C区9号")));

		// pull up: the 21st store, then no more
		assertEquals(24, pullUp(ptr));
		// A second pull at the end adds nothing: the count stays at 24 and the toast checked next
		// is shown.
		assertEquals(24, pullUp(ptr));
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		// pull down: the first page again
		lv.setSelection(0);
		// This wait's result is not asserted; the drag below is what must start the refresh.
		idle(() -> lv.getFirstVisiblePosition() == 0);
		// A positive dy drags down from the top, reloading page one so the count drops back from
		// 24 to 23.
		drag(ptr, 400);
		assertTrue(idle(() -> lv.getCount() == 23 && ptr.getState() == State.RESET));

		// Position 2 is the first store, because 0 is the refresh header and 1 the search bar.
		lv.performItemClick(null, 2, 0);
		assertEquals("百顺管材批发", title(Device.nextStarted()));
		// Row 1 is the search bar, and its child index is found the same way as for the gallery
		// cells.
		lv.getChildAt(1 - lv.getFirstVisiblePosition()).findViewById(R.id.search_relativelayout).performClick();
		Intent search = Device.nextStarted();
		assertEquals(SearchIndexActivity.class.getName(), search.getComponent().getClassName());
		// Search type 1 is what the store screens send; the supply list sends 0.
		assertEquals(1, search.getIntExtra("searchtype", -1));

		// a category lists its own stores
		gallery.performItemClick(gallery.getChildAt(all + 1 - gallery.getFirstVisiblePosition()), all + 1, 0);
		assertTrue(idle(() -> lv.getCount() == 7));
		lv.performItemClick(null, 5, 0);
		assertEquals("宏达建材商行", title(Device.nextStarted()));
		// a category without stores: the no-data row, whose bar still searches stores
		gallery.performItemClick(gallery.getChildAt(all + 4 - gallery.getFirstVisiblePosition()), all + 4, 0);
		assertTrue(idle(() -> Device.visibleTexts(main).contains("该分类暂无商家")));
		lv.performItemClick(null, 2, 0); // the notice row opens no store
		assertNull(Device.nextStarted());
		// The search bar stays at position 1 even when the list only shows the notice row.
		lv.getChildAt(1 - lv.getFirstVisiblePosition()).findViewById(R.id.search_relativelayout).performClick();
		assertEquals(1, Device.nextStarted().getIntExtra("searchtype", -1));
	}

	@Test
	public void latestStoresFromHomeListRefreshLoadMoreAndOpenDetail() {
		AppMainActivity main = start();
		IndexActivity home = (IndexActivity) main.getLocalActivityManager().getCurrentActivity();
		ListView homeList = list(home, R.id.recommend_listview);
		assertTrue(idle(() -> homeList.getAdapter() != null && homeList.getAdapter().getCount() > 3));
		View row = null;
		// Builds home rows from the adapter one at a time until one holds the newest-store button,
		// because its position is not fixed.
		for (int i = 0; row == null || row.findViewById(R.id.newest_store) == null; i++) {
			row = homeList.getAdapter().getView(i, null, homeList);
		}
		row.findViewById(R.id.newest_store).performClick();
		// The click starts the latest-stores screen, which Device.follow hands back.
		StoreLatestActivity latest = Device.follow();
		PullToRefreshListView ptr = (PullToRefreshListView) latest.findViewById(R.id.storeLatestListView);
		ListView lv = ptr.getRefreshableView();
		// rows: refresh header, 20 stores, the list's own footer and the "more" footer
		assertTrue(idle(() -> lv.getCount() == 23));
		View more = lv.getAdapter().getView(21, null, lv); // the "more" footer, added with the first page
		assertEquals("查看更多", ((TextView) more.findViewById(R.id.footer_more)).getText().toString());
		// Tapping the footer loads the next page; 24 rows means one store beyond the first 20.
		more.performClick();
		assertTrue(idle(() -> lv.getCount() == 24));
		// A second tap finds nothing more and only shows the toast.
		more.performClick();
		assertTrue(idle(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast())));
		// Pulling down reloads page one, back to 23 rows.
		drag(ptr, 400);
		assertTrue(idle(() -> lv.getCount() == 23 && ptr.getState() == State.RESET));
		// Position 2 is the second store here, since only the refresh header comes before the
		// stores and there is no search bar.
		lv.performItemClick(null, 2, 0);
		assertEquals("光明灯饰商行", title(Device.nextStarted()));
	}

	@Test
	public void storeDetailShowsCompanyListsCallShareAndFavouriteAsGuestThenMember() {
		// a guest: logged out as the member centre does it
		new MemberRegisterServiceImpl(start()).delete();
		// The test clears both the stored member and the static id. The collect tap below relies
		// on this guest state to open the login flow.
		Constants.USERID = 0;
		StoreInfoBean store = new StoreInfoBean(); // as a list gives it, without the description
		store.setId(4);
		store.setUid(104);
		store.setTitle("美居家具城");
		store.setTel("0571-88001004");
		// The picture link is built from the running backend's address, so the image request goes
		// to the test server.
		store.setPicUrl(backend.Backend.start().link() + "/pic/store/4.png");
		Intent open = new Intent(Device.app(), StoreDetailActivity.class).putExtra("storeinfo", store);
		StoreDetailActivity detail = Device.launch(open);
		// The description only appears once the screen has fetched the full store by its id.
		assertTrue(idle(() -> Device.visibleTexts(detail).contains("客厅、卧室、餐厅成套家具，支持定制。")));

		detail.findViewById(R.id.my_product_btn).performClick();
		// Both lists must still fill even though the second tap comes before any reply: 2 products
		// and 1 wanted item.
		detail.findViewById(R.id.my_require_btn).performClick(); // before the products came
		LinearLayout products = (LinearLayout) detail.findViewById(R.id.productListView);
		LinearLayout wanted = (LinearLayout) detail.findViewById(R.id.requireListView);
		assertTrue(idle(() -> products.getChildCount() == 2 && wanted.getChildCount() == 1));
		// No loading tip may remain once both lists are filled.
		assertFalse(Device.visibleTexts(detail).contains(detail.getString(R.string.loading_tip)));
		products.getChildAt(0).performClick();
		Intent supply = Device.nextStarted();
		assertEquals(SupplyDetailActivity.class.getName(), supply.getComponent().getClassName());
		// The supply detail is told it came from a store. Launching it shows the company line with
		// this store's name.
		assertTrue(supply.getBooleanExtra("isFromStore", false));
		assertTrue(Device.visibleTexts(Device.launch(supply)).contains("公        司:美居家具城"));
		wanted.getChildAt(0).performClick();
		Intent want = Device.nextStarted();
		assertEquals(WantedDetailActivity.class.getName(), want.getComponent().getClassName());
		assertTrue(Device.visibleTexts(Device.launch(want)).contains("诚招家具区域代理"));

		// The call button starts a dial intent with the store's number, not a direct call.
		detail.findViewById(R.id.store_call_phone).performClick();
		Intent dial = Device.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-88001004", dial.getDataString());
		detail.findViewById(R.id.ivShare).performClick();
		Intent share = Device.nextStarted();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// Both extras are 4: the info type the share screen gets for a store, and this store's id.
		assertEquals(4, share.getIntExtra("infoType", 0));
		assertEquals(4, share.getIntExtra("id", 0));
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(detail.isFinishing()); // a volume key leaves the screen open

		// a guest is sent to log in first, then the favourite is kept by the server and shown
		ImageView collect = (ImageView) detail.findViewById(R.id.ivCollection);
		collect.performClick();
		// As a guest, the tap opens an activity group whose current child is the login screen.
		// Logging in must finish the group.
		Activity group = Device.follow();
		MemberLoginActivity login = (MemberLoginActivity) ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
		MemberTest.logIn(login);
		assertTrue(idle(group::isFinishing));
		// Clears toasts before the second tap, so the wait below ends on the favourite's own
		// toast.
		ShadowToast.reset();
		collect.performClick();
		// The wait is not asserted; the assertEquals after it fails if no toast came.
		idle(() -> ShadowToast.getLatestToast() != null);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> favs = backend.Backend.start().favourites();
		assertEquals(1, favs.size());
		// The backend keeps one favourite row, holding the store's id and type 1.
		assertEquals(4L, ((Number) favs.get(0).get("info_id")).longValue());
		assertEquals(1L, ((Number) favs.get(0).get("type")).longValue());
		// A fresh detail screen for the same store shows the collected icon with no click listener
		// on it, so the store cannot be collected again from there.
		ImageView again = (ImageView) Device.launch(open).findViewById(R.id.ivCollection);
		assertEquals(R.drawable.collect_ok, shadowOf(again.getDrawable()).getCreatedFromResId());
		assertFalse(again.hasOnClickListeners());
	}

	@Test
	public void mapShowsTheStoreAndTheDistanceFromTheLocatedDevice() {
		start();
		// These properties give the map screen the device's position and address. The finally
		// block clears them so later tests do not inherit them.
		System.setProperty("baidu.location.latitude", "30.284");
		System.setProperty("baidu.location.longitude", "120.182");
		System.setProperty("baidu.location.address", "城北路1号");
		try {
			StoreLatestActivity latest = Device.launch(StoreLatestActivity.class);
			ListView lv = list(latest, R.id.storeLatestListView);
			assertTrue(idle(() -> lv.getCount() > 3));
			// Position 1 is the first store, just under the refresh header.
			lv.performItemClick(null, 1, 0);
			StoreDetailActivity detail = Device.follow();
			detail.findViewById(R.id.store_map_layout).performClick();
			NavigationActivity map = Device.follow();
			// The device latitude 30.284 and the store's 30.294, checked below, differ by 0.01
			// degree at the same longitude. That is about 1.1 km, the distance the screen must
			// show.
			assertTrue(idle(() -> Device.visibleTexts(map).contains("1.1公里")));
			List<String> texts = Device.visibleTexts(map);
			assertTrue(texts.containsAll(java.util.Arrays.asList("商家地图", "城北物流园C区9号", "30.294,120.182", "0571-88001008", "城北路1号")));
		} finally {
			System.clearProperty("baidu.location.latitude");
			System.clearProperty("baidu.location.longitude");
			System.clearProperty("baidu.location.address");
		}
	}
}
