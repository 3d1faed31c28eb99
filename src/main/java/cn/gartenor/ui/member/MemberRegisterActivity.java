/*
 * Runs phone-number sign-up inside the same parent ActivityGroup as the login screen. register
 * checks the number and password locally, then sends a request through NetDataLoader with a
 * loading overlay on this window. The callback turns the service's isSuccess code into the member
 * center or a toast. The weibo buttons reuse MemberLoginActivity.RegisterListener, so a weibo
 * sign-up ends on the same member center path as a weibo login. Screen changes start a child
 * through the group's LocalActivityManager and put its decor view in place of all views in the
 * group window.
 */
package cn.gartenor.ui.member;

import android.app.ActivityGroup;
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
import cn.gartenor.protocol.requestBean.ReqBodyMemberRegBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemberRegisterServiceImpl;
import cn.gartenor.ui.member.MemberLoginActivity.RegisterListener;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;

public class MemberRegisterActivity extends BaseActivity {

	
	EditText regName, regPwd;
	Button btnReg, btnToLogin;
	TextView sinaWay, tencentWay;
	FrameLayout rootView;
	NetDataLoader netDataLoader;
	LoadingUI loadingUI;
	
	SinaWeiboHelper mSinaWeiboHelper;
	TencentWeiboHelper mTencentWeiboHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("i", "MemberRegisterActivity.onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_register);
		netDataLoader = new NetDataLoader(); 
		initView();
	}
	/**
	 * Removes any earlier overlay before adding a new one, so repeated taps leave one; the
	 * callback later removes it rather than hiding it.
	 */
	private void addLoadingUI() {
		rootView = (FrameLayout) getWindow().getDecorView();
		rootView.removeView(loadingUI);
		loadingUI = new LoadingUI(this, "正在注册...");
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		rootView.addView(loadingUI);		
	}
	
