/*
 * Signs a member in either with a name and password sent through NetDataLoader to
 * MemberServiceImpl, or with a Sina or Tencent Weibo authorisation that LoginListener turns into a
 * weibo registration through MemberRegisterServiceImpl. onCreate first calls judgeState, which
 * forwards straight to MemberCenterActivity when a member is already stored. One click listener
 * routes each button; login builds a ReqBodyMemberBean, and its callback acts on the "action"
 * extra. The weibo helpers are kept in fields so onActivityResult can pass them the authorisation
 * result. LoginListener is public and static so MemberRegisterActivity can reuse it.
 */
package cn.gartenor.ui.differmember;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.protocol.requestBean.ReqBodyMemberBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberRegBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemberRegisterServiceImpl;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.weibo.IWeiboHelper;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;

/**
 * 会员登陆界面
 * 
 * 
 */
public class MemberLoginActivity extends BaseActivity {

	EditText username;
	EditText password;
	Button btnLogin;
	Button btnRegister;
	LoadingUI loadingUI;
	FrameLayout rootView;
	NetDataLoader netDataLoader;
	MemberServiceImpl memberServiceImpl;
	ReqBodyMemberBean reqBodyMemberBean;
	TextView sinaWay;
	TextView tencentWay;
	SinaWeiboHelper mSinaWeiboHelper;
	TencentWeiboHelper mTencentWeiboHelper;
	/**
	 * Intent extra that is passed on to MemberCenterActivity and decides what a successful login
	 * does: null or "login" opens the member centre, while "comment" and "collect" only show a
	 * toast.
	 */
	String action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		// 加载布局文件
		this.setContentView(R.layout.member_login);
		// Read before judgeState so that the forwarded intent carries the same action.
		action = getIntent().getStringExtra("action");
		this.judgeState();
		// 获取数据加载器
		netDataLoader = new NetDataLoader();
		// 初始化控件
		initView();
		// 初始化监听器
		initListener();
	}

	/**
	 * 判断用户是否登陆
	 * 
	 */
	private void judgeState() {
		// This is the only place memberServiceImpl is created, and login reuses it, so judgeState
		// has to run before the login button can work. A member returned by query(0) is treated as
		// someone already signed in.
		memberServiceImpl = new MemberServiceImpl(this);
		Member member = memberServiceImpl.query(0);
		if (member != null) {
			Intent intent = new Intent(this, MemberCenterActivity.class);
			intent.putExtra("member", member);
			intent.putExtra("action", action);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.translate_state);
			// finish() does not end onCreate, so the views and listeners are still set up for a
			// screen that is already closing.
			this.finish();
		}
	}

	/**
	 * 初始化加载组件
	 * 
	 */
	private void addLoadingUI() {
		// The overlay is added to the decor view so it centres over the whole window. Each call
		// replaces the previous LoadingUI with a new one.
		rootView = (FrameLayout) this.getWindow().getDecorView();
		rootView.removeView(loadingUI);
		loadingUI = new LoadingUI(this,
				this.getResources().getString(R.string.loading_tip));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		rootView.addView(loadingUI);
	}

	/**
	 * 初始化不同界面的view
	 * 
	 */
	private void initView() {

		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		btnLogin = (Button) findViewById(R.id.member_login_btn);
		btnRegister = (Button) findViewById(R.id.member_register);
		sinaWay = (TextView) findViewById(R.id.sina_login);
		tencentWay = (TextView) findViewById(R.id.tencent_login);
	}

	/**
	 * 初始化监听器
	 * 
	 * 
	 */
	private void initListener() {
		// 为控件添加监听器
		btnLogin.setOnClickListener(onClickListener);
		btnRegister.setOnClickListener(onClickListener);
		sinaWay.setOnClickListener(onClickListener);
		tencentWay.setOnClickListener(onClickListener);
	}

	/**
	 * One listener serves all four clickable views and dispatches on the view id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.member_login_btn:
				// 处理登陆操作
				login();
				break;

			case R.id.sina_login:// 点击“新浪微博”触发登陆
				// A new helper replaces any earlier one, so onActivityResult only forwards to the
				// most recent Sina helper.
				mSinaWeiboHelper = new SinaWeiboHelper(getActivity());
				mSinaWeiboHelper.authorize(new LoginListener(getActivity(),
						mSinaWeiboHelper));

				break;
			case R.id.tencent_login:// 点击“腾讯微博”触发登陆
				mTencentWeiboHelper = new TencentWeiboHelper(getActivity());
				mTencentWeiboHelper.authorize(new LoginListener(getActivity(),
						mTencentWeiboHelper));
				break;

			case R.id.member_register:
				// 点击注册,跳转到注册界面，然后关闭当前界面
				Intent intent = new Intent(getApplicationContext(),
						MemberRegisterActivity.class);
				startActivity(intent);
				MemberLoginActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.translate_state);
			// The register case has no break, so it falls through to finish() and the login screen
			// closes once the register screen starts; any other id also just closes the screen.
			default:
				finish();

			}
		}
	};

	private Activity getActivity() {
		return this;
	}

	private void login() {

		String loginName = username.getText().toString();
		String pwd = password.getText().toString();
		// 校验用户名与密码
		if (loginName.equals("") || pwd.equals("")) {
			Toast.makeText(this, "用户名、密码都不能为空", Toast.LENGTH_LONG).show();
		} else {
			addLoadingUI();
			reqBodyMemberBean = new ReqBodyMemberBean();
			// 安全验证key
			String keyValue = Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY);
			// 设置值到reqBodyMemberBean中
			reqBodyMemberBean.setKeyValue(keyValue);
			reqBodyMemberBean.setSiteId(Constants.SITE_ID);
			reqBodyMemberBean.setLoginName(loginName);
			reqBodyMemberBean.setLoginPwd(pwd);

			// The bean is set on the shared service before loadData, and the callback then reads
			// the reply from that same service instance.
			memberServiceImpl.setReqBodyMemberBean(reqBodyMemberBean);
			NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

				@Override
				public void dataLoaded(BaseService baseService) {

					MemberServiceImpl mService = (MemberServiceImpl) baseService;
					Member member = mService.query(0);

					// Success needs both isSuccess equal to 1 and a member from query(0); any
					// other isSuccess value, or no member, is reported as a wrong name or
					// password.
					if (mService.isSuccess == 1 && member != null) {

						// Kept in the global Constants.USERID so that other code can read the
						// signed-in member id.
						Constants.USERID = member.getId();
						// For example, a screen opened with action "comment" only shows a toast
						// and finishes, returning to whatever started it. With no action extra, it
						// clears the fields and opens the member centre. Any other action does
						// neither, but the screen still finishes.
						if (action == null || action.equals("login")) {
							username.setText("");
							password.setText("");
							// 处理登陆后的逻辑:自动转向到个人中心界面
							Intent intent = new Intent(
									getApplicationContext(),
									MemberCenterActivity.class);
							intent.putExtra("member", member);
							intent.putExtra("action", action);
							MemberLoginActivity.this.startActivity(intent);
							MemberLoginActivity.this.overridePendingTransition(
									R.anim.push_right_in,
									R.anim.translate_state);
						} else if (action.equals("comment")) {
							Toast.makeText(MemberLoginActivity.this, "登录成功",
									Toast.LENGTH_LONG).show();
						} else if (action.equals("collect")) {
							Toast.makeText(MemberLoginActivity.this, "登录成功",
									Toast.LENGTH_LONG).show();
						}

						MemberLoginActivity.this.finish();

					} else {
						Toast.makeText(MemberLoginActivity.this, "用户名或密码错误",
								Toast.LENGTH_LONG).show();
					}

					// The overlay is hidden, not removed; addLoadingUI removes it before adding a
					// new one.
					loadingUI.setVisibility(View.GONE);
				}
			};
			netDataLoader.loadData(memberServiceImpl, dataCallback, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both helpers are checked because the user may have tried either provider, and each one
		// receives every result.
		if (mSinaWeiboHelper != null) {
			mSinaWeiboHelper
					.authorizeCallback(requestCode, resultCode, data);
		}

		if (mTencentWeiboHelper != null) {
			mTencentWeiboHelper.authorizeCallback(requestCode, resultCode,
					data);
		}

	}

	/**
	 * Handles the result of a weibo authorisation for whichever activity created it. On success it
	 * registers the weibo account as a member and opens the member centre; on failure it shows a
	 * toast. It keeps its own loading overlay because it is also used outside this activity.
	 */
	public static class LoginListener implements IWeiboHelper.WeiboListener {
		protected Activity mActivity;
		protected IWeiboHelper mWeiboHelper;
		private LoadingUI mLoadingUI;
		private FrameLayout mRootView;

		public LoginListener(Activity activity, IWeiboHelper weiboHelper) {
			mActivity = activity;
			mWeiboHelper = weiboHelper;
		}

		@Override
		public void onSuccess() {
			// 登录成功后进行注册
			addLoading();

			// A new service and a new loader are made on each success, so nothing is shared with
			// the activity's own login request.
			MemberRegisterServiceImpl registrationService = new MemberRegisterServiceImpl(
					mActivity);

			ReqBodyMemberRegBean reqData = new ReqBodyMemberRegBean();
			String keyValue = Encry
					.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY);
			// 设置值到reqBodyMemberRegBean中
			reqData.setKeyValue(keyValue);
			reqData.setSiteId(Constants.SITE_ID);
			// isWeibo set to 1, together with the provider's name, open id and provider type,
			// takes the place of the password used in form registration.
			reqData.setIsWeibo(1);
			reqData.setRegName(mWeiboHelper.getName());
			reqData.setWeiboId(mWeiboHelper.getOpenID());
			reqData.setWeiboType(mWeiboHelper.getProvider());

			registrationService.setReqBodyMemberRegBean(reqData);
			NetDataLoader loader = new NetDataLoader();
			loader.loadData(registrationService, new NetDataLoader.DataCallback() {

				@Override
				public void dataLoaded(BaseService baseService) {
					onRegistrationComplete(baseService);
				}
			}, 0);
		}

		/**
		 * Called only from the loader callback. removeLoading runs first so that the overlay goes
		 * away whatever the outcome.
		 */
		final void onRegistrationComplete(BaseService baseService) {
			removeLoading();
			// 成功后进入下一个界面
			MemberRegisterServiceImpl registerService = (MemberRegisterServiceImpl) baseService;
			Member member = registerService.query(0);
			// Unlike form login, any non-zero isSuccess counts as success here, as long as a
			// member comes back.
			if (registerService.isSuccess != 0 && member != null) {
				// 注册成功
				Constants.USERID = member.getId();
				jumpToNextView(member);
			} else {
				Toast.makeText(mActivity, "注册失败", Toast.LENGTH_LONG).show();
			}

		}

		/**
		 * 跳转到下一个界面
		 * 
		 * @param member
		 */
		protected void jumpToNextView(Member member) {
			Intent intent = new Intent(mActivity, MemberCenterActivity.class);
			intent.putExtra("member", member);
			// The fixed value "weibo_login" is passed instead of the screen's own action extra,
			// whatever action the login screen was opened with.
			intent.putExtra("action", "weibo_login");
			mActivity.startActivity(intent);
			// Finishes whichever activity created the listener, whether the login screen or the
			// register screen.
			mActivity.finish();
		}

		@Override
		public void onFail(String err) {
			Toast.makeText(mActivity, R.string.weibo_bind_fail,
					Toast.LENGTH_LONG).show();
		}

		private void addLoading() {
			mRootView = (FrameLayout) mActivity.getWindow().getDecorView();
			mLoadingUI = new LoadingUI(mActivity, mActivity.getResources()
					.getString(R.string.loading_tip));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			mLoadingUI.setLayoutParams(params);
			mRootView.addView(mLoadingUI);
		}

		private void removeLoading() {
			// Relies on addLoading having set mRootView; onRegistrationComplete only runs after
			// onSuccess, which calls addLoading first.
			mRootView.removeView(mLoadingUI);
		}
	}

	/** 手机上的返回按钮被点击 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean callSuper = true;
		// Only BACK closes the screen with the reverse animation and returns false. Every other
		// key goes to super, so volume and system keys still work.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
			this.finish();
			this.overridePendingTransition(R.anim.translate_state,
					R.anim.push_right_out);
			callSuper = false;
		}
		return callSuper && super.onKeyDown(keyCode, event);
	}
}
