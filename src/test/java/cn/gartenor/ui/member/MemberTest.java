/*
 * Exercises member registration, login, logout, third-party sign-in, head picture upload and the
 * four favourite lists, both in the main screen's member tab, an ActivityGroup whose current child
 * changes, and in the standalone screens of the differmember package. start resets the backend,
 * deletes any stored member, sets USERID to 0 and builds AppMainActivity from the intent
 * StartActivity fires. Tests then tap views and check toasts, the member stored through
 * MemberServiceImpl.query(0), USERID and the backend's records. Several tests point
 * ACCESS_SERVICE_LINK at a closed local port to force failures, restoring it in finally.
 */
package cn.gartenor.ui.member;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.gartenor.StartActivity;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.dataaccess.daoimpl.VersionDaoImpl;
import cn.gartenor.dataaccess.daoimpl.WantedFavoPicDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.service.member.MemFavoInfoListServiceImpl;
import cn.gartenor.service.member.MemFavoStoreListServiceImpl;
import cn.gartenor.service.member.MemFavoSupplyListServiceImpl;
import cn.gartenor.service.member.MemFavoWantedListServiceImpl;
import cn.gartenor.service.member.MemberFavoServiceImpl;
import cn.gartenor.service.member.MemberRegisterServiceImpl;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.info.InfoDetailActivity;
import cn.gartenor.ui.store.StoreDetailActivity;
import cn.gartenor.ui.supply.SupplyDetailActivity;
import cn.gartenor.ui.wanted.WantedDetailActivity;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.norvevik.component.LoadingUI;
import cn.teldano.R;
import host.Device;

