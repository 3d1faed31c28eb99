/*
 * Shows one news item passed in as a serialized InfoBean and lets the member favourite it, share
 * it, open its comment list or post a comment. onCreate reads the bean, then initView fills the
 * views and wires the input watchers, and initListener attaches the shared click listener.
 * Logged-out users are sent to member or login screens. canedittext keeps the comment box from
 * reopening the login screen until a result comes back. Favouriting and comment posting go through
 * NetDataLoader callbacks that update the counters, icons and toasts.
 */
package cn.gartenor.ui.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.protocol.requestBean.ReqBodyCommentBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.comment.CommentPublishServiceimpl;
import cn.gartenor.service.member.MemFavoInfoListServiceImpl;
import cn.gartenor.service.member.MemberFavoServiceImpl;
import cn.gartenor.ui.comment.CommentListActivity;
import cn.gartenor.ui.differmember.MemberIndexActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.share.ShareActivity;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.NetDataLoader;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Description: 资讯详细展示
 * @File: InfoDetailActivity.java
 * @Package cn.gartenor.ui.info
 
 */
public class InfoDetailActivity extends BaseActivity {
	/** 用于跳转的Intent */
	private Intent intent;
	/** 资讯对象 */
	private InfoBean infoBean;
	/** 返回按钮 */
	private ImageView backBtn;
	//TextView
	/** 评论数量 */
	private TextView commentCountView;
	/** 顶部标题 */
	private TextView appTopTextView;
	/** 资讯标题 */
	private TextView infoDetailTitle;
	/** 时间和发布库 */
	private TextView infoDetailComeFrom;
	/** 资讯内容 */
	private TextView infoDetailContent;
	/** 资讯图片 */
	private ImageView infoDetailImageview;
	/** 收藏按钮 */
	private ImageView infoCollectionButton;
	/** 分享 按钮 */
	private ImageView infoShareButton;
	/** 资讯详细页面布局 */
  private RelativeLayout infoDetailLayout;
	/** 评论输入框 */
	private EditText editText;
	/** 评论发布按钮 */
	private ImageView publishCommentButton;
	/** Toat显示提示 */
	private Toast toast;
	/**
	 * Character limit for a comment: wordInputTemp is the base that wordCountLeft counts down
	 * from, and wordCountLeft is read by publishComment to refuse over-long text.
	 */
	private final int wordInput = 140;
	private int wordInputTemp = 140;
	private int wordCountLeft = 140;

	/** 进度条：用于表示网上数据加载 */
	private LoadingUI loadingUI;
	//组装加载进度条:position
	private RelativeLayout.LayoutParams pbLP;
	
 private View alertMsgLayout;
 private RelativeLayout msgSucc;
	private RelativeLayout msgFail;
	private CommentPublishServiceimpl commentPublishServiceimpl;
	
	private long created;
	/**
	 * Set to 1 once a comment request is dispatched or answered, and back to 0 when the server
	 * reports a failure.
	 */
	private int  isSending=0;
	
	private int memberId =0;
	/** 网络数据加载器 */
	private NetDataLoader netDataLoader;
	/** 最大可以输入的140个字符 */
	private int num = 140;
	/** 用于标识是也打开评论对话框 */
	public static final int REQUEST_CODE_COMMENT = 12234;

	/** 用于判断当前EditText是否可编辑 没有登录时，光标不能进入 */
	private boolean canedittext = true;
	/** 用于外部访问当前对象 */
	public static InfoDetailActivity infoActivity;
	/** 收藏列表服务 Servlice */
	private MemFavoInfoListServiceImpl memFavoInfoListService;

