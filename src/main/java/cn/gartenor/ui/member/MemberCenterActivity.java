/*
 * Shows the signed-in member's profile page inside a parent activity group, and uploads a new head
 * picture when one arrives with the launching intent. The member, an optional bitmap and that
 * bitmap's file URI are read from intent extras in onCreate, and initView fills the views from
 * them. The head image's click goes to the parent's listener, so the parent runs the
 * picture-change flow and later recreates this page with the new bitmap. When a bitmap is present,
 * imageToUpload sends it through the change service; on a success code it stores the local file
 * URI in the member, saves it and shows a scaled copy. The sign-out button deletes the stored
 * member, resets the user id and replaces the parent's content with the login page.
 */
package cn.gartenor.ui.member;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.Http;
import cn.gartenor.common.ImageUtil;
import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.dataaccess.daoimpl.MemberDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemberChangeBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberChangeBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemberChangeServiceImpl;
import cn.gartenor.service.member.MemberRegisterServiceImpl;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.teldano.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;

/**
 * 登录成功用户中心
 *
 */
public class MemberCenterActivity extends BaseActivity {
	
	/**
	 * File URI string of the new head picture; it is written into the member only after the upload
	 * succeeds.
	 */
	String iconPath;
	Member member;
	ImageView headIcon;
	/**
	 * Non-null only when the parent passes a freshly cropped picture, and that alone starts an
	 * upload in initView.
	 */
	Bitmap headIconBitmap;
	TextView memberName;
	TextView memberLevel;
	ImageView cancelBtn;
	TextView productCol;
	TextView requireCol;
	TextView storeCol;
	TextView infoCol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("i", "MemberCenterActivity.onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_center);
		//用户实例数据
		member = (Member)getIntent().getSerializableExtra("member");
		//头像位图数据
		headIconBitmap = getIntent().getParcelableExtra("head_icon");
		//头像图片路径
		iconPath = getIntent().getStringExtra("icon_path");
		// Must follow the extra reads above, because initView dereferences member and checks
		// headIconBitmap.
		initView();
	}
	@Override
	protected void onStart() {
		Log.i("i", "MemberCenterActivity.onStart()");
		//如果是微博登录过来的，显示微博登录成功弹出框
		String action = getIntent().getStringExtra("action");
		// getIntent keeps the same extras, so the dialog appears on each start of this instance
		// that was launched with this action.
		if (action != null && action.equals("weibo_login")) {
			showInfoDialog();
		}
		super.onStart();
	}
	
