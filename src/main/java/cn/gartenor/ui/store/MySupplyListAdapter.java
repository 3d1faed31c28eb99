/*
 * Binds the user's supply items to rows that show a picture, a shortened name and description, a
 * price, a favourite count and a recommended marker. A null list is replaced with an empty one, so
 * the count and lookups work without a list being passed. The bean shown in each row is stored as
 * that row's tag.
 */
package cn.gartenor.ui.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.util.ImageLoaderUtil;
import cn.teldano.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的供应列表的适配器
 */
public class MySupplyListAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	List<SupplyBean> supplyList;
	
	public MySupplyListAdapter(Context context, List<SupplyBean> dataList) {
		inflater = LayoutInflater.from(context);
		if(dataList!=null) supplyList=dataList;
		else supplyList=new ArrayList<SupplyBean>();
	}
	
	
	public int getCount() {
		return supplyList.size();
	}
	
	public Object getItem(int position) {
		return supplyList.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		//每次都新建行视图，不复用convertView
		rowView = inflater.inflate(R.layout.my_supply_list_item, null);
		rowView.setBackgroundResource(R.drawable.list_item_selector);
		final ImageView supplyPic = (ImageView) rowView.findViewById(R.id.supply_pic);
		final TextView supplyName = (TextView) rowView.findViewById(R.id.supply_name);
		supplyName.getPaint().setFakeBoldText(true);
		final TextView supplyDesc = (TextView) rowView.findViewById(R.id.supply_desc);
		final TextView supplyPrice = (TextView) rowView.findViewById(R.id.supply_price);
		final TextView supplyFavorite = (TextView) rowView.findViewById(R.id.supply_favorite);
		ImageView imageView = (ImageView)rowView.findViewById(R.id.recom_icon_item);
		
		final SupplyBean supplyBean=supplyList.get(position);
		
		// The picture is loaded only when a URL is present, passing both the local path and the
		// URL. Without a URL, the image from the layout stays.
		if (supplyBean.getPicUrl() != null && !supplyBean.getPicUrl().equals("")) {
			ImageLoaderUtil.instance.setImageDrawable(supplyBean.getPicPath(), supplyBean.getPicUrl(), supplyPic, true);
		}
		String productName=supplyBean.getName();
		String productDesc=supplyBean.getDesc();
		// Name and description must be non-null, or length() throws. A name over 8 characters
		// keeps 8 plus "...", so a 10-character name is shown as 11 characters.
		if(productName.length()>8){
			productName=productName.substring(0, 8)+"...";
		}
		supplyName.setText(productName);
		if(productDesc.length()>14){
			productDesc=productDesc.substring(0,12)+"...";
		}
		supplyDesc.setText(productDesc);
		supplyDesc.setTextSize(14);
		
		// A price of 0 hides the whole price block. Any other price is shown followed by three
		// spaces.
		if(TextUtils.isEmpty(supplyBean.getPrice()+"") || supplyBean.getPrice() == 0){
			rowView.findViewById(R.id.supply_price_layout).setVisibility(View.GONE);
		}else{
			rowView.findViewById(R.id.supply_price_layout).setVisibility(View.VISIBLE);
			supplyPrice.setText(supplyBean.getPrice() + "   ");
		}
		supplyFavorite.setText(supplyBean.getFavorite()+"");
		rowView.setTag(supplyBean);
		
		// Only a recommend value of exactly 1 shows the marker icon; any other value hides it.
		if(supplyBean.getRecommend() == 1){
			imageView.setVisibility(View.VISIBLE);
		}else{
			imageView.setVisibility(View.GONE);
		}
		return rowView;
	}
	
	class Holder {
		TextView title;
	}
	
}
