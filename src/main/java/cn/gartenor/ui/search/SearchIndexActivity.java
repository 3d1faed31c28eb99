/*
 * Search entry screen: as the user types or changes the category spinner, it recomputes the search
 * type and reloads the suggestion list from SearchServiceImpl, building a new AlertListAdapter
 * each time. The keyWords and searchtype fields are state shared by the text watcher, the spinner
 * listener and the click handlers. The search button stores the keyword through the service and
 * opens SearchResultActivity with the type and keyword as extras. Tapping a suggestion fills the
 * edit box and then clicks the search button in code. Back, by button or key, hides the keyboard
 * and finishes with RESULT_OK.
 */
package cn.gartenor.ui.search;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.AlertBean;
import cn.gartenor.service.search.SearchServiceImpl;
import cn.gartenor.util.AppUtil;
import cn.teldano.R;

import java.util.List;

/**
 * 搜索索引界面
 */
public class SearchIndexActivity extends BaseActivity {

	private ImageView backBtn;					// 返回按钮
	private Spinner searchTypeSpinner; 				// 搜索分类
	private EditText searchEdit; 				// 搜索输入控件
	private ImageView goImageView; 				// 搜索按钮
	private ListView alertListView;     		// 搜索提示
	private List<AlertBean> alertList;			// 搜索提示项
	private AlertListAdapter alertListAdapter;	// 搜索提示的适配器
	/**
	 * Set to the empty string in onCreate and afterwards only by the text watcher, so the search
	 * button sees exactly what is in the edit box.
	 */
	String keyWords;							// 关键字
	private int searchtype;						// 搜索类型    1为商店，2为供应

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		try {
			setContentView(R.layout.search_index);
			// The extra defaults to 0; only 1 selects type 1, and 0, 2 or a missing extra all give
			// type 2. The raw extra is also used as the spinner position below, and the spinner
			// listener maps position 1 to type 1 as well.
			int searchTypeExtra = getIntent().getIntExtra("searchtype", 0);
			if (searchTypeExtra == 1) {
				searchtype = 1;
			} else {
				searchtype = 2;
			}
			keyWords = "";
			backBtn = (ImageView) findViewById(R.id.top_return_Button);
			backBtn.setOnClickListener(onClickListener);
			searchTypeSpinner = (Spinner) findViewById(R.id.search_type);
			searchTypeSpinner.setSelection(searchTypeExtra);
			searchEdit = (EditText) findViewById(R.id.search_editView);
			goImageView = (ImageView) findViewById(R.id.search_Button);
			goImageView.setOnClickListener(onClickListener);
			alertListView = (ListView) findViewById(R.id.alert_listview);
			alertListView.setOnItemClickListener(listItemClickListener);
			// Listeners are attached only after every view field is assigned, because the watcher
			// and spinner callbacks read searchTypeSpinner and alertListView.
			initListener();
			// Loads suggestions once with the empty keyword before any input arrives.
			searchKeyAction(searchtype, keyWords);

		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}
	
	private void initListener() {
		// 搜索编辑框输入监听器
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				keyWords = s.toString();
				// 调用搜索
				if (searchTypeSpinner.getSelectedItem().toString().equals("商铺")) {
					searchtype = 1;
				} else {
					searchtype = 2;
				}
				searchKeyAction(searchtype, keyWords);
			}
		});
		
		// 分类搜索下拉框监听器
		searchTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 maps to type 2 and any other position to 1. This is the same mapping
				// onCreate relies on when it uses the intent extra as the initial position.
				if (position == 0) {
					searchtype = 2;
				} else {
					searchtype = 1;
				}
				// 调用搜索
				searchKeyAction(searchtype, keyWords);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * 根据类型，关键字进行匹配
	 * @param search_type
	 * @param searchStr
	 */
	private void searchKeyAction(int search_type, String searchStr) {
		// A null keyword skips the query; an empty string still queries. Each call replaces both
		// alertList and the adapter, so the list view always shows the latest result.
		if (searchStr != null) {
			try {
				SearchServiceImpl uiService = new SearchServiceImpl(SearchIndexActivity.this);
				alertList = uiService.getAlertKeyword(search_type, searchStr);
				alertListAdapter = new AlertListAdapter(SearchIndexActivity.this, alertList);
				alertListView.setAdapter(alertListAdapter);
	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_Button:
				// A null or empty keyword only shows a prompt toast, with a vertical margin of 0.5
				// of the container height.
				if (keyWords == null || keyWords.equals("")) {
					Toast toast = Toast.makeText(SearchIndexActivity.this, getResources().getString(R.string.pls_input_content), Toast.LENGTH_SHORT);
					toast.setMargin(0, 0.5f);
					toast.show();
				} else {
					SearchServiceImpl uiService = new SearchServiceImpl(SearchIndexActivity.this);
					AlertBean alertBean = new AlertBean();
					alertBean.setType(searchtype);
					alertBean.setKeywords(keyWords);
					// Saves the keyword with the current type, then opens the results screen,
					// which reads the searchtype and keyWords extras.
					uiService.insertKeywords(alertBean);
					
					Intent intent = new Intent(SearchIndexActivity.this, SearchResultActivity.class);
					intent.putExtra("searchtype", searchtype);
					intent.putExtra("keyWords", keyWords);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
				break;
				
			case R.id.top_return_Button:
				AppUtil.hideSoftInput(SearchIndexActivity.this, searchEdit);
				SearchIndexActivity.this.setResult(RESULT_OK, null);
				SearchIndexActivity.this.finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				break;
			}
		}
	};
	
	/**
	 * 提示项点击事件
	 */
	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag is set by AlertListAdapter.getView. setText fires the watcher
				// synchronously, which updates keyWords and reloads suggestions, so performClick
				// runs the search branch with the tapped keyword.
				if (view.getTag() != null && view.getTag() instanceof AlertBean) {
					AlertBean alertBean = (AlertBean)view.getTag();
					searchEdit.setText(alertBean.getKeywords());
					goImageView.performClick();
				}
			}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back closes this screen with RESULT_OK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppUtil.hideSoftInput(SearchIndexActivity.this, searchEdit);
			this.setResult(RESULT_OK, null);
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);		
		}
		// Returns false for every key, including back after finishing, and does not call the
		// superclass for other keys.
		return false;
	}
}
