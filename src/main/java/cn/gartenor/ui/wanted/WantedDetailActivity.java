/*
 * Shows the detail screen for one wanted-item record passed in the "wantedBean" intent extra:
 * title, description, contact details, a swipeable picture strip, a favourite button and a comment
 * box. onCreate reads the extras, fills the text through initTextView, loads picture beans from
 * one of several sources and then builds the SwipeView pages. Only the current page and its
 * neighbours hold image views: SwipeImageLoader fills the next neighbour and empties the page left
 * behind. Commenting and favouriting go through NetDataLoader with callbacks that update shared
 * fields (isSending, canedittext, the button icons). When Constants.USERID is 0, both first send
 * the user to a member activity, and a single onClickListener dispatches every click by view id.
 */
package cn.gartenor.ui.wanted;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.ImageDispose;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.NewestPicDao;
import cn.gartenor.dataaccess.daoimpl.WantedFavoPicDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyCommentBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.comment.CommentPublishServiceimpl;
import cn.gartenor.service.member.MemFavoWantedListServiceImpl;
import cn.gartenor.service.member.MemberFavoServiceImpl;
import cn.gartenor.service.supply.WantedPicServiceImpl;
import cn.gartenor.ui.comment.CommentListActivity;
import cn.gartenor.ui.differmember.MemberIndexActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.ImageLoaderAddLoadingUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.OperateUtil;
import cn.teldano.R;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.LoadingView;

import java.util.ArrayList;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

public class WantedDetailActivity extends BaseActivity {

	private SwipeView mSwipeView;

	private PageControl mPageControl;

	private FrameLayout picLayout;

	private LayoutInflater inflater;

	private WantedBean wantedBean;

	/**
	 * Picture beans for the strip, where index i matches SwipeView page i. onCreate replaces the
	 * list with the result of the chosen source, which can be null; a null or empty list means the
	 * strip is not built.
	 */
	private List<WantedPicBean> wantedPicBeans;

	/**
	 * Used only by collect; publishComment creates its own loader.
	 */
	private NetDataLoader netDataLoader;
	/**
	 * Scaled placeholder built once in initpic and shared by every LoadingImageView, including
	 * those SwipeImageLoader creates later, so initpic must run before any page change.
	 */
	private Bitmap bitmap;

	/**
	 * wantedid and catid are copied from the bean before any picture source is queried and
	 * together form the lookup key for every source.
	 */
	private int wantedid;

	private int catid;

	private boolean isNewest;
	
	private boolean isFromStore;

	private LoadingUI loadingUI;

	private EditText editText;

	private TextView textView;

	private RelativeLayout wantedDetailLayout;

	private ImageView publishCommentButton;
	
	private ImageView wantedCollect;

	private final int wordInput = 140;

	private int wordCountLeft = 140;

	private boolean showPublishButton = false;

	/**
	 * 1 while a comment request is in flight and 0 otherwise; publishComment refuses to send while
	 * it is 1.
	 */
	private int isSending = 0;
	/**
	 * Character limit that the TextWatcher in initTextView enforces on the comment box.
	 */
	private int num = 140;
	/**
	 * Latch that lets a touch or click on the comment box run edittext once. It is reopened by
	 * onActivityResult, the back key and the comment callback.
	 */
	private boolean canedittext = true;

	private RelativeLayout.LayoutParams pbLP;

	private RelativeLayout msgSucc;

	private RelativeLayout msgFail;

	private Toast toast;

	private View alertMsgLayout;

	/**
	 * Read from the extra key "isfroMember", spelled as written; the same key is forwarded to
	 * WantedPicActivity.
	 */
	private boolean isFromMember;

