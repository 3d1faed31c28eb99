/*
 * Builds the "more" menu from fixed entries handled by click() plus rows generated from
 * Constants.MORE_ITEM_LIST, which open their url in the in-app browser. The "promote_grade"
 * preferences supply the grade url, whose row is hidden when it is empty. The same preferences
 * supply the promote url handed to UpdateManager when an update check finds a new release. The
 * update check goes through callServer, which shows a progress dialog, loads ApnsServiceimpl via
 * NetDataLoader and acts in the callback. Sharing writes the app icon to the external cache folder
 * so its path can be passed to ShareActivity.
 */
package cn.gartenor.ui.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.autoupgrade.UpdateManager;
import cn.gartenor.dataaccess.bean.MoreBaseBean;
import cn.gartenor.dataaccess.bean.MoreItemBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.push.ApnsServiceimpl;
import cn.gartenor.ui.share.ShareActivity;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.OperateUtil;
import cn.teldano.R;

import java.io.File;
import java.io.FileOutputStream;

public class MoreIndexActivity extends BaseActivity {
	private SharedPreferences sp;
	/**
	 * Grade url is read once in onCreate; the grade_online branch of click() opens it with
	 * ACTION_VIEW.
	 */
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.more_index);

		View viewGrade = findViewById(R.id.grade_online);

		sp = getSharedPreferences("promote_grade", Context.MODE_PRIVATE);
		url = sp.getString("grade_url", "");
		// An empty stored url, which is also the default, hides the grade row, so it cannot be
		// tapped with an empty url.
		if (url.equals("")) {
			viewGrade.setVisibility(View.GONE);
		}

		// config.xml中的更多菜单项，点击在内置浏览器中打开其url
		LinearLayout moreItems = (LinearLayout) findViewById(R.id.more_items);
		for (MoreBaseBean bean : Constants.MORE_ITEM_LIST) {
			// Each entry is cast to MoreItemBean and the cast throws for any other type; final so
			// the click listener can read it.
			final MoreItemBean item = (MoreItemBean) bean;
			// Inflated with the parent for layout params but not attached (false), then added
			// explicitly at the end of the loop.
			View row = getLayoutInflater().inflate(R.layout.more_item, moreItems, false);
			((TextView) row.findViewById(R.id.more_item_title)).setText(item.getTitle());
			((TextView) row.findViewById(R.id.more_item_desc)).setText(item.getDesc());
			// Head images are looked up under SDCARD_PATH + PATH_MORE.
			ImageLoaderUtil.instance.setImageDrawable(Constants.SDCARD_PATH + Constants.PATH_MORE,
					item.getHead(), (ImageView) row.findViewById(R.id.more_item_head), true);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OperateUtil.goToBrowser(item.getUrl(), MoreIndexActivity.this, true);
				}
			});
			moreItems.addView(row);
		}
	}

	/**
	 * Only type 1, the update check, acts on the reply; any other type just dismisses the dialog.
	 */
	private void callServer(final int type) {
		final ProgressDialog loadingDialog = AppUtil.showDialog(this,
				"正在检查，请稍后...");

		NetDataLoader netDataLoader = new NetDataLoader();

		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				ApnsServiceimpl apnsServiceimpl = (ApnsServiceimpl) baseService;
				// Dismissed before the switch so the dialog closes whichever branch runs.
				AppUtil.dismissDialog(loadingDialog);
				switch (type) {
				case 1: // 升级
					// Network is checked after the request returns; without it the user only gets
					// the no-internet toast.
					if (AppUtil.checkNetworkInfo(MoreIndexActivity.this)) {
						// isPromote from the service chooses between the update dialog, built with
						// promote_url from the same preferences, and an "already newest" notice.
						if (apnsServiceimpl.isPromote) {
							UpdateManager manager = new UpdateManager(
									MoreIndexActivity.this,
									sp.getString("promote_url", ""));
							manager.showNoticeDialog();
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MoreIndexActivity.this);
							builder.setTitle(R.string.no_new_release);
							builder.setMessage(R.string.already_newest_release);
							builder.setNegativeButton(R.string.ok, null);
							Dialog noticeDialog = builder.create();
							noticeDialog.show();
						}
					} else {
						noInternet();
					}
					break;
				default:
					break;
				}
			}
		};

		ApnsServiceimpl apnsServiceimpl = new ApnsServiceimpl(this);
		netDataLoader.loadData(apnsServiceimpl, dataCallback, 0);
	}

	private void noInternet() {
		Toast toast = Toast
				.makeText(this, getResources()
						.getString(R.string.no_internet), Toast.LENGTH_SHORT);
		// A vertical margin of 0.3 raises the toast by 30% of the container height.
		toast.setMargin(0, (float) 0.3);
		toast.show();
	}

	/**
	 * Writes the bundled icon as a 100-quality PNG to the external cache only when the file is
	 * absent, reusing it on later calls; exceptions are ignored and the path is returned either
	 * way.
	 */
	private String getAppIconPath() {
		BitmapDrawable iconDrawable = (BitmapDrawable) getResources()
				.getDrawable(R.drawable.icon);
		File file = new File(getExternalCacheDir(), "icon_"
				+ getString(R.string.app_name));
		try {
			if (!file.exists()) {
				file.createNewFile();
				FileOutputStream stream = new FileOutputStream(file);
				try {
					iconDrawable.getBitmap().compress(
							Bitmap.CompressFormat.PNG, 100, stream);
				} finally {
					stream.close();
				}
			}
		} catch (Exception e) {
		}
		return file.getAbsolutePath();
	}

	/**
	 * Dispatches by the tapped view's id; every case except sharing reaches the AnimCommon.set
	 * transition at the end.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.for_us:
			Intent intent = new Intent(this, ForusActivity.class);
			startActivity(intent);
			break;
		case R.id.weibo:
			Intent weiboIntent = new Intent(this, WeiboActivity.class);
			startActivity(weiboIntent);
			break;
		case R.id.reaction:
			Intent reactionIntent = new Intent(this, ReactionActicity.class);
			startActivity(reactionIntent);
			break;
		case R.id.share_to_friend:
			Intent shareIntent = new Intent(this, ShareActivity.class);
			shareIntent.putExtra("title", getString(R.string.app_name));
			shareIntent.putExtra("content", getString(R.string.share_content));
			shareIntent.putExtra("path", getAppIconPath());
			startActivity(shareIntent);
			// Sharing returns early and uses the parent activity's slide-up transition instead of
			// AnimCommon.
			getParent().overridePendingTransition(R.anim.push_up_in, 0);
			return;

		case R.id.check_promote:
			callServer(1);
			break;

		case R.id.grade_online:
			Intent gradeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(gradeIntent);
			break;
		}
		// Also reached for update checks and for ids that match no case.
		AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so this activity does no default key
		// handling, Back included.
		return false;
	}
}