/** The member jobs in both variants (the member tab's group and the standalone screens), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
	/**
	 * Phone and password of the member the backend is seeded with; tests expect that member's id
	 * to be 1.
	 */
	static final String SEED = "13800138000", SEED_PWD = "123456";
	backend.Backend server;
	/**
	 * The controller is kept so tests can pause, stop, restart and resume the main screen around
	 * results.
	 */
	ActivityController<AppMainActivity> mainC;
	AppMainActivity main;

	/** Starts the app as a guest (no stored member) and waits for the main screen. */
	void start() {
		server = backend.Backend.start();
		server.reset();
		// Deleting the stored member makes the app start as a guest, since the database outlives a
		// test.
		new MemberRegisterServiceImpl(Device.app()).delete();
		Constants.USERID = 0;
		Device.launch(StartActivity.class);
		assertTrue(Device.idleUntilStarted(10000));
		// The main screen is built from the intent StartActivity started, after up to 10 s of
		// waiting for it, so it gets that intent's extras.
		mainC = Robolectric.buildActivity(AppMainActivity.class, Device.nextStarted()).setup();
		main = mainC.get();
	}

	/** The member tab's group, its child showing. */
	Activity memberTab() {
		((RadioGroup) main.findViewById(R.id.app_main_tab_rg)).check(AppMainActivity.tab_member_id);
		// Checking the member button switches the group's child, which is then returned.
		return child(main);
	}

	static Activity child(Activity group) {
		return ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}

	static Member stored() {
		// The member stored on the device, or null when none is, as after a logout or a refused
		// sign-in.
		return new MemberServiceImpl(Device.app()).query(0);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Logs the seeded member in on a login screen (either variant). */
	public static void logIn(Activity login) {
		type(login, R.id.username, SEED);
		type(login, R.id.password, SEED_PWD);
		login.findViewById(R.id.member_login_btn).performClick();
	}

	/** Taps the view and returns the toast it brings, waiting for the stand-in's answer if there is none at once. */
	static String press(Activity a, int id) {
		// Reset first so a toast from an earlier tap can't be returned; after at most 5000 ms the
		// latest toast, if any, is read.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Device.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A loading overlay shows on the activity's window. */
	static boolean loadingShown(Activity a) {
		// Only direct children of the decor view are searched, where the overlay is expected to
		// sit.
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++)
			if (decor.getChildAt(i) instanceof LoadingUI && decor.getChildAt(i).getVisibility() == View.VISIBLE)
				return true;
		return false;
	}

	static void waitFor(java.util.function.BooleanSupplier done) {
		assertTrue(Device.idleUntil(done, 5000));
	}

	/** The register screen's own checks refuse bad input with its messages and register nothing. */
	static void refusals(Activity reg) {
		String phone = "请正确输入您的手机号", pwdLength = "请设置密码长度6-20位之间";
		// Each case is name, password and expected message: an empty phone, 4 digits, a letter, 16
		// digits; then an empty password, "abc12" with 5 characters, "abc 123" with a space, and a
		// 21-character password one over the limit of 20.
		String[][] cases = { { "", "abcdef", phone }, { "1234", "abcdef", phone }, { "1390000111a", "abcdef", phone },
				{ "1234567890123456", "abcdef", phone }, { "13900001111", "", "请设置您的密码" }, { "13900001111", "abc12", pwdLength },
				{ "13900001111", "abc 123", pwdLength }, { "13900001111", "abcdefghij0123456789x", pwdLength } };
		for (String[] c : cases) {
			type(reg, R.id.reg_name, c[0]);
			type(reg, R.id.reg_pwd, c[1]);
			assertEquals(c[0] + "/" + c[1], c[2], press(reg, R.id.member_register_btn));
		}
		// The seeded number is refused as already registered, and no member is stored.
		type(reg, R.id.reg_name, SEED);
		type(reg, R.id.reg_pwd, "abcdef");
		assertEquals("此号码已注册", press(reg, R.id.member_register_btn));
		assertNull(stored());
		// A valid pair, the underscore allowed, is sent without waiting, so each caller checks
		// where its variant goes next.
		type(reg, R.id.reg_name, "13900001111");
		type(reg, R.id.reg_pwd, "abc_123");
		reg.findViewById(R.id.member_register_btn).performClick();
	}

	/** The stand-in knows the member by this name and password. */
	static int serverLogin(String name, String pwd) throws Exception {
		// Builds the login request as the app does, keyValue from Encry.md5s of SITE_ID + SECKEY,
		// and returns login()'s result, which callers expect to be 1.
		MemberServiceImpl service = new MemberServiceImpl(Device.app());
		cn.gartenor.protocol.requestBean.ReqBodyMemberBean req = new cn.gartenor.protocol.requestBean.ReqBodyMemberBean();
		req.setKeyValue(Encry.md5s(Constants.SITE_ID + Constants.SECKEY));
		req.setSiteId(Constants.SITE_ID);
		req.setLoginName(name);
		req.setLoginPwd(pwd);
		service.setReqBodyMemberBean(req);
		return service.login();
	}

	static void assertCentreShows(Activity window, Member m) {
		// The logged-in id must equal the stored member's, and the member's name must be on
		// screen.
		assertEquals(m.getId(), Constants.USERID);
		assertTrue(Device.visibleTexts(window).contains(m.getName()));
	}

	@Test
	public void registerInTheMemberTab() throws Exception {
		start();
		Activity group = memberTab();
		child(group).findViewById(R.id.member_register).performClick();
		Activity reg = child(group);
		assertTrue(reg instanceof MemberRegisterActivity);
		refusals(reg);
		waitFor(() -> child(group) instanceof MemberCenterActivity);
		assertEquals("13900001111", stored().getName());
		assertCentreShows(main, stored());
		assertEquals(1, serverLogin("13900001111", "abc_123"));
	}

	@Test
	public void registerStandaloneFromTheInfoHeader() throws Exception {
		start();
		// The header's login icon opens the standalone MemberIndexActivity, whose child is the
		// login screen; register finishes it and starts the register screen.
		child(main).findViewById(R.id.top_login_ImageView).performClick();
		Activity index = Device.follow();
		assertTrue(child(index) instanceof cn.gartenor.ui.differmember.MemberLoginActivity);
		child(index).findViewById(R.id.member_register).performClick();
		assertTrue(index.isFinishing());
		Activity reg = Device.follow();
		assertTrue(reg instanceof cn.gartenor.ui.differmember.MemberRegisterActivity);
		refusals(reg);
		// After a registration the standalone screen finishes and starts the member centre.
		assertTrue(Device.idleUntilStarted(5000));
		assertTrue(reg.isFinishing());
		Activity centre = Device.follow();
		assertTrue(centre instanceof cn.gartenor.ui.differmember.MemberCenterActivity);
		assertEquals("13900001111", stored().getName());
		assertCentreShows(centre, stored());
		assertEquals(1, serverLogin("13900001111", "abc_123"));
	}

	@Test
	public void logInAndOutInTheMemberTabIsRememberedOnTheNextStart() {
		start();
		Activity group = memberTab();
		Activity login = child(group);
		// Empty fields are refused before any request is sent.
		assertEquals("用户名、密码都不能为空", press(login, R.id.member_login_btn));
		type(login, R.id.username, SEED);
		type(login, R.id.password, "654321");
		assertEquals("用户名或密码错误", press(login, R.id.member_login_btn));
		// tapped twice before the answer: no loading overlay stays over the screen
		login.findViewById(R.id.member_login_btn).performClick();
		// The first tap's answer is not awaited; both taps get the wrong-password message.
		assertEquals("用户名或密码错误", press(login, R.id.member_login_btn));
		waitFor(() -> !loadingShown(login));
		assertNull(stored());
		type(login, R.id.password, SEED_PWD);
		login.findViewById(R.id.member_login_btn).performClick();
		waitFor(() -> child(group) instanceof MemberCenterActivity);
		assertEquals(SEED, stored().getName());
		assertCentreShows(main, stored());
		assertTrue(Device.visibleTexts(main).contains("白金会员"));

		Constants.USERID = 0; // a new process
		// A fresh start reads the stored member back, making USERID 1 again.
		Device.launch(StartActivity.class);
		assertEquals(1, Constants.USERID);

		// the member's four favourite lists were synced on this device; logout sets their versions back
		VersionDaoImpl versions = new VersionDaoImpl(main);
		// Any nonzero version would do; 5 shows that the logout sets all four back to 0.
		for (VersionBean v : versions.query(new int[] { Constants.VER_WANTED_FAVO, Constants.VER_STORE_FAVO, Constants.VER_INFO_FAVO })) {
			v.setVer(5);
			versions.update(v);
		}
		new SupplyVersionDaoImpl(main).update("supplyFavorVer", 5);
		// Logout puts the login screen back as the child, deletes the stored member and sets
		// USERID to 0.
		child(group).findViewById(R.id.cancel_btn).performClick();
		assertTrue(child(group) instanceof MemberLoginActivity);
		assertNull(stored());
		assertEquals(0, Constants.USERID);
		for (VersionBean v : versions.query(new int[] { Constants.VER_WANTED_FAVO, Constants.VER_STORE_FAVO, Constants.VER_INFO_FAVO }))
			assertEquals(0, v.getVer());
		assertEquals(0, new SupplyVersionDaoImpl(main).getVersion("supplyFavorVer"));
	}

	@Test
	public void logInStandaloneAsAGuestWhoCollectsOrComments() {
		start();
		// a guest opens a news item and taps "collect"
		Activity info = child(main);
		ListView list = ((PullToRefreshListView) info.findViewById(R.id.recommend_listview)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
		View decor = main.getWindow().getDecorView();
		// The decor is measured and laid out at 480 by 800 so the ListView creates child views;
		// before layout it has none to click.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).getTag() instanceof InfoBean) {
				// The first visible child tagged with an InfoBean is clicked; its adapter position
				// is the first visible position plus i.
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				break;
			}
		}
		Activity detail = Device.follow();
		detail.findViewById(R.id.info_collection_Button).performClick();
		Intent toLogin = Device.nextStarted();
		assertEquals("collect", toLogin.getStringExtra("action"));
		// The login intent is launched by hand, and the collect action makes it finish after a
		// successful login.
		Activity index = Device.launch(toLogin);
		Activity login = child(index);
		type(login, R.id.username, SEED);
		type(login, R.id.password, "x");
		assertEquals("用户名或密码错误", press(login, R.id.member_login_btn));
		type(login, R.id.password, SEED_PWD);
		assertEquals("登录成功", press(login, R.id.member_login_btn));
		assertTrue(index.isFinishing()); // back to the news item, logged in
		// Nothing else is started after the login: the user returns to the news item.
		assertNull(Device.nextStarted());
		assertEquals(1, Constants.USERID);
		assertEquals(SEED, stored().getName());

		// logged out, the guest taps the comment box: the login screen opens for a result
		new MemberRegisterServiceImpl(Device.app()).delete();
		Constants.USERID = 0;
		detail.findViewById(R.id.submit_edittext).performClick();
		// This time the login is started for a result with action comment, and the same intent is
		// launched to log in.
		IntentForResult forResult = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals("comment", forResult.intent.getStringExtra("action"));
		Device.nextStarted();
		Activity commentLogin = Device.launch(forResult.intent);
		type(commentLogin, R.id.username, SEED);
		type(commentLogin, R.id.password, SEED_PWD);
		assertEquals("登录成功", press(commentLogin, R.id.member_login_btn));
		assertTrue(commentLogin.isFinishing());
		assertEquals(1, Constants.USERID);

		// the header icon, logged in, skips to the centre; its favourites and logout
		Activity again = Device.launch(cn.gartenor.ui.differmember.MemberIndexActivity.class);
		assertTrue(again.isFinishing());
		Activity centre = Device.follow();
		assertTrue(centre instanceof cn.gartenor.ui.differmember.MemberCenterActivity);
		assertCentreShows(centre, stored());
		centre.findViewById(R.id.info_col).performClick();
		Intent favourites = Device.nextStarted();
		assertEquals(MemberFavoriteActivity.class.getName(), favourites.getComponent().getClassName());
		// Type 3 is the news favourites, as in the kinds table below.
		assertEquals(3, favourites.getIntExtra("type", 0));
		// a volume key is left to the system
		assertFalse(centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// Logout from the standalone centre finishes it and starts the login screen.
		centre.findViewById(R.id.cancel_btn).performClick();
		assertTrue(centre.isFinishing());
		assertNull(stored());
		assertEquals(0, Constants.USERID);
		assertTrue(Device.follow() instanceof cn.gartenor.ui.differmember.MemberLoginActivity);
	}

	@Test
	public void logInWithWeiboInBothVariants() {
		start();
		Activity group = memberTab();
		Activity login = child(group);
		// The Sina sign-in completes without input here, storing a member named 新浪用户.
		login.findViewById(R.id.sina_login).performClick();
		waitFor(() -> child(group) instanceof MemberCenterActivity);
		Member sina = stored();
		assertEquals("新浪用户", sina.getName());
		assertCentreShows(main, sina);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("微博登录成功", shadowOf(shown).getTitle());
		// The dialog shows the account and a generated password of 6 to 20 word characters, the
		// same length range registration requires.
		assertEquals("账号:新浪用户, 密码:" + sina.getPwd(), shadowOf(shown).getMessage());
		assertTrue(sina.getPwd().matches("\\w{6,20}"));
		// signing in again finds the same account on the stand-in
		child(group).findViewById(R.id.cancel_btn).performClick();
		child(group).findViewById(R.id.sina_login).performClick();
		waitFor(() -> child(group) instanceof MemberCenterActivity);
		// A second sign-in gets the same id as the first.
		assertEquals(sina.getId(), Constants.USERID);
		child(group).findViewById(R.id.cancel_btn).performClick();

		// standalone, from the register screen, Tencent
		Activity index = Device.launch(cn.gartenor.ui.differmember.MemberIndexActivity.class);
		child(index).findViewById(R.id.member_register).performClick();
		Activity reg = Device.follow();
		reg.findViewById(R.id.tencent_reg).performClick();
		assertTrue(Device.idleUntilStarted(5000));
		assertTrue(reg.isFinishing());
		Activity centre = Device.follow();
		assertEquals("腾讯用户", stored().getName());
		assertCentreShows(centre, stored());
		assertEquals("账号:腾讯用户, 密码:" + stored().getPwd(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// a refused sign-in
		centre.findViewById(R.id.cancel_btn).performClick();
		Activity login2 = Device.follow();
		// With weibo.sina.deny set the sign-in is refused with 微博授权失败; it is cleared in finally so
		// later tests sign in normally.
		System.setProperty("weibo.sina.deny", "true");
		try {
			assertEquals("微博授权失败", press(login2, R.id.sina_login));
		} finally {
			System.clearProperty("weibo.sina.deny");
		}
		assertNull(stored());
	}

	/** Picks a picture from the album in the centre; the system's answer comes back to the asker. */
	static Bitmap pickHeadPicture(Activity centre, Activity windowOwner) {
		// Storage is set mounted first; item 1 of the head dialog is the album, whose chooser is
		// recorded on windowOwner, the main screen for the tab and the centre itself standalone.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		centre.findViewById(R.id.head_icon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult chooser = shadowOf(windowOwner).getNextStartedActivityForResult();
		Device.nextStarted();
		assertEquals(103, chooser.requestCode);
		// The chooser wraps an ACTION_GET_CONTENT intent under request code 103; the returned 100
		// by 100 bitmap, filled with one colour, is what callers send back as "data".
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF3366CC);
		return picture;
	}

	static void assertHeadChanged(backend.Backend server, Activity centre, Bitmap picture) {
		// Checks the success toast, the head bytes the backend received, a stored image path
		// starting with "file:" and the shown bitmap made from the picked one.
		assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.head(Constants.USERID).length > 0);
		assertTrue(stored().getImg().startsWith("file:"));
		Bitmap shown = ((BitmapDrawable) ((ImageView) centre.findViewById(R.id.head_icon)).getDrawable()).getBitmap();
		assertSame(picture, shadowOf(shown).getCreatedFromBitmap());
	}

	@Test
	public void headPictureInTheMemberTabCentre() {
		start();
		Activity group = memberTab();
		logIn(child(group));
		waitFor(() -> child(group) instanceof MemberCenterActivity);
		Bitmap picture = pickHeadPicture(child(group), main);
		mainC.pause().stop(); // the album is in front
		// The result goes to the group while the main screen is stopped; the child handles it once
		// the main screen resumes.
		Device.result(group, 103, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		ShadowToast.reset();
		mainC.restart().resume();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// The centre's intent carries the new image path under icon_path.
		assertEquals(stored().getImg(), child(group).getIntent().getStringExtra("icon_path"));
		assertHeadChanged(server, child(group), picture);
		// the main screen only paused meanwhile (split screen): the new picture is taken on that return
		Bitmap second = pickHeadPicture(child(group), main);
		mainC.pause();
		Device.result(group, 103, Activity.RESULT_OK, new Intent().putExtra("data", second));
		ShadowToast.reset();
		mainC.resume();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void headPictureInTheStandaloneCentre() {
		start();
		Activity index = Device.launch(cn.gartenor.ui.differmember.MemberIndexActivity.class);
		logIn(child(index));
		assertTrue(Device.idleUntilStarted(5000));
		Activity centre = Device.follow();
		Bitmap picture = pickHeadPicture(centre, centre);
		ShadowToast.reset();
		Device.result(centre, 103, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertHeadChanged(server, centre, picture);
		// a later camera shot, cancelled, uploads nothing again
		ShadowToast.reset();
		// A cancelled result with code 101; the looper runs 1 s with no exit condition, and no
		// toast may appear.
		Device.result(centre, 101, Activity.RESULT_CANCELED, null);
		Device.idleUntil(() -> false, 1000);
		assertNull(ShadowToast.getLatestToast());
		// the stand-in out of reach: the upload says it failed
		String link = Constants.ACCESS_SERVICE_LINK;
		// Nothing listens on port 1 of the loopback address, so the upload fails.
		Constants.ACCESS_SERVICE_LINK = "http://127.0.0.1:1";
		try {
			Device.result(centre, 103, Activity.RESULT_OK, new Intent().putExtra("data", pickHeadPicture(centre, centre)));
			waitFor(() -> "头像修改失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Constants.ACCESS_SERVICE_LINK = link;
		}
	}

	static java.util.Set<Long> collected(backend.Backend server, int type) {
		// Info ids of member 1's favourites of the given type, as the backend recorded them.
		java.util.Set<Long> ids = new java.util.HashSet<Long>();
		for (Map<String, Object> f : server.favourites())
			if (((Number) f.get("type")).intValue() == type && ((Number) f.get("user_id")).intValue() == 1)
				ids.add(((Number) f.get("info_id")).longValue());
		return ids;
	}

	@Test
	public void favouritesOfFourKindsListLoadMoreOpenAndDelete() throws Exception {
		start();
		// member 1 collected 25 news, 25 products, 3 stores and 3 wanted posts (the app's collect request)
		int[][] collected = { { 3, 25 }, { 2, 25 }, { 1, 3 }, { 4, 3 } };
		// Each pair is a type and a count: 25 news of type 3, 25 products of type 2, 3 stores of
		// type 1 and 3 wanted posts of type 4.
		for (int[] kind : collected) {
			for (int id = 1; id <= kind[1]; id++) {
				MemberFavoServiceImpl collect = new MemberFavoServiceImpl(main);
				ReqBodyMemberFavoBean req = new ReqBodyMemberFavoBean();
				req.setKeyValue(Encry.md5s(Constants.SITE_ID + Constants.SECKEY));
				req.setSiteId(Constants.SITE_ID);
				req.setUserId(1);
				req.setInfoType(kind[0]);
				req.setInfoId(id);
				req.setTitle("t" + id);
				collect.setReqBodyMemberFavoBean(req);
				collect.updateData();
			}
		}
		Activity group = memberTab();
		logIn(child(group));
		waitFor(() -> child(group) instanceof MemberCenterActivity);

		// Per kind: the centre button, the type, the screen title, the detail class and a function
		// that reads member 1's local favourite by id.
		Object[][] kinds = {
				{ R.id.info_col, 3, "我收藏的资讯", InfoDetailActivity.class, (IntFunction<List<?>>) id -> new MemFavoInfoListServiceImpl(main).getInfoBeanList(1, id) },
				{ R.id.product_col, 2, "我收藏的产品", SupplyDetailActivity.class, (IntFunction<List<?>>) id -> new MemFavoSupplyListServiceImpl(main).getSupplyList(1, id) },
				{ R.id.store_col, 1, "我收藏的商铺", StoreDetailActivity.class, (IntFunction<List<?>>) id -> new MemFavoStoreListServiceImpl(main).getStoreInfoList(1, id) },
				{ R.id.require_col, 4, "我收藏的求购", WantedDetailActivity.class, (IntFunction<List<?>>) id -> new MemFavoWantedListServiceImpl(main).getWantedList(1, id) } };
		for (Object[] k : kinds) {
			// total is 25 for types 2 and 3, otherwise 3, so the first page shows min(total, 20):
			// 20 or 3 rows.
			int type = (Integer) k[1], total = type == 2 || type == 3 ? 25 : 3;
			child(group).findViewById((Integer) k[0]).performClick();
			MemberFavoriteActivity favourites = Device.follow();
			PullToRefreshListView pull = (PullToRefreshListView) favourites.findViewById(R.id.favoriteListView);
			ListView list = pull.getRefreshableView();
			waitFor(() -> list.getAdapter() != null && pull.getMode() == PullToRefreshBase.Mode.PULL_FROM_END);
			assertTrue(Device.visibleTexts(favourites).contains(k[2]));
			int rows = list.getAdapter().getCount() - 2; // the pull header and footer
			assertEquals(Math.min(total, 20), rows);
			// pulling up loads the next page, or ends paging
			PullToRefreshBase.OnRefreshListener2<ListView> pullUp = ReflectionHelpers.getField(pull, "mOnRefreshListener2");
			ShadowToast.reset();
			pullUp.onPullUpToRefresh(pull);
			// With 25 the second page brings all 25 rows; with 3 the list says no more and pulling
			// is disabled.
			if (total > 20) {
				waitFor(() -> list.getAdapter().getCount() - 2 == total);
			} else {
				waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
				assertEquals(PullToRefreshBase.Mode.DISABLED, pull.getMode());
			}
			// a row opens its detail
			list.performItemClick(null, 1, 0);
			assertEquals(((Class<?>) k[3]).getName(), Device.nextStarted().getComponent().getClassName());
			// the first row deleted by its context menu, on the stand-in and locally
			java.util.Set<Long> before = collected(server, type);
			ContextMenuBuilder menu = new ContextMenuBuilder(favourites);
			// Item 1 of the context menu deletes the first row, which should leave total - 1 rows.
			favourites.onCreateContextMenu(menu, list, new AdapterContextMenuInfo(null, 1, 0));
			ShadowToast.reset();
			favourites.onContextItemSelected(menu.findItem(1));
			waitFor(() -> ShadowToast.getLatestToast() != null);
			assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
			assertEquals(total - 1, list.getAdapter().getCount() - 2);
			java.util.Set<Long> removed = collected(server, type);
			// Removing the remaining ids from the earlier set leaves exactly the one deleted on
			// the backend, whose local lookup must be empty or null.
			before.removeAll(removed);
			assertEquals(1, before.size());
			assertEquals(total - 1, removed.size());
			List<?> local = ((IntFunction<List<?>>) k[4]).apply(before.iterator().next().intValue());
			assertTrue(local == null || local.isEmpty());
			favourites.findViewById(R.id.back_button).performClick();
			assertTrue(favourites.isFinishing());
		}
		// a wanted favourite's picture has a file of its own; its pictures are named by its id (post 2, two pictures)
		WantedBean wanted = new MemFavoWantedListServiceImpl(main).getWantedList(1, 2).get(0);
		// The picture path is SDCARD_PATH, then PATH_WANTED, then the picture's name.
		assertEquals(Constants.SDCARD_PATH + Constants.PATH_WANTED + wanted.getPicName(), wanted.getPicPath());
		List<WantedPicBean> pics = new WantedFavoPicDaoImpl(main).query(2, wanted.getCatid());
		assertEquals(2, pics.size());
		assertTrue(pics.get(1).getPic2Name().startsWith("supply_2_pic2_"));
		// the stand-in out of reach: a delete fails and no loading overlay stays over the list
		child(group).findViewById(R.id.info_col).performClick();
		MemberFavoriteActivity favourites = Device.follow();
		ListView list = ((PullToRefreshListView) favourites.findViewById(R.id.favoriteListView)).getRefreshableView();
		// Waits for the list to load and its overlay to go before the link is broken, so the
		// overlay checked later is the delete's.
		waitFor(() -> list.getAdapter() != null && !loadingShown(favourites));
		String link = Constants.ACCESS_SERVICE_LINK;
		Constants.ACCESS_SERVICE_LINK = "http://127.0.0.1:1";
		try {
			ContextMenuBuilder menu = new ContextMenuBuilder(favourites);
			favourites.onCreateContextMenu(menu, list, new AdapterContextMenuInfo(null, 1, 0));
			ShadowToast.reset();
			favourites.onContextItemSelected(menu.findItem(1));
			waitFor(() -> ShadowToast.getLatestToast() != null);
		} finally {
			Constants.ACCESS_SERVICE_LINK = link;
		}
		// After the failed delete the loading overlay must still disappear.
		waitFor(() -> !loadingShown(favourites));
	}
}
