/*
 * Builds one row per recommended product: picture, bold shortened name, shortened one-line
 * description, price and favorite count. Each getView inflates a fresh row from the list the
 * adapter was given, so a caller that changes that list and notifies the adapter sees the new
 * rows.
 */
package cn.gartenor.ui.supply;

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

/**
 * 推介产品类适配器
 */
public class RecomSupplyAdapter  extends BaseAdapter{

    private Context mContext;
    LayoutInflater inflater;
    List<SupplyBean> supplyList;
    public RecomSupplyAdapter(Context context, List<SupplyBean> dataList ){
        mContext=context;
        inflater= LayoutInflater.from(context); // 渲染容器
        // A null list is replaced by a private empty list, which the caller cannot reach through
        // its own reference.
        if(dataList!=null){
            supplyList=dataList;
        }else{
            supplyList=new ArrayList<SupplyBean>();
        }
    }
    public int getCount() {
        return supplyList.size();
    }

    public Object getItem(int position) {//item消息
        return supplyList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SupplyBean itembean;
        TextView supplyName;
        TextView supplyFavorite;
        TextView supplyPrice;
        TextView supplyDesc;
        ImageView supplyPic;
        convertView=inflater.inflate(R.layout.recom_product_list_item, null);
        convertView.setBackgroundResource(R.drawable.list_item_selector);
        supplyPic=(ImageView) convertView.findViewById(R.id.supply_pic);
        supplyName=(TextView) convertView.findViewById(R.id.supply_name);
        supplyName.getPaint().setFakeBoldText(true);//添加中文加粗效果
        supplyDesc=(TextView) convertView.findViewById(R.id.supply_desc);
        supplyPrice=(TextView) convertView.findViewById(R.id.supply_price);
        supplyFavorite=(TextView) convertView.findViewById(R.id.supply_favorite);
        // getCount equals the list size, so the offset is 0 and position is used as the index
        // directly.
        itembean=supplyList.get(position-(getCount()-supplyList.size()));
        // All text is filled only when the item has a picture URL; an item without one shows the
        // row layout with none of its fields set.
        if(itembean.getPicUrl()!=null&&!itembean.getPicUrl().equals("")){
            ImageLoaderUtil.instance.setImageDrawable(itembean.getPicPath(), itembean.getPicUrl(), supplyPic, true);
            String productName=itembean.getName();
            String productDesc=itembean.getDesc();
            // Names over 8 characters keep their first 8 plus "...", so a 10-character name
            // becomes 11 characters.
            if(productName.length()>8){
                productName=productName.substring(0, 8)+"...";
            }
            supplyName.setText(productName);
            // Descriptions over 14 characters are cut to 12 plus "...", so a 20-character text
            // becomes 15, while one of exactly 14 stays whole; newlines are removed after the cut,
            // so they count toward the limit.
            if(productDesc.length()>14){
                productDesc=productDesc.substring(0, 12)+"...";
            }
            productDesc=productDesc.replaceAll("\n", "");
            supplyDesc.setText(productDesc);
            supplyDesc.setTextSize(14);
            supplyPrice.setText(itembean.getPrice()+"   ");
            supplyFavorite.setText(itembean.getFavorite()+"");
        }
        return convertView;
    }
    class  Holder
    {
        TextView title;

    }
}
