/*
 * Runs a compose screen for posting a share text to a microblog, with an optional picture.
 * onCreate prefills the editor from the intent's content extra and shows the picture only if
 * picUrl names an existing file. The checkbox listener and a text watcher then keep the picture
 * choice and the 140-character limit in step with the user. A send click goes through
 * publishComment, which picks the Tencent or Sina helper by the type extra and posts text or
 * image. weiboListener ends the attempt, finishing with RESULT_OK on success or re-enabling
 * sending on failure.
 */
package cn.gartenor.ui.share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.ShareBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyShareBean;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.weibo.IWeiboHelper;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.teldano.R;
import cn.norvevik.component.TransparentLoadingUI;

import java.io.File;
import java.util.List;

public class ShareToWeiboActivity extends BaseActivity{

	private ImageView backImageView;
	private TextView textUrl;//链接
	private CheckBox sharePicCheck;//是否分享图片
	private ImageView publishImageView , shareSend;
	private EditText edit;
	private String textlink ;
	private RelativeLayout.LayoutParams pbLP;
	private TransparentLoadingUI loadingUI;
	private String content; 
	private String defaultContent;// 默认分享内容
	private String weiboType;// 分享类型
	/**
	 * Treated as a local file path: it is opened with File, not downloaded.
	 */
	private String picUrl; // 图片路径
	private ReqBodyShareBean reqBodyShareBean;
	/**
	 * 1 means the picture goes with the post and 0 means text only; publishComment reads it to
	 * choose publishImage or publishText.
	 */
	private int sharePic; // 是否分享图片
	private RelativeLayout weiboShareCenterRelativeLayout;
	private ImageView sharePicImage,smallImage; 
	private List<ShareBaseBean> shareList;

	private int selectionStart;
	private int selectionEnd;
	private CharSequence inputText;
	private int overflowCount;
	private TextView sendPic ;
	private int tempSelection;
	private int isSending = 0; // 是否在发表动态。0表示没发送，1表示发送中，防止用户重复点击发送按钮
	/**
	 * Character limit shared by the text watcher, which trims input, and publishComment, which
	 * refuses longer text.
	 */
	private final int wordInput = 140;
	private Drawable drawable = null;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		try{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.share_to_weibo);
			
			Intent intent = getIntent();
			defaultContent = intent.getStringExtra("content"); 
			weiboType = intent.getStringExtra("type");
			picUrl = intent.getStringExtra("picUrl");
			
			weiboShareCenterRelativeLayout = (RelativeLayout)findViewById(R.id.share_to_weibo_layout);
			
			backImageView = (ImageView) findViewById(R.id.share_weibo_top_return_Button);
			edit = (EditText) findViewById(R.id.comment_edit);
			if(null!=defaultContent&&!defaultContent.equals("")){
				edit.setText(defaultContent);
			}
			publishImageView = (ImageView) findViewById(R.id.comment_send);
			shareSend = (ImageView) findViewById(R.id.share_send);
			sharePicCheck = (CheckBox)findViewById(R.id.share_pic_check);
			
			smallImage = (ImageView) findViewById(R.id.small_image);
			
			if(picUrl!=null){
				File file = new File(picUrl);
				if (file.exists()){
					drawable = Drawable.createFromPath(file.getAbsolutePath());
					smallImage.setImageDrawable(drawable);
					}else{
					 	smallImage.setVisibility(View.GONE);
					 	// Unchecking here does not trigger the change listener, since setListeners
					 	// runs later in onCreate, so no toast shows at start-up.
					 	sharePicCheck.setChecked(false);
				}
			}else{
				sharePicImage = (ImageView) findViewById(R.id.share_pic);
				sendPic = (TextView) findViewById(R.id.weiboUpdater_rtAndComment_tv);
				sharePicImage.setVisibility(View.GONE);
				sendPic.setVisibility(View.GONE);
				smallImage.setVisibility(View.GONE);
				sharePicCheck.setVisibility(View.GONE);
			}
			//默认分享图片 (when there is one: the box stays checked)
			sharePic = picUrl != null && sharePicCheck.isChecked() ? 1 : 0;
			
