/*
 * Runs the password and weibo sign-in screen as a child of a parent ActivityGroup. onCreate takes
 * the group's LocalActivityManager. Each later screen change starts a child activity through that
 * manager and puts the child's decor view in place of everything in the group's window. A password
 * login builds a request with a key value, shows a loading overlay and hands the service to
 * NetDataLoader, whose callback opens the member center or shows an error toast. Weibo buttons
 * create a helper, onActivityResult forwards results to it, and RegisterListener opens the member
 * center for a weibo member.
 */
package cn.gartenor.ui.member;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.protocol.requestBean.ReqBodyMemberBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.ui.differmember.MemberLoginActivity.LoginListener;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.weibo.IWeiboHelper;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;

public class MemberLoginActivity extends BaseActivity {
	
	EditText username, password;

	Button btnLogin, btnRegister;
	TextView sinaWay, tencentWay;
	FrameLayout rootView;

	NetDataLoader netDataLoader;
	ReqBodyMemberBean reqBodyMemberBean;
	LoadingUI loadingUI;
	LocalActivityManager localActivityManager;
	
	SinaWeiboHelper mSinaWeiboHelper;
	TencentWeiboHelper mTencentWeiboHelper;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);

		setContentView(R.layout.member_login);
		// Casting getParent() requires this activity to run as a child of an ActivityGroup; the
		// manager kept here is the one used by each screen switch and by RegisterListener.
		localActivityManager = ((ActivityGroup)getParent()).getLocalActivityManager();
		netDataLoader = new NetDataLoader();
		initView();

		initListener();
	}
	
	/**
	 * Each call replaces the previous overlay on this window with a new one, so the login callback
	 * hides the only one.
	 */
	private void addLoadingUI() {
		rootView = (FrameLayout) getWindow().getDecorView();
		rootView.removeView(loadingUI);
		loadingUI = new LoadingUI(this, getResources().getString(R.string.loading_tip));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		rootView.addView(loadingUI);		
	}
	
	private void initView() {
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		
		btnLogin = (Button) findViewById(R.id.member_login_btn);
		btnRegister = (Button) findViewById(R.id.member_register);

		sinaWay = (TextView) findViewById(R.id.sina_login);
		tencentWay = (TextView) findViewById(R.id.tencent_login);
	}

	private void initListener() {
		btnLogin.setOnClickListener(onClickListener);
		btnRegister.setOnClickListener(onClickListener);
		
		sinaWay.setOnClickListener(onClickListener);
		tencentWay.setOnClickListener(onClickListener);
	}

	/**
	 * Built as a field initializer, before onCreate runs, so initListener can attach this one
	 * instance to all four views. The intent field belongs to the anonymous class and is
	 * overwritten on each register click.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		Intent intent = null;
		@Override
		public void onClick(View v) {			
			switch (v.getId()) {
			case R.id.member_login_btn:
				// 登录
				login();
				break;
				
			case R.id.member_register:
				// 注册
				intent = new Intent(getApplicationContext(), MemberRegisterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
				// "register" names the child inside the group's manager; removing all views first
				// leaves only the new screen in the group window.
				Window window = localActivityManager.startActivity("register", intent);
				View view = window.getDecorView();		
				
				FrameLayout frameLayout = (FrameLayout) getParent().getWindow().getDecorView();
				frameLayout.removeAllViews();
				frameLayout.addView(view);	
				break;
				
			case R.id.sina_login:
				// Each click builds a fresh helper and stores it in a field, so onActivityResult
				// forwards to the latest one. Helper and listener get the parent group, not this
				// child.
				mSinaWeiboHelper = new SinaWeiboHelper(getActivityGroup());
				mSinaWeiboHelper.authorize(new RegisterListener(getActivityGroup(), mSinaWeiboHelper, localActivityManager));
				break;
				
			case R.id.tencent_login:
				mTencentWeiboHelper = new TencentWeiboHelper(getActivityGroup());
				mTencentWeiboHelper.authorize(new RegisterListener(getActivityGroup(), mTencentWeiboHelper, localActivityManager));
				break;

			default:
				break;
			}
		}
	};
	
	private void login() {
		String loginName = username.getText().toString();
		String loginPwd = password.getText().toString();

		// Only exact empty strings are rejected; a name or password of spaces passes and is sent
		// as typed.
		if(!loginName.equals("") && !loginPwd.equals("")) {
			
			addLoadingUI();
			MemberServiceImpl memberService = new MemberServiceImpl(this);
			reqBodyMemberBean = new ReqBodyMemberBean();
			// The key value is Encry.md5s of SITE_ID joined with SECKEY; it depends only on
			// constants, never on user input.
			String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
			reqBodyMemberBean.setKeyValue(keyValue);
			reqBodyMemberBean.setSiteId(Constants.SITE_ID);
			reqBodyMemberBean.setLoginName(loginName);
			reqBodyMemberBean.setLoginPwd(loginPwd);
			
			memberService.setReqBodyMemberBean(reqBodyMemberBean);
			

			NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
				public void dataLoaded(BaseService baseService) {
					MemberServiceImpl memberService = (MemberServiceImpl)baseService;
					// Only the member at index 0 is read. Success needs isSuccess equal to 1 and a
					// non-null member, so a status of 1 with no member still shows the error
					// toast.
					Member member = memberService.query(0);
					
					if(memberService.isSuccess == 1 && member != null) {						
						/**********隐藏输入法**********/
						InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE); 
						// The keyboard is closed through the username field's window token before
						// this screen's view is removed from the group.
						imm.hideSoftInputFromWindow(MemberLoginActivity.this.username.getWindowToken(),0);
						
						// A static field, so the signed-in id outlives this activity.
						Constants.USERID = member.getId();
						// 清空
						username.setText("");
						password.setText("");
						
						Intent intent = new Intent(getApplicationContext(), MemberCenterActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
						intent.putExtra("member", member);
						// "login" marks this path; RegisterListener sends "weibo_login" with the
						// same "member" extra.
						intent.putExtra("action", "login");
						Window window = localActivityManager.startActivity("center", intent);
						View view = window.getDecorView();			
						
						FrameLayout frameLayout = (FrameLayout) getParent().getWindow().getDecorView();
						frameLayout.removeAllViews();
						frameLayout.addView(view);
						
					} else {

						Toast.makeText(MemberLoginActivity.this, "用户名或密码错误", Toast.LENGTH_LONG).show();
					}
					// Runs after both branches, so the overlay is hidden whenever this callback
					// completes.
					loadingUI.setVisibility(View.GONE);
				}
			};
			
			netDataLoader.loadData(memberService, dataCallback, 0);
			
		} else {
			Toast.makeText(this, "用户名、密码都不能为空", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the parent as a plain Activity; the weibo helpers and RegisterListener receive the
	 * hosting group through it.
	 */
	private Activity getActivityGroup() {
		return getParent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A helper is non-null only after its weibo button was clicked; if both were created, both
		// receive the same result.
		if(mSinaWeiboHelper != null) {
			mSinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
		if(mTencentWeiboHelper != null) {
			mTencentWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled and super is skipped, so Activity's default back action of
		// finishing this child does not run.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Weibo sign-in listener built on LoginListener; its override of jumpToNextView opens the
	 * member center through the LocalActivityManager given to the constructor.
	 */
	public static class RegisterListener extends LoginListener {
		LocalActivityManager mLocalActivityManager;
		public RegisterListener(Activity activity, IWeiboHelper helper, LocalActivityManager localActivityManager) {
			super(activity, helper);
			mLocalActivityManager = localActivityManager;
		}
		
		@Override
		protected void jumpToNextView(Member member) {
			Intent intent = new Intent(mActivity, MemberCenterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			intent.putExtra("member", member);
			intent.putExtra("action", "weibo_login");
			Window window = mLocalActivityManager.startActivity("center", intent);
			View view = window.getDecorView();			
			
			// Both screens pass the parent group as the activity, so here the group's whole window
			// content is replaced by the member center.
			FrameLayout frameLayout = (FrameLayout) mActivity.getWindow().getDecorView();
			frameLayout.removeAllViews();
			frameLayout.addView(view);			
		}
	}

}
