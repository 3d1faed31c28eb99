/*
 * Drives the information tab end to end under Robolectric: the home page lists, paging in category
 * lists, the newest-news screen, news details, comments, favourites, sharing and the in-app
 * browser. Each test starts and resets the backend, starts the app through StartTest.started and
 * waits until the category gallery has loaded. Screens the code starts are taken up through Device
 * (nextStarted, launch, follow), and results go back by calling onActivityResult or receiveResult
 * by hand. Assertions read rows built by the adapters, toasts from ShadowToast, and what the
 * backend and the SDK classes recorded; Constants.USERID switches between guest 0 and member 1.
 */
package cn.gartenor.ui.info;

import static cn.gartenor.StartTest.started;
import static cn.gartenor.ui.supply.SupplyTest.data;
import static cn.gartenor.ui.supply.SupplyTest.find;
import static cn.gartenor.ui.supply.SupplyTest.pull;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.gartenor.StartActivity;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.daoimpl.VersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyCommentBean;
import cn.gartenor.service.comment.CommentPublishServiceimpl;
import cn.gartenor.service.member.MemFavoInfoListServiceImpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.comment.CommentListActivity;
import cn.gartenor.ui.differmember.MemberIndexActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.share.ShareActivity;
import cn.gartenor.ui.share.ShareToWeiboActivity;
import cn.gartenor.util.Constants;
import cn.norvevik.component.ViewFlow;
import cn.teldano.R;
import cn.teldano.wxapi.WXEntryActivity;
import host.Device;
import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

