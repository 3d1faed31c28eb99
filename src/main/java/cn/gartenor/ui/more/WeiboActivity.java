/*
 * Lets the user link or unlink two weibo accounts with slide buttons. Turning a button on starts
 * that helper's authorize flow, and turning it off clears the helper. Either way, freshSina or
 * freshTencent then sets the button state and label from isAccessTokenValid and getName.
 * onActivityResult passes every result to both helpers' authorizeCallback. Every close path goes
 * through the overridden finish, which adds the slide-out transition.
 */
package cn.gartenor.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.util.weibo.IWeiboHelper;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.teldano.R;

public class WeiboActivity extends BaseActivity {
	private SlideButton mSinaButton;
	private TencentSlideButton mTencentButton;
	private TextView mSinaText;
	private TextView mTencentText;
	private IWeiboHelper mSinaWeiboHelper;
	private IWeiboHelper mTencentWeiboHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.more_weibo);
		mSinaButton = (SlideButton) findViewById(R.id.sidebutton);
		mTencentButton = (TencentSlideButton) findViewById(R.id.tencentsidebutton);
		mSinaText = (TextView) findViewById(R.id.sinaText);
		mTencentText = (TextView) findViewById(R.id.tencentTxet);

		mSinaWeiboHelper = new SinaWeiboHelper(this);
		mTencentWeiboHelper = new TencentWeiboHelper(
				this);

		setListeners();
		initView();
	}

	private void setListeners() {
		// 返回
		findViewById(R.id.top_return_Button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This finish is the override below, so the slide transition is applied.
						finish();
					}
				});

		mSinaButton.SetOnChangedListener(new OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				// True means the button was switched on and starts authorization; false clears the
				// stored authorization.
				if (CheckState) {
					mSinaWeiboHelper
							.authorize(new IWeiboHelper.WeiboListener() {

								@Override
								public void onSuccess() {
									// The button and label are refreshed on success and on failure
									// alike, so a failed authorize turns the button back off when
									// no valid token remains.
									freshSina();
									Toast.makeText(
											getActivity(),
											mSinaWeiboHelper.getName()
													+ "  授权成功!",
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onFail(String err) {
									freshSina();
									Toast.makeText(getActivity(),
											"授权失败  " + err, Toast.LENGTH_SHORT)
											.show();
								}

							});
				} else {
					// Cleared before refreshing so the button and label show the signed-out state.
					mSinaWeiboHelper.clear();
					freshSina();
				}
			}
		});

		// Same flow as the Sina button, for the Tencent helper.
		mTencentButton.SetOnChangedListener(new OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					mTencentWeiboHelper
							.authorize(new IWeiboHelper.WeiboListener() {

								@Override
								public void onSuccess() {
									freshTencent();
									Toast.makeText(
											getActivity(),
											mTencentWeiboHelper.getName()
													+ "  授权成功!",
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onFail(String err) {
									freshTencent();
									Toast.makeText(getActivity(),
											"授权失败  " + err, Toast.LENGTH_SHORT)
											.show();
								}

							});
				} else {
					mTencentWeiboHelper.clear();
					freshTencent();
				}
			}
		});
	}

	/**
	 * Gives the anonymous listeners the activity, since this inside them names the listener.
	 */
	private Activity getActivity() {
		return this;
	}

	private void freshSina() {

		// Token validity alone decides the shown state, not the last toggle; an invalid token
		// restores the default sina_weibo label.
		if (!mSinaWeiboHelper.isAccessTokenValid()) {
			mSinaButton.setState(false);
			mSinaText.setText(R.string.sina_weibo);
		} else {
			mSinaButton.setState(true);
			String name = mSinaWeiboHelper.getName();
			// Names over 10 characters are cut, so a 14-character name shows its first 10 plus
			// "...".
			if (name.length() > 10) {
				name = name.subSequence(0, 10) + "...";
			}
			mSinaText.setText(name);
		}
	}

	private void freshTencent() {
		if (!mTencentWeiboHelper.isAccessTokenValid()) {
			mTencentButton.setState(false);
			mTencentText.setText(R.string.tencent_weibo);
		} else {
			mTencentButton.setState(true);
			String name = mTencentWeiboHelper.getName();
			// Same 10-character cut as the Sina label.
			if (name.length() > 10) {
				name = name.subSequence(0, 10) + "...";
			}
			mTencentText.setText(name);
		}
	}

	private void initView() {

		freshSina();
		freshTencent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to both helpers; requestCode is not filtered here.
		mSinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		mTencentWeiboHelper.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// Adds the slide-out transition to every close path, including the top return button and
		// Back.
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

	}

	/**
	 * Back closes this screen with RESULT_OK; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		setResult(RESULT_OK, null);
		finish();
		// Returns false after finishing, so Back is reported as not consumed.
		return false;

	}
}
