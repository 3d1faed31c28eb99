/*
 * Shows the details of one supply item passed in the launching intent under "supplyList": name,
 * price, favourite count, description, company name and phone, a swipeable picture strip and a
 * comment box. onCreate reads the bean and the entry flags, fills the views, picks where the
 * picture list comes from, and adds a SwipeFragment only when there are pictures. Touching the
 * comment box either sends a guest to login or enters editing mode, which shows the send button
 * and hides share and collect. Sending posts through NetDataLoader, and the callback leaves
 * editing mode again. The visibility of sendButton serves as the editing-mode flag that back and
 * onKeyDown read.
 */
package cn.gartenor.ui.supply;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.protocol.requestBean.ReqBodyCommentBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.comment.CommentPublishServiceimpl;
import cn.gartenor.service.member.MemFavoSupplyListServiceImpl;
import cn.gartenor.service.store.CompanyInfoServiceImpl;
import cn.gartenor.service.supply.RecomProServiceImpl;
import cn.gartenor.service.supply.SupplyPicServiceImpl;
import cn.gartenor.ui.SwipeFragment;
import cn.gartenor.ui.SwipeFragment.OnItemClickListener;
import cn.gartenor.ui.comment.CommentListActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.share.ShareActivity;
import cn.gartenor.ui.store.StoreDetailActivity;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.gartenor.util.OperateUtil;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Most methods read supplyBean directly, so the launching intent must carry a SupplyBean under
 * "supplyList" with a non-null name and company name.
 */
public class SupplyDetailActivity extends BaseActivity {
	// 提示信息获取
	private Toast toast;
	private CommentPublishServiceimpl publishCommentServiceimpl;
	private LoadingUI loadingUI;
	private View alertMsgLayout;
	private RelativeLayout msgSucc, msgFail;
	private RelativeLayout.LayoutParams pbLP;
	private RelativeLayout supplyDetailLayout;

	// 输入框
	private EditText editText;
	private final int wordInput = 140;
	private int wordCountLeft = 140;
	/**
	 * 0 while idle, 1 from the moment a comment request is started until its callback runs.
	 */
	private int isSending = 0;// 是否已经发送
	/**
	 * Character cap enforced by the text watcher in initListener; publishComment separately
	 * refuses to send while wordCountLeft is negative.
	 */
	private int num = 140;
	// 收藏收藏信息
	private ImageView collectionImageView;

	private TextView titleView, price, favorite, desc, companyname,
			companyphone, title, textView;
	private MemFavoSupplyListServiceImpl memFavoSupplyListService;
	// 分享处初始化数据
	private ImageView shareImageView;
	// 供求信息id
	private int supplyid;
	// 标题名称
	private String titleString;
	private SupplyBean supplyBean;
	private List<SupplyPicBean> supplyPicBeans;

	// 发送评论按钮
	private ImageView sendButton;

	private StoreInfoBean storeInfoBean;

	private int catid;// 类型
	/**
	 * Static handle to the most recently created instance, set early in onCreate so other classes
	 * can reach the open detail screen.
	 */
	public static SupplyDetailActivity detailActivity;
	/**
	 * One-shot gate for the comment box: a touch or click clears it when opening editing or login,
	 * and onActivityResult, the back key and the publish callback set it back to true.
	 */
	private boolean canedittext = true;

	// 是否为推荐的产品
	private boolean isRecom;
	// 是否从商家详情进入的详情
	private boolean isFromStore;
	// 个人中心点击详情
	private boolean isFromMember;

