/*
 * Hosts the member login screen inside this activity group. onCreate starts MemberLoginActivity
 * through the LocalActivityManager under the id "login", passing on the incoming "action" extra.
 * The child window's decor view then becomes the only child of the frame container.
 */
package cn.gartenor.ui.differmember;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import cn.gartenor.BaseActivityGroup;
import cn.teldano.R;

/**
 * 
 * 在容器中承载登录页面
 *
 */

public class MemberIndexActivity extends BaseActivityGroup{
	FrameLayout container;
	LocalActivityManager localActivityManager;
	String action;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_index);
		container = (FrameLayout) findViewById(R.id.member_index_layout);
		localActivityManager = getLocalActivityManager();
		action = getIntent().getStringExtra("action");
		Intent intent = new Intent(getApplicationContext(), MemberLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("action", action);
		Window window = localActivityManager.startActivity("login", intent);
		View view = window.getDecorView();
		// Clearing the container first leaves the login view as its only child.
		container.removeAllViews();
		container.addView(view);			
		Log.e("MemberIndexActivity", "MemberIndexActivity create");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 按返回键返回上一个视图
		// Back finishes the whole group, not just the hosted login screen, and plays the exit
		// animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			this.finish();
			this.overridePendingTransition(R.anim.translate_state,
					R.anim.push_up_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
