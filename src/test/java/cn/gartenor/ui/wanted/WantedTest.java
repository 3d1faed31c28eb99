/*
 * Drives the trade tab's wanted screens through Robolectric: the category list with its gallery,
 * paging and empty state, the detail screen with pictures and dialing, the guest-then-member
 * favourite and comment flow, and the newest list opened from home. Navigation and waiting come
 * from SupplyTest's static helpers and Device, which run the looper until a condition holds or a
 * timeout passes. All tests talk to the same Backend, started once per JVM. Its members, comments
 * and favourites stay in memory across tests, so counts here depend on what earlier tests added.
 */
package cn.gartenor.ui.wanted;

import static cn.gartenor.ui.supply.SupplyTest.data;
import static cn.gartenor.ui.supply.SupplyTest.find;
import static cn.gartenor.ui.supply.SupplyTest.homeButton;
import static cn.gartenor.ui.supply.SupplyTest.loaded;
import static cn.gartenor.ui.supply.SupplyTest.logIn;
import static cn.gartenor.ui.supply.SupplyTest.pull;
import static cn.gartenor.ui.supply.SupplyTest.shown;
import static cn.gartenor.ui.supply.SupplyTest.text;
import static cn.gartenor.ui.supply.SupplyTest.touch;
import static cn.gartenor.ui.supply.SupplyTest.tradeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedCatBean;
import cn.gartenor.dataaccess.daoimpl.WantedDaoImpl;
import cn.gartenor.service.member.MemFavoWantedListServiceImpl;
import cn.gartenor.ui.differmember.MemberIndexActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.util.Constants;
import cn.teldano.R;
import host.Device;
import uk.co.jasonfry.android.tools.ui.SwipeView;