	/**
	 * 显示登录成功返回登录信息对话框
	 */
	private void showInfoDialog() {
		//显示成功登录信息对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent().getParent());
		// Not cancelable, so the dialog closes only through its button, whose listener adds
		// nothing to the default dismissal; the builder takes the grandparent as its context.
		builder.setTitle("微博登录成功")
				.setCancelable(false)
				.setMessage("账号:"+member.getName()+", 密码:"+member.getPwd())
				.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	
	/**
	 * 初始化视图信息
	 */
	private void initView() {
		// The cast below requires this page to be hosted by MemberIndexActivity, which owns the
		// camera and album flow and receives its results.
		headIcon = (ImageView)findViewById(R.id.head_icon);
		//头像点击事件
		headIcon.setOnClickListener(((MemberIndexActivity)getParent()).onClickListener);
		// A stored image address is loaded through the shared image loader; an empty or null one
		// falls back to the bundled default picture.
		if (!TextUtils.isEmpty(member.getImg())){
			//如果图像网络地址存在
			ImageLoader.getInstance().displayImage(member.getImg(), headIcon);
		} else {
			//用默认的头像
			headIcon.setImageResource(R.drawable.member_head_icon);
		}
		//有位图数据上传图片
		if (null != headIconBitmap) {
			//上传图像文件
			imageToUpload();
		}
		
		cancelBtn = (ImageView)findViewById(R.id.cancel_btn);
		// Sign-out and the four favourite entries share one listener that branches on the view id.
		cancelBtn.setOnClickListener(onClickListener);
		
		memberName = (TextView)findViewById(R.id.member_name);
		memberName.setText(member.getName());
		
		memberLevel = (TextView)findViewById(R.id.member_level);
		memberLevel.setText(member.getLevelname());
		
		productCol = (TextView)findViewById(R.id.product_col);
		productCol.setOnClickListener(onClickListener);
		
		requireCol = (TextView)findViewById(R.id.require_col);
		requireCol.setOnClickListener(onClickListener);
		
		storeCol = (TextView)findViewById(R.id.store_col);
		storeCol.setOnClickListener(onClickListener);
		
		infoCol = (TextView)findViewById(R.id.info_col);
		infoCol.setOnClickListener(onClickListener);
	}
	
	/**
	 * Each favourite entry opens the same list page with a different type code: store 1, product
	 * 2, info 3, requirement 4.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View src) {
			Intent intent = null;
			
			switch (src.getId()) {
			case R.id.cancel_btn:
				//删除该用户
				MemberRegisterServiceImpl registerServiceImpl = new MemberRegisterServiceImpl(MemberCenterActivity.this);
				// With the stored member gone, the parent's next login check finds no member and
				// shows the login page.
				registerServiceImpl.delete();
						
				//初始化用户id为0
				Constants.USERID = 0;
						
				//跳转到登录页面
				intent = new Intent(MemberCenterActivity.this, MemberLoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Starts the login page in the parent's local activity manager under the id
				// "login" and puts its decor view in place of this page, as the parent does.
				Window w = ((ActivityGroup)MemberCenterActivity.this.getParent())
						.getLocalActivityManager().startActivity("login", intent);
				View v= w.getDecorView();
				
				FrameLayout layout = (FrameLayout)MemberCenterActivity.this.getParent().getWindow().getDecorView();
				layout.removeAllViews();
				layout.addView(v);
				break;
			case R.id.product_col:
				//跳转到CP收藏页面
				intent = new Intent(MemberCenterActivity.this.getApplicationContext(), MemberFavoriteActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("member", member);
				startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
				
				break;
			case R.id.require_col:
				//跳转到商机收藏页面
				intent = new Intent(MemberCenterActivity.this.getApplicationContext(), MemberFavoriteActivity.class);
				intent.putExtra("type", 4);
				intent.putExtra("member", member);
				startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
				
				break;
			case R.id.store_col:
				//跳转到店铺收藏页面
				intent = new Intent(MemberCenterActivity.this.getApplicationContext(), MemberFavoriteActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("member", member);
				startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
				
				break;
			case R.id.info_col:
				//跳转到资讯收藏页面
				intent = new Intent(MemberCenterActivity.this.getApplicationContext(), MemberFavoriteActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("member", member);
				startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
				
				break;
			}
		}
	};
	
	/**
	 * 上传头像图片
	 */
	private void imageToUpload() {
		NetDataLoader netDataLoader = new NetDataLoader();
		final MemberChangeServiceImpl memberChangeService = new MemberChangeServiceImpl(this);
		ReqBodyMemberChangeBean reqBodyBean = memberChangeService.getReqBodyMemberChangeBean();
		// The request key is Encry.md5s applied to the site id followed by the secret key.
		reqBodyBean.setKeyValue(Encry.md5s(Constants.SITE_ID+Constants.SECKEY));
		reqBodyBean.setSiteId(Constants.SITE_ID);
		reqBodyBean.setUserId(member.getId());
		
		// The buffer starts at 50 KiB and grows as needed; if encoding throws, data stays null and
		// is still handed to the service.
		ByteArrayOutputStream baOut = new ByteArrayOutputStream(50*1024);
		byte[] data = null;
		try {
			Http.imageContentToUpload(baOut, headIconBitmap);
			data = baOut.toByteArray();
			baOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		memberChangeService.setData(data);
		
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				RspBodyMemberChangeBean rspBodyBean = memberChangeService.getRspBodyMemberChangeBean();
				// A return code of 1 counts as success; a null response or any other code shows
				// the failure toast and leaves the member unchanged.
				if (null != rspBodyBean && 1 == rspBodyBean.getRet()) {
					//上传成功，将本地图片地址重新赋值
					member.setImg(iconPath);
					//将member数据更新到数据库
					MemberDaoImpl memberDao = new MemberDaoImpl(MemberCenterActivity.this);
					memberDao.update(member);
					
					//改变用户中心头像的显示
					float scale = (float)headIcon.getDrawable().getIntrinsicWidth()/headIconBitmap.getWidth();
					// The scale divides the width of the image shown now by the bitmap width, e.g.
					// 80 / 100 = 0.8, so the new picture keeps the displayed width.
					try {
						Bitmap bitmapDes = ImageUtil.zoomImage(headIconBitmap, scale);
						headIcon.setImageBitmap(bitmapDes);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(MemberCenterActivity.this.getApplicationContext(), "头像修改成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MemberCenterActivity.this.getApplicationContext(), "头像修改失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		// The callback reads the response from the memberChangeService captured above rather than
		// from its baseService argument.
		netDataLoader.loadData(memberChangeService, dataCallback, 0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as not handled and skips the default handling that would finish this
		// embedded page; other keys go to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