	private void initView() {
		regName = (EditText) findViewById(R.id.reg_name);
		regPwd = (EditText) findViewById(R.id.reg_pwd);

		sinaWay = (TextView) findViewById(R.id.sina_reg);
		// Listeners are attached right after lookup; onClickListener is a field initializer, so it
		// exists before onCreate runs.
		sinaWay.setOnClickListener(onClickListener);
		tencentWay = (TextView) findViewById(R.id.tencent_reg);
		tencentWay.setOnClickListener(onClickListener);

		btnReg = (Button) findViewById(R.id.member_register_btn);
		btnReg.setOnClickListener(onClickListener);
		
		btnToLogin = (Button) findViewById(R.id.go_to_login);
		btnToLogin.setOnClickListener(onClickListener);
	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {			
			switch (v.getId()) {
			case R.id.member_register_btn:
				register();
				break;
				
			case R.id.sina_reg:
				mSinaWeiboHelper = new SinaWeiboHelper(getActivityGroup());
				// The group's own LocalActivityManager is passed, so the listener switches screens
				// within the same group as this activity.
				mSinaWeiboHelper.authorize(new RegisterListener(
						getActivityGroup(), mSinaWeiboHelper, getActivityGroup().getLocalActivityManager()));
				break;
				
			case R.id.tencent_reg:
				mTencentWeiboHelper = new TencentWeiboHelper(getActivityGroup());
				mTencentWeiboHelper.authorize(new RegisterListener(getActivityGroup(), mTencentWeiboHelper, getActivityGroup().getLocalActivityManager()));
				break;
				
			case R.id.go_to_login: // 直接用通栏管理器启动activity，所以无法自动回退
				Intent intent = new Intent(MemberRegisterActivity.this, MemberLoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
				Window window = ((ActivityGroup)getParent()).getLocalActivityManager().startActivity("login", intent);
				View view = window.getDecorView();			
				
				FrameLayout frameLayout = (FrameLayout) getParent().getWindow().getDecorView();
				frameLayout.removeAllViews();
				frameLayout.addView(view);
				break;

			default:
				break;
			}
		}
	};

	private ActivityGroup getActivityGroup() {
		return (ActivityGroup) getParent();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first, then each helper created by a weibo click gets the same result.
		super.onActivityResult(requestCode, resultCode, data);
		if(mSinaWeiboHelper != null) {
			mSinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
		if(mTencentWeiboHelper != null) {
			mTencentWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
	}

	private void register() {
		String name = regName.getText().toString();
		String pwd = regPwd.getText().toString();
		// matches tests the whole string: 13800138000 (11 digits) passes, while 1234 (too short)
		// or +8613800138000 (plus sign) fails.
		if(name.equals("") || !name.matches("\\d{5,15}")){
			Toast.makeText(getApplicationContext(), "请正确输入您的手机号", Toast.LENGTH_LONG).show();
		} else if(pwd.equals("")) {
			// An empty password gets its own message before the pattern check below.
			Toast.makeText(getApplicationContext(), "请设置您的密码", Toast.LENGTH_LONG).show();
		} else if(!pwd.matches("\\w{6,20}")) {
			// \w allows letters, digits and underscore, 6 to 20 of them: abc_12 passes, abc12
			// (five characters) and abc 123 (space) fail.
			Toast.makeText(getApplicationContext(), "请设置密码长度6-20位之间", Toast.LENGTH_LONG).show();
		} else {
			// Reached only when every check passed; a rejected form sends nothing.
			addLoadingUI();
			final MemberRegisterServiceImpl memberRegisterService = new MemberRegisterServiceImpl(this);
			ReqBodyMemberRegBean reqBodyMemberRegBean = new ReqBodyMemberRegBean();
			// Same key value as the login request: Encry.md5s of SITE_ID joined with SECKEY.
			String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
			reqBodyMemberRegBean.setKeyValue(keyValue);
			reqBodyMemberRegBean.setSiteId(Constants.SITE_ID);
			// This form path always sends isWeibo as 0.
			reqBodyMemberRegBean.setIsWeibo(0);
			reqBodyMemberRegBean.setRegName(name);
			reqBodyMemberRegBean.setRegPwd(pwd);
			memberRegisterService.setReqBodyMemberRegBean(reqBodyMemberRegBean);
			
			/* DataCallback */
			NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
				public void dataLoaded(BaseService baseService) {
					MemberRegisterServiceImpl registerService = (MemberRegisterServiceImpl)baseService;
					Member member = registerService.query(0);
					// Status 1 with a member opens the center; 2 shows the already-registered
					// toast; any other code, or 1 with no member, shows the failure toast.
					if(registerService.isSuccess == 1 && member != null) {
						/**********隐藏输入法**********/
						InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE); 
						imm.hideSoftInputFromWindow(MemberRegisterActivity.this.regName.getWindowToken(),0);
						
						// A static field, so the new member's id outlives this activity.
						Constants.USERID = member.getId();
						// 清空
						regName.setText("");
						regPwd.setText("");
						
						Intent intent = new Intent(getApplication(), MemberCenterActivity.class);
						intent.putExtra("member", member);
						// "register" marks this path, next to "login" and "weibo_login" from the
						// other paths.
						intent.putExtra("action", "register");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
						Window window = ((ActivityGroup) getParent()).getLocalActivityManager().startActivity("center", intent);
						View view = window.getDecorView();					
						
						FrameLayout frameLayout = (FrameLayout) getParent().getWindow().getDecorView();
						frameLayout.removeAllViews();
						frameLayout.addView(view);
					} else if(registerService.isSuccess == 2) {
						Toast.makeText(getApplicationContext(), "此号码已注册", Toast.LENGTH_LONG).show();
					} 
					else {
						Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_LONG).show();
					}
					// Runs after every branch, taking the overlay off this window's decor view.
					rootView.removeView(loadingUI);
				}
			};
			netDataLoader.loadData(memberRegisterService, dataCallback, 0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled and super is skipped, so the default back action of
		// finishing this child does not run.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
