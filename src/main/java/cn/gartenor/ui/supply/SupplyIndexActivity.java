/*
 * Hosts the supply and wanted listing screens as two tabs of a TabHost, and switches between them
 * with a pair of radio buttons built in code. onCreate builds the buttons in initTab, then adds
 * the two tabs in initIntent. The TabHost shows the first tab added, the supply list, which is why
 * the supply button starts with the selected background. When a button is checked,
 * onCheckedChanged swaps the two buttons' backgrounds and selects the tab by its tag, so each
 * button id must match one tag added in initIntent.
 */
package cn.gartenor.ui.supply;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import cn.gartenor.BaseTabActivity;
import cn.gartenor.ui.wanted.WantedListActivity;
import cn.gartenor.util.AppUtil;
import cn.teldano.R;

@SuppressWarnings("deprecation")
public class SupplyIndexActivity extends BaseTabActivity implements
		OnCheckedChangeListener {

	/**
	 * 供货
	 */
	private final int SUPPLYID = 0;
	/**
	 *求购
	 */
	private final int WANTEDID = 1;

	/**
	 * 供货
	 */
	private static final String SUPPLY = "supply";
	/**
	 *求购
	 */
	private static final String WANTED = "wanted";

	/**
	 * 选项卡标签
	 */
	private TabHost tradeTabHost;

	/**
	 * 选项卡按钮组
	 */
	private RadioGroup tradeRadioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        Log.i("Activity",getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call stays above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.trade_main);
		initTab();
		initIntent();
		
	}

	/**
	 * initTab
	 */
	private void initTab() {
		tradeRadioGroup = (RadioGroup) findViewById(R.id.trade_radiogroup);
		// This activity is the group's listener; its tab switching uses tradeTabHost, which
		// initIntent assigns only after initTab returns.
		tradeRadioGroup.setOnCheckedChangeListener(this);

		RadioButton supply_rb = new RadioButton(this);
		setTabBtn(supply_rb);
		// Ids 0 and 1 are the values onCheckedChanged switches on; they are set by hand, not taken
		// from resources.
		supply_rb.setId(SUPPLYID);
		supply_rb.setText(R.string.supply_text);
		supply_rb.setTextColor(getResources().getColor(R.color.top_supply_text));
		// Padding of 50, 8, 40 and 8 dip (left, top, right, bottom) is converted through
		// AppUtil.dip2px.
		supply_rb.setPadding(AppUtil.dip2px(this, 50), AppUtil.dip2px(this, 8),
				AppUtil.dip2px(this, 40), AppUtil.dip2px(this, 8));
		supply_rb.setSingleLine();
		// Starts with the selected background although no button is checked yet, matching the
		// supply tab that the TabHost shows first.
		supply_rb.setBackgroundResource(R.drawable.trade_left_button_selected);
		tradeRadioGroup.addView(supply_rb);

		RadioButton wanted_rb = new RadioButton(this);
		setTabBtn(wanted_rb);
		wanted_rb.setId(WANTEDID);
		wanted_rb.setPadding(AppUtil.dip2px(this, 50),
				AppUtil.dip2px(this, 8), AppUtil.dip2px(this, 40),
				AppUtil.dip2px(this, 8));
		wanted_rb.setSingleLine();
		wanted_rb.setText(R.string.wanted_text);
		wanted_rb.setTextColor(getResources().getColor(
				R.color.top_wanted_text));
		wanted_rb.setBackgroundResource(R.drawable.trade_right_button);
		tradeRadioGroup.addView(wanted_rb);
	}

	/**
	 * initIntent
	 */
	private void initIntent() {
		tradeTabHost = getTabHost();
		// 供应信息
		tradeTabHost.addTab(buildTabSpec(SUPPLY, SUPPLY,
				0, new Intent(this, SupplyListActivity.class)));
		// 求购信息
		tradeTabHost.addTab(buildTabSpec(WANTED, WANTED,
				0, new Intent(this, WantedListActivity.class)));
	}

	private TabSpec buildTabSpec(String tag, String label, int resIcon,
			final Intent content) {
		// The indicator is text only, with a null icon; the tab's content is the activity that the
		// intent starts.
		return tradeTabHost.newTabSpec(tag).setIndicator(label, null)
				.setContent(content);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Children are fetched by index, so this relies on initTab adding the supply button first
		// and the wanted button second.
		RadioButton supply_rb = (RadioButton) group.getChildAt(0);
		RadioButton wanted_rb = (RadioButton) group.getChildAt(1);
		// The cases match the view ids given in initTab, 0 for supply and 1 for wanted.
		switch (checkedId) {
		case SUPPLYID:
			supply_rb.setBackgroundResource(R.drawable.trade_left_button_selected);
			wanted_rb.setBackgroundResource(R.drawable.trade_right_button);
			break;
		case WANTEDID:
			supply_rb.setBackgroundResource(R.drawable.trade_left_button);
			wanted_rb
					.setBackgroundResource(R.drawable.trade_right_button_selected);
			break;
		default:
			break;
		}
		// Only ids 0 and 1 change anything; any other id leaves both backgrounds and the current
		// tab as they were.
		switch (checkedId) {
		case SUPPLYID:
			tradeTabHost.setCurrentTabByTag(SUPPLY);
			break;
		case WANTEDID:
			tradeTabHost.setCurrentTabByTag(WANTED);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置选项卡按钮宽度
	 * 
	 * @param rb
	 */
	private void setTabBtn(RadioButton rb) {
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		// A margin of 1 on every side separates the two buttons.
		params.setMargins(1, 1, 1, 1);
		rb.setGravity(Gravity.CENTER);
		// Replaces the radio circle with R.drawable.none, so the background alone shows which
		// button is chosen.
		rb.setButtonDrawable(R.drawable.none);
		rb.setLayoutParams(params);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass's onKeyDown.
		return false;
	}
}