	/**
	 * Everything after the window setup runs inside one try block, so a missing extra or view ends
	 * up logged under "apptag" instead of crashing onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why it comes ahead of
		// the try block.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏模式
		// Published in the static field before any view is built, so other classes can reach this
		// instance, for example through getcommentPublishServiceimpl.
		infoActivity = this;
		try{
		setContentView(R.layout.info_detail);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		netDataLoader = new NetDataLoader();
		memFavoInfoListService = new MemFavoInfoListServiceImpl(this);
		intent = getIntent();
		// initView dereferences infoBean straight away, so the caller must put a non-null InfoBean
		// under the "infoBean" extra.
		infoBean = (InfoBean) intent.getSerializableExtra("infoBean");
		initView();
		initListener();
		}catch(Exception e){
			Log.e("apptag",e.getMessage());
		}
	}

	private void initView() {
		String stringTime = "";
		// A created value of 0 means there is no date, and the source line then starts with an
		// empty date string.
		if(infoBean.getCreated()!=0){
			stringTime = String.valueOf(StringUtils.TimeStamp2Date("yyyy-MM-dd", infoBean.getCreated()));
		}
		
		commentCountView = (TextView) findViewById(R.id.comment_edit);
		String stringComment = getString(R.string.comment) + infoBean.getCommentCount();
		commentCountView.setText(stringComment);
		commentCountView.setOnClickListener(onClickListener);
		infoDetailLayout = (RelativeLayout) findViewById(R.id.info_detail_layout);
	
		appTopTextView = (TextView) findViewById(R.id.app_top_TextView);
		// The top bar shows at most the first 9 characters of the title; a 12-character title
		// shows only its first 9, while one of 9 or fewer is shown whole.
		appTopTextView
				.setText(infoBean.getTitle().length() > 9 ? infoBean
						.getTitle().substring(0, 9) : infoBean.getTitle());
		appTopTextView.getPaint().setFakeBoldText(true);
		infoDetailTitle = (TextView) findViewById(R.id.info_detail_title);
		infoDetailTitle.setText(infoBean.getTitle());
		infoDetailTitle.getPaint().setFakeBoldText(true);
		infoDetailComeFrom = (TextView) findViewById(R.id.info_detail_comefrom);
		infoDetailComeFrom.setText(stringTime+" "+getResources().getString(R.string.come_from)+infoBean.getCompanyName());
		infoDetailContent = (TextView) findViewById(R.id.info_detail_content);
		infoDetailContent.setText(infoBean.getContent());
		backBtn = (ImageView) findViewById(R.id.top_return_Button);
		infoDetailImageview = (ImageView) findViewById(R.id.info_detail_imageview);
		// The picture is only loaded when the first picture URL is non-empty; otherwise the
		// ImageView keeps its layout default.
		if (infoBean.getPic1Url() != null && !infoBean.getPic1Url().equals("")) {
			ImageLoaderUtil.instance.setImageDrawable(infoBean.getPic1Path(),
					infoBean.getPic1Url(), infoDetailImageview, true);
		}
		editText = (EditText) findViewById(R.id.submit_edittext);
		// The first touch clears canedittext before calling edittext, so the rest of the touch
		// stream cannot open the login screen again. Returning false lets the EditText still take
		// focus and place the cursor.
		editText.setOnTouchListener(new android.view.View.OnTouchListener() {
			InputMethodManager imm = (InputMethodManager) 
				(InfoDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
			public boolean onTouch(View v, MotionEvent event) {
				if (canedittext) {
					canedittext = false;
					edittext(imm);
				}
				return false;
			}
		});
		// A long press runs the same check but does not clear canedittext, so it can call edittext
		// again while the flag is still true.
		editText.setOnLongClickListener(new android.view.View.OnLongClickListener() {

			InputMethodManager imm = (InputMethodManager) 
				(InfoDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
			public boolean onLongClick(View v) {
				if (canedittext) {
					edittext(imm);
				}
				return false;
			}
		});



		infoShareButton = (ImageView) findViewById(R.id.info_share_Button);
		infoShareButton.setOnClickListener(onClickListener);

		infoCollectionButton = (ImageView) findViewById(R.id.info_collection_Button);
		
		// The click listener is only attached when the item is not already favourited, so a
		// favourited item's icon does nothing when tapped.
		if (!isCollected()) {
			infoCollectionButton.setOnClickListener(onClickListener);
		}

		publishCommentButton = (ImageView) findViewById(R.id.publish_comment_Button);
		 // This watcher holds the text to num characters. When typing pushes the length past num,
		 // it deletes the character just before the cursor and restores the cursor. For example, a
		 // 141st character typed at position 141 gives a selection of 141, so the range 140 to 141
		 // is removed.
		 editText.addTextChangedListener(new TextWatcher() {
		        private CharSequence temp;
		        private int selectionStart ;
		        private int selectionEnd ;

		        @Override
		        public void onTextChanged(CharSequence s, int start, int before,
					int count) {
		            temp = s;
		        }

		        @Override
		        public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

		        }

		        @Override
		        public void afterTextChanged(Editable s) {
		            int i = num-s.length();

		                selectionStart = editText.getSelectionStart();
		                selectionEnd = editText.getSelectionEnd();
		            if (temp.length() > num) {
		                s.delete(selectionStart-1, selectionEnd);
		                int tempSelection = selectionStart;
		                // Setting the trimmed text back fires both watchers again, so
		                // wordCountLeft is recomputed from the shortened text.
		                editText.setText(s);
		                editText.setSelection(tempSelection);

		            }

		        }
		    });
	}

	/**
	 * A guest (USERID 0) counts as not favourited without any lookup. Otherwise the local
	 * favourites store is asked for this user and info id; a null list means not favourited, and a
	 * non-null first entry switches the icon to collect_ok.
	 */
	private boolean isCollected() {
		boolean flag = false;
		if(Constants.USERID != 0){
			List<InfoBean> list = memFavoInfoListService.getInfoBeanList(Constants.USERID,infoBean.getId());
			if(list == null){
				return flag;
			}
		  InfoBean favourite = list.get(0);
		  if (favourite!=null) {
				infoCollectionButton.setImageResource(R.drawable.collect_ok);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * The back and publish buttons and the edit box all share onClickListener. The second watcher
	 * on the same EditText keeps wordCountLeft equal to 140 minus the current length; for example,
	 * 150 characters give -10.
	 */
	private void initListener() {
		backBtn.setOnClickListener(onClickListener);
		publishCommentButton.setOnClickListener(onClickListener);
		editText.setOnClickListener(onClickListener);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int num = s.toString().length();
				wordCountLeft = wordInputTemp - num;
			}

		});

	}

