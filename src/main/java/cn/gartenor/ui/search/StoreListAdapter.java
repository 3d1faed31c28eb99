/*
 * Binds a list of store records to list-view rows, one row per entry. Each getView call inflates a
 * row and fills its badge, picture, name, phone and address from the entry at that position. It
 * then tags the row with the entry so a click handler can read the entry back.
 */
package cn.gartenor.ui.search;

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

public class StoreListAdapter extends BaseAdapter{

	LayoutInflater inflater;
	private Context mContext;
	private List<StoreInfoBean> storeList;
	public StoreListAdapter(Context context, List<StoreInfoBean> storeList) {
		inflater=LayoutInflater.from(context);
		mContext=context;
		// The caller's list is kept by reference, not copied, so the row count and contents follow
		// later changes to it.
		this.storeList = storeList;
	}
	@Override
	public int getCount() {
		return storeList.size();
	}

	@Override
	public Object getItem(int position) {
		return storeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to an entry only while the list
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.store_list_item, null);
        ViewHolder holder = new ViewHolder();
        holder.authIcon = ((ImageView)view.findViewById(R.id.authentication)); // 认证图标
        holder.storeIcon = ((ImageView)view.findViewById(R.id.storeIcon)); // 店铺图片
        holder.storeName = ((TextView)view.findViewById(R.id.storeName)); // 标题
        holder.storePhone = ((TextView)view.findViewById(R.id.storePhone)); // 电话
        holder.storeAddress = ((TextView)view.findViewById(R.id.storeAddress)); // 地址
        StoreInfoBean si = storeList.get(position);
        // Only an attestation value of exactly 1 shows the badge; 0, 2 or any other value hides
        // it.
        if(si.getAttestation() != 1){ //未认证
        	holder.authIcon.setVisibility(View.GONE);
        }else{
        	holder.authIcon.setVisibility(View.VISIBLE);
        }
        // A null or empty URL falls back to the bundled default picture.
        if(si.getPicUrl() != null && !si.getPicUrl().equals("")) {
        	ImageLoaderUtil.instance.setImageDrawable(si.getPicPath(), si.getPicUrl(), holder.storeIcon, true);//下载图片
        }else{
        	holder.storeIcon.setBackgroundResource(R.drawable.store_default);
        }
        
        holder.storeName.setText(si.getTitle());
        holder.storePhone.setText(si.getTel());
        holder.storeAddress.setText(si.getAddr());
        view.setTag(si);
		return view;
	}
	class ViewHolder {
		ImageView authIcon, storeIcon;
		TextView storeName, storePhone, storeAddress;
	}
}
