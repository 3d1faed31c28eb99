/*
 * Shows the comments for one item, chosen by the "type" and "infoid" intent extras, in a
 * pull-to-refresh list, and lets a logged-in member post a new comment. A refresh asks for the
 * first page with cursor 0 and replaces the adapter. Loading more passes the id of the last loaded
 * comment and appends to the same commentBeans list the adapter holds, so a refresh has to run
 * before paging. Touching or clicking the input box either starts member login (request code 0) or
 * reveals the send button. The canedittext flag stops that from firing twice until a login result,
 * the back key or a finished send resets it.
 */
package cn.gartenor.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.CommentBean;
import cn.gartenor.protocol.requestBean.ReqBodyCommentBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.comment.CommentIndexService;
import cn.gartenor.service.comment.CommentPublishServiceimpl;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.NetDataLoader;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class CommentListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Input box; its text is what publishComment sends.
	 */
	private EditText sendContent;

	private FrameLayout commentViewRoot;

	private NetDataLoader netDataLoader;

	private LoadingUI loadingUI;

	private TextView footerMore;

	private LinearLayout footerLoading;

	private View footerView;

	/**
	 * Send button; its visibility also marks the composing state that the back key and the return
	 * button check.
	 */
	private ImageView sentImageView;

	private RelativeLayout.LayoutParams pbLP;

	/**
	 * Characters left under the 140-character limit, recomputed on each send; for example a
	 * 150-character text gives -10 and is refused.
	 */
	private int wordCountLeft = 140;

	private int isSending = 0; // 初始化是否在发送等待状态;0为没在发送过程中，1为正在发送过程中;

	/**
	 * Gate so that one touch, click or long click starts login or showSubmit only once;
	 * onActivityResult, the back key and the publish callback set it back to true.
	 */
	private boolean canedittext = true;

	private PullToRefreshListView commentListView;

	private ListNoDataAdapter listNoDataAdapter;

	private CommentListAdapter commentListAdapter;

	/**
	 * Comments shared with commentListAdapter: replaced on refresh, appended to on load more, and
	 * its last element gives the paging cursor.
	 */
	private List<CommentBean> commentBeans;

	/**
	 * Read from the intent with default 0, and sent with both listing and publish requests, as is
	 * type.
	 */
	private int infoid;

	private int type;

	private int commentid;

	/**
	 * Sent as the title of a published comment.
	 */
	private String title;

	/**
	 * Prefix for the pull-down header label; format holds the date pattern that
	 * AppUtil.getDataString is given.
	 */
	private String lastRefreshTime;

	private String format;

	private View alertMsgLayout; // toast自定义布局
	private Toast toast;

	private RelativeLayout msgSucc; // 提交状态成功

	private RelativeLayout msgFail; // 提交状态失败

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which runs below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		lastRefreshTime = getString(R.string.pull_to_refresh_last_time);
		format = getString(R.string.pull_to_refresh_last_time_format);

		// 输入框遮挡
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.comment_list);

		commentViewRoot = (FrameLayout) findViewById(R.id.commentRoot_frameLayout);
		footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
		footerMore = (TextView) footerView.findViewById(R.id.footer_more);
		footerLoading = (LinearLayout) footerView
				.findViewById(R.id.footer_loading);

		// One loader serves both refresh and load-more requests; publishComment creates its own.
		netDataLoader = new NetDataLoader();
		Intent intent = getIntent();
		// Missing extras fall back to 0 for the ids and null for the title.
		type = intent.getIntExtra("type", 0);
		infoid = intent.getIntExtra("infoid", 0);
		title = intent.getStringExtra("title");

		// Runs after the extras are read because it starts the first refresh with type and infoid.
		initlistView();

	}

	/**
	 * Looks up the views, wires the listeners, starts the first refresh and stamps the pull-down
	 * header with the current time.
	 */
	private void initlistView() {
		commentListView = (PullToRefreshListView) findViewById(R.id.commentListView);
		footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
		footerMore = (TextView) footerView.findViewById(R.id.footer_more);
		footerLoading = (LinearLayout) footerView
				.findViewById(R.id.footer_loading);
		sendContent = (EditText) findViewById(R.id.submit_edittext);
		ImageView back = (ImageView) findViewById(R.id.top_return_Button);
		back.setOnClickListener(this);
		sentImageView = (ImageView) findViewById(R.id.send_comment_Button);
		sentImageView.setOnClickListener(this);
		sendContent.setOnClickListener(this);
		sendContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (canedittext) {
					canedittext = false;
					edittext(inputMethodManager);
				}

				// Returning false lets the EditText still handle the touch itself, so it can take
				// focus.
				return false;
			}
		});
		sendContent
				.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (canedittext) {
							canedittext = false;
							edittext(inputMethodManager);
						}
						// Returning false leaves the long press unconsumed, so the view's own
						// long-press handling still runs.
						return false;
					}
				});

		// 注册下拉和上拉刷核心代码
		refreshlistView(type, infoid);
		// 给listview注册一个监听器
		commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down reloads from the first page and then relabels the header with the
				// current time.
				refreshlistView(type, infoid);
				// The time is passed in seconds, hence the division by 1000.
				String label = AppUtil.getDataString(
						System.currentTimeMillis() / 1000, format);
				commentListView.getLoadingLayoutProxy(true, false)
						.setLastUpdatedLabel(lastRefreshTime + label);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The id of the last loaded comment is the paging cursor, as for the footer below.
				getMore(type, infoid, commentBeans.get(commentBeans.size() - 1).getId());
			}
		});
		// 为列表项配置更新时间
		String label = AppUtil.getDataString(System.currentTimeMillis() / 1000,
				format);
		commentListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				lastRefreshTime + label);

		// 列表项点击事件
		commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only a click on the footer view loads more; clicks on comment rows do nothing.
				if (view.equals(footerView)) {
					CommentBean item = commentBeans.get(commentBeans.size() - 1);
					getMore(type, infoid, item.getId());
				}
			}
		});
	}

	// 刷新
	private void refreshlistView(int type, int infoid) {
		// Cursor 0 asks for the first page.
		CommentIndexService commentIndexService = new CommentIndexService(
				CommentListActivity.this, type, infoid, 0);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService service) {
				try {
					CommentIndexService commentIndexService = (CommentIndexService) service;
					commentBeans = commentIndexService.getcommentBeans();
					if (commentBeans != null) {
						// 刷新重新设置适配器

						commentListAdapter = new CommentListAdapter(
								CommentListActivity.this, commentBeans);
						commentListView.setAdapter(commentListAdapter);
						// A page of 20 or more comments enables pulling up to load more; with
						// fewer, the mode is left unchanged.
						if (commentBeans.size() > 19) {
							commentListView.setMode(PullToRefreshBase.Mode.BOTH);
						}

					} else {
						// A null list shows one placeholder row with the no-data text instead.
						listNoDataAdapter = new ListNoDataAdapter(
								CommentListActivity.this, getResources().getString(
										R.string.content_no_data));
						commentListView.setAdapter(listNoDataAdapter);
					}
					// Ends the refresh indicator in both branches.
					commentListView.onRefreshComplete();

				} catch (Exception e) {
					// Errors while applying the result are only logged under this tag.
					Log.e("norvevik", e.getMessage());
				}
			}
		};
		netDataLoader.loadData(commentIndexService, dataCallback, 0);
	}

	// 重写监听器中得事件
	public void onClick(View v) {
		// 通过getSyetemService获取输入法管理器对象
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Handles the return button, the input box and the send button; other ids are ignored.
		switch (v.getId()) {
			case R.id.top_return_Button:
				// The keyboard is hidden before finishing only while composing, which the visible
				// send button signals.
				if (sentImageView.getVisibility() == View.VISIBLE) {
					AppUtil.hideSoftInput(this, sendContent);
				}
				this.finish();
				this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				break;
			case R.id.submit_edittext:
				if (canedittext) {
					canedittext = false;
					edittext(inputMethodManager);
				}
				break;
			case R.id.send_comment_Button:
				// The raw text is passed on; publishComment checks it for emptiness and length.
				String content = sendContent.getText().toString();
				// 提交评论
				publishComment(content);
				break;
		}
	}

	// 点击输入区调用输入键盘
	private void edittext(InputMethodManager inputMethodManager) {
		// USERID 0 means no member is logged in: the keyboard is closed and login starts with
		// request code 0, whose result returns to onActivityResult.
		if (Constants.USERID == 0) {
			// 判断是否登录提交评论
			inputMethodManager.hideSoftInputFromWindow(sendContent.getWindowToken(), 0);
			Intent intent = new Intent(CommentListActivity.this,
					MemberLoginActivity.class);
			intent.putExtra("action", "comment");
			startActivityForResult(intent, 0);
		} else {
			showSubmit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity re-enables the input gate, including a cancelled login.
		canedittext = true;
		switch (requestCode) {
			case 0:
				// The send button is shown only once a member is logged in, not after a cancelled
				// login. The keyboard is forced open only when login returns RESULT_OK.
				if (Constants.USERID != 0) {
					showSubmit();
				}
				if (resultCode == Activity.RESULT_OK) {
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
									| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

				}
				break;
		}
	}

	// 监听用户的返回键的点击事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press while the send button shows only hides it and consumes the key;
		// with the button gone, the next press finishes with RESULT_OK and the slide-out
		// animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			canedittext = true;
			if (sentImageView.getVisibility() == View.GONE) {

				this.setResult(Activity.RESULT_OK, null);
				this.finish();
				this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				return false;
			} else {
				sentImageView.setVisibility(View.GONE);
				return true;
			}
		}
		// Every other key gets the default handling.
		return super.onKeyDown(keyCode, event);
	}

	// 显示发送按钮
	private void showSubmit() {
		sentImageView.setVisibility(View.VISIBLE);
	}

	private void publishComment(String content) {
		// Null or empty text shows a "please input" toast instead of sending.
		if (content != null && !"".equals(content)) {
			// For example, 100 characters leave 40 and are sent; 141 leave -1 and only show a
			// toast.
			wordCountLeft = 140 - content.length();
			if (wordCountLeft < 0) {
				Toast.makeText(CommentListActivity.this, getResources().getString( R.string.input_count_out), 1000).show();
			} else {
				NetDataLoader netDataLoader;
				CommentPublishServiceimpl uiService;
				NetDataLoader.DataCallback dataCallback;
				try {
					// Each send builds a fresh loader and service; if building the request throws,
					// the stack trace is printed and nothing is sent.
					netDataLoader = new NetDataLoader();
					uiService = new CommentPublishServiceimpl(
							CommentListActivity.this);
					ReqBodyCommentBean reqBodyCommentBean = new ReqBodyCommentBean();
					reqBodyCommentBean.setContent(content);
					reqBodyCommentBean.setInfoId(infoid);
					reqBodyCommentBean.setTitle(title);
					reqBodyCommentBean.setType(type);
					reqBodyCommentBean.setUserId(Constants.USERID);
					uiService.setReqBodyCommentBean(reqBodyCommentBean);

					dataCallback = new NetDataLoader.DataCallback() {
						@Override
						public void dataLoaded(BaseService service) {
							// On any result the input gate reopens and the loading view is removed
							// from the root layout.
							canedittext = true;
							CommentPublishServiceimpl commentService = (CommentPublishServiceimpl) service;
							// 关闭正在发送对话框
							commentViewRoot.removeView(loadingUI);
							isSending = 1;

							// Status 1 is success, 3 means posting is refused, and any other value
							// is handled as a failure.
							int commentStatus = commentService.getResult();
							if (commentStatus == 1) {

								// 发布评论成功后，返回上个界面的结果
								setResult(Activity.RESULT_OK);
								alertMsgLayout = getLayoutInflater().inflate(
										R.layout.submit_success, null);
								msgSucc = (RelativeLayout) alertMsgLayout
										.findViewById(R.id.msg_succ);
								// Alpha 0 makes the toast's background fully transparent.
								msgSucc.setBackgroundColor(Color.argb(0, 0, 255, 0));
								toast = new Toast(getApplicationContext());
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setView(alertMsgLayout);
								toast.show();
								sentImageView.setVisibility(View.GONE);
								sendContent.setText("");
								sendContent.setHint("发表评论");
								// Reloading the first page makes the new comment appear.
								refreshlistView(type, infoid);
							} else if (commentStatus == 3) {

								// With status 3 the text and send button stay as they are and the
								// list is not reloaded.
								setResult(Activity.RESULT_CANCELED);
								Toast.makeText(CommentListActivity.this,
										getResources().getString( R.string.can_not_publish_comment), Toast.LENGTH_LONG).show();

							} else {

								// 发布评论错误
								isSending = 0;
								alertMsgLayout = getLayoutInflater().inflate(
										R.layout.submit_fail, null);
								msgFail = (RelativeLayout) alertMsgLayout
										.findViewById(R.id.msg_fail);
								msgFail.setBackgroundColor(Color.argb(0, 0, 255, 0));
								toast = new Toast(getApplicationContext());
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setView(alertMsgLayout);
								toast.show();
								sentImageView.setVisibility(View.GONE);
								sendContent.setText("");
								sendContent.setHint("发表评论");
								refreshlistView(type, infoid);

							}
						}
					};
				} catch (Exception ex) {
					ex.printStackTrace();
					return;
				}
				try {
					// Once the request is queued, isSending marks it in progress and the keyboard
					// is hidden.
					netDataLoader.loadData(uiService, dataCallback, 0);
					isSending = 1;
					AppUtil.hideSoftInput(this, sendContent);
				} catch (Exception ex) {

				}
			}
		} else {
			Toast.makeText(CommentListActivity.this, getResources().getString( R.string.pls_input_comment), 1000).show();
		}

	}

	// 加载更多
	private void getMore(int type, int infoid, int commentid) {
		// The last loaded comment's id is the cursor, so the next page starts after it.
		CommentIndexService commentIndexService = new CommentIndexService(CommentListActivity.this,
				type, infoid, commentid);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService service) {
				try {
					CommentIndexService commentIndexService = (CommentIndexService) service;
					List<CommentBean> commentBeanlist = commentIndexService.getcommentBeans();
					if (commentBeanlist != null) {
						// New rows go into the list the adapter already holds, so
						// notifyDataSetChanged redraws them without a new adapter.
						commentBeans.addAll(commentBeanlist);
						commentListAdapter.notifyDataSetChanged();
						// A page of fewer than 19 rows, or a null page, is taken as the end, and
						// pulling up is turned off.
						if (commentBeanlist.size() < 19) {
							commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					} else {
						commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					commentListView.onRefreshComplete();
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
			}
		};
		netDataLoader.loadData(commentIndexService, dataCallback, 0);
	}

}
