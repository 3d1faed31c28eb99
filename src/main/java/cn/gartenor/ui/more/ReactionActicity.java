/*
 * Collects feedback text of at most 140 characters and sends it, with Constants.USERID, through
 * ReactionServiceImpl. A TextWatcher keeps the remaining-count label in step and removes the
 * character that pushes the text past the limit. Whether the server reports success or failure,
 * the screen closes through finishthis, which hides the keyboard before finishing with the slide
 * transition.
 */
package cn.gartenor.ui.more;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.more.ReactionServiceImpl;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.NetDataLoader;
import cn.teldano.R;

public class ReactionActicity extends BaseActivity {
	private EditText edt;
	private TextView tv;

	private int count = 0;
	private int userid;
	private String textContent = null;
	private boolean reset = false;

	/**
	 * Character limit used by both the counter and the trim check; the initial "140" label matches
	 * it.
	 */
	private int num = 140;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.more_reaction);

		edt = (EditText) findViewById(R.id.msg_content);
		tv = (TextView) findViewById(R.id.send_number);
		// Shows the keyboard on entry and resizes the window around it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		tv.setText("140");

		edt.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Kept so afterTextChanged can compare the new length against the limit.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count can go negative for a moment: 141 characters show -1 before the trim
				// below runs.
				int number = num - s.length();
				tv.setText("" + number);
				selectionStart = edt.getSelectionStart();
				selectionEnd = edt.getSelectionEnd();
				if (temp.length() > num) {
					Toast.makeText(ReactionActicity.this, "140个字到了",
							Toast.LENGTH_LONG).show();
					// Deletes the character just before the cursor. Example: with 140 characters,
					// typing at cursor 50 gives 141 characters and cursor 51, so the range 50..51
					// is removed.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					// setText runs this watcher again; at 140 characters the label becomes 0 and
					// this branch is skipped, which ends the repetition.
					edt.setText(s);
					// Uses the position saved before setText, since setText resets the selection.
					edt.setSelection(tempSelection);
				}
			}
		});
	}

	public void send(View v) {
		textContent = edt.getText().toString();
		// Empty input only shows a toast; nothing is sent.
		if (textContent == null || (textContent.length() == 0))
			showToast(getString(R.string.cannotnull));
		else {
			userid = Constants.USERID;

			NetDataLoader netDataLoader = new NetDataLoader();
			ReactionServiceImpl reactionServiceImpl = new ReactionServiceImpl(
					this, textContent, userid);
			NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

				@Override
				public void dataLoaded(BaseService baseService) {
					try {
						ReactionServiceImpl reactionServiceImpl = (ReactionServiceImpl) baseService;

						// A result of 1 counts as success; any other value shows the failure
						// toast, and both branches close the screen.
						if (reactionServiceImpl.getResult() == 1) {
							showToast(getString(R.string.success));
							finishthis();
						} else {
							showToast(getString(R.string.faile));
							finishthis();
						}
					} catch (Exception e) {
						// An exception in the callback is logged under "appdemo" and the screen
						// stays open.
						Log.e("appdemo", e.getMessage());
					}
				}
			};
			netDataLoader.loadData(reactionServiceImpl, dataCallback, 0);

		}
	}

	private void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
	}

	public void back(View view) {
		finishthis();
	}

	private void finishthis() {
		// Hides the keyboard before finishing.
		AppUtil.hideSoftInput(this, edt);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * Back closes with RESULT_OK; other keys get the default handling. Unlike finishthis, the
	 * keyboard is not hidden here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		setResult(RESULT_OK, null);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		return false;

	}
}
