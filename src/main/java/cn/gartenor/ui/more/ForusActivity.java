/*
 * Shows an "about us" screen. On creation it requests the about-us data through NetDataLoader, and
 * the callback fills the name, phone, mail, url, description and logo views. The loaded bean is
 * kept in rspBodyAboutUS, which the call, sendEmail and http handlers read to ring up, mail or
 * browse. Until the load completes, those handlers read the empty bean created in refreshData.
 * Closing, by the back button or the Back key, uses the same slide transition.
 */
package cn.gartenor.ui.more;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.protocol.responseBean.RspBodyAboutUS;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.more.AboutUsServiceImpl;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.OperateUtil;
import cn.teldano.R;

public class ForusActivity extends BaseActivity {
	private RspBodyAboutUS rspBodyAboutUS;
	private OperateUtil operateUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.more_forsu);
		operateUtil = new OperateUtil();
		initView();
	}

	private void initView() {
		refreshData();
	}

	private void refreshData() {
		NetDataLoader netDataLoader = new NetDataLoader();
		AboutUsServiceImpl aboutUsServiceImpl = new AboutUsServiceImpl(this);
		// Set before the request so the handlers below have a bean while the load is pending.
		rspBodyAboutUS = new RspBodyAboutUS();
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					// The cast assumes the loader hands back an AboutUsServiceImpl.
					AboutUsServiceImpl aboutUsServiceImpl = (AboutUsServiceImpl) baseService;
					rspBodyAboutUS = aboutUsServiceImpl.getRspBodyAboutUS();

					TextView nameView = (TextView) findViewById(R.id.forus_Cname);
					TextView phoneView = (TextView) findViewById(R.id.forus_Cphone);
					TextView emailView = (TextView) findViewById(R.id.forus_Cemail);
					TextView urlView = (TextView) findViewById(R.id.forus_CUrl);
					TextView descView = (TextView) findViewById(R.id.C_desc);
					ImageView logoView = (ImageView) findViewById(R.id.forus_logo);

					// Nothing is shown unless a company name came back; the other fields are
					// filled only alongside it.
					if (rspBodyAboutUS != null
							&& rspBodyAboutUS.getCompanyname() != null) {

						String companyName = rspBodyAboutUS.getCompanyname();

						// Names over 8 characters are cut to 8 plus an ellipsis, so a 12-character
						// name shows its first 8 and "..." (11 characters).
						if (companyName.length() > 8) {

							companyName = companyName.substring(0, 8) + "...";

						}

						String companyMail = rspBodyAboutUS.getMail();
						// Mail and url get the same cut at 16 characters; a 20-character url shows
						// its first 16 plus "...".
						if (companyMail.length() > 16) {
							companyMail = companyMail.substring(0, 16) + "...";
						}

						String companyUrl = rspBodyAboutUS.getUrl();

						if (companyUrl.length() > 16) {

							companyUrl = companyUrl.substring(0, 16) + "...";
						}

						// Each value is shown indented by three leading spaces.
						nameView.setText("   " + companyName);
						phoneView.setText("   " + rspBodyAboutUS.getTel());
						emailView.setText("   " + companyMail);
						urlView.setText("   " + companyUrl);
						descView.setText("   " + rspBodyAboutUS.getContent());

						// The logo is loaded only when its name is non-empty, from getLogoPath()
						// and getLogo() into logoView.
						if (rspBodyAboutUS.getLogo() != null // 如果有LOGO
								&& !rspBodyAboutUS.getLogo().equals("")) {
							ImageLoaderUtil.instance.setImageDrawable(
									rspBodyAboutUS.getLogoPath(),
									rspBodyAboutUS.getLogo(), logoView, true);
						}
					}
				} catch (Exception e) {
					// Any exception while filling the views is logged under the "appdemo" tag, and
					// the views keep what was already set.
					Log.e("appdemo", e.toString());
				}
			}
		};
		netDataLoader.loadData(aboutUsServiceImpl, dataCallback, 0);

	}

	public void back(View view) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * The full phone, mail and url values go to OperateUtil here and in the next two handlers, not
	 * the truncated display text.
	 */
	public void call(View v) {
		OperateUtil.ringUp(rspBodyAboutUS.getTel(), this);
	}

	public void sendEmail(View view) {
		OperateUtil.sendEmail(rspBodyAboutUS.getMail(), null,
				this);
	}

	public void http(View view) {
		OperateUtil.goToBrowser(rspBodyAboutUS.getUrl(), this,
				true);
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
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		// Returns false after finishing, so the event is reported as not consumed.
		return false;
	}
}