			setListeners();
		}catch(Exception e){
			Log.e("appshare",e.getMessage());
		}
	}
	
	

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking the box re-tests the file, since it may appear after the screen opened. If
			// it is still missing, setChecked(false) calls this listener again with false, which
			// sets sharePic to 0 and hides the thumbnail.
			sharePic = isChecked ? 1:0;
			
			if (sharePic == 1){
				
				if (picUrl != null){
					
					File file = new File(picUrl);
					if (file.exists()){
						smallImage.setVisibility(View.VISIBLE);
						drawable = Drawable.createFromPath(file.getAbsolutePath());
						smallImage.setImageDrawable(drawable);
					}else{//图片仍然未加载
						sharePicCheck.setChecked(false);
						Toast.makeText(ShareToWeiboActivity.this, ShareToWeiboActivity.this.getResources().getString(R.string.pic_not_loaded), Toast.LENGTH_SHORT).show();
					}
				}else{//没有图片路径
					sharePicCheck.setChecked(false);
					Toast.makeText(ShareToWeiboActivity.this, ShareToWeiboActivity.this.getResources().getString(R.string.pic_not_loaded), Toast.LENGTH_SHORT).show();
				}
				
			} else {//不选用图片 不随微博发送图片
				smallImage.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * 设置监听器
	 */
	private void setListeners(){
		backImageView.setOnClickListener(onClickListener);
		publishImageView.setOnClickListener(onClickListener);			
		shareSend.setOnClickListener(onClickListener);	
		sharePicCheck.setOnCheckedChangeListener(onCheckedChangeListener);
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				inputText = s;// 实时记录输入的  
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = edit.getSelectionStart();
				selectionEnd = edit.getSelectionEnd();
				// 超出字数上限时删掉多出的字符
				if (inputText.length() > wordInput) {
					Toast.makeText(ShareToWeiboActivity.this,
							getResources().getString(R.string.data_count_out), Toast.LENGTH_SHORT)
							.show();
					overflowCount = inputText.length() - wordInput;
					if(selectionStart>wordInput)
					{
						s.delete(wordInput,selectionStart);
						tempSelection = wordInput;
					}
					else if(selectionStart >= overflowCount){
						s.delete(selectionStart - overflowCount, selectionStart);
						tempSelection = selectionStart;
					}
					else if(selectionStart < overflowCount){
						s.delete(0, overflowCount);
						tempSelection=0;
					}
					// setText runs this watcher again, but the text is now 140 characters, so the
					// length check stops any further trimming.
					edit.setText(s);
					edit.setSelection(tempSelection);
				}
			}
		});
	}
	/**
	 * ClickListener
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.share_weibo_top_return_Button:
				AppUtil.hideSoftInput(ShareToWeiboActivity.this, edit);
				finish();
				break;
			case R.id.share_send:   
			case R.id.comment_send:
				// Both send buttons share this path, and a click is ignored while a post is in
				// flight.
				if (isSending == 0) {
					content = edit.getText().toString();
					publishComment(content);
				}
				
				break;
			}
		}
		
	};
	
	/**
	 * 发送评论
	 */
	private void publishComment(String content){
		int num = content.length();
		// Empty text and text over the limit only show a toast; nothing is posted and isSending
		// stays 0.
		if ((null == content) || "".equals(content)){
			Toast.makeText(this, getResources().getString(R.string.no_data), 1000).show();
		}else if(num > wordInput){
			Toast.makeText(this, getResources().getString(R.string.data_count_out), 1000).show();
		} else {
			// The overlay fills the layout and stays until one of weiboListener's callbacks
			// removes it.
			loadingUI = new TransparentLoadingUI(this, "");
			pbLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
					pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
					weiboShareCenterRelativeLayout.addView(loadingUI, pbLP);
			isSending = 1;
			IWeiboHelper weiboHelper;
			// Only the exact value tencent selects Tencent; any other type, including a missing
			// one, posts through Sina.
			if ("tencent".equals(weiboType)) {
				weiboHelper = new TencentWeiboHelper(this);
			} else {
				weiboHelper = new SinaWeiboHelper(this);
			}
			
				if (sharePic == 0) {// 不分享图片
					weiboHelper.publishText(content, weiboListener);
				} else {// 分享图片
					weiboHelper.publishImage(content, picUrl, weiboListener);
				}
			 
			AppUtil.hideSoftInput(this, edit);
		}
	}

	private IWeiboHelper.WeiboListener weiboListener = new IWeiboHelper.WeiboListener() {
		@Override
		public void onSuccess() {
			weiboShareCenterRelativeLayout.removeView(loadingUI);
			Toast.makeText(ShareToWeiboActivity.this,getResources().getString(R.string.submit_succ), Toast.LENGTH_SHORT).show();
			// isSending is left at 1 because the activity is finishing; the caller receives
			// RESULT_OK.
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onFail(String err) {
			weiboShareCenterRelativeLayout.removeView(loadingUI);
			// Resetting the flag lets the user press send again after a failure.
			isSending = 0;
			// err must be a decimal integer string; anything else makes Integer.valueOf throw
			// NumberFormatException. Codes 2 and 3 get their own messages, and every other value
			// gets the generic failure message.
			int result = Integer.valueOf(err);
			if (result == 2) {
				Toast.makeText(
						ShareToWeiboActivity.this,
						getResources()
								.getString(R.string.submit_fail_expired), Toast.LENGTH_LONG)
						.show();
			} else if (result == 3) {
				Toast.makeText(ShareToWeiboActivity.this,
						getResources().getString(R.string.submit_fail_repeat),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ShareToWeiboActivity.this,
						getResources().getString(R.string.submit_fail), Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


}
