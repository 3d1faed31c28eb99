/*
 * Hosts the member section as an activity group whose window shows either the profile page or the
 * login page, and runs the head-picture change flow for the profile page. On each start, and on
 * resume when a picture or login action is pending, JudgeMemberLogined queries the stored member,
 * starts the matching child under the id "center" or "login", puts its decor view into this window
 * and clears the pending state. The picture dialog launches the camera followed by a crop step, or
 * an album pick with crop. onActivityResult first forwards each result to the current child by
 * reflection, then keeps the cropped bitmap and writes it as PNG to a cache file named by time.
 * The next login check hands that bitmap and file URI to the profile page, which uploads it.
 */
package cn.gartenor.ui.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.gartenor.BaseActivityGroup;
import cn.gartenor.common.ImageDispose;
import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.protocol.requestBean.ReqBodyPvBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.service.push.PvServiceImpl;
import cn.gartenor.util.Constants;
import cn.gartenor.util.NetDataLoader;
import cn.teldano.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 会员中心入口
 *
 */
public class MemberIndexActivity extends BaseActivityGroup {
	LocalActivityManager localActivityManager;//子页面管理
	String action;//action类型
	private File tempFile;//临时文件
	private String tempHeadNameByTime;//以时间命名的临时文件名
	/**
	 * Set from the camera file after capture and reset to 0 for each dialog choice, so album picks
	 * are never rotated.
	 */
	private int degree;//旋转角度
	/**
	 * Pending cropped picture; it is cleared once JudgeMemberLogined has passed it on.
	 */
	private Bitmap headIconBitmap;//头像图像位图数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_index);
		localActivityManager = getLocalActivityManager();
		// Sends one page-view record per creation; the result is ignored.
		takePv();
	}
	
	/**
	 * 页面显示时判断登录状态
	 */
	@Override
	protected void onStart() {
		//判断用户是否登录
		JudgeMemberLogined();
		
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		//onStart之后才带回的头像或action，在此转给用户中心
		if (null != headIconBitmap || null != action) {
			// Results arrive after onStart but before onResume, so this second pass carries them;
			// the cleared fields stop it repeating.
			JudgeMemberLogined();
		}
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 判断用户是否登录过了, 如果登录过了，跳到用户中心页面，如果未登录，跳到登录页面
	 */
	private void JudgeMemberLogined() {
		//判断用户是否登录过了
		MemberServiceImpl memberServiceImpl = new MemberServiceImpl(this);
		// A non-null member from the local store means a user is signed in.
		Member member = memberServiceImpl.query(0);
		
		Intent intent = null;
		Window w = null;
		
		if (member != null) {
			//存在就跳到用户中心
			intent = new Intent(getApplicationContext(), MemberCenterActivity.class);
			// With CLEAR_TOP, an existing "center" child is finished and created again, so its
			// onCreate sees the new extras and starts the upload.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("member", member);
			intent.putExtra("action", action);
			
			//头像图片位图数据存在就传值
			if (null != headIconBitmap) {
				// The bitmap and the file it was saved to travel together; the profile page stores
				// that file URI after a successful upload.
				intent.putExtra("head_icon", headIconBitmap);
				//以及头像文件路径
				intent.putExtra("icon_path", Uri.fromFile(tempFile).toString());
			}
			
			w = localActivityManager.startActivity("center", intent);	
		} else {
			//否则，跳到登录页
			intent = new Intent(this, MemberLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			w = localActivityManager.startActivity("login", intent);
		}
		
		// The chosen child's decor view becomes the only content of this group's window.
		View v= w.getDecorView();
		
		FrameLayout layout = (FrameLayout)this.getWindow().getDecorView();
		layout.removeAllViews();
		layout.addView(v);
		
		//初始化操作
		action = null;
		// Clearing these makes a picture or action go to the profile page once only.
		headIconBitmap = null;
	}
	
	/**
	 * 统计pv接口
	 */
	private void takePv() {
		PvServiceImpl pvServiceImpl = new PvServiceImpl(this);
		
		ReqBodyPvBean reqBodyPvBean = new ReqBodyPvBean();
		reqBodyPvBean.setType(2);
		pvServiceImpl.setReqBodyPvBean(reqBodyPvBean);
		
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
			}
		};
		
		try {
			NetDataLoader netDataLoader = new NetDataLoader();
			netDataLoader.loadData(pvServiceImpl, dataCallback, 0);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}
	
	/**
	 * Attached to the profile page's head image through the parent cast there.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showChangeHeadPortraitDialog();
		}
	};
	
	/**
	 * 显示选择更换头像类型的对话框
	 */
	private void showChangeHeadPortraitDialog() {
		final String[] items = {
				getResources().getString(R.string.hp_camera),
				getResources().getString(R.string.hp_album),
				getResources().getString(R.string.hp_cancel)
						};
		// The group is itself nested, so its parent provides the dialog's context.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
		AlertDialog alert = builder
				.setTitle(getResources().getString(R.string.content_option))
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Intent intent;
						degree = 0;
						// A fresh millisecond timestamp names the cache file for each choice, so
						// earlier pictures are not overwritten.
						tempHeadNameByTime = System.currentTimeMillis() + "";
						switch (item) {
						case 0:
							// 拍照
							intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full-size photo into the cache file; its crop
							// step follows in onActivityResult.
							tempFile = new File(getExternalCacheDir(), tempHeadNameByTime);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
							startActivityForResult(intent, Constants.EDIT_CAMERA_REQUEST);
							break;
						case 1:
							//从相册选择头像
							String status = Environment.getExternalStorageState();
							if (status.equals(Environment.MEDIA_MOUNTED)) {
								// The file is only named here; setPhotoCutImage writes it after a
								// 100 by 100, 1:1 crop is returned as the "data" extra.
								tempFile = new File(getExternalCacheDir(), tempHeadNameByTime);
								intent = new Intent(Intent.ACTION_GET_CONTENT);
								intent.addCategory(Intent.CATEGORY_OPENABLE);
								intent.setType("image/*");// 相片类型
								//设置裁切提示数据
								intent.putExtra("crop", "true");//能够返回裁剪后的图片数据
								//裁剪规定的裁剪框长宽比
								intent.putExtra("aspectX", 1);
								intent.putExtra("aspectY", 1);
								//裁剪输出的宽高
								intent.putExtra("outputX", 100);
								intent.putExtra("outputY", 100);
								intent.putExtra("scale", true);
								intent.putExtra("return-data", true);
								startActivityForResult(Intent.createChooser(intent, "Select Picture"), Constants.EDIT_PHOTO_CUT_REQUEST);
							}else{
								Toast.makeText(MemberIndexActivity.this, 
										MemberIndexActivity.this.getResources().getString(R.string.no_sdcard), 
										Toast.LENGTH_SHORT).show();
							}
							break;
						case 2:
							//取消
							dialog.cancel();
							break;
						}
					}
				}).show();
		alert.setCanceledOnTouchOutside(true);
	}
	
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Each result is also handed to the visible child; getDeclaredMethod finds only a method
		// declared on the child's own class, and any failure is printed and ignored.
		Activity activity = localActivityManager.getCurrentActivity();
		
		//非空判断
		if (activity != null) {
			Method method;
			try {
				method = activity.getClass().getDeclaredMethod(
						"onActivityResult", new Class[] { int.class, int.class,
								Intent.class });
				method.setAccessible(true);
				method.invoke(activity, requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		switch (requestCode) {
		case Constants.EDIT_CAMERA_REQUEST:
			//拍照完成
			if (resultCode == RESULT_OK) {
				//获取照片
				File picture = new File(getExternalCacheDir(), tempHeadNameByTime);
				//读取照片角度
				degree = ImageDispose.readPictureDegree(picture.getAbsolutePath());
				//裁剪照片
				startPhotoZoom(Uri.fromFile(picture));
			}
			break;
		case Constants.EDIT_PHOTO_CUT_REQUEST:
			//照片裁剪完毕
			setPhotoCutImage(resultCode, data);
			break;
		case Constants.LOGIN_REQUEST:
			//接受action
			if (resultCode == RESULT_OK) {
				action = data.getStringExtra("action");
			}
			break;
		}
		
	}
	
	/**
	 * 保存裁剪后的头像到临时文件
	 * @param resultCode
	 * @param data
	 */
	private void setPhotoCutImage(int resultCode, Intent data) {
		// A cancelled crop or one with no extras changes nothing; on any exception the bitmap is
		// dropped, so no upload follows.
		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				FileOutputStream stream = null;
				try {
					Bitmap photo = (Bitmap)extras.getParcelable("data");
					//如果照片有旋转角度，就需要将图片纠正
					if (degree != 0) {
						photo = ImageDispose.rotateBitmap(degree, photo);
					}
					headIconBitmap = photo;
					stream = new FileOutputStream(tempFile);
					// PNG is lossless, so the quality value of 100 does not affect the output.
					headIconBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				} catch (Exception e) {
					headIconBitmap = null;
					Log.e("norvevik", e.getMessage());
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 裁剪区域、保存区域
	 */
	public void startPhotoZoom(Uri uri) {
		try {
			// If starting the crop fails, the error is logged and the captured photo is not used.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			//设置裁剪
			intent.putExtra("crop", "true");
			//1:1 比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			//裁剪输出的宽高
			intent.putExtra("outputX", 100);
			intent.putExtra("outputY", 100);
			intent.putExtra("scale", true);
			//是否将数据保留在Bitmap中返回
			intent.putExtra("return-data", true);
			startActivityForResult(intent, Constants.EDIT_PHOTO_CUT_REQUEST);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}
}