	// 是否从搜索页面进的详情
	private boolean isFromSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before the layout is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		detailActivity = this;
		// Keeps the keyboard closed when the screen opens, even though the layout contains an
		// EditText.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.supply_detail);
		memFavoSupplyListService = new MemFavoSupplyListServiceImpl(this);
		Intent intent = getIntent();
		supplyBean = (SupplyBean) intent.getSerializableExtra("supplyList");
		// Only the id, category and name are copied under this guard; initView, initTextView and
		// the listeners still read supplyBean without a check.
		if (supplyBean != null) {
			supplyid = supplyBean.getId();
			catid = supplyBean.getCatid();
			titleString = supplyBean.getName();
		}
		// 属否是从推荐产品传递过来的数据
		isRecom = intent.getBooleanExtra("isRecom", false);
		// The extra keys are matched exactly as spelled here, including "isfroMember" and
		// "isfromSearch", so callers must use the same strings.
		isFromMember = intent.getBooleanExtra("isfroMember", false);
		isFromStore = intent.getBooleanExtra("isFromStore", false);
		isFromSearch = intent.getBooleanExtra("isfromSearch", false);

		// 获取产品的基本信息
		initView();
		// 初始化监听事件
		initListener();
		// initView has to run first, because initListener and initTextView use the views it looks
		// up.
		initTextView();

