/*
 * Binds the user's wanted entries to list rows that show a shortened title, a shortened
 * description and a recommended marker. Rows are reused through a ViewHolder that is looked up
 * once per inflated view. Each bind sets the text, size, bold, padding and marker visibility
 * again, because a recycled row keeps whatever the previous item left on it.
 */
package cn.gartenor.ui.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.teldano.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的求购列表的适配器
 */
public class MyWantedListAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	List<WantedBean> wantedBeans;

	
	public MyWantedListAdapter(Context context, List<WantedBean> wantedBeanlist) {
		inflater = LayoutInflater.from(context);
		// A null list becomes an empty list, so getCount returns 0 instead of throwing.
		if(wantedBeanlist!=null) wantedBeans=wantedBeanlist;
		else wantedBeans=new ArrayList<WantedBean>();
	}
	
	
	public int getCount() {
		return wantedBeans.size();
	}
	
	public Object getItem(int position) {
		return wantedBeans.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.my_wanted_list_item, null);
			convertView.setBackgroundResource(R.drawable.list_item_selector);
			holder = new ViewHolder();
			holder.wanted_title = (TextView) convertView.findViewById(R.id.wanted_title);
			holder.wanted_desc = (TextView) convertView.findViewById(R.id.wanted_desc);
			holder.imageView = (ImageView) convertView.findViewById(R.id.recom_icon_item);
			
			//holder存在带键的tag中，普通tag留给数据项
			convertView.setTag(R.id.wanted_title, holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag(R.id.wanted_title);
		}
		// Title and description must be non-null. A title over 12 characters keeps 12 plus "...",
		// so a 20-character title becomes 15 characters. A description is cut the same way at 16.
		final WantedBean wantedBean=wantedBeans.get(position);
		String titleString = wantedBean.getTitle();
		String descString = wantedBean.getDesc();
		if(titleString.length() > 12){
			titleString = titleString.substring(0, 12)+"...";
		}
		if(descString.length() > 16){
			descString = descString.substring(0, 16)+"...";
		}
		holder.wanted_title.setText(titleString);
		holder.wanted_title.setTextSize(19);
		holder.wanted_title.getPaint().setFakeBoldText(true);
		holder.wanted_title.setPadding(10, 0, 0, 10);
		holder.wanted_desc.setText(descString);
		holder.wanted_desc.setTextSize(15);
		holder.wanted_desc.setPadding(10, 0, 0, 10);
		// The bean is written into the plain tag on every bind, so it matches the item currently
		// shown.
		convertView.setTag(wantedBean);
		
		// Both branches set visibility, since a recycled row may still show the icon from a
		// recommended item.
		if(wantedBean.getRecommend() == 1){
			holder.imageView.setVisibility(View.VISIBLE);
		}else{
			holder.imageView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView wanted_title;
		TextView wanted_desc;
		ImageView imageView;
	}

}
