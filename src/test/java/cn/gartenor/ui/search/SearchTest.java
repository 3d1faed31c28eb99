/*
 * Robolectric tests for search, reached by tapping the search bar of a tab in the started app. One
 * test runs a supply search: it pages through a footer row, opens a detail and checks the
 * recent-keyword hints. The other runs store searches, including one with no matches, and checks
 * that hints are kept per search type. The helpers chain together: openFromTab returns the search
 * screen, search returns the result screen, and tap returns its list. Device.follow yields the
 * activity started by the last click.
 */
package cn.gartenor.ui.search;

import static cn.gartenor.StartTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.gartenor.dataaccess.bean.AlertBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.store.StoreDetailActivity;
import cn.gartenor.ui.supply.SupplyDetailActivity;
import cn.teldano.R;
import host.Device;

/** Search, opened from the search bar of the started app's info or store tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** The started app on the given tab, its search bar tapped. */
	static SearchIndexActivity openFromTab(int tab) {
		AppMainActivity main = started();
		((RadioGroup) main.findViewById(R.id.app_main_tab_rg)).getChildAt(tab).performClick();
		Activity shown = main.getLocalActivityManager().getCurrentActivity();
		// The tab's content may build its views after the click, so the test waits up to 5000 ms
		// for the search bar.
		assertTrue(Device.idleUntil(() -> shown.findViewById(R.id.search_relativelayout) != null, 5000));
		shown.findViewById(R.id.search_relativelayout).performClick();
		return Device.follow();
	}

	/**
	 * Types the keyword, clicks search and follows to the result screen. It waits until the list
	 * adapter has at least one row. A search with no matches still passes, because its notice sits
	 * at position 0, as the store test shows by tapping it.
	 */
	static SearchResultActivity search(SearchIndexActivity index, String keyword) {
		((EditText) index.findViewById(R.id.search_editView)).setText(keyword);
		index.findViewById(R.id.search_Button).performClick();
		SearchResultActivity result = Device.follow();
		ListView list = (ListView) result.findViewById(R.id.result_listview);
		assertTrue(Device.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000));
		return result;
	}

	/** Taps the row at the position as a person does, and returns the list. */
	static ListView tap(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.result_listview);
		// The row view is built from the adapter and handed to performItemClick, so the list's
		// item listener gets that position. With a footer, getAdapter wraps the data and footer
		// rows, so the footer's position is the last one.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return list;
	}

	@Test
	public void supplyByKeywordWithLoadMoreDetailAndRecentSearches() {
		SearchIndexActivity index = openFromTab(0);
		// Opening from tab 0 preselects the supply type.
		assertEquals("供应", ((Spinner) index.findViewById(R.id.search_type)).getSelectedItem());
		// An empty keyword only shows a toast and starts no screen.
		index.findViewById(R.id.search_Button).performClick(); // empty keyword
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(Device.nextStarted());

		SearchResultActivity result = search(index, "现货"); // 22 supplies hold it
		ListView list = (ListView) result.findViewById(R.id.result_listview);
		// The first page holds 20 of the 22 matches, followed by one load-more footer row.
		assertEquals(20, list.getCount() - list.getFooterViewsCount());
		assertEquals(1, list.getFooterViewsCount());
		tap(result, list.getCount() - 1); // the footer: load more
		// The first footer tap loads the remaining 2 matches, for 22 in all. A second tap finds
		// nothing more, removes the footer and shows the no-more toast.
		assertTrue(Device.idleUntil(() -> list.getCount() - list.getFooterViewsCount() == 22, 5000));
		tap(result, list.getCount() - 1);
		assertTrue(Device.idleUntil(() -> list.getFooterViewsCount() == 0, 5000));
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		assertEquals(22, list.getCount());

		tap(result, 21);
		Intent detail = Device.nextStarted();
		assertEquals(SupplyDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the tapped bean under supplyList and sets isfromSearch.
		SupplyBean supply = (SupplyBean) detail.getSerializableExtra("supplyList");
		assertEquals(supply, list.getAdapter().getItem(21));
		assertTrue(detail.getBooleanExtra("isfromSearch", false));
		for (Activity a : new Activity[] { index, result }) { // a volume key leaves either screen open
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			assertFalse(a.isFinishing());
		}

		// the search screen opened again offers the keyword; tapping it searches again
		SearchIndexActivity again = Device.launch(new Intent(index.getIntent()));
		ListView hints = (ListView) again.findViewById(R.id.alert_listview);
		assertEquals(1, hints.getAdapter().getCount());
		assertEquals("现货", ((TextView) hints.getAdapter().getView(0, null, hints)
				.findViewById(R.id.keyword_title_textview)).getText().toString());
		hints.performItemClick(hints.getAdapter().getView(0, null, hints), 0, 0);
		Intent searchAgain = Device.nextStarted();
		assertEquals("现货", searchAgain.getStringExtra("keyWords"));
		assertEquals(2, searchAgain.getIntExtra("searchtype", 0));
	}

	@Test
	public void storesByKeywordOpenTheirDetailAndNoResultsShowTheNotice() {
		// Opening from tab 2 preselects the store type.
		SearchIndexActivity index = openFromTab(2);
		Spinner type = (Spinner) index.findViewById(R.id.search_type);
		assertEquals("商铺", type.getSelectedItem());

		SearchResultActivity result = search(index, "建材");
		// Both store matches fit on one page, so there is no footer row. Tapping position 0 opens
		// the newest one.
		ListView list = tap(result, 0);
		assertEquals(2, list.getCount());
		assertEquals(0, list.getFooterViewsCount());
		Intent detail = Device.nextStarted();
		assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("永盛钢管经营部", ((StoreInfoBean) detail.getSerializableExtra("storeinfo")).getTitle()); // newest first

		// The search runs again from the same search screen, so the no-match keyword is kept as a
		// second store hint.
		result = search(index, "无此商家");
		assertTrue(Device.visibleTexts(result).contains("暂无搜索结果"));
		tap(result, 0);
		assertNull(Device.nextStarted());

		// store keywords are kept apart from supply ones; a hint's delete icon drops it
		((EditText) index.findViewById(R.id.search_editView)).setText("");
		ListView hints = (ListView) index.findViewById(R.id.alert_listview);
		assertEquals(2, hints.getAdapter().getCount());
		hints.getAdapter().getView(0, null, hints).findViewById(R.id.ClickIconLayout).performClick();
		assertEquals(1, hints.getAdapter().getCount());
		// Selecting position 0 switches to supply. The 200 ms idle lets the hint list reload,
		// after which every hint has type 2.
		type.setSelection(0);
		Device.idleUntil(() -> false, 200);
		for (int i = 0; i < hints.getAdapter().getCount(); i++) { // supply ones only (another test may have kept some)
			assertEquals(2, ((AlertBean) hints.getAdapter().getItem(i)).getType());
		}
	}
}