	/**
	 * Local favourites store: isCollected reads from it and the collect callback inserts into it.
	 */
	private MemFavoWantedListServiceImpl memFavoWantedListService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.wanted_detail);
		// Keeps the keyboard hidden on entry; it only comes up once the user focuses the comment
		// box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		netDataLoader = new NetDataLoader();
		memFavoWantedListService = new MemFavoWantedListServiceImpl(this);
		wantedPicBeans = new ArrayList<WantedPicBean>();

		// Can be null. In that case only a toast is shown, and views such as publishCommentButton
		// stay null, which onKeyDown allows for.
		wantedBean = (WantedBean) getIntent().getSerializableExtra("wantedBean");
		picLayout = (FrameLayout) findViewById(R.id.wanted_pic_layout);

		isNewest = getIntent().getBooleanExtra("isNewest", false);
		isFromMember = getIntent().getBooleanExtra("isfroMember", false);
		isFromStore = getIntent().getBooleanExtra("isFromStore", false);

		if (wantedBean != null) {
			wantedid = wantedBean.getId();
			catid = wantedBean.getCatid();
			initTextView();
			// Picture source is chosen by the first flag that is set: isNewest, then isFromMember,
			// then isFromStore (pictures carried on the bean). With none set, they come from
			// WantedPicServiceImpl.
			if (isNewest) {
				initNewestPicData();
			} else if (isFromMember) {
				initMemberPicData();
			}else if(isFromStore){
				wantedPicBeans = wantedBean.getPics();
			}else {
				initPicData();
			}
			// With no pictures, mSwipeView stays null and picLayout keeps the visibility set by
			// the layout.
			if (wantedPicBeans != null && wantedPicBeans.size() > 0) {
				mSwipeView = (SwipeView) findViewById(R.id.productwanted_detail_swipe_view);
				mPageControl = (PageControl) findViewById(R.id.wanted_detil_page_control);
				// mSwipeView must already be assigned here, because initpic adds pages to it.
				initWantedPic();
				mSwipeView.setPageControl(mPageControl);
			}
		} else {
			Toast.makeText(this, "暂时没数据", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Binds the text views, the comment box listeners, the phone link and the favourite button.
	 * The comment label is R.string.comment followed by the bean's comment value.
	 */
	private void initTextView() {
		textView = (TextView) findViewById(R.id.comment_edit);
		String stringComment = getString(R.string.comment) + wantedBean.getComment();
		textView.setText(stringComment);
		textView.setOnClickListener(onClickListener);

		wantedDetailLayout = (RelativeLayout) findViewById(R.id.wanted_relative_layout);
		publishCommentButton = (ImageView) findViewById(R.id.publish_comment_Button);
		publishCommentButton.setOnClickListener(onClickListener);

		editText = (EditText) findViewById(R.id.submit_edittext);
		// Returns false so the EditText still handles the touch and takes focus. The first touch
		// closes the latch, so edittext runs only once until it is reopened.
		editText.setOnTouchListener(new OnTouchListener() {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(WantedDetailActivity.this.INPUT_METHOD_SERVICE);

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (WantedDetailActivity.this.canedittext) {
					canedittext = false;
					edittext(inputMethodManager);
				}
				return false;
			}
		});
		
		// Unlike the touch and click paths, a long click does not close the latch, so it can call
		// edittext again while the latch is open.
		editText.setOnLongClickListener(new OnLongClickListener() {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(WantedDetailActivity.this.INPUT_METHOD_SERVICE);

			@Override
			public boolean onLongClick(View v) {
				if (WantedDetailActivity.this.canedittext) {
					edittext(inputMethodManager);
				}
				return false;
			}
		});
		editText.setOnClickListener(onClickListener);
		// Caps the text at num characters by deleting the character just before the cursor.
		// Example: with 140 characters and the cursor at the end, typing one more gives length 141
		// and selectionStart 141, so delete(140, 141) removes it. The nested setText fires the
		// watcher again, but length is then 140, so nothing more is done.
		editText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();
				if (temp.length() > num) {
					s.delete(selectionStart - 1,selectionEnd);
					int tempSelection = selectionStart;
					editText.setText(s);
					editText.setSelection(tempSelection);
				}
			}
		});

		TextView titleView = (TextView) findViewById(R.id.wanted_title_view);
		TextView desc = (TextView) findViewById(R.id.introConten);
		TextView companyname = (TextView) findViewById(R.id.wanted_companyname);
		TextView companyphone = (TextView) findViewById(R.id.wanted_company_tel);

		TextView headTitle = (TextView) findViewById(R.id.wanted_app_top_TextView);

		String stitle = wantedBean.getTitle();
		if (stitle.length() > 10) {
			stitle = stitle.substring(0, 10) + "...";
		}
		String title = null;
		// The header shows at most the first 9 characters with no ellipsis; for example, a
		// 12-character title shows 9. titleView below shows the full title.
		if (wantedBean.getTitle().length() > 9) {
			title = wantedBean.getTitle().substring(0, 9) + "";
		} else {
			title = wantedBean.getTitle();
		}
		headTitle.setText(title);
		String sdesc = wantedBean.getDesc();
		titleView.setText(wantedBean.getTitle());
		titleView.getPaint().setFakeBoldText(true);
		companyname.setText("    " + "联系人:" + wantedBean.getContact());
		companyphone.setText("联系电话:" + wantedBean.getTel());
		desc.setText(sdesc + "");
		// Tapping the phone line passes the bean's telephone value to OperateUtil.ringUp.
		companyphone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OperateUtil.ringUp(wantedBean.getTel(),
				        WantedDetailActivity.this);
			}
		});
		
		wantedCollect = (ImageView)findViewById(R.id.wanted_collection_Button);
		// The click listener is attached only when the item is not yet a favourite. If it already
		// is, the button shows collect_ok and does nothing on tap.
		if(!isCollected()){
			wantedCollect.setOnClickListener(onClickListener);
		}
	}
	
	/**
	 * Returns false without a query when logged out (USERID 0) or when the local lookup returns
	 * null. Otherwise it treats a non-null first element as already favourited and switches the
	 * icon as a side effect.
	 */
	private boolean isCollected(){
		boolean flag = false;
		if(Constants.USERID != 0){
			List<WantedBean> list = memFavoWantedListService.getWantedList(Constants.USERID,wantedBean.getId());
			if(list == null){
				return flag;
			}
			WantedBean favourite = list.get(0);
			if(favourite != null){
				wantedCollect.setImageResource(R.drawable.collect_ok);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Default picture source, used when none of the three flags is set.
	 */
	private void initPicData() {
		WantedPicServiceImpl wantedPicServiceImpl = new WantedPicServiceImpl(this);
		wantedPicBeans = wantedPicServiceImpl.getPicList(wantedid,catid);
	}

	/**
	 * Picture source for the isNewest case, queried with the same id and category key.
	 */
	private void initNewestPicData() {
		NewestPicDao newestPicDao = new NewestPicDao(this);
		wantedPicBeans = newestPicDao.query(wantedid,catid);
	}
	
	/**
	 * Picture source for the isFromMember case, read from the favourites picture store.
	 */
	private void initMemberPicData() {
		WantedFavoPicDaoImpl wantedFavoPicDaoImpl = new WantedFavoPicDaoImpl(this);
		wantedPicBeans = wantedFavoPicDaoImpl.query(wantedid,catid);
	}

	/**
	 * onCreate calls this only with a non-empty list, so from there it always takes the VISIBLE
	 * branch.
	 */
	private void initWantedPic() {

		if (wantedPicBeans != null && wantedPicBeans.size() > 0) {
			picLayout.setVisibility(View.VISIBLE);
			initpic();
		} else {
			picLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates one empty FrameLayout page per picture but fills only pages 0 and 1;
	 * SwipeImageLoader fills the rest as the user swipes.
	 */
	private void initpic() {
		inflater = getLayoutInflater();

		bitmap = ImageDispose.drawableToBitmap(getResources().getDrawable(R.drawable.defaule));
		// Scales the placeholder to two-thirds of the screen width and keeps its aspect ratio,
		// using integer arithmetic in this order. Example: SCREEN_WIDTH 720 and a 300x200 drawable
		// give width 480 and height 720*200*2/3/300 = 320.
		bitmap = ImageDispose.zoomBitmap(bitmap, Constants.SCREEN_WIDTH * 2 / 3,
		        Constants.SCREEN_WIDTH * bitmap.getHeight() * 2 / 3/ bitmap.getWidth());
		for (int i = 0; i < wantedPicBeans.size(); i++) {
			mSwipeView.addView(new FrameLayout(this));
		}

		LoadingView firstView = new LoadingImageView(this, bitmap , false);
		// The tag carries the picture bean, which imageViewSetImage reads to find the image path
		// and URL.
		firstView.getChildAt(0).setTag(wantedPicBeans.get(0));
		firstView.getChildAt(0).setOnClickListener(onClickListener);
		firstView = imageViewSetImage(firstView);
		
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(firstView);
		((FrameLayout) (mSwipeView.getChildContainer().getChildAt(0))).addView(frameLayout);

		if (wantedPicBeans.size() > 1) {
			LoadingView secondView = new LoadingImageView(this, bitmap, false);
			secondView.getChildAt(0).setTag(wantedPicBeans.get(1));
			secondView.getChildAt(0).setOnClickListener(onClickListener);
			secondView = imageViewSetImage(secondView);
			
			FrameLayout frameLayout1 = new FrameLayout(this);
			frameLayout1.addView(secondView);
			((FrameLayout) (mSwipeView.getChildContainer().getChildAt(1))).addView(frameLayout1);
		}
		// Registered after pages 0 and 1 are filled, so each later page change only needs to add
		// one neighbour.
		SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
		mSwipeView.setOnPageChangedListener(mSwipeImageLoader);
	}

	/**
	 * 返回
	 * @param view
	 */
	public void back(View view) {
		// The keyboard is hidden only while the publish button is visible, that is, while the
		// comment editor is open.
		if (publishCommentButton != null && publishCommentButton.getVisibility() == View.VISIBLE) {
			AppUtil.hideSoftInput(this, editText);
		}
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.finish();
	}

	/**
	 * Any returning activity, including the login screen started by edittext with request code 0,
	 * reopens the edit latch whatever the result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		canedittext = true;
	}

	/**
	 * When logged out, this opens MemberIndexActivity with action "collect" and sends nothing.
	 * Otherwise it sends a favourite request with info type 4 for this item.
	 */
	private void collect(){
		final int userid = Constants.USERID;
		if(userid == 0){
			Intent intent = new Intent(getApplicationContext(),MemberIndexActivity.class);
			intent.putExtra("action", "collect");
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, R.anim.translate_state);
		}else{
			MemberFavoServiceImpl memberFavoService = new MemberFavoServiceImpl(this);
			ReqBodyMemberFavoBean reqBodyMemberFavoBean = new ReqBodyMemberFavoBean();
			// The key value is Encry.md5s of the site id string followed by Constants.SECKEY.
			reqBodyMemberFavoBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID)+Constants.SECKEY));
			reqBodyMemberFavoBean.setSiteId(Constants.SITE_ID);
			reqBodyMemberFavoBean.setUserId(userid);
			reqBodyMemberFavoBean.setInfoType(4);
			reqBodyMemberFavoBean.setInfoId(wantedBean.getId());
			reqBodyMemberFavoBean.setTitle(wantedBean.getTitle());
			memberFavoService.setReqBodyMemberFavoBean(reqBodyMemberFavoBean);
			NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
				
				@Override
				public void dataLoaded(BaseService baseService) {
					MemberFavoServiceImpl memberFavoService = (MemberFavoServiceImpl)baseService;
					int ret = memberFavoService.getRspBodyMemberFavoBean().getRet();
					// ret 0 is a failure. 1 means newly collected and stores the item locally; any
					// other value means it was collected already. Both non-zero cases switch the icon.
					if(ret == 0){
						Toast.makeText(WantedDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
						return;
					}else{
						String tip ;
						if(ret == 1){
							tip = "收藏成功";
							// The user id is set on the bean before the local insert, so
							// isCollected finds the item for this user next time.
							wantedBean.setUserId(userid);
							memFavoWantedListService.insert(wantedBean);
						}else{
							tip = "已经收藏";
						}
						wantedCollect.setImageResource(R.drawable.collect_ok);
						Toast.makeText(WantedDetailActivity.this, tip, Toast.LENGTH_SHORT).show();
					}
				}
			};
			// The result is handled in dataLoaded above; publishComment passes the same third
			// argument of 0.
			netDataLoader.loadData(memberFavoService, dataCallback, 0);

		}
	}
	/**
	 * Refuses to send when a send is in flight, when the text is empty, or when wordCountLeft is
	 * negative. Otherwise it shows a spinner overlay and posts the comment.
	 */
	private void publishComment(String content) {
		// A comment still being sent is not sent again.
		if (isSending == 1) {
			return;
		}
		if (null == content || ("").equals(content)) {
			Toast.makeText(WantedDetailActivity.this, getResources().getString(R.string.pls_input_comment), 1000).show();
			return;
		}

		if (wordCountLeft < 0) {
			Toast.makeText(WantedDetailActivity.this, getResources().getString(R.string.input_count_out), 1000).show();
			return;
		}
		NetDataLoader netDataLoader;
		CommentPublishServiceimpl publishCommentServiceimpl;
		NetDataLoader.DataCallback dataCallback;
		try {
			// The spinner is centred in wantedDetailLayout and removed again in dataLoaded.
			loadingUI = new LoadingUI(this, getResources().getString(R.string.comment_publishing));
			pbLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			wantedDetailLayout.addView(loadingUI, pbLP);
			netDataLoader = new NetDataLoader();
			publishCommentServiceimpl = new CommentPublishServiceimpl(this);
			ReqBodyCommentBean reqBodyCommentBean = new ReqBodyCommentBean();
			reqBodyCommentBean.setContent(content);
			reqBodyCommentBean.setInfoId(wantedBean.getId());
			reqBodyCommentBean.setTitle(wantedBean.getTitle());
			// Type 3 is also the type that the comment-count click passes to CommentListActivity
			// for this item.
			reqBodyCommentBean.setType(3);
			reqBodyCommentBean.setUserId(Constants.USERID);
			publishCommentServiceimpl.setReqBodyCommentBean(reqBodyCommentBean);

			dataCallback = new NetDataLoader.DataCallback() {

				@Override
				public void dataLoaded(BaseService baseService) {
					// Reopens the latch, removes the spinner and clears isSending before checking
					// the result, so any outcome allows another attempt.
					canedittext = true;
					CommentPublishServiceimpl publishCommentServiceimpl = (CommentPublishServiceimpl) baseService;
					wantedDetailLayout.removeView(loadingUI);
					isSending = 0;
					int result = publishCommentServiceimpl.getResult();
					// On result 1, the comment label is refreshed from getcount(), a centred
					// custom toast is shown and the editor is closed.
					if (result == 1) {
						WantedDetailActivity.this.setResult(RESULT_OK);
						alertMsgLayout = getLayoutInflater().inflate(R.layout.submit_success, null);
						msgSucc = (RelativeLayout) alertMsgLayout
								.findViewById(R.id.msg_succ);
						// An alpha of 0 makes the message background fully transparent.
						msgSucc.setBackgroundColor(Color.argb(0, 0, 255, 0));
						String stringComment = getString(R.string.comment) + publishCommentServiceimpl.getcount();
						textView.setText(stringComment);

						toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setView(alertMsgLayout);
						toast.show();

						hiddenSubmit();

					} else if (result == 3) {
						WantedDetailActivity.this.setResult(RESULT_CANCELED);
						Toast.makeText(WantedDetailActivity.this, getResources().getString(R.string.can_not_publish_comment), Toast.LENGTH_LONG).show();
						WantedDetailActivity.this.finish();
					} else {
						isSending = 0;
						alertMsgLayout = getLayoutInflater().inflate(R.layout.submit_fail, null);
						msgFail = (RelativeLayout) alertMsgLayout.findViewById(R.id.msg_fail);
						msgFail.setBackgroundColor(Color.argb(0, 0, 255, 0));
						toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setView(alertMsgLayout);
						toast.show();

						hiddenSubmit();
					}
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			netDataLoader.loadData(publishCommentServiceimpl, dataCallback, 0);
			// The in-flight flag is set only after loadData returns without throwing.
			isSending = 1;

			AppUtil.hideSoftInput(this, editText);
		} catch (Exception e) {
		}
	}

	/**
	 * Swaps the publish button back for the favourite button and clears the box with a fixed hint.
	 * The back key replaces that hint afterwards.
	 */
	private void hiddenSubmit() {
		showPublishButton = false;
		wantedCollect.setVisibility(View.VISIBLE);
		publishCommentButton.setVisibility(View.GONE);
		editText.setText("");
		editText.setHint("求回复");
	}

	/**
	 * Shared by the comment label, the publish button, the comment box, the favourite button and
	 * every picture view, and dispatches on the view id.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent;
			// Fetched on every click, though only the submit_edittext branch uses it.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(WantedDetailActivity.this.INPUT_METHOD_SERVICE);
			switch (v.getId()) {
			case R.id.wanted_collection_Button:
				collect();
				break;
			case R.id.publish_comment_Button:
				publishComment(editText.getText().toString());
				break;
			case R.id.submit_edittext:
				if (WantedDetailActivity.this.canedittext) {
					canedittext = false;
					edittext(inputMethodManager);
				}
				break;
			case R.id.comment_edit: {
				// Opens the comment list for this item, keyed by type 3, the item id and the
				// title.
				intent = new Intent(WantedDetailActivity.this,
						CommentListActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("infoid", wantedBean.getId());
				intent.putExtra("title", wantedBean.getTitle());
				startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
				break;
			}
			
			// Any other clicked view, in practice a picture, opens WantedPicActivity. The source
			// flag is forwarded with isFromMember checked first, which is not the order used in
			// onCreate.
			default:
				intent = new Intent(WantedDetailActivity.this, WantedPicActivity.class);
				if(wantedBean != null){
					intent.putExtra("wantedBean", wantedBean);
				}else{
					return;
				}
				if (isFromMember) {
					intent.putExtra("isfroMember", true);
				} else if (isNewest) {
					intent.putExtra("isNewest", true);
				} else if(isFromStore){
					intent.putExtra("isFromStore", true);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.translate_state);
				break;
			}
		}
	};

	/**
	 * Keeps only newPage and its two neighbours filled. Example with 5 pages (0 to 4): moving from
	 * 1 to 2 fills page 3 and empties page 0, and moving from 2 to 1 fills page 0 and empties page
	 * 3.
	 */
	private class SwipeImageLoader implements SwipeView.OnPageChangedListener {

		@Override
		public void onPageChanged(int oldPage, int newPage) {
			if (newPage > oldPage) {
				// On the last page there is no next page to fill.
				if (newPage != mSwipeView.getPageCount() - 1) {
						LoadingView v = new LoadingImageView(WantedDetailActivity.this, bitmap, false);
						WantedPicBean wantedPicBean = wantedPicBeans.get(newPage + 1);
						v.getChildAt(0).setTag(wantedPicBean);
						v.getChildAt(0).setOnClickListener(onClickListener);
						v = imageViewSetImage(v);
						
						FrameLayout frameLayout = new FrameLayout(WantedDetailActivity.this);
						frameLayout.addView(v);
						((FrameLayout) (mSwipeView.getChildContainer().getChildAt(newPage + 1))).addView(frameLayout);
				}
				// Coming from page 0, there is no page behind the old one to empty.
				if (oldPage != 0) {
					((FrameLayout) (mSwipeView.getChildContainer().getChildAt(oldPage - 1))).removeAllViews();
				}
			} else {
				if (newPage != 0) {
						LoadingView v = new LoadingImageView(WantedDetailActivity.this, bitmap, false);
						WantedPicBean wantedPicBean = wantedPicBeans.get(newPage - 1);
						v.getChildAt(0).setTag(wantedPicBean);
						v.getChildAt(0).setOnClickListener(onClickListener);
						v = imageViewSetImage(v);
						
						FrameLayout frameLayout = new FrameLayout(WantedDetailActivity.this);
						frameLayout.addView(v);
						((FrameLayout) (mSwipeView.getChildContainer().getChildAt(newPage - 1))).addView(frameLayout);
				}
				// Coming from the last page, there is no page ahead of the old one to empty.
				if (oldPage != mSwipeView.getPageCount() - 1) {
					((FrameLayout) (mSwipeView.getChildContainer().getChildAt(oldPage + 1))).removeAllViews();
				}
			}
		}
	}

	/**
	 * Reads the bean from the tag of the first child, links the view to it with setLv and asks
	 * ImageLoaderAddLoadingUtil for the image by local path and URL. If a different view that
	 * already has a parent comes back, it is detached so the caller can add it. Any exception is
	 * logged and the original view is returned.
	 */
	private LoadingView imageViewSetImage(LoadingView liv) {
		LoadingView livBack = liv;
		try {
			WantedPicBean wantedPicBean = (WantedPicBean) livBack.getChildAt(0).getTag();
			wantedPicBean.setLv(liv);
			livBack = ImageLoaderAddLoadingUtil.instance.setImageDrawableSaveNoCut(wantedPicBean.getPic1Path(),wantedPicBean.getPic1Url(), liv);
			if (livBack != liv && livBack.getParent() != null) {
				((FrameLayout) livBack.getParent()).removeView(livBack);
			}
			livBack.getChildAt(0).setOnClickListener(onClickListener);
		} catch (Exception e) {
			Log.e("wanted", e.getMessage());
		}
		return livBack;
	}

	/**
	 * When logged out, this hides the keyboard and opens MemberLoginActivity for a result with
	 * action "comment". When logged in, it shows the publish button in place of the favourite
	 * button.
	 */
	private void edittext(InputMethodManager inputMethodManager) {
		if (Constants.USERID == 0) {
			inputMethodManager.hideSoftInputFromWindow(
					editText.getWindowToken(), 0);
			Intent intent_edit = new Intent(WantedDetailActivity.this,
					MemberLoginActivity.class);
			intent_edit.putExtra("action", "comment");
			startActivityForResult(intent_edit, 0);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		} else {
			showPublishButton = true;
			wantedCollect.setVisibility(View.GONE);
			publishCommentButton.setVisibility(View.VISIBLE);
			return;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The latch is reopened in both back branches.
			canedittext = true;
			// With the comment editor closed (or never set up, without a bean), back finishes with
			// RESULT_OK. With it open, back only closes the editor and the key is consumed.
			if (publishCommentButton == null || publishCommentButton.getVisibility() == View.GONE) {
				setResult(RESULT_OK, null);
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				return false;
			} else if (publishCommentButton.getVisibility() == View.VISIBLE) {
				hiddenSubmit();
				// Replaces the fixed hint that hiddenSubmit just set with R.string.send_critical.
				editText.setHint(R.string.send_critical);
			}
			break;
		}
		// Other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
