/*
 * Lets the user share text and an image path, taken from the fragment arguments, to Sina or
 * Tencent Weibo. A click on either button creates that service's helper and checks its access
 * token. If the token is valid, ShareToWeiboActivity opens at once; otherwise authorization runs
 * first and its success callback opens the page. The helper fields are state shared across the
 * methods: check and the authorize methods read the helper created by the same click, and
 * onActivityResult forwards results to whichever helpers exist so their authorization can
 * complete.
 */
package cn.gartenor.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.gartenor.util.weibo.IWeiboHelper;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.teldano.R;

public class ShareToWeiboFragment extends Fragment implements View.OnClickListener{
	
	private String title;
	private String content;
	private String path;
	private String url;
	
	SinaWeiboHelper mSinaWeiboHelper;
	TencentWeiboHelper mTencentWeiboHelper;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		
		title = args.getString("title");
		content = args.getString("content");
		path = args.getString("path");
		url = args.getString("url");
		if(null != content && content.length() > 140){
			content = content.substring(0, 140) + "";	//分享内容最多140个字符
		}
		// getView returns the layout inflated in onCreateView, which has already run by the time
		// onActivityCreated is called.
		View contentView = getView();
		
		contentView.findViewById(R.id.share_weibo_sina).setOnClickListener(this);
		contentView.findViewById(R.id.share_weibo_tencent).setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_share_to_weibo, container,false);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			//分享到新浪微博
			case R.id.share_weibo_sina:
				// A new helper is built on every click and replaces the field, so check and
				// gotoSinaAuthorize then work with this instance.
				mSinaWeiboHelper = new SinaWeiboHelper(getActivity());
				if(check("sina")){
					shareToSinaWeibo();//已授权,直接分享
				}else{ //未授权,先授权
					gotoSinaAuthorize();
				}
				break;
			//分享到腾讯微博
			case R.id.share_weibo_tencent:
				mTencentWeiboHelper = new TencentWeiboHelper(getActivity());
				if(check("tencent")){
					shareToTencentWeibo();
				}else{
					gotoTencentAuthorize();
				}
				break;
		}
	}
	
	/**
	 * 授权新浪微博,成功后分享
	 */
	private void gotoSinaAuthorize(){
		// On success the share page opens and a toast shows the name from the helper's getName. On
		// failure only a toast with the reason appears and nothing is shared.
		mSinaWeiboHelper.authorize(new IWeiboHelper.WeiboListener() {
			@Override
			public void onSuccess() {
				shareToSinaWeibo();
				Toast.makeText(getActivity(), mSinaWeiboHelper.getName()+"  授权成功", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFail(String content) {
				Toast.makeText(getActivity(), "授权失败："+content, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * 授权腾讯微博,成功后分享
	 */
	private void gotoTencentAuthorize(){
		mTencentWeiboHelper.authorize(new IWeiboHelper.WeiboListener() {
			@Override
			public void onSuccess() {
				shareToTencentWeibo();
				Toast.makeText(getActivity(), mTencentWeiboHelper.getName()+"  授权成功", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFail(String content) {
				Toast.makeText(getActivity(), "授权失败："+content, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * 状态检测(是否授权)
	 * @param type	微博接口类型(sina,tencent)
	 * @return	true-有效  false-无效
	 */
	private boolean check(String type){
		// Any type other than "sina" falls to the Tencent helper. The helper for the type must
		// already exist; onClick creates it just before calling here.
		boolean isValid = false;
		//新浪
		if("sina".equals(type)){
			isValid = mSinaWeiboHelper.isAccessTokenValid();
		//腾讯	
		}else{
			isValid = mTencentWeiboHelper.isAccessTokenValid();
		}
		return isValid;
	}
	
	/**
	 * 分享到腾讯微博
	 */
	public void shareToTencentWeibo(){
		shareToWeibo("tencent");
	}
	
	/**
	 * 分享到新浪微博
	 */
	private void shareToSinaWeibo(){
		shareToWeibo("sina");
	}

	/**
	 * 打开微博分享页面
	 */
	private void shareToWeibo(String type) {
		// Only the type, the shortened content and the image path are put on the intent. The page
		// starts through the activity with request code 112 and a right-in, left-out slide.
		Intent intent = new Intent(getActivity(), ShareToWeiboActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("content", content);
		intent.putExtra("picUrl", path);
		getActivity().startActivityForResult(intent,112);
		getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}
	
	/**
	 * 授权回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//新浪微博回调
		if(null != mSinaWeiboHelper){
			mSinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
		//腾讯微博回调
		if(null != mTencentWeiboHelper){
			mTencentWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
	}
	
}
