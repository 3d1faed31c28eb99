/*
 * Shows saved search keywords as list rows, each with a delete control. getView records each row's
 * index on its AlertBean and tags both the row and the delete layout with that bean. The click
 * listener can then remove the entry from the list it shares with the caller, delete the keyword
 * through the search service, and redraw the list.
 */
package cn.gartenor.ui.search;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.AlertBean;
import cn.gartenor.service.search.SearchServiceImpl;
import cn.teldano.R;
import cn.norvevik.component.MyLinearLayout;

import java.util.List;

/**
 * 搜索提示的ListAdapter
 */
public class AlertListAdapter extends BaseAdapter {

	private Activity activity;
	private List<AlertBean> alertList;

	@Override
	public int getCount() {
		return alertList.size();
	}

	public AlertListAdapter(Activity activity, List<AlertBean> alertList) {
		this.activity = activity;
		this.alertList = alertList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		// 每次都重新创建行视图，不复用convertView
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		try {
			// Inflated without a parent; if inflation throws, rowView stays null and the binding
			// block below falls into its own catch.
			rowView = layoutInflater.inflate(R.layout.alert_list_item, null);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		
		try {
			TextView titleTv = (TextView)rowView.findViewById(R.id.keyword_title_textview);
			MyLinearLayout myLinearLayout = (MyLinearLayout)rowView.findViewById(R.id.ClickIconLayout);
			myLinearLayout.setOnClickListener(onClickListener);
			AlertBean alertBean = alertList.get(position);
			// The delete click removes by this stored index, so it must be refreshed on every
			// bind; after a removal notifyDataSetChanged rebinds and renumbers the rows.
			alertBean.setPosition(position);
			titleTv.setText(alertBean.getKeywords());
			// The layout tag is read by onClickListener below, the row tag by the activity's item
			// click listener.
			myLinearLayout.setTag(alertBean);
			rowView.setTag(alertBean);
			
		} catch (Exception e) {
			FileLog.log("AlertListAdapter.getView " + e.getMessage());
		}
		return rowView;
	}

	@Override
	public Object getItem(int position) {
		return alertList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ClickIconLayout) {
				AlertBean alertBean = (AlertBean)v.getTag();
				if (alertBean != null) {
					// Removes by the index recorded in getView rather than by object, then deletes
					// the keyword's stored record by its text.
					alertList.remove(alertBean.getPosition());
					SearchServiceImpl uiService = new SearchServiceImpl(activity);
					uiService.delKeyword(alertBean.getKeywords());
					AlertListAdapter.this.notifyDataSetChanged();
				} else {
					Toast.makeText(activity, "删除失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
}
