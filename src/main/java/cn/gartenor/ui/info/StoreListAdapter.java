/*
 * Turns a list of StoreInfoBean into store rows showing a verified badge, logo, name, phone and
 * short description. Every row is inflated anew, tagged with its bean and given the click listener
 * from the constructor, so the owner reads the tapped store from the view's tag.
 */
package cn.gartenor.ui.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.util.ImageLoaderUtil;
import cn.teldano.R;

import java.util.List;

/**
 * 卖家列表适配器
 */
public class StoreListAdapter extends BaseAdapter {
	
	private List<StoreInfoBean>  storeList;
	
	private LayoutInflater inflater; 
	
	private View.OnClickListener onClickListener;

	public StoreListAdapter(Context context, List<StoreInfoBean> storeList, View.OnClickListener onClickListener) {
		inflater = LayoutInflater.from(context);
		this.storeList = storeList;
		this.onClickListener = onClickListener;
	}

	public int getCount() {
		return storeList.size();
	}

	public Object getItem(int position) {
		return storeList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id; getItem returns the bean at that position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.recommend_store_list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.authIcon = (ImageView) view.findViewById(R.id.authentication);
		holder.storeIcon = (ImageView) view.findViewById(R.id.storeIcon);
		holder.storeName = (TextView) view.findViewById(R.id.storeName);
		holder.storePhone = (TextView) view.findViewById(R.id.storePhone);
		holder.aboutStore = (TextView) view.findViewById(R.id.aboutStore);
		holder.aboutStore.setLines(1);
		StoreInfoBean si = storeList.get(position);
		
		// Only an attestation value of exactly 1 shows the badge.
		if (si.getAttestation() != 1) {
			holder.authIcon.setVisibility(View.GONE);
		} else {
			holder.authIcon.setVisibility(View.VISIBLE);
		}

		// 设置图片logo
		if (si.getPicUrl() != null && !si.getPicUrl().equals("")) {
			// Without a URL the logo falls back to the store_default drawable, set as the
			// background.
			ImageLoaderUtil.instance.setImageDrawable(si.getPicPath(), si.getPicUrl(),holder.storeIcon, true);
		} else {
			holder.storeIcon.setBackgroundResource(R.drawable.store_default);
		}
		holder.storeName.setText(si.getTitle());
		holder.storePhone.setText(si.getTel());
		String descStr = si.getDesc();

		// Descriptions longer than 16 characters are cut to 16 plus "...", so a 20-character text
		// shows its first 16 characters followed by "...".
		if (si.getDesc().length() > 16) {
			descStr = si.getDesc().substring(0, 16) + "...";
		}
		holder.aboutStore.setText(descStr);
		view.setTag(si);
		view.setOnClickListener(this.onClickListener);
		return view;
	}

	/**
	 * Holds the views looked up for one row; a new holder is made on every call and is not stored
	 * on the view.
	 */
	class ViewHolder {
		ImageView authIcon;
		ImageView storeIcon;
		TextView storeName;
		TextView storePhone;
		TextView aboutStore;
	}
}