/** The info tab's jobs, run from the started app against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {
	/**
	 * Static so the helpers and the tests share the backend that home started last; home resets it
	 * for each test.
	 */
	static backend.Backend server;

	/** Starts the app (a guest, or member 1 of the seed) and waits for the home screen. */
	static IndexActivity home(int userId) {
		server = backend.Backend.start();
		server.reset();
		AppMainActivity main = started();
		Constants.USERID = userId;
		// The main activity is an activity group; the home screen is its current child.
		IndexActivity index = (IndexActivity) main.getLocalActivityManager().getCurrentActivity();
		// Passes once the gallery holds more than one item; the assert fails if that takes longer
		// than 10000 ms.
		assertTrue(Device.idleUntil(() -> gallery(index).getCount() > 1, 10000));
		return index;
	}

	static Gallery gallery(Activity a) {
		return (Gallery) a.findViewById(R.id.info_cat);
	}

	static PullToRefreshListView ptr(Activity a, int id) {
		return (PullToRefreshListView) a.findViewById(id);
	}

	/** The rows of a list as its adapter builds them. */
	static List<View> rows(Activity a, int id) {
		// Each row is built by the adapter with a null convertView, so it is a fresh view
		// reflecting the adapter's data, not the view on screen; with no adapter yet the list is
		// empty.
		ListView lv = ptr(a, id).getRefreshableView();
		List<View> rows = new ArrayList<View>();
		if (lv.getAdapter() == null)
			return rows;
		Adapter ad = data(lv);
		for (int i = 0; i < ad.getCount(); i++)
			rows.add(ad.getView(i, null, lv));
		return rows;
	}

	/**
	 * Only rows tagged with an InfoBean count, so banner, store and other rows are dropped.
	 */
	static List<InfoBean> news(Activity a, int id) {
		List<InfoBean> l = new ArrayList<InfoBean>();
		for (View v : rows(a, id))
			if (v.getTag() instanceof InfoBean)
				l.add((InfoBean) v.getTag());
		return l;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static boolean toastShown() {
		// A toast left from earlier also satisfies this, so callers that need a new one reset
		// ShadowToast first.
		return Device.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
	}

	static InfoDetailActivity detailOf(IndexActivity index, int newsId) {
		// Clicks the recommend row whose bean has the given id and launches the activity that
		// click started; with no such row an AssertionError ends the test.
		for (View r : rows(index, R.id.recommend_listview))
			if (r.getTag() instanceof InfoBean && ((InfoBean) r.getTag()).getId() == newsId) {
				ptr(index, R.id.recommend_listview).getRefreshableView().performItemClick(r, 0, 0);
				return Device.launch(Device.nextStarted());
			}
		throw new AssertionError("no news " + newsId);
	}

	@Test
	public void homeShowsCategoriesAdsNewsStoresRefreshesAndOpensAds() throws Exception {
		IndexActivity index = home(0);
		Gallery g = gallery(index);
		// Categories are read from the selected position onward, so the expected order is relative
		// to the selection, not to position 0.
		int sel = g.getSelectedItemPosition();
		String[] cats = { "推荐", "全部", "本地要闻", "行业动态", "展会活动", "招聘求职" };
		for (int i = 0; i < cats.length; i++)
			assertEquals(cats[i], find(g.getAdapter().getView(sel + i, null, g), TextView.class).getText().toString());
		// In the recommend list row 1 holds the banner, the last row a ViewFlipper and the second
		// to last a ViewFlow; the news rows lie between them.
		List<View> rows = rows(index, R.id.recommend_listview);
		SwipeView banner = find(rows.get(1), SwipeView.class);
		assertEquals(3, banner.getPageCount());
		assertNotNull(find(rows.get(1), PageControl.class));
		assertEquals(2, find(rows.get(rows.size() - 1), ViewFlipper.class).getChildCount());
		List<InfoBean> news = news(index, R.id.recommend_listview);
		assertEquals(3, news.size());
		assertTrue(Device.visibleTexts(index).contains("春季建材节 全场八折"));
		assertTrue(find(rows.get(rows.size() - 2), ViewFlow.class).getAdapter().getCount() > 0);

		PullToRefreshListView p = ptr(index, R.id.recommend_listview);
		// Reset so the null check sees only what this pull shows: with versions equal to the
		// server's, no toast at all.
		ShadowToast.reset();
		pull(p, false);
		assertNull(toast());
		// the site published since the app last loaded: the app holds older versions
		VersionDaoImpl versions = new VersionDaoImpl(index);
		for (VersionBean v : versions.query(new int[] { Constants.VER_INFO_CAT, Constants.VER_RECOMMEND_INFO, Constants.VER_RECOMMEND_STORE })) {
			v.setVer(0);
			versions.update(v);
		}
		pull(p, false);
		assertEquals(index.getString(R.string.has_new_data), toast());

		// Tapping the banner's image opens BrowserActivity on the company page; the page-view
		// count arrives asynchronously, hence the wait for server.pv(1).
		find(find(rows(index, R.id.recommend_listview).get(1), SwipeView.class), ImageView.class).performClick();
		Intent open = Device.nextStarted();
		assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(server.link() + "/company/view/1", open.getStringExtra("url"));
		assertTrue(Device.idleUntil(() -> server.pv(1) == 1, 10000));
	}

	@Test
	public void categoryListLoadsMoreSaysNoMoreAndShowsNoData() throws Exception {
		IndexActivity index = home(0);
		Gallery g = gallery(index);
		int sel = g.getSelectedItemPosition();
		// sel + 2 is the third category shown; its list has 20 items on the first page and 25
		// after a load more.
		g.performItemClick(g.getAdapter().getView(sel + 2, null, g), sel + 2, 0);
		PullToRefreshListView p = ptr(index, R.id.infocat_listview);
		assertTrue(Device.idleUntil(() -> news(index, R.id.infocat_listview).size() == 20, 10000));
		pull(p, true);
		assertEquals(25, news(index, R.id.infocat_listview).size());
		// one of the rows that came by load more, opened and closed: read, and the list stays as shown
		View row = rows(index, R.id.infocat_listview).get(23);
		InfoBean item = (InfoBean) row.getTag();
		// Marked unread first, since the database outlives a test and an earlier run may have left
		// it read.
		item.setRead(false);
		p.getRefreshableView().performItemClick(row, 0, 0);
		InfoDetailActivity detail = Device.launch(Device.nextStarted());
		detail.findViewById(R.id.top_return_Button).performClick();
		// The detail's result is handed back by hand with request code 113, as for every detail
		// opened from a list in these tests.
		index.onActivityResult(113, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// isRead is checked on the very bean taken from the row, so the handling of the result
		// must have updated that object in the list.
		assertTrue(news(index, R.id.infocat_listview).contains(item) && item.isRead());
		ShadowToast.reset();
		// A second load more past the end shows no_more and keeps the 25 rows and the read state
		// as they were.
		pull(p, true);
		assertTrue(news(index, R.id.infocat_listview).contains(item) && item.isRead());
		assertEquals(25, news(index, R.id.infocat_listview).size());
		assertEquals(index.getString(R.string.no_more), toast());

		// sel + 5, the sixth category, has no news, so the list shows the info_no_data row.
		g.performItemClick(g.getAdapter().getView(sel + 5, null, g), sel + 5, 0);
		assertTrue(Device.idleUntil(() -> Device.visibleTexts(index).contains(index.getString(R.string.info_no_data)), 10000));
		pull(p, true); // nothing after the no-data row
		assertTrue(Device.visibleTexts(index).contains(index.getString(R.string.info_no_data)));
	}

	@Test
	public void newestListsTheLatestNews() {
		IndexActivity index = home(0);
		List<View> rows = rows(index, R.id.recommend_listview);
		// The newest_info button sits in the second-to-last recommend row, the one holding the
		// store ViewFlow.
		rows.get(rows.size() - 2).findViewById(R.id.newest_info).performClick();
		NewestInfoActivity newest = Device.follow();
		assertTrue(Device.idleUntil(() -> news(newest, R.id.recommend_listview).size() == 20, 10000));
		List<InfoBean> l = news(newest, R.id.recommend_listview);
		// Update times must not rise down the list, so the newest comes first; equal times pass.
		for (int i = 1; i < l.size(); i++)
			assertTrue(l.get(i - 1).getUpdateTime() >= l.get(i).getUpdateTime());
		// Only the first seven characters of the top title are compared, since the row may show it
		// shortened.
		assertTrue(Device.visibleTexts(newest).get(1).startsWith(l.get(0).getTitle().substring(0, 7)));
		// a comment published on a detail opened from here, then back home
		Constants.USERID = 1;
		View row = rows(newest, R.id.recommend_listview).get(0);
		ptr(newest, R.id.recommend_listview).getRefreshableView().performItemClick(row, 1, 0);
		InfoDetailActivity detail = Device.launch(Device.nextStarted());
		detail.findViewById(R.id.submit_edittext).performClick();
		((EditText) detail.findViewById(R.id.submit_edittext)).setText("不错");
		detail.findViewById(R.id.publish_comment_Button).performClick();
		assertTrue(toastShown());
		detail.findViewById(R.id.top_return_Button).performClick();
		newest.onActivityResult(113, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		TextView title = (TextView) rows(newest, R.id.recommend_listview).get(0)
				.findViewById(R.id.recommend_list_item_title_textview);
		// Handing the result back turns the row's title to the read colour.
		assertEquals(index.getResources().getColor(R.color.info_list_item_has_read_title), title.getCurrentTextColor());
		newest.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(newest.isFinishing()); // a volume key leaves the screen open
		newest.findViewById(R.id.top_return_Button).performClick();
		// Called by hand as on a return to the home screen; no assert follows, so it need only not
		// throw.
		index.onResume();
	}

	@Test
	public void detailShowsTheNewsAndMarksItsRowRead() {
		IndexActivity index = home(0);
		int at = 2; // the first news row
		InfoBean item = (InfoBean) rows(index, R.id.recommend_listview).get(at).getTag();
		// The row index is fixed, so the bean at index 2 is the one checked again after the
		// return.
		item.setRead(false); // the app's database outlives a test: unread, whatever ran before
		InfoDetailActivity detail = detailOf(index, item.getId());
		View d = detail.getWindow().getDecorView();
		assertEquals(item.getTitle(), text(d, R.id.info_detail_title));
		assertEquals("2024-01-02 来自" + item.getCompanyName(), text(d, R.id.info_detail_comefrom));
		assertEquals(item.getContent(), text(d, R.id.info_detail_content));
		// The comment button shows the count, zero for this news.
		assertEquals("评论0", text(d, R.id.comment_edit));
		ImageView pic = (ImageView) detail.findViewById(R.id.info_detail_imageview);
		assertTrue(Device.idleUntil(() -> pic.getDrawable() instanceof BitmapDrawable, 10000));
		// false means the screen did not consume the volume key.
		assertFalse(detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))); // left to the system

		detail.findViewById(R.id.top_return_Button).performClick();
		assertTrue(detail.isFinishing());
		// The result the finishing detail set is passed back to the home screen, which then
		// colours the row as read.
		index.onActivityResult(113, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		TextView title = (TextView) rows(index, R.id.recommend_listview).get(at)
				.findViewById(R.id.recommend_list_item_title_textview);
		assertEquals(index.getResources().getColor(R.color.info_list_item_has_read_title), title.getCurrentTextColor());
	}

	@Test
	public void commentChecksGuestEmptyAndOverLong() {
		InfoDetailActivity detail = detailOf(home(0), 25);
		EditText input = (EditText) detail.findViewById(R.id.submit_edittext);
		// As a guest the tap on the box opens MemberLoginActivity with action comment instead of
		// taking input.
		input.performClick();
		Intent login = Device.nextStarted();
		assertEquals(MemberLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("comment", login.getStringExtra("action"));
		Constants.USERID = 1; // logged in there
		// Returning RESULT_OK from the login, with USERID already 1, lets the detail accept the
		// comment box.
		shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
		input.performClick();
		detail.findViewById(R.id.publish_comment_Button).performClick();
		assertEquals(detail.getString(R.string.pls_input_comment), toast());
		// new char[140] is 140 NUL characters, each replaced by the same one, so s140 has exactly
		// 140 characters.
		String s140 = new String(new char[140]).replace('\0', '字');
		input.setText(s140);
		input.setSelection(140);
		// The insert at index 140 would be the 141st character; the box's limit drops it, so the
		// text is unchanged.
		input.getText().insert(140, "多"); // the 141st character typed is dropped
		assertEquals(s140, input.getText().toString());

		detail.findViewById(R.id.comment_edit).performClick();
		CommentListActivity list = Device.follow();
		assertFalse(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))); // left to the system
		// Back to guest so the list's own box also demands a login.
		Constants.USERID = 0;
		list.findViewById(R.id.submit_edittext).performClick();
		login = Device.nextStarted();
		assertEquals(MemberLoginActivity.class.getName(), login.getComponent().getClassName());
		Constants.USERID = 1;
		shadowOf(list).receiveResult(login, Activity.RESULT_OK, null);
		list.findViewById(R.id.send_comment_Button).performClick();
		assertEquals(list.getString(R.string.pls_input_comment), toast());
		((EditText) list.findViewById(R.id.submit_edittext)).setText(s140 + "多");
		list.findViewById(R.id.send_comment_Button).performClick();
		assertEquals(list.getString(R.string.input_count_out), toast());
		// Runs the looper for 500 ms with no exit condition, so any late request reaches the
		// backend before the count.
		Device.idleUntil(() -> false, 500);
		assertEquals(4, server.comments().size()); // the seed's
	}

	@Test
	public void commentIsPublishedFromTheDetailAndTheListLoadsMore() throws Exception {
		InfoDetailActivity detail = detailOf(home(1), 25);
		for (int k = 0; k < 20; k++) { // another member's comments, so the list has two pages
			// Twenty comments published through the service, one from the screen and two already
			// on news 25 give the count of 23 checked below.
			CommentPublishServiceimpl s = new CommentPublishServiceimpl(detail);
			ReqBodyCommentBean b = new ReqBodyCommentBean();
			b.setContent("评论" + k);
			b.setInfoId(25);
			b.setTitle("年货节活动方案出炉");
			b.setType(2);
			b.setUserId(1);
			s.setReqBodyCommentBean(b);
			s.updateData();
		}
		EditText input = (EditText) detail.findViewById(R.id.submit_edittext);
		input.performClick();
		input.setText("很好的活动");
		ShadowToast.reset();
		detail.findViewById(R.id.publish_comment_Button).performClick();
		assertTrue(toastShown());
		// The success toast uses a view of its own with id msg_succ, so the view id is checked
		// rather than text.
		assertEquals(R.id.msg_succ, ShadowToast.getLatestToast().getView().getId());
		assertEquals("很好的活动", server.comments().get(server.comments().size() - 1).get("content"));
		assertEquals("评论23", text(detail.getWindow().getDecorView(), R.id.comment_edit));

		detail.findViewById(R.id.comment_edit).performClick();
		CommentListActivity list = Device.follow();
		PullToRefreshListView p = ptr(list, R.id.commentListView);
		// The first page holds 20 comments, newest first: the comment just published is row 0.
		assertTrue(Device.idleUntil(() -> rows(list, R.id.commentListView).size() == 20, 10000));
		assertEquals("很好的活动", text(rows(list, R.id.commentListView).get(0), R.id.text_content));
		// created is in seconds; times 1000 it becomes a Date, formatted in the default time zone
		// as the row shows it.
		long created = ((Number) server.comments().get(server.comments().size() - 1).get("created")).longValue();
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(created * 1000)) + " 发表",
				text(rows(list, R.id.commentListView).get(0), R.id.text_time));
		// Load more brings the remaining 3 of the 23; the last row is the oldest comment, and
		// afterwards only pulling from the start is left.
		pull(p, true);
		List<View> rows = rows(list, R.id.commentListView);
		assertEquals(23, rows.size());
		assertEquals("活动很实用，期待！", text(rows.get(22), R.id.text_content));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, p.getMode());
		// published from the list: the box is emptied and shows its hint again
		EditText box = (EditText) list.findViewById(R.id.submit_edittext);
		box.setText("再评一条");
		list.findViewById(R.id.send_comment_Button).performClick();
		assertTrue(Device.idleUntil(() -> box.getText().length() == 0, 10000));
		assertEquals("发表评论", box.getHint().toString());
		// the app started again: the site's news lists changed with the comments, so the home refresh brings the count
		IndexActivity restarted = (IndexActivity) started().getLocalActivityManager().getCurrentActivity();
		assertTrue(Device.idleUntil(() -> gallery(restarted).getCount() > 1, 10000));
		assertEquals("评论24", text(detailOf(restarted, 25).getWindow().getDecorView(), R.id.comment_edit));
	}

	@Test
	public void favouriteSendsAGuestToLogInAndAddsForAMember() {
		InfoDetailActivity detail = detailOf(home(0), 25);
		ImageView fav = (ImageView) detail.findViewById(R.id.info_collection_Button);
		fav.performClick();
		// A guest's tap opens MemberIndexActivity with action collect rather than adding anything.
		Intent login = Device.nextStarted();
		assertEquals(MemberIndexActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("collect", login.getStringExtra("action"));
		Constants.USERID = 1;
		fav.performClick();
		assertTrue(toastShown());
		assertEquals("收藏成功", toast());
		// The favourite is the backend's first, and it is also stored locally, since the local
		// lookup for member 1 and news 25 is not null.
		assertEquals(25L, ((Number) server.favourites().get(0).get("info_id")).longValue());
		assertNotNull(new MemFavoInfoListServiceImpl(detail).getInfoBeanList(1, 25));
		// The button's picture switches to collect_ok.
		assertEquals(R.drawable.collect_ok, shadowOf(fav.getDrawable()).getCreatedFromResId());
		ShadowToast.reset();
		// A second tap is refused with its own message, and the backend still holds one favourite.
		fav.performClick();
		assertTrue(toastShown());
		assertEquals("已经收藏", toast());
		assertEquals(1, server.favourites().size());
	}

	@Test
	public void shareToWeChatWeiboMailAndSms() {
		InfoDetailActivity detail = detailOf(home(0), 25);
		// The picture is awaited first; with it the share to WeChat carries thumbData, without it
		// none.
		assertTrue(Device.idleUntil(() -> ((ImageView) detail.findViewById(R.id.info_detail_imageview))
				.getDrawable() instanceof BitmapDrawable, 10000));
		detail.findViewById(R.id.info_share_Button).performClick();
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, Device.nextStarted()).setup().recreate().get(); // turned
		assertEquals(3, ((ViewGroup) share.findViewById(R.id.share_list)).getChildCount());
		// The shared text is the title in brackets, the page url and a fixed suffix; every channel
		// below must send it unchanged.
		String url = server.link() + "/news/view/25", content = "[年货节活动方案出炉]" + url + "——来自同城商讯客户端";

		// sent is a static list, cleared so indexes 0 and 1 are this test's two requests: first
		// friend, then timeline with scene 1.
		WXAPIFactory.sent.clear();
		share.findViewById(R.id.share_weixin).performClick();
		WXEntryActivity entry = Device.follow(); // WeChat answers
		assertEquals(share.getString(R.string.errcode_success), toast());
		assertTrue(entry.isFinishing());
		share.findViewById(R.id.share_weixin_line).performClick();
		assertEquals(2, WXAPIFactory.sent.size());
		SendMessageToWX.Req friend = (SendMessageToWX.Req) WXAPIFactory.sent.get(0), line = (SendMessageToWX.Req) WXAPIFactory.sent.get(1);
		assertEquals(url, friend.message.mediaObject.webpageUrl);
		assertEquals("年货节活动方案出炉", friend.message.title);
		assertNotNull(friend.message.thumbData);
		assertEquals(1, line.scene);

		com.sina.weibo.sdk.openapi.StatusesAPI.posted.clear();
		share.findViewById(R.id.share_weibo_sina).performClick(); // authorizes first
		// The Weibo share starts ShareToWeiboActivity only after authorizing, hence the wait for a
		// started activity.
		assertTrue(Device.idleUntilStarted(5000));
		ShareToWeiboActivity sina = Device.follow();
		assertEquals(content, ((EditText) sina.findViewById(R.id.comment_edit)).getText().toString());
		sina.findViewById(R.id.share_send).performClick();
		sina.findViewById(R.id.share_send).performClick(); // before the first is sent: posts once
		assertTrue(Device.idleUntil(() -> sina.isFinishing(), 5000));
		assertEquals(sina.getString(R.string.submit_succ), toast());
		assertEquals(content, com.sina.weibo.sdk.openapi.StatusesAPI.posted.get(0).text);
		assertNotNull(com.sina.weibo.sdk.openapi.StatusesAPI.posted.get(0).picture);

		com.tencent.weibo.sdk.WeiboAPI.posted.clear();
		share.findViewById(R.id.share_weibo_tencent).performClick();
		assertTrue(Device.idleUntilStarted(5000));
		ShareToWeiboActivity tencent = Device.follow();
		((CheckBox) tencent.findViewById(R.id.share_pic_check)).setChecked(false); // text alone
		tencent.findViewById(R.id.comment_send).performClick();
		assertTrue(Device.idleUntil(() -> tencent.isFinishing(), 5000));
		assertEquals(content, com.tencent.weibo.sdk.WeiboAPI.posted.get(0).text);
		assertNull(com.tencent.weibo.sdk.WeiboAPI.posted.get(0).picture);
		// An OK result from the Weibo screen finishes ShareActivity.
		shadowOf(share).receiveResult(new Intent(share, ShareToWeiboActivity.class), Activity.RESULT_OK, null);
		assertTrue(share.isFinishing());

		// Mail goes out as mailto: with the text in EXTRA_TEXT, SMS as smsto: with the text in
		// sms_body.
		share.findViewById(R.id.share_to_email).performClick();
		Intent mail = Device.nextStarted();
		assertEquals("mailto:", mail.getDataString());
		assertEquals(content, mail.getStringExtra(Intent.EXTRA_TEXT));
		share.findViewById(R.id.share_to_tel).performClick();
		Intent sms = Device.nextStarted();
		assertEquals("smsto:", sms.getDataString());
		assertEquals(content, sms.getStringExtra("sms_body"));

		String asked = WXAPIFactory.askForMessage(share); // WeChat asks the app for a message
		// The request routes through StartActivity; the next share answers the transaction the
		// request carried, after which WEIXIN_TRANSACTION is null.
		Device.follow();
		assertEquals(StartActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
		share.findViewById(R.id.share_weixin).performClick();
		assertEquals(asked, WXAPIFactory.answered.get(WXAPIFactory.answered.size() - 1).transaction);
		assertNull(WXEntryActivity.WEIXIN_TRANSACTION);
	}

	@Test
	public void browserLoadsTheUrlShowsTheTitleAndCloses() {
		String page = backend.Backend.start().link() + "/news/view/25";
		BrowserActivity br = Device.launch(new Intent(Device.app(), BrowserActivity.class).putExtra("url", page.substring(7)));
		WebView w = (WebView) br.findViewById(R.id.webview);
		assertEquals(page, shadowOf(w).getLastLoadedUrl());
		shadowOf(w).getWebViewClient().onPageStarted(w, page, null); // as the WebView reports the load
		shadowOf(w).getWebViewClient().onPageFinished(w, page);
		// The header shows the page title cut to five characters plus "...", so the title must be
		// longer than five.
		assertEquals(w.getTitle().substring(0, 5) + "...", text(br.getWindow().getDecorView(), R.id.browse_top_TextView));
		br.findViewById(R.id.brwose_top_return_Button).performClick();
		assertTrue(br.isFinishing());
	}

	@Test
	public void shareOfANewsWithoutPictureSendsNone() {
		IndexActivity index = home(0);
		Gallery g = gallery(index);
		int sel = g.getSelectedItemPosition();
		// The third category again, where row 1 is news 24, which has no picture.
		g.performItemClick(g.getAdapter().getView(sel + 2, null, g), sel + 2, 0);
		assertTrue(Device.idleUntil(() -> news(index, R.id.infocat_listview).size() == 20, 10000));
		View row = rows(index, R.id.infocat_listview).get(1);
		assertNull(((InfoBean) row.getTag()).getPic1Url()); // news 24
		ptr(index, R.id.infocat_listview).getRefreshableView().performItemClick(row, 2, 0);
		InfoDetailActivity detail = Device.launch(Device.nextStarted());
		detail.findViewById(R.id.info_share_Button).performClick();
		ShareActivity share = Device.follow();
		WXAPIFactory.sent.clear();
		share.findViewById(R.id.share_weixin).performClick();
		// Without a picture the WeChat message has no thumbnail and the Weibo post no picture.
		assertNull(((SendMessageToWX.Req) WXAPIFactory.sent.get(0)).message.thumbData);
		com.sina.weibo.sdk.openapi.StatusesAPI.posted.clear();
		share.findViewById(R.id.share_weibo_sina).performClick();
		assertTrue(Device.idleUntilStarted(5000));
		ShareToWeiboActivity sina = Device.follow();
		sina.findViewById(R.id.share_send).performClick();
		assertTrue(Device.idleUntil(() -> sina.isFinishing(), 5000));
		assertEquals(sina.getString(R.string.submit_succ), toast());
		assertNull(com.sina.weibo.sdk.openapi.StatusesAPI.posted.get(0).picture);
	}
}
