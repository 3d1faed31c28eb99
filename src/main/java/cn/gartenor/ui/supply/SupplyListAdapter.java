/*
 * Turns a list of SupplyBean into list rows, with an optional search-bar row on top. When isNeed
 * is true, getCount adds one row and getView shifts every item position down by that row; tapping
 * the bar opens SearchIndexActivity with searchtype 0. A null list given to the constructor is
 * replaced with an empty one so the counts still work, and each item row gets its bean as tag.
 */
package cn.gartenor.ui.supply;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.ui.search.SearchIndexActivity;
import cn.gartenor.util.ImageLoaderUtil;
import cn.teldano.R;
import cn.norvevik.component.MyLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应列表适配器：isNeed为true时第0行是供应搜索栏，供应信息依次下移一行
 */
public class SupplyListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SupplyBean> supplyList;
	private Context mContext;
	private boolean isNeed;

	public SupplyListAdapter(Context context, List<SupplyBean> dataList, boolean isNeed) {
		inflater = LayoutInflater.from(context);
		this.mContext = context;
		if (dataList != null)
			this.supplyList = dataList;
		else
			this.supplyList = new ArrayList<SupplyBean>();
		this.isNeed = isNeed;
	}

	public int getCount() {
		if (isNeed) {
			// The extra row is the search bar, so 10 supplies give 11 rows.
			return supplyList.size() + 1;
		}
		return supplyList.size();
	}

	public Object getItem(int position) {
		return supplyList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		// convertView is ignored and a new row is inflated on every call, so a recycled search-bar
		// view is never handed to an item position or the reverse.
		if (isNeed && position == 0) {
			rowView = inflater.inflate(R.layout.search_bar_supply, null);
			MyLinearLayout myLinearLayout = (MyLinearLayout) rowView.findViewById(R.id.search_relativelayout);
			myLinearLayout.setOnClickListener(onClickListener);
		} else {
			rowView = inflater.inflate(R.layout.supply_list_item, null);
			ImageView supplyPic = (ImageView) rowView.findViewById(R.id.supply_pic);//图片
			TextView supplyName = (TextView) rowView.findViewById(R.id.supply_name);//名称
			supplyName.getPaint().setFakeBoldText(true);//加粗
			TextView supplyDesc = (TextView) rowView.findViewById(R.id.supply_desc);//描述
			TextView supplyPrice = (TextView) rowView.findViewById(R.id.supply_price);//价格
			TextView supplyFavorite = (TextView) rowView.findViewById(R.id.supply_favorite);//收藏

			// getCount()-supplyList.size()为搜索栏占用的行数
			SupplyBean supplyBean = supplyList.get(position - (getCount() - supplyList.size()));
			// With the bar shown the offset is 1, so row 3 reads supply 2. A picture is requested
			// only when the URL is non-null and non-empty.
			if (supplyBean.getPicUrl() != null && !supplyBean.getPicUrl().equals("")) {
				ImageLoaderUtil.instance.setImageDrawable(supplyBean.getPicPath(), supplyBean.getPicUrl(), supplyPic, true);//下载图片
			}
			String productName = supplyBean.getName();
			String productDesc = supplyBean.getDesc();
			// Names over 8 characters keep their first 8 plus "...", so a 10-character name shows
			// 11 characters; name and description must be non-null.
			if (productName.length() > 8) {
				productName = productName.substring(0, 8) + "...";
			}
			supplyName.setText(productName);
			// A description is cut only past 14 characters, and then to 12 plus "...": a
			// 15-character text becomes 15 characters, while one of exactly 14 stays whole.
			if (productDesc.length() > 14) {
				productDesc = productDesc.substring(0, 12) + "...";
			}
			supplyDesc.setText(productDesc);
			supplyDesc.setTextSize(14);
			supplyPrice.setText(supplyBean.getPrice() + "   ");
			// Concatenating with "" turns the value into text before setText gets it.
			supplyFavorite.setText(supplyBean.getFavorite() + "");
			rowView.setTag(supplyBean);
		}
		return rowView;
	}

	/**
	 * One listener shared by every search-bar row the adapter creates.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 点击搜索栏进入供应搜索
			if (v.getId() == R.id.search_relativelayout) {
				Intent intent = new Intent(mContext, SearchIndexActivity.class);
				intent.putExtra("searchtype", 0);
				mContext.startActivity(intent);
			}
		}
	};
}
