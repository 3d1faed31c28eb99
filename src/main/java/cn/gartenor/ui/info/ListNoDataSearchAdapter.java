/*
 * Supplies two fixed rows for an empty list: position 0 is a search bar that opens the search
 * screen, and position 1 is a centered tip text laid out like ListNoDataAdapter's row. Both the
 * inflated search-bar layout and the search type sent on click depend on whether the owning
 * activity is a StoreIndexActivity. Every call builds a new row and ignores convertView.
 */
package cn.gartenor.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gartenor.ui.search.SearchIndexActivity;
import cn.gartenor.ui.store.StoreIndexActivity;
import cn.teldano.R;
import cn.norvevik.component.MyLinearLayout;

/**
 * 当前推荐列表无网络 
 */
public class ListNoDataSearchAdapter  extends BaseAdapter{
	private Activity activity;
	private String tipWord;
	/**
	 * Set on each position-0 call rather than in the constructor.
	 */
	LayoutInflater inflater; 
	
	public int getCount() {
		return 2;
	}
	
	public ListNoDataSearchAdapter(Activity activity,String tipWord){
		this.activity = activity;
		this.tipWord=tipWord;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout rowView =null;
      
		if(position==0){
			
			//初始化xml 布
			 inflater = LayoutInflater.from(activity);
			 // Both bar layouts must have a LinearLayout root and contain a MyLinearLayout with id
			 // search_relativelayout, or the casts and the listener setup throw.
			 if(activity instanceof StoreIndexActivity){
			  rowView=(LinearLayout) inflater.inflate(R.layout.search_bar_store, null);
			 
			  }else{
				  rowView=(LinearLayout) inflater.inflate(R.layout.search_bar_supply, null);
			  } 
			 
		
			
			MyLinearLayout myLinearLayout=(MyLinearLayout) rowView.findViewById(R.id.search_relativelayout);
			myLinearLayout.setOnClickListener( new View.OnClickListener() {
				

				/* (non-Javadoc)
				 * @see android.view.View.OnClickListener#onClick(android.view.View)
				 */
				@Override
				public void onClick(View v) {
					// The store bar searches stores (type 1), the supply bar supplies (type 0).
					Intent intent = new Intent(activity, SearchIndexActivity.class);
					intent.putExtra("searchtype", activity instanceof StoreIndexActivity ? 1 : 0);
					activity.startActivity(intent);
				}
			});
			
		}else if(position==1){
			
			// Same layout as ListNoDataAdapter's row: blank line, tip in the not_data_tip color,
			// blank line, all at size 15 and centered.
			rowView =  new LinearLayout(activity);	
			rowView.setOrientation(LinearLayout.VERTICAL);
			//设置列表在控件中的位置
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
		 	    lp.gravity=Gravity.CENTER;

			TextView  topBlankView = new TextView(activity);
			topBlankView.setTextSize(15.0f);
			topBlankView.setText(" ");
			
			TextView  tipView = new TextView(activity);
			tipView.setTextSize(15.0f);
			tipView.setText(tipWord);
			tipView.setTextColor(activity.getResources().getColor(R.color.not_data_tip));
			
			TextView  bottomBlankView = new TextView(activity);
			bottomBlankView.setTextSize(15.0f);
			bottomBlankView.setText(" ");

			rowView.addView(topBlankView,lp);
			rowView.addView(tipView,lp); 
			rowView.addView(bottomBlankView,lp);
			
			// swallow clicks on the tip row
			rowView.setOnClickListener( new View.OnClickListener() {			
				/* (non-Javadoc)
				 * @see android.view.View.OnClickListener#onClick(android.view.View)
				 */
				@Override
				public void onClick(View v) {

				}
			});
			  
			
		}
		// Positions other than 0 and 1 would return null, but getCount limits the list to those
		// two.
		return rowView;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
}
