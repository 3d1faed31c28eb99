/*
 * Binds supply listings to list rows. Each getView call inflates a row and downloads the picture
 * when a URL is set. It shortens the name and description to fit and shows the price and favorite
 * count. The entry is stored as the row's tag for click handlers.
 */
package cn.gartenor.ui.search;

import android.content.Context;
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

public class SupplyListAdapter extends BaseAdapter {
	
	private Context mContext;
	List<SupplyBean> supplyList;
	LayoutInflater inflater;

	public SupplyListAdapter(Context context, List<SupplyBean> dataList) {
		
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		if (dataList != null) {
			this.supplyList = dataList;
		} else {
			// A null list becomes an empty one, so getCount returns 0 instead of failing.
			this.supplyList = new ArrayList<SupplyBean>();
		}
	}

	@Override
	public int getCount() {
	   return supplyList.size();
	}

	@Override
	public Object getItem(int position) {
		return supplyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = inflater.inflate(R.layout.supply_list_item, null);
		ImageView supplyPic = (ImageView) rowView.findViewById(R.id.supply_pic);//图片
		
		TextView supplyName = (TextView) rowView.findViewById(R.id.supply_name);//名称
		supplyName.getPaint().setFakeBoldText(true);//加粗
		
		TextView supplyDesc = (TextView) rowView.findViewById(R.id.supply_desc);//描述
		TextView supplyPrice = (TextView) rowView.findViewById(R.id.supply_price);//价格
		TextView supplyFavorite = (TextView) rowView.findViewById(R.id.supply_favorite);//收藏
        //设置数据
		SupplyBean supplyBean = supplyList.get(position);
        // With no URL nothing is set, so the picture view keeps whatever the layout gives it.
        if(supplyBean.getPicUrl() != null && !supplyBean.getPicUrl().equals("")) {
        	ImageLoaderUtil.instance.setImageDrawable(supplyBean.getPicPath(), supplyBean.getPicUrl(), supplyPic, true);//下载图片
        }
        
        String productName = supplyBean.getName();
        String productDesc = supplyBean.getDesc();
        
        // Names over 8 characters keep their first 8 plus an ellipsis, so a 10-character name
        // shows as 11 characters.
        if (productName.length() > 8){
        	productName = productName.substring(0, 8) + "...";
        }
        supplyName.setText(productName);//名称
        
        // Descriptions over 14 characters are cut to 12 plus an ellipsis, so a 15-character text
        // still ends at 15 characters. A description of exactly 14 stays whole.
        if (productDesc.length() > 14){
        	productDesc = productDesc.substring(0, 12) + "...";
        }
        supplyDesc.setText(productDesc);			//描述
        supplyDesc.setTextSize(14);
        supplyPrice.setText(supplyBean.getPrice() + "   ");//价格
        supplyFavorite.setText(supplyBean.getFavorite() + "");//收藏
        rowView.setTag(supplyBean);
		return rowView;
	}
	
	class Holder {
		TextView title;
	}
}