/** The trade tab's wanted jobs, run from the started app against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WantedTest {

	/**
	 * Clicks the second button of the trade tab's radio group, then casts whatever child activity
	 * the group now shows; a tab that did not switch fails here with a ClassCastException.
	 */
	static WantedListActivity wantedList() {
		ActivityGroup trade = tradeTab();
		((RadioGroup) trade.findViewById(R.id.trade_radiogroup)).getChildAt(1).performClick();
		return (WantedListActivity) shown(trade);
	}

	/**
	 * Builds a fresh view for the selected position and reads the name from its tag, so this works
	 * only while the adapter keeps each WantedCatBean as its view's tag.
	 */
	static String category(Gallery g) {
		int p = g.getSelectedItemPosition();
		return ((WantedCatBean) g.getAdapter().getView(p, null, g).getTag()).getName();
	}

	/**
	 * Moving with the arrow buttons only changes the selection; this item click, with the position
	 * also passed as the id, is what makes the list load that category.
	 */
	static void tapCategory(Gallery g) {
		int p = g.getSelectedItemPosition();
		g.performItemClick(g.getAdapter().getView(p, null, g), p, p);
	}

	@Test
	public void wantedListByCategoryWithRefreshMoreAndNoData() {
		WantedListActivity list = wantedList();
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.wantedListView);
		ListView rows = loaded(ptr, 8);
		assertEquals(8, data(rows).getCount());
		Gallery gallery = (Gallery) list.findViewById(R.id.gallery_wanted);
		// The gallery's adapter is set only after the categories arrive, so reading it before this
		// wait could see null.
		assertTrue(Device.idleUntil(() -> gallery.getAdapter() != null, 5000));
		assertEquals("全部", category(gallery));
		int at = gallery.getSelectedItemPosition(); // a row handed back for reuse shows the next category
		View row = gallery.getAdapter().getView(at, null, gallery);
		// Passing the row just built as convertView checks that a reused row gets the next
		// position's tag rather than keeping its old one.
		assertEquals("求购原料", ((WantedCatBean) gallery.getAdapter().getView(at + 1, row, gallery).getTag()).getName());
		list.findViewById(R.id.gallery_btn_right).performClick();
		assertEquals("求购原料", category(gallery));
		tapCategory(gallery);
		// Waits until the list shows the tapped category, here five rows whose first has catid 1.
		assertTrue(Device.idleUntil(() -> data(rows).getCount() == 5 && ((WantedBean) data(rows).getItem(0)).getCatid() == 1, 10000));
		// A pull with true gives the no_more toast and leaves the five rows as they are; a pull
		// with false below keeps the count at five too.
		pull(ptr, true);
		assertTrue(Device.idleUntil(() -> list.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(5, data(rows).getCount());
		pull(ptr, false);
		assertEquals(5, data(rows).getCount());
		// Position 1 opens the first data row; wantedDetail opens the newest post the same way.
		rows.performItemClick(null, 1, 1);
		WantedDetailActivity d = Device.follow();
		assertEquals("求购白橡木板材", text(d, R.id.wanted_title_view));
		assertEquals(2, ((SwipeView) d.findViewById(R.id.productwanted_detail_swipe_view)).getPageCount());

		// Two steps left from the second category land on a category with no posts, so tapping it
		// shows wanted_no_data and a row click starts nothing.
		list.findViewById(R.id.gallery_btn_left).performClick();
		list.findViewById(R.id.gallery_btn_left).performClick();
		assertEquals("设备转让", category(gallery));
		tapCategory(gallery);
		assertTrue(Device.idleUntil(() -> Device.visibleTexts(list).contains(list.getString(R.string.wanted_no_data)), 10000));
		rows.performItemClick(null, 1, 1);
		assertNull(Device.nextStarted());
	}

	@Test
	public void wantedListFirstLoadedWithoutTheServerFillsOnPullDown() {
		ActivityGroup trade = tradeTab();
		// Without stored rows the first load cannot fall back to the local table.
		new WantedDaoImpl(Device.app()).deleteAll(); // nothing stored yet, as on a first start
		String link = Constants.ACCESS_SERVICE_LINK;
		// Port 1 on loopback refuses the connection. The link must change before the tab switch,
		// which does the first load, and be restored before the pull so that the refresh reaches
		// the server.
		Constants.ACCESS_SERVICE_LINK = "http://127.0.0.1:1"; // no server for the first load
		((RadioGroup) trade.findViewById(R.id.trade_radiogroup)).getChildAt(1).performClick();
		WantedListActivity list = (WantedListActivity) shown(trade);
		assertTrue(Device.idleUntil(() -> Device.visibleTexts(list).contains(list.getString(R.string.wanted_no_data)), 10000));
		Constants.ACCESS_SERVICE_LINK = link;
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.wantedListView);
		pull(ptr, false);
		assertEquals(8, data(ptr.getRefreshableView()).getCount());
	}

	/** The newest post of the list: 灯饰品牌寻找合作安装团队 (id 8, two pictures). */
	static WantedDetailActivity wantedDetail() {
		WantedListActivity list = wantedList();
		ListView rows = loaded((PullToRefreshListView) list.findViewById(R.id.wantedListView), 8);
		rows.performItemClick(null, 1, 1);
		return Device.follow();
	}

	@Test
	public void wantedDetailShowsThePostItsPicturesAndDials() {
		WantedDetailActivity d = wantedDetail();
		// The top bar shows the first nine characters of the twelve-character title.
		assertEquals("灯饰品牌寻找合作安", text(d, R.id.wanted_app_top_TextView));
		assertEquals("灯饰品牌寻找合作安装团队", text(d, R.id.wanted_title_view));
		assertEquals("长期合作，按单结算。", text(d, R.id.introConten));
		// The expected text includes the four leading spaces that the view shows.
		assertEquals("    联系人:孙先生", text(d, R.id.wanted_companyname));
		assertEquals("联系电话:13900000008", text(d, R.id.wanted_company_tel));
		assertEquals("评论0", text(d, R.id.comment_edit));
		SwipeView pages = (SwipeView) d.findViewById(R.id.productwanted_detail_swipe_view);
		assertEquals(2, pages.getPageCount());
		// The page control is shown because the post has two pictures.
		assertTrue(d.findViewById(R.id.wanted_detil_page_control).isShown());

		// Tapping the first page's image opens the pictures screen, whose title ends with
		// "(index/total)" and changes on scrollToPage.
		find(pages.getChildContainer().getChildAt(0), ImageView.class).performClick();
		Activity pics = Device.follow();
		assertEquals("灯饰品牌寻找合作安装团队(1/2)", text(pics, R.id.pic_top_TextView));
		SwipeView big = (SwipeView) pics.findViewById(R.id.wanted_pic_swipe_view);
		assertEquals(2, big.getPageCount());
		big.scrollToPage(1);
		assertEquals("灯饰品牌寻找合作安装团队(2/2)", text(pics, R.id.pic_top_TextView));

		// Tapping the phone number starts ACTION_DIAL with a tel: URI of the number shown.
		d.findViewById(R.id.wanted_company_tel).performClick();
		Intent dial = Device.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000008", dial.getDataString());
	}

	@Test
	public void wantedFavouriteAndCommentAskAGuestToLogInThenWorkForTheMember() {
		WantedDetailActivity d = wantedDetail();
		// A guest's favourite tap opens MemberIndexActivity instead of saving anything.
		d.findViewById(R.id.wanted_collection_Button).performClick();
		Intent member = Device.nextStarted();
		assertEquals(MemberIndexActivity.class.getName(), member.getComponent().getClassName());

		EditText box = (EditText) d.findViewById(R.id.submit_edittext);
		touch(box);
		logIn();
		// The login screen's result arrives as canceled, yet logIn has already signed the member
		// in, so the next touch shows the send button.
		shadowOf(d).receiveResult(new Intent(d, MemberLoginActivity.class), Activity.RESULT_CANCELED, null);
		touch(box);
		View send = d.findViewById(R.id.publish_comment_Button);
		assertTrue(send.isShown());
		send.performClick();
		// Sending with an empty box only toasts pls_input_comment.
		assertEquals(d.getString(R.string.pls_input_comment), ShadowToast.getTextOfLatestToast());
		// Typing 150 characters at the cursor leaves 140, the same limit above which Backend's
		// comment interface answers ret 0.
		for (int i = 0; i < 150; i++)
			box.getText().replace(box.getSelectionStart(), box.getSelectionEnd(), "好");
		assertEquals(140, box.length());
		box.setText("可以合作");
		send.performClick();
		send.performClick(); // a second tap while it is sent
		assertTrue(Device.idleUntil(() -> "评论1".equals(text(d, R.id.comment_edit)), 10000));
		List<Map<String, Object>> comments = backend.Backend.start().comments();
		assertEquals("可以合作", comments.get(comments.size() - 1).get("content"));

		// The first tap saves the favourite. The second gets Backend's "already a favourite"
		// answer, so the local list below holds the post once.
		d.findViewById(R.id.wanted_collection_Button).performClick();
		assertTrue(Device.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		d.findViewById(R.id.wanted_collection_Button).performClick();
		assertTrue(Device.idleUntil(() -> "已经收藏".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(1, new MemFavoWantedListServiceImpl(d).getWantedList(Constants.USERID, 8).size()); // kept once
		Map<String, Object> fav = backend.Backend.start().favourites().get(0);
		// In Backend's favourite types, type 4 names the wanted table, and info_id 8 is the post
		// opened here.
		assertEquals(4L, ((Number) fav.get("type")).longValue());
		assertEquals(8L, ((Number) fav.get("info_id")).longValue());
		assertEquals(1, backend.Backend.start().comments().stream().filter(c -> "可以合作".equals(c.get("content"))).count());
		// Keys other than back are not consumed by the detail screen.
		assertFalse(d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))); // left to the system
	}

	@Test
	public void wantedScreensOpenedWithoutTheirPostOrPictures() {
		// Opened without a post, the screen only toasts, and back finishes it.
		WantedDetailActivity none = Device.launch(WantedDetailActivity.class); // only a toast
		none.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(none.isFinishing());
		// Opening the pictures screen with isFromStore but no post must not throw.
		Device.launch(new Intent(Device.app(), WantedPicActivity.class).putExtra("isFromStore", true));
		// A post whose pictures are never loaded gives a swipe view with no pages.
		WantedBean post = new WantedBean(); // 诚招家具区域代理 has no pictures
		post.setId(6);
		post.setCatid(2);
		post.setTitle("诚招家具区域代理");
		WantedPicActivity pics = Device.launch(new Intent(Device.app(), WantedPicActivity.class).putExtra("wantedBean", post));
		assertEquals(0, ((SwipeView) pics.findViewById(R.id.wanted_pic_swipe_view)).getPageCount());
	}

	@Test
	public void newestWantedFromTheHomeScreenListsTheLatestPostsAndOpensThem() {
		homeButton(R.id.recommend_trade);
		NewestWantedActivity newest = Device.follow();
		PullToRefreshListView ptr = (PullToRefreshListView) newest.findViewById(R.id.newestWantedListView);
		// The home button opens the newest list, which holds only the recommended posts.
		ListView rows = loaded(ptr, 2);
		assertEquals(2, data(rows).getCount()); // the stand-in's newest recommended posts
		assertEquals("诚招家具区域代理", ((WantedBean) data(rows).getItem(0)).getTitle());
		pull(ptr, false);
		assertEquals(2, data(rows).getCount());
		// Position 2 opens the second data row, one past position 1 as in the category list.
		rows.performItemClick(null, 2, 2);
		WantedDetailActivity d = Device.follow();
		assertEquals("求购800×800抛光砖", text(d, R.id.wanted_title_view));
		assertEquals(2, ((SwipeView) d.findViewById(R.id.productwanted_detail_swipe_view)).getPageCount());
	}
}