		// 内页大图的图片数据初始化
		if (isRecom) {
			initRecomPicData();
		} else if (isFromMember) {
			initMemberPicData();
		} else if (isFromStore) {
			supplyPicBeans = supplyBean.getPics();
		} else if (isFromSearch) {
			supplyPicBeans = supplyBean.getPics();
		} else {
			initPicData();
		}
		// A null or empty list hides the picture container instead of adding an empty pager.
		if (supplyPicBeans != null && supplyPicBeans.size() > 0) {
			SwipeFragment fragment = new SwipeFragment();
			String[] images = new String[supplyPicBeans.size()];
			for (int i = 0; i < supplyPicBeans.size(); i++) {
				// The strip shows pic2Url images, while the full-screen viewer below gets pic1Url.
				// Both arrays are built in list order, so the clicked index points to the same
				// picture in each.
				images[i] = supplyPicBeans.get(i).getPic2Url();
			}
			Bundle args = new Bundle();
			args.putStringArray("images", images);
			fragment.setArguments(args);
			fragment.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onClick(int index) {
					// Reads supplyPicBeans at click time; the list is not changed after onCreate,
					// so it matches the array the strip was built from.
					List<SupplyPicBean> pics = supplyPicBeans;
					String[] images = new String[pics.size()];
					for (int i = 0; i < pics.size(); i++) {
						images[i] = pics.get(i).getPic1Url();
					}
					Intent intent = new Intent(SupplyDetailActivity.this,
							ProductPicActivity.class);
					intent.putExtra("images", images);
					intent.putExtra("title", supplyBean.getName());
					intent.putExtra("index", index);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.translate_state);
				}
			});
			fragment.enableIndicator(true);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.supply_pic_container, fragment).commit();
		} else {
			// 没有产品图片,隐藏图片容器
			findViewById(R.id.supply_pic_container).setVisibility(View.GONE);
		}
	}

	private void initView() {
		// 评论数量
		textView = (TextView) findViewById(R.id.comment_edit);
		// The label is the comment string followed by the count from the bean; a successful
		// publish later overwrites it with the server's count.
		String stringComment = getString(R.string.comment)
				+ supplyBean.getComment();
		textView.setText(stringComment);
		textView.setOnClickListener(onClickListener);
		// 主布局
		supplyDetailLayout = (RelativeLayout) findViewById(R.id.supply_detail_layout);

		titleView = (TextView) findViewById(R.id.supply_title);
		price = (TextView) findViewById(R.id.supply_price);
		favorite = (TextView) findViewById(R.id.supply_favorite);
		desc = (TextView) findViewById(R.id.introConten);// 产品描述
		companyname = (TextView) findViewById(R.id.supply_companyname);
		companyphone = (TextView) findViewById(R.id.supply_company_tel);
		// 详细信息
		title = (TextView) findViewById(R.id.app_top_TextView);

		sendButton = (ImageView) findViewById(R.id.send_comment_Button);
		sendButton.setOnClickListener(onClickListener);

		// 分享
		shareImageView = (ImageView) findViewById(R.id.supply_share_Button);

		// 输入框
		editText = (EditText) findViewById(R.id.submit_edittext);
		// 收藏
		collectionImageView = (ImageView) findViewById(R.id.supply_collection_Button);

	}

	/**
	 * isCollected runs first and may already swap in the collected icon. The collect click
	 * listener is attached only when the item is not yet collected, so a collected item's button
	 * does nothing on tap.
	 */
	private void initListener() {
		// 初始化是否收藏
		if (!isCollected()) {
			// 收藏
			collectionImageView.setOnClickListener(onClickListener);
		}
		companyname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays unclickable until the company lookup callback restores it, so repeated
				// taps during loading start only one request.
				companyname.setClickable(false);
				companyOnClick();
			}
		});
		companyphone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials the same number that initTextView shows in full on this label.
				OperateUtil.ringUp(supplyBean.getTel(), SupplyDetailActivity.this);
			}
		});
		// 点输入框
		editText.setOnTouchListener(new OnTouchListener() {
			InputMethodManager inputMethodManager = (InputMethodManager) SupplyDetailActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the first touch while the gate is open acts. Returning false lets the
				// EditText still take focus and place the cursor.
				if (canedittext) {
					canedittext = false;
					edittext(inputMethodManager);
				}
				return false;
			}

		});
		editText.setOnLongClickListener(new OnLongClickListener() {
			InputMethodManager inputMethodManager = (InputMethodManager) SupplyDetailActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			@Override
			public boolean onLongClick(View v) {
				// A long press checks the gate but does not close it, so it can enter editing or
				// login again while the gate is open. Returning false leaves the long press
				// unconsumed.
				if (canedittext) {
					edittext(inputMethodManager);
				}
				return false;
			}
		});
		// Clicks go to the shared handler, whose submit_edittext case mirrors the touch logic
		// above.
		editText.setOnClickListener(onClickListener);
		// 对编辑框的添加监听
		editText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 监听前的编辑字符
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// temp holds the whole text after the change, which afterTextChanged measures
				// against num.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();
				// Example: with 140 characters and the cursor after a newly typed 141st,
				// selectionStart is 141, so delete(140, 141) removes that new character and brings
				// the text back to 140.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					editText.setText(s);
					editText.setSelection(tempSelection);
				}
			}
		});
	}

	/**
	 * 判断是否以及收藏
	 */
	private boolean isCollected() {
		boolean flag = false;
		// A USERID of 0 counts as a guest, and a guest never has the item collected. When logged
		// in, the item counts as collected only when the lookup returns a list whose first element
		// is non-null.
		if (Constants.USERID != 0) {
			List<SupplyBean> list = memFavoSupplyListService.getSupplyList(
					Constants.USERID, supplyBean.getId());
			if (list != null) {
				if (list.size() > 0) {
					SupplyBean favourite = list.get(0);
					if (favourite != null) {
						// 收藏按钮
						collectionImageView.setImageResource(R.drawable.collect_ok);
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Fetched on every click but used only by the edit box case.
			InputMethodManager inputMethodManager = (InputMethodManager) SupplyDetailActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			switch (v.getId()) {

			case R.id.submit_edittext:
				if (canedittext) {
					canedittext = false;
					edittext(inputMethodManager);
				}
				break;
			case R.id.send_comment_Button:
				// 发布评论
				publishComment(editText.getText().toString());

				break;
			case R.id.comment_edit:
				// 改变评论状态为全部评论
				Intent intent = new Intent(SupplyDetailActivity.this,
						CommentListActivity.class);
				// Type 1 is the same value publishComment sets on the request, so the list opens
				// the comments for this supply item.
				intent.putExtra("type", 1);
				intent.putExtra("infoid", supplyid);
				intent.putExtra("title", titleString);
				startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
				break;

			// 收藏操作
			case R.id.supply_collection_Button:
				CollectMethod collectMethod = new CollectMethod();
				// Passes the bean, the collect button and the favourite label together with the
				// id, the number 2 and the name; 2 is also the infoType that shareClick sends.
				collectMethod.collect(supplyBean.getId(), 2,supplyBean.getName(),
						SupplyDetailActivity.this, collectionImageView,
						supplyBean, favorite);
				break;
			}

		}
	};

	private void initTextView() {
		titleView.setText(supplyBean.getName());
		/**************** 设置详情界面上方title 上的文字 开始 *******************/
		String titleString ;
			// Names under 9 characters are shown whole. Example: a 12-character name becomes its
			// first 9 characters plus "...".
			if(supplyBean.getName().length()<9){
				titleString =(supplyBean.getName());
			}else{
				titleString =(supplyBean.getName().substring(0, 9)) + "...";
			}
			
						
            if(titleString == null){
            	titleString = "详情";
            }
            title.setText(titleString);
		/**************** 设置详情界面上方title 上的文字  结束 *****************/
		String sprice = "价        格:" + supplyBean.getPrice();
		String sfavorite = "收        藏:" + supplyBean.getFavorite();
		String sdesc = supplyBean.getDesc();
		String scompanyname = supplyBean.getCompanyname();
		// Example: an 8-character company name is shown as its first 6 characters plus "...". The
		// phone number is never shortened.
		if (scompanyname.length() > 6) {
			scompanyname = scompanyname.substring(0, 6) + "...";
		}
		String scompanyphone = supplyBean.getTel();
		// A price of zero hides both the price row and the favourite row. They are always shown or
		// hidden together.
		if (TextUtils
				.isEmpty(new StringBuilder().append(supplyBean.getPrice())
						.toString()) || supplyBean.getPrice()==0) {
			price.setVisibility(View.GONE);
			favorite.setVisibility(View.GONE);
		}else {
			price.setVisibility(View.VISIBLE);
			favorite.setVisibility(View.VISIBLE);
			price.setText(sprice);
			favorite.setText(sfavorite);
		}
		desc.setText(sdesc);
		companyname.setText("公        司:" + scompanyname);
		companyphone.setText("联系电话:" + scompanyphone);
	}

	private void initPicData() {
		supplyPicBeans = new ArrayList<SupplyPicBean>();
		SupplyPicServiceImpl supplyPicServiceImpl = new SupplyPicServiceImpl(
				this);
		// The empty ArrayList is replaced by the service result, which may be null; onCreate
		// treats null like an empty list.
		supplyPicBeans = supplyPicServiceImpl.getPicList(supplyid, catid);
	}

	private void initRecomPicData() {
		supplyPicBeans = new ArrayList<SupplyPicBean>();
		RecomProServiceImpl recomProServiceImpl = new RecomProServiceImpl(this);
		// Same pattern as initPicData, but the pictures come from the recommended-products
		// service.
		supplyPicBeans = recomProServiceImpl.getPicList(supplyid, catid);
	}

	private void initMemberPicData() {
		supplyPicBeans = new ArrayList<SupplyPicBean>();
		MemFavoSupplyListServiceImpl memFavoSupplyListServiceImpl = new MemFavoSupplyListServiceImpl(
				this);
		// Same pattern, reading the pictures through the member favourites service.
		supplyPicBeans = memFavoSupplyListServiceImpl.getSupplyPicList(
				supplyid, catid);
	}

	public void back(View view) {

		try {
			// The keyboard can only be up in editing mode, so it is hidden only when the send
			// button shows.
			if (sendButton.getVisibility() == View.VISIBLE) {
				AppUtil.hideSoftInput(SupplyDetailActivity.this, editText);
			}
			// Pauses 200 ms on the calling thread before finishing. An interrupt is only printed,
			// and finish still runs.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

	}

	/**
	 * 点击分享图标对产品进行分享
	 * 
	 */
	public void shareClick(View v) {
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("title", supplyBean.getName());
		intent.putExtra("infoType", 2);
		intent.putExtra("id", supplyBean.getId());
		intent.putExtra("content", supplyBean.getDesc());
		// Shares the local file that ImageLoader's disc cache holds for the bean's main picture
		// URL.
		String path = ImageLoader.getInstance().getDiscCache()
				.get(supplyBean.getPicUrl()).getAbsolutePath();
		intent.putExtra("path", path);
		startActivity(intent);

		overridePendingTransition(R.anim.push_up_in, R.anim.translate_state);
	}

	/**
	 * 点击公司名称查看对应的公司信息
	 */
	public void companyOnClick() {
		NetDataLoader dataLoader = new NetDataLoader();
		// The lookup is made by the company id stored in the bean, not by the name shown on
		// screen.
		CompanyInfoServiceImpl companyInfoServiceImpl = new CompanyInfoServiceImpl(this, supplyBean.getCompanyid());
		storeInfoBean = new StoreInfoBean();

		DataCallback call = new DataCallback() {
			@Override
			public void dataLoaded(BaseService service) {
				try {
					CompanyInfoServiceImpl companyInfoServiceImpl = (CompanyInfoServiceImpl) service;
					storeInfoBean = companyInfoServiceImpl.getStoreInfoBean();
					// A null result leaves the user on this screen. Clickability is restored on
					// every path, including a caught exception, so the name can be tapped again.
					if (storeInfoBean != null) {
						Intent intent = new Intent(getApplicationContext(),
								StoreDetailActivity.class);
						// SINGLE_TOP reuses a StoreDetailActivity that is already at the top
						// instead of stacking a second one.
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("storeinfo", storeInfoBean);
						startActivity(intent);
					}
					// 点击后设置为true，能点击
					companyname.setClickable(true);
				} catch (Exception e) {
					companyname.setClickable(true);
					Log.e("norvevik", e.getMessage());
				}
			}
		};

		dataLoader.loadData(companyInfoServiceImpl, call, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, including a cancelled login, reopens the gate, so the next touch again
		// checks USERID and either enters editing or asks to log in.
		canedittext = true;
	}

	/**
	 * 发布评论到网上
	 * 
	 * @param content
	 */
	private void publishComment(String content) {
		// A comment still being sent is not sent again.
		if (isSending == 1) {
			return;
		}
		// Only null and the empty string are rejected with a prompt; text made only of spaces is
		// still sent.
		if (content != null && !"".equals(content)) {
			if (wordCountLeft < 0) {
				Toast.makeText(this,
						getResources().getString(R.string.input_count_out),
						Toast.LENGTH_SHORT).show();
			} else {

				try {
					// A centred loading overlay is added to the main layout, and the callback
					// removes it before handling the result.
					loadingUI = new LoadingUI(SupplyDetailActivity.this,
							getResources().getString(
									R.string.comment_publishing));
					pbLP = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
					supplyDetailLayout.addView(loadingUI, pbLP);
					NetDataLoader dataLoader = new NetDataLoader();
					CommentPublishServiceimpl commentService = new CommentPublishServiceimpl(
							this);
					ReqBodyCommentBean reqBodyCommentBean = new ReqBodyCommentBean();
					reqBodyCommentBean.setContent(content);
					reqBodyCommentBean.setInfoId(supplyBean.getId());
					reqBodyCommentBean.setTitle(supplyBean.getName());
					// The request carries the typed text, this item's id and name, type 1 and the
					// current USERID.
					reqBodyCommentBean.setType(1);
					reqBodyCommentBean.setUserId(Constants.USERID);
					commentService.setReqBodyCommentBean(reqBodyCommentBean);
					DataCallback dataCallback = new DataCallback() {
						@Override
						public void dataLoaded(BaseService service) {
							canedittext = true;
							// Stored so getPublishCommentServiceimpl can expose the last result;
							// the comment count shown on success is read from it.
							publishCommentServiceimpl = (CommentPublishServiceimpl) service;
							supplyDetailLayout.removeView(loadingUI);
							isSending = 0;
							int result = publishCommentServiceimpl.getResult();
							// 1: 发布成功, 3: 不能发布评论
							if (result == 1) {
								// Result 1 sets RESULT_OK, updates the comment count label, shows
								// the success toast and leaves editing mode. Result 3 sets
								// RESULT_CANCELED and closes the screen. Any other value shows the
								// failure toast, and hiddenSubmit also clears the typed text.
								setResult(RESULT_OK);
								alertMsgLayout = getLayoutInflater().inflate(
										R.layout.submit_success, null);
								msgSucc = (RelativeLayout) alertMsgLayout
										.findViewById(R.id.msg_succ);
								// Alpha 0 makes the toast layout's background fully transparent.
								msgSucc.setBackgroundColor(Color.argb(0, 0, 255,
										0));
								String stringComment = getString(R.string.comment)
										+ publishCommentServiceimpl.getcount();
								textView.setText(stringComment);
								toast = new Toast(getApplicationContext());
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setView(alertMsgLayout);
								toast.show();
								hiddenSubmit();
								editText.setText("");
								// hiddenSubmit has already emptied the box; this restores the
								// placeholder hint.
								editText.setHint("发表评论");

							} else if (result == 3) {
								setResult(RESULT_CANCELED);
								Toast.makeText(
										SupplyDetailActivity.this,
										getResources()
												.getString(
														R.string.can_not_publish_comment),
										Toast.LENGTH_LONG).show();
								finish();
							} else {
								isSending = 0;
								alertMsgLayout = getLayoutInflater().inflate(
										R.layout.submit_fail, null);
								msgFail = (RelativeLayout) alertMsgLayout
										.findViewById(R.id.msg_fail);
								msgFail.setBackgroundColor(Color.argb(0, 0, 255,
										0));
								toast = new Toast(getApplicationContext());
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setView(alertMsgLayout);
								toast.show();
								hiddenSubmit();
							}
						}
					};
					try {
						dataLoader.loadData(commentService, dataCallback, 0);
						// Set right after the request starts; the callback clears it when the
						// result arrives.
						isSending = 1;
						AppUtil.hideSoftInput(SupplyDetailActivity.this,
								editText);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.pls_input_comment),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 隐藏对输入框的所有操作
	 */
	private void hiddenSubmit() {
		// Leaves editing mode: hides send, shows share and collect, and clears the text. The gate
		// is not changed here.
		sendButton.setVisibility(View.GONE);
		shareImageView.setVisibility(View.VISIBLE);
		collectionImageView.setVisibility(View.VISIBLE);
		editText.setText("");
	}

	/**
	 * Returns null until a publish callback has run at least once.
	 */
	public CommentPublishServiceimpl getPublishCommentServiceimpl() {
		return publishCommentServiceimpl;
	}

	/**
	 * 编辑框
	 */
	private void edittext(InputMethodManager inputMethodManager) {
		// A guest is sent to login with request code 0 and action "comment", and onActivityResult
		// reopens the gate when login returns. A logged-in user enters editing mode.
		if (Constants.USERID == 0) {
			// 隐藏键盘
			inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
					0);
			// 跳转登陆
			Intent intent_edit = new Intent(this, MemberLoginActivity.class);
			intent_edit.putExtra("action", "comment");
			startActivityForResult(intent_edit, 0);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else {
			sendButton.setVisibility(View.VISIBLE);
			shareImageView.setVisibility(View.GONE);
			collectionImageView.setVisibility(View.GONE);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// In editing mode, back only leaves editing and returns true, so the activity stays open.
		// Outside editing mode it finishes with RESULT_OK and returns false. Every other key
		// gets the superclass handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			canedittext = true;
			// With send hidden the screen is not in editing mode, so back closes it; with send
			// visible it only leaves editing mode.
			if (sendButton.getVisibility() == View.GONE) {
				setResult(RESULT_OK, null);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				flag = false;

			} else if (sendButton.getVisibility() == View.VISIBLE) {
				hiddenSubmit();
			}

		}

		// Back returns the flag chosen above; every other key falls through to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK ? flag : super.onKeyDown(keyCode, event);
	}

}
