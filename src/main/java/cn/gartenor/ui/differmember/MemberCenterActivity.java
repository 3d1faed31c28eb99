/*
 * Shows a logged-in member's profile screen, where the member can replace the head portrait, log
 * out, or open one of four favorite lists. For a new portrait, the head icon opens a chooser
 * dialog. A camera photo comes back to onActivityResult, which reads its rotation and sends it to
 * the crop screen; both the crop result and the album result arrive as EDIT_PHOTO_CUT_REQUEST.
 * setPhotoCutImage keeps the returned bitmap and writes it to tempFile, then imageToUpload sends
 * it to the server. The fields degree, tempHeadNameByTime, tempFile and headIconBitmap carry state
 * between these steps, so the dialog must run before either result arrives.
 */
package cn.gartenor.ui.differmember;

import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.Http;
import cn.gartenor.common.ImageDispose;
import cn.gartenor.common.ImageUtil;
import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.dataaccess.daoimpl.MemberDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemberChangeBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberChangeBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemberChangeServiceImpl;
import cn.gartenor.service.member.MemberRegisterServiceImpl;
import cn.gartenor.ui.member.MemberFavoriteActivity;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.NetDataLoader;
import cn.teldano.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MemberCenterActivity extends BaseActivity {
	ImageView headIcon;
	ImageView cancelBtn;
	
	TextView memberName, memberLevel;
	TextView productCol, storeCol, infoCol, requireCol;
	Member member;
	String action;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_center);
		// initView dereferences member without a null check, so callers must pass the "member"
		// extra.
		member = (Member) getIntent().getSerializableExtra("member");
		action = getIntent().getStringExtra("action");
		initView();
		// Only the "weibo_login" action shows the account dialog; a null action skips it.
		if (action != null && action.equals("weibo_login")) {
			showInfoDialog();
		}
	}

	private void showInfoDialog() {
		new AlertDialog.Builder(this)
		.setTitle("微博登录成功")
		.setCancelable(false)
		.setMessage("账号:" + member.getName()
				+", 密码:" + member.getPwd())
		.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	
	private void initView() {
		headIcon = (ImageView) findViewById(R.id.head_icon);
		headIcon.setOnClickListener(onClickListener);
		// A null or empty image name falls back to the bundled default icon; otherwise the loader
		// fetches the image using the member's image path and name.
		if (member.getImg() == null
				|| member.getImg().equals("")) {
			headIcon.setImageResource(R.drawable.member_head_icon);
		} else {
			ImageLoaderUtil.instance.setImageDrawable(member.getImgPath(), member.getImg(),
					headIcon, true);
		}
		cancelBtn = (ImageView) findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(onClickListener);
		memberName = (TextView) findViewById(R.id.member_name);
		memberName.setText(member.getName());
		memberLevel = (TextView) findViewById(R.id.member_level);
		memberLevel.setText(member.getLevelname());
		productCol = (TextView) findViewById(R.id.product_col);
		productCol.setOnClickListener(onClickListener);
		requireCol = (TextView) findViewById(R.id.require_col);
		requireCol.setOnClickListener(onClickListener);
		storeCol = (TextView) findViewById(R.id.store_col);
		storeCol.setOnClickListener(onClickListener);
		infoCol = (TextView) findViewById(R.id.info_col);
		infoCol.setOnClickListener(onClickListener);
	}

	
	/**
	 * Builds a member-change request keyed by Encry.md5s of the site id joined with the secret
	 * key, attaches headIconBitmap's encoded bytes, and loads it asynchronously. On ret == 1 the
	 * callback stores tempFile's URI as the member image, updates the local record and shows the
	 * new bitmap; any other response, or none, shows the failure toast.
	 */
	private void imageToUpload() {
		NetDataLoader netDataLoader = new NetDataLoader();
		final MemberChangeServiceImpl memberChangeService = new MemberChangeServiceImpl(this);
		ReqBodyMemberChangeBean reqBodyBean = memberChangeService.getReqBodyMemberChangeBean();
		reqBodyBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY));
		reqBodyBean.setSiteId(Constants.SITE_ID);
		reqBodyBean.setUserId(member.getId());

		// 得到图片流
		ByteArrayOutputStream baOut = new ByteArrayOutputStream(1024 * 50);
		byte[] data = null;
		try {
			// If encoding throws, data stays null and the request is still sent with null data.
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
				if (rspBodyBean != null && rspBodyBean.getRet() == 1) {
					member.setImg(Uri.fromFile(tempFile).toString());
					MemberDaoImpl memberDao = new MemberDaoImpl(MemberCenterActivity.this);
					memberDao.update(member);
					// The scale makes the new bitmap as wide as the drawable shown now: with an
					// intrinsic width of 150 and a 100 px bitmap, scale = 150 / 100.0 = 1.5.
					float scale = headIcon.getDrawable().getIntrinsicWidth() / (float) headIconBitmap.getWidth();
					try {
						Bitmap bitmapDes = ImageUtil.zoomImage(headIconBitmap, scale);
						headIcon.setImageBitmap(bitmapDes);				
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(getApplicationContext(), "头像修改成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "头像修改失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		netDataLoader.loadData(memberChangeService, dataCallback, 0);
	}	
	
	/**
	 * Offers camera, album and cancel as items 0, 1 and 2. Each choice first resets degree and
	 * makes a fresh timestamp file name, so a rotation from an earlier photo is not reused and
	 * each pick goes to a new cache file.
	 */
	private void showChangeHeadPortraitDialog() {
		String[] items = { getResources().getString(R.string.hp_camera),
				getResources().getString(R.string.hp_album),
				getResources().getString(R.string.hp_cancel) };
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.content_option))
				.setItems(items, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int item) {
						degree = 0;
						tempHeadNameByTime = System.currentTimeMillis() + "";
						switch (item) {
						case 0:
							Intent intentByCamera = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							
							// The camera writes the full-size image to this path, and
							// onActivityResult rebuilds the same path from tempHeadNameByTime.
							tempFile = new File(getExternalCacheDir(), tempHeadNameByTime);
							intentByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(tempFile));

							startActivityForResult(intentByCamera, Constants.EDIT_CAMERA_REQUEST);
							break;
						case 1:
							// The album branch runs only with external storage mounted, because
							// the cropped PNG is later written under the external cache directory.
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {

								tempFile = new File(getExternalCacheDir(), tempHeadNameByTime);
								Intent intentByAlbum = new Intent(
										Intent.ACTION_GET_CONTENT);
								intentByAlbum.addCategory(Intent.CATEGORY_OPENABLE);
								intentByAlbum.setType("image/*");
								// These extras ask the picker for a 1:1, 100x100 crop returned
								// inline under "data", which setPhotoCutImage reads.
								intentByAlbum.putExtra("crop", "true");
								intentByAlbum.putExtra("aspectX", 1);
								intentByAlbum.putExtra("aspectY", 1);
								intentByAlbum.putExtra("outputX", 100);
								intentByAlbum.putExtra("outputY", 100);
								intentByAlbum.putExtra("scale", true);
								intentByAlbum.putExtra("return-data", true);

								startActivityForResult(Intent.createChooser(
										intentByAlbum, "Select Picture"),
										Constants.EDIT_PHOTO_CUT_REQUEST);
							} else {
								Toast.makeText(
										MemberCenterActivity.this,
										getResources().getString(
												R.string.no_sdcard),
										Toast.LENGTH_SHORT).show();
							}
							break;
						case 2:
							dialog.cancel();
							break;
						}
					}
				}).show().setCanceledOnTouchOutside(true);
	}	

	/**
	 * Rotation in degrees read from the camera photo; it stays 0 for album picks because the
	 * dialog resets it.
	 */
	private int degree;
	private Bitmap headIconBitmap; 
	private String tempHeadNameByTime;
	private File tempFile;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera result leads on to a crop; a crop or album result is decoded straight away.
		switch (requestCode) {
		case Constants.EDIT_CAMERA_REQUEST:
			if (resultCode == RESULT_OK) {
				File picture = new File(getExternalCacheDir(), tempHeadNameByTime);
				degree = ImageDispose.readPictureDegree(picture
						.getAbsolutePath());
				startPhotoZoom(Uri.fromFile(picture));
			}

			break;

		case Constants.EDIT_PHOTO_CUT_REQUEST:
			setPhotoCutImage(resultCode, data);
			break;
		}
		// Uploads only when the cut result succeeded and setPhotoCutImage left a bitmap; an
		// exception there sets it back to null.
		if (requestCode == Constants.EDIT_PHOTO_CUT_REQUEST && resultCode == RESULT_OK && headIconBitmap != null) {
			imageToUpload();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Takes the bitmap from the "data" extra and rotates it by degree when that is nonzero. It
	 * keeps the bitmap as headIconBitmap and writes it as a PNG at quality 100 into tempFile, so
	 * the URI saved after upload points at the new image. A missing extras bundle or a non-OK
	 * result changes nothing.
	 */
	private void setPhotoCutImage(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				FileOutputStream fos = null;
				try {
					Bitmap photo = (Bitmap) extras.getParcelable("data");
					if (degree != 0) {
						photo = ImageDispose.rotateBitmap(degree,
								photo);
					}
					headIconBitmap = photo;
					fos = new FileOutputStream(tempFile);
					headIconBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				} catch (Exception e) {
					headIconBitmap = null;
					Log.e("norvevik", e.getMessage());
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sends the camera photo to the system crop action for a square 100x100 bitmap returned
	 * inline. If no activity can handle it, the exception is logged and no cut result comes back.
	 */
	public void startPhotoZoom(Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 100);
			intent.putExtra("outputY", 100);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, Constants.EDIT_PHOTO_CUT_REQUEST);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}	
	
	/**
	 * One listener serves all clickable views and dispatches on the view id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_icon:
				showChangeHeadPortraitDialog();
				break;
			case R.id.cancel_btn:
				// Logout calls registerService.delete() and resets Constants.USERID to 0. It then
				// opens the login screen and finishes, so Back does not return here.
				MemberRegisterServiceImpl registerService = new MemberRegisterServiceImpl(MemberCenterActivity.this);
				registerService.delete();
				Constants.USERID = 0;
				Intent intent = new Intent(MemberCenterActivity.this, MemberLoginActivity.class);
				startActivity(intent);
				MemberCenterActivity.this.finish();
				break;
			case R.id.product_col:
				// Each of the four columns opens MemberFavoriteActivity with its own "type" extra
				// and the member: store 1, product 2, info 3, require 4.
				intent = new Intent(getApplicationContext(), MemberFavoriteActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("member", member);
				startActivity(intent);
				break;
			case R.id.require_col:
				intent = new Intent(getApplicationContext(), MemberFavoriteActivity.class);
				intent.putExtra("type", 4);
				intent.putExtra("member", member);
				startActivity(intent);
				break;
			case R.id.store_col:
				intent = new Intent(getApplicationContext(), MemberFavoriteActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("member", member);
				startActivity(intent);
				break;			
			case R.id.info_col:
				intent = new Intent(getApplicationContext(), MemberFavoriteActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("member", member);
				startActivity(intent);
				break;
			}
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 按返回键返回上一个视图
		// Back finishes with a custom exit animation and returns false instead of passing the key
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			this.finish();
			this.overridePendingTransition(R.anim.translate_state,
					R.anim.push_up_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
