/*
 * Hosts a panel of share options. It reads what to share from the launching intent, builds a link
 * and a message text, and writes both back into the intent. It then hands the intent's extras to
 * the weixin, weibo and email/tel fragments it adds. The cancel button closes the panel with a
 * slide-out animation, and activity results are forwarded to the weibo fragment.
 */
package cn.gartenor.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import cn.gartenor.util.Constants;
import cn.teldano.R;

public class ShareActivity extends FragmentActivity implements OnClickListener{

	ShareToWeiboFragment weiboFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_share);
		
		Intent intent = getIntent();
		// Each channel shows unless the caller passes false for its flag.
		boolean isShareToWeibo = intent.getBooleanExtra("weibo", true);
		boolean isShareToWeixin = intent.getBooleanExtra("weixin", true);
		boolean isShareToTel = intent.getBooleanExtra("tel", true);
		
		int infoType = intent.getIntExtra("infoType", 0);
		int id = intent.getIntExtra("id", 0);
		String url = intent.getStringExtra("url");
		if(TextUtils.isEmpty(url)){
			url = getUrl(infoType,id);
			// Writing the link back matters because the fragments below receive
			// getIntent().getExtras() and read url and content from there. Both extras must be in
			// place before any setup method runs.
			intent.putExtra("url", url);
		}
		
		String content = "";
		int type = intent.getIntExtra("infoType", 0);
		if(type == 0){
			content = getString(R.string.share_content) +getString(R.string.share_url); 
		}else{
			String title = intent.getStringExtra("title");
			// A titled item gives the title in square brackets, directly followed by the link and
			// then Constants.SHARE, with no spaces added.
			content = "[" +title+"]"+url + Constants.SHARE;
		}
		intent.putExtra("content", content);
		
		// The fragments are added to the same container in this order: weixin, weibo, then
		// email/tel. After a recreation the restored ones stay, and only the weibo field is looked up.
		boolean restored = savedInstanceState != null;
		if(restored)
			weiboFragment = (ShareToWeiboFragment) getSupportFragmentManager().findFragmentByTag("weibo");
		if(isShareToWeixin && !restored)
			setupWeixinShareFunction();
		if(isShareToWeibo && !restored)
			setupWeiboShareFunction();
		if(isShareToTel && !restored)
			setupEmailAndTelShareFunction();
		
		findViewById(R.id.share_list_cancel).setOnClickListener(this);
	}
	private void setupEmailAndTelShareFunction() {
		ShareToEmailOrTelFragment fragment = new ShareToEmailOrTelFragment();
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.share_list, fragment, "email").commit();
	}
	/**
	 * Maps the info type to a page path on Constants.SITE_DOMAIN: 1 is news, 2 product, 3 trade
	 * and 4 company. For type 2 and id 17 the path ends in /product/view/17. Any other type,
	 * including the default 0, uses the generic share_url string.
	 */
	private String getUrl(int infoType, int id) {
		String url ; 
		switch (infoType) {
		case 1:
			url = "http://"+ Constants.SITE_DOMAIN + "/news/view/"+id;
			break;
		case 2:
			url = "http://"+ Constants.SITE_DOMAIN + "/product/view/"+id;
			break;
		case 3:
			url = "http://"+ Constants.SITE_DOMAIN + "/trade/view/"+id;
			break;
		case 4:
			url = "http://"+ Constants.SITE_DOMAIN + "/company/view/"+id;
			break;
		default:
			url = getString(R.string.share_url);
			break;
		}
		return url;
	}
	private void setupWeiboShareFunction() {
		weiboFragment = new ShareToWeiboFragment();
		weiboFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.share_list, weiboFragment, "weibo").commit();
	}

	private void setupWeixinShareFunction() {
		ShareToWeixinFragment weixinFragment = new ShareToWeixinFragment();
		weixinFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.share_list, weixinFragment, "weixin").commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_list_cancel:
			finish();
			overridePendingTransition(0, R.anim.push_up_out);//向上滑出
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed to the weibo fragment first, so it sees them even when the request
		// code then closes this activity.
		if(weiboFragment!=null){
			weiboFragment.onActivityResult(requestCode, resultCode, data);
		}
		switch (requestCode) {
		case 112:
			finish();
			break;

		default:
			break;
		}
		
	}
	
}