	/**
	 * Any return from the login screen re-arms canedittext, whatever its result, so the next touch
	 * runs edittext again and shows the publish button if the login succeeded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		canedittext = true;
	}

	/**
	 * A guest is sent to MemberIndexActivity with action "collect". A logged-in member gets a
	 * favourite request whose key value is Encry.md5s of the site id followed by Constants.SECKEY,
	 * sent with infoType 3.
	 */
	private void collect() {
		if(Constants.USERID==0){
			Intent intent_collect = new Intent(getApplicationContext(),
					MemberIndexActivity.class);
			intent_collect.putExtra("action", "collect");
			startActivity(intent_collect);
			overridePendingTransition(R.anim.push_up_in,
					R.anim.translate_state);
		}else {
			MemberFavoServiceImpl memberFavoService =new MemberFavoServiceImpl(this);
			ReqBodyMemberFavoBean reqBodyMemberFavoBean = new ReqBodyMemberFavoBean();
			reqBodyMemberFavoBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID)+ Constants.SECKEY));
			reqBodyMemberFavoBean.setSiteId(Constants.SITE_ID);
			reqBodyMemberFavoBean.setUserId(Constants.USERID);
			reqBodyMemberFavoBean.setInfoType(3);
			reqBodyMemberFavoBean.setInfoId(infoBean.getId());
			reqBodyMemberFavoBean.setTitle(infoBean.getTitle());
			memberFavoService.setReqBodyMemberFavoBean(reqBodyMemberFavoBean);
			NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
				
				public void dataLoaded(BaseService baseService) {
					MemberFavoServiceImpl memberFavoService = (MemberFavoServiceImpl) baseService;
					int ret = memberFavoService.getRspBodyMemberFavoBean().getRet();
					// The server returns ret 0 for failure, 1 for newly favourited, and anything
					// else for already favourited. Both non-zero cases store the bean locally
					// under the current user and switch the icon.
					if (ret==0) {
						Toast.makeText(InfoDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
					}else {
						String tip =null;
						if (ret==1) {
							tip = "收藏成功";
						}else {
							tip = "已经收藏";
						}
						infoBean.setUserId(Constants.USERID);
						memFavoInfoListService.insert(infoBean);
						infoCollectionButton.setImageResource(R.drawable.collect_ok);
						Toast.makeText(InfoDetailActivity.this, tip, Toast.LENGTH_SHORT).show();
					}
				}
			};
			netDataLoader.loadData(memberFavoService, dataCallback, 0);
		}
	}

	
	/**
	 * @Description: 评论方法
	 */
	private void publishComment(String content) {
		// 输出信息不能为空
		if (null == content || "".equals(content)) {
	    Toast.makeText(InfoDetailActivity.this, getResources().getString(R.string.pls_input_comment), 1000)
	    .show();
		} else if(wordCountLeft<0){
			Toast.makeText(InfoDetailActivity.this, getResources().getString(R.string.input_count_out), 1000)
			.show();
		} else {
		    try{
		    	//1.显示loading
					loadingUI = new LoadingUI(InfoDetailActivity.this,getResources().getString(R.string.comment_publishing));
					// The loading view is centred in the detail layout and stays there until the
					// callback removes it.
					pbLP = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
					infoDetailLayout.addView(loadingUI, pbLP);
					
					//2.提交数据并取得返回值
					NetDataLoader netDataLoader = new NetDataLoader();
					CommentPublishServiceimpl uiService = new CommentPublishServiceimpl(InfoDetailActivity.this);
					ReqBodyCommentBean reqBodyCommentBean = new ReqBodyCommentBean();
					reqBodyCommentBean.setContent(content);
					reqBodyCommentBean.setInfoId(infoBean.getId());
					reqBodyCommentBean.setTitle(infoBean.getTitle());
					// Type 2 is the same type the comment list screen is opened with, so posted
					// comments and the list refer to the same kind of item.
					reqBodyCommentBean.setType(2);
					reqBodyCommentBean.setUserId(Constants.USERID);
					uiService.setReqBodyCommentBean(reqBodyCommentBean);
					NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
		
						public void dataLoaded(BaseService baseService) {
     			  // The callback re-arms canedittext and removes the loading view before it
     			  // branches on the result, so these happen for every result code.
     			  canedittext = true;
     			  commentPublishServiceimpl = (CommentPublishServiceimpl) baseService;
     			  infoDetailLayout.removeView(loadingUI);
     			  isSending = 1;
     			  int result = commentPublishServiceimpl.getResult();
     			  // Result 1 is success: the screen result becomes RESULT_OK, and the comment
     			  // counter is rebuilt from the server's returned count rather than incremented
     			  // locally.
     			  if (result == 1) {
		  			  InfoDetailActivity.this.setResult(RESULT_OK);
     			    alertMsgLayout = getLayoutInflater().inflate(R.layout.submit_success, null);
		  			  msgSucc =  (RelativeLayout) alertMsgLayout.findViewById(R.id.msg_succ);
     			    msgSucc.setBackgroundColor(Color.argb(0, 0, 255, 0));
     			    String stringComment = getString(R.string.comment) + commentPublishServiceimpl.getcount();
     			    commentCountView.setText(stringComment);
     					toast = new Toast(getApplicationContext());
     					toast.setGravity(Gravity.CENTER, 0, 0);
     					toast.setView(alertMsgLayout);
     					toast.show();
     					
     			  	hiddenSubmit();
		  			} else if(result == 3){
			    	  InfoDetailActivity.this.setResult(RESULT_CANCELED);
			    	  Toast.makeText(InfoDetailActivity.this, getResources().getString(R.string.can_not_publish_comment), Toast.LENGTH_LONG)
			    	  .show();
			    	  InfoDetailActivity.this.finish();
		  			} else {
			  			isSending = 0;
			  			alertMsgLayout = getLayoutInflater().inflate(R.layout.submit_fail, null);
		  			  msgFail= (RelativeLayout) alertMsgLayout.findViewById(R.id.msg_fail);
					    msgFail.setBackgroundColor(Color.argb(0, 0, 255, 0));
					    toast = new Toast(getApplicationContext());
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setView(alertMsgLayout);
							toast.show();
							hiddenSubmit();
		  			} 
    			}
		      };
		      //3.刷新数据
					netDataLoader.loadData(uiService, dataCallback, 0);
			// The keyboard is hidden right after the request is queued, before the reply arrives.
			isSending = 1;
			//关闭输入窗口
 			AppUtil.hideSoftInput(this,editText);
		}catch (Exception e) {
			e.printStackTrace();
		}
			}
	}
	
	/**
	 * Returns the service object stored by the last comment callback, which stays null until the
	 * first reply is received.
	 */
	public CommentPublishServiceimpl getcommentPublishServiceimpl(){
		return commentPublishServiceimpl;
	}

	/**
	 * Returns the bottom bar to its reading state. Clearing the text fires both watchers, which
	 * puts wordCountLeft back to 140.
	 */
	private void hiddenSubmit() {
		infoShareButton.setVisibility(View.VISIBLE);
		infoCollectionButton.setVisibility(View.VISIBLE);
		publishCommentButton.setVisibility(View.GONE);
		editText.setText("");
	}

	/**
	 * A guest gets the keyboard hidden and is sent to MemberLoginActivity for a result with action
	 * "comment", and onActivityResult later re-arms canedittext. A member gets the share and
	 * favourite buttons swapped for the publish button.
	 */
	private void edittext(InputMethodManager imm) {
		if(Constants.USERID==0){
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			Intent intent_edit = new Intent(InfoDetailActivity.this,
					MemberLoginActivity.class);
			intent_edit.putExtra("action", "comment");
			startActivityForResult(intent_edit, 0);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		}else {
			infoShareButton.setVisibility(View.GONE);
			infoCollectionButton.setVisibility(View.GONE);
			publishCommentButton.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * A single listener serves every clickable view and dispatches on the view id, so each new
	 * clickable view needs its own case here.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		final InputMethodManager inputMethodManager = (InputMethodManager) 
		InfoDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (v.getId()) {
			// Does the same as the touch listener, which covers clicks coming from paths other
			// than a touch, such as a keyboard or accessibility click.
			case R.id.submit_edittext:
				if (canedittext) {
					canedittext = false;
					edittext(inputMethodManager);
				}
				break;
			case R.id.publish_comment_Button:
				publishComment(editText.getText().toString());
				break;
			case R.id.info_share_Button:
				Intent intent_share = new Intent(InfoDetailActivity.this,
				ShareActivity.class);
				intent_share.putExtra("title", infoBean.getTitle());
				intent_share.putExtra("infoType", 1);
				intent_share.putExtra("id", infoBean.getId());
				intent_share.putExtra("content", infoBean.getContent());
				// The share screen gets the disc-cache file of the first picture, looked up by its
				// URL; a news item without a picture shares none.
				String path = infoBean.getPic1Url() == null ? null : ImageLoader.getInstance().getDiscCache().get(infoBean.getPic1Url())
						.getAbsolutePath();
				intent_share.putExtra("path", path);
				InfoDetailActivity.this.startActivity(intent_share);
				InfoDetailActivity.this.overridePendingTransition(R.anim.push_up_in,
							R.anim.translate_state);
				break;
			case R.id.info_collection_Button:
				collect();
				break;
			case R.id.comment_edit:
				// Opens the comment list for this item using type 2 and the item id and title.
				Intent  intent = new Intent(InfoDetailActivity.this,CommentListActivity.class);
				intent.putExtra("type",2);
				intent.putExtra("infoid",infoBean.getId());
				intent.putExtra("title",infoBean.getTitle());
				startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
				break;
			case R.id.top_return_Button:
				  // The keyboard only needs hiding while the publish button is shown, meaning the
				  // comment box is in use.
				  if (publishCommentButton.getVisibility() == View.VISIBLE) {
						AppUtil.hideSoftInput(InfoDetailActivity.this ,editText);
					}
				  
				  // Returns result code 113 together with the Intent this activity was started
				  // with.
				  InfoDetailActivity.this.setResult(113, InfoDetailActivity.this.intent);
					finish();
					InfoDetailActivity.this.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
				break;
			}
		}
	};

	/**
	 * Back always re-arms canedittext. With the publish button hidden it finishes with result 113.
	 * With the publish button visible it only resets the bar through hiddenSubmit and stays on
	 * screen. The two checks test GONE and VISIBLE, so at most one of them runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			canedittext = true;
			if (publishCommentButton.getVisibility() == View.GONE) {
				InfoDetailActivity.this.setResult(113,
						intent);
				finish();
				InfoDetailActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_right_out);
			}
			if (publishCommentButton.getVisibility() == View.VISIBLE) {
				hiddenSubmit();
			}
		}
		// Back is consumed; other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
