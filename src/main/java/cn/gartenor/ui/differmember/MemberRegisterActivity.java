/*
 * Registers a member either with a phone number and password or through a Sina or Tencent Weibo
 * authorisation, which MemberLoginActivity.LoginListener handles. register checks the two fields
 * locally, then sends a ReqBodyMemberRegBean through NetDataLoader and MemberRegisterServiceImpl
 * and acts on the isSuccess code in its callback. A loading overlay on the window's decor view
 * covers the wait and is removed in every outcome of the callback. The weibo helpers are kept in
 * fields so onActivityResult can pass them the authorisation result.
 */
package cn.gartenor.ui.differmember;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.protocol.requestBean.ReqBodyMemberRegBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemberRegisterServiceImpl;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;

/**
 * 会员注册界面
 * 
 * 
 */
public class MemberRegisterActivity extends BaseActivity {

	EditText regName;
	EditText regPwd;
	Button btnReg;
	Button btnToLogin;
	FrameLayout rootView;
	LoadingUI loadingUI;
	NetDataLoader netDataLoader;
	TextView sinaWay;
	TextView tencentWay;
	SinaWeiboHelper mSinaWeiboHelper;
	TencentWeiboHelper mTencentWeiboHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局文件
		this.setContentView(R.layout.member_register);
		// 获取数据加载器
		netDataLoader = new NetDataLoader();

		initView();
	}

	/**
	 * 初始化加载组件
	 * 
	 */
	private void addLoadingUI() {
		rootView = (FrameLayout) this.getWindow().getDecorView();
		// Removing any previous overlay first stops repeated taps from stacking overlays on top of
		// each other.
		rootView.removeView(loadingUI);
		loadingUI = new LoadingUI(this, "正在注册...");
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		rootView.addView(loadingUI);
	}

	private void initView() {
		regName = (EditText) findViewById(R.id.reg_name);
		regPwd = (EditText) findViewById(R.id.reg_pwd);
		sinaWay = (TextView) findViewById(R.id.sina_reg);
		sinaWay.setOnClickListener(onClickListener);
		tencentWay = (TextView) findViewById(R.id.tencent_reg);
		tencentWay.setOnClickListener(onClickListener);
		btnReg = (Button) findViewById(R.id.member_register_btn);
		btnReg.setOnClickListener(onClickListener);
		btnToLogin = (Button) findViewById(R.id.go_to_login);
		btnToLogin.setOnClickListener(onClickListener);
	}

	/**
	 * Same dispatch as on the login screen. Weibo sign-ins reuse its LoginListener, so a success
	 * finishes this screen and opens the member centre.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.member_register_btn:
				// 处理注册响应
				register();
				break;
			case R.id.sina_reg:// 点击“新浪微博”触发登陆

				mSinaWeiboHelper = new SinaWeiboHelper(getActivity());

				mSinaWeiboHelper
						.authorize(new MemberLoginActivity.LoginListener(
								getActivity(), mSinaWeiboHelper));
				break;
			case R.id.tencent_reg:// 点击“腾讯微博”触发登陆
				mTencentWeiboHelper = new TencentWeiboHelper(getActivity());
				mTencentWeiboHelper
						.authorize(new MemberLoginActivity.LoginListener(
								getActivity(), mTencentWeiboHelper));
				break;

			case R.id.go_to_login:
				// 进入会员登陆，然后关闭当前界面
				Intent loginIntent = new Intent(MemberRegisterActivity.this,
						MemberIndexActivity.class);
				MemberRegisterActivity.this.startActivity(loginIntent);
			// go_to_login has no break and falls through to finish(), so this screen closes after
			// MemberIndexActivity starts; any other id just closes it.
			default:
				finish();
			}
		}
	};

	private Activity getActivity() {
		return this;
	}

	private void register() {
		String name = regName.getText().toString();
		String pwd = regPwd.getText().toString();

		// The name must be 5 to 15 digits and nothing else. "13800138000" passes, while "1380"
		// (four digits) and "138-0013" fail; empty input fails the pattern as well.
		if (name.equals("") || !name.matches("\\d{5,15}")) {
			Toast.makeText(getApplicationContext(), "请正确输入您的手机号", Toast.LENGTH_LONG)
					.show();
		} else if (pwd.equals("")) {
			Toast.makeText(getApplicationContext(), "请设置您的密码", Toast.LENGTH_LONG)
					.show();
		} else if (!pwd.matches("\\w{6,20}")) {
			Toast.makeText(getApplicationContext(), "请设置密码长度6-20位之间",
					Toast.LENGTH_LONG).show();

		} else {
			addLoadingUI();
			MemberRegisterServiceImpl registrationService = new MemberRegisterServiceImpl(
					this);

			ReqBodyMemberRegBean reqData = new ReqBodyMemberRegBean();
			String keyValue = Encry
					.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY);
			// 设置值到reqBodyMemberRegBean中
			reqData.setKeyValue(keyValue);
			reqData.setSiteId(Constants.SITE_ID);
			// isWeibo set to 0 marks a form registration, so the password is sent and no weibo id
			// fields are set.
			reqData.setIsWeibo(0);
			reqData.setRegName(name);
			reqData.setRegPwd(pwd);

			registrationService.setReqBodyMemberRegBean(reqData);
			NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
				@Override
				public void dataLoaded(BaseService baseService) {

					MemberRegisterServiceImpl registerService = (MemberRegisterServiceImpl) baseService;
					Member member = registerService.query(0);
					// 1 with a returned member means registered, and 2 means the number is already
					// taken. Any other value, or 1 with no member, is shown as a general failure.
					if (registerService.isSuccess == 1 && member != null) {
						Constants.USERID = member.getId();
						// 注册成功
						Intent intent = new Intent(getApplication(),
								MemberCenterActivity.class);
						intent.putExtra("member", member);
						MemberRegisterActivity.this.startActivity(intent);
						MemberRegisterActivity.this.finish();

					} else if (registerService.isSuccess == 2) {
						Toast.makeText(getApplicationContext(), "此号码已注册",
								Toast.LENGTH_LONG).show();
					} else {
						// 注册失败
						Toast.makeText(getApplicationContext(), "注册失败",
								Toast.LENGTH_LONG).show();

					}
					// Runs in every branch; rootView was set by addLoadingUI before the request
					// started.
					rootView.removeView(loadingUI);
				}
			};
			netDataLoader.loadData(registrationService, dataCallback, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both helpers are checked because either provider may have been tried on this screen, and
		// each one receives every result.
		if (mSinaWeiboHelper != null) {
			mSinaWeiboHelper
					.authorizeCallback(requestCode, resultCode, data);
		}

		if (mTencentWeiboHelper != null) {
			mTencentWeiboHelper.authorizeCallback(requestCode, resultCode,
					data);
		}
	}
}
