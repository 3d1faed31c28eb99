/*
 * Feeds a list of stores to a list view, optionally preceded by a search bar row. When isNeed is
 * set, getCount reports one extra row, getView inflates the search bar layout for position 0, and
 * every store row moves down by one. Tapping that bar opens the search screen with search type 1.
 * Store rows show an authentication icon, a picture or default drawable, and a bold name with
 * phone and address.
 */
package cn.gartenor.ui.store;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.ui.search.SearchIndexActivity;
import cn.gartenor.util.ImageLoaderUtil;
import cn.teldano.R;
import cn.norvevik.component.MyLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseAdapter {
	private LayoutInflater inflater;//定义LayoutIflater对象
	private List<StoreInfoBean> storeList;//定义list列表集合
	private Context mContext;//定义当前上下文对象
	/**
	 * When true, row 0 is the search bar and stores start at row 1.
	 */
	private boolean isNeed;


	public StoreListAdapter(Context context, List<StoreInfoBean> storeList,boolean isNeed){
		inflater= LayoutInflater.from(context);
		this.mContext=context;
		// A null list becomes an empty one, so getCount and getView never dereference null.
		if(storeList!=null)
			this.storeList=storeList;
		else
			this.storeList=new ArrayList<StoreInfoBean>();		
		this.isNeed = isNeed;
	}
    public List<StoreInfoBean> getStoreList() {
		return storeList;
	}
	public void setStoreList(List<StoreInfoBean> storeList) {
		this.storeList = storeList;
	}
	public int getCount() {
		if(isNeed){
			return storeList.size()+1;
		}
    	return storeList.size();
    }

    public Object getItem(int position) {
        return storeList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	View rowView=null;
		StoreInfoBean store=null;

		if (isNeed && position==0) {
			rowView = inflater.inflate(R.layout.search_bar_store, null);		
			MyLinearLayout myLinearLayout = (MyLinearLayout) rowView.findViewById(R.id.search_relativelayout);
			myLinearLayout.setOnClickListener(onClickListener);

		}else {
			rowView=inflater.inflate(R.layout.store_list_item, null);
        	ImageView authIcon=(ImageView)rowView.findViewById(R.id.authentication);
        	ImageView storeIcon=(ImageView)rowView.findViewById(R.id.storeIcon);
        	TextView storeName=(TextView)rowView.findViewById(R.id.storeName);
        	TextView storePhone=(TextView)rowView.findViewById(R.id.storePhone);
        	TextView storeAddress=(TextView)rowView.findViewById(R.id.storeAddress);

    		// The offset getCount()-size is 1 with the search bar and 0 without it; e.g. with
    		// isNeed set, row 3 shows the store at index 2.
    		store=storeList.get(position-(getCount()-storeList.size()));

			// Only an attestation value of exactly 1 shows the authentication icon; any other
			// value hides it and frees its space.
			if(store.getAttestation()!=1)
				authIcon.setVisibility(View.GONE);
			else
				authIcon.setVisibility(View.VISIBLE);



			// A null or empty picture URL falls back to the default store drawable, which is set
			// as a background rather than as the image.
			if(store.getPicUrl()!=null&&!store.getPicUrl().equals("")){
				ImageLoaderUtil.instance.setImageDrawable(store.getPicPath(), store.getPicUrl(), storeIcon, true);


			}else{
				storeIcon.setBackgroundResource(R.drawable.store_default);
			}

        	storeName.getPaint().setFakeBoldText(true);
        	storeName.setText(store.getTitle());
        	storePhone.setText(store.getTel());
        	storeAddress.setText(store.getAddr());

		}
        return rowView;
    }
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The id check limits the search screen to clicks on the search bar layout.
            if (v.getId() == R.id.search_relativelayout) {
                Intent intent = new Intent(mContext, SearchIndexActivity.class);
                intent.putExtra("searchtype", 1);
                mContext.startActivity(intent);

            }
        }
    };


}
