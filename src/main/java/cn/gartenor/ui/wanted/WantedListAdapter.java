/*
 * Binds wanted entries to list rows. Each row shows a bold title cut to one line's worth of
 * characters, a two-line description cut the same way, and a recommendation icon shown only for
 * recommended entries. Row views are recycled through a ViewHolder kept in the view tag. The
 * adapter reads the caller's list directly, so the activity appends to it or refills it and then
 * calls notifyDataSetChanged.
 */
package cn.gartenor.ui.wanted;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.teldano.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求列表适配器
 */
public class WantedListAdapter extends BaseAdapter {
	/** 父容器活动界面Activity的布局填充器。 */
	private LayoutInflater inflater;
	/** 需求信息集合 */
	private List<WantedBean> wantedBeans;

	/**
	 * 需求列表适配器。
	 * <p>将参数wantedBeanlist中的需求对象转换成母容器活动界面Activity中的ListView组件对象。
	 * 
	 * @param context
	 *            母容器活动界面Activity。
	 * @param wantedBeanlist
	 *            需求信息集合，为null时使用空集合。
	 * @see android.widget.BaseAdapter#BaseAdapter()
	 */
	public WantedListAdapter(Context context, List<WantedBean> wantedBeanlist) {
		// Keeps the caller's list rather than a copy, which lets WantedListActivity change rows in
		// place; null becomes an empty list, so getCount returns 0.
		inflater = LayoutInflater.from(context);
		if (wantedBeanlist != null) {
			this.wantedBeans = wantedBeanlist;
		} else {
			this.wantedBeans = new ArrayList<WantedBean>();
		}

	}

	/**
	 * 获得指向子容器列表ListView中的items个数。
	 * 
	 * @return 需求信息的条数。
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return wantedBeans.size();
	}

	/**
	 * 获得指向子容器列表ListView中的某一个位置上的items。
	 * 
	 * @param position
	 *            item所在的位置序号。
	 * @return item。
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return wantedBeans.get(position);
	}

	/**
	 * 获得指向子容器列表ListView中的某一个位置上的items的序号。
	 * 
	 * @param position
	 *            item所在的位置序号。
	 * @return long int型的位置序号。
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 渲染子容器列表ListView中的每一个item。
	 * 
	 * @param position
	 *            item所在的位置序号。
	 * @param convertView
	 *            当前加载到父容器活动界面Activity的item。
	 * @param parent
	 *            子容器列表ListView。
	 * @return 渲染后的item。
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// 当指定的item没有加载的时候
		if (convertView == null) {
			// 加载自定义布局
			convertView = inflater.inflate(R.layout.wanted_list_item, null);
			// The background and the child lookups are done once per inflated row, and recycled
			// rows reuse them through the tag.
			convertView.setBackgroundResource(R.drawable.list_item_selector);

			// 建立ViewHolder类，将对应控件成员化
			holder = new ViewHolder();
			holder.wanted_title = (TextView) convertView.findViewById(R.id.wanted_title);
			holder.wanted_desc = (TextView) convertView.findViewById(R.id.wanted_desc);
			holder.imageView = (ImageView) convertView.findViewById(R.id.recom_icon_item);

			// 将ViewHolder与item绑定
			convertView.setTag(holder);
		} else {
			// 当指定的item已经加载到界面中的时候，直接获得
			holder = (ViewHolder) convertView.getTag();
		}

		// 获得指定Position上的需求
		WantedBean wantedBean = wantedBeans.get(position);
		// The description is fixed at two lines, matching the doubled width used for its character
		// budget below.
		holder.wanted_desc.setLines(2);

		// 获取标题和描述信息
		String titleString = wantedBean.getTitle();
		String descString = wantedBean.getDesc();

		// 根据标题和描述的字体大小计算需要显示的字符长度
		int titleWordCount = AppUtil.getWordCount(Constants.SCREEN_WIDTH - holder.imageView.getDrawable().getIntrinsicWidth() - 28, holder.wanted_title.getTextSize()) - 2;
		int descWordCount = AppUtil.getWordCount((Constants.SCREEN_WIDTH - holder.imageView.getDrawable().getIntrinsicWidth() - 28)*2, holder.wanted_desc.getTextSize()) - 2;

		// 标题和描述显示的字符长度进行处理（超出的字符显示省略号）
		if (titleString.length() > titleWordCount) {
			titleString = titleString.substring(0, titleWordCount) + "...";
		}

		if (descString.length() > descWordCount) {
			descString = descString.subSequence(0, descWordCount) + "...";
		}

		holder.wanted_title.setText(titleString);
		holder.wanted_title.getPaint().setFakeBoldText(true);
		holder.wanted_desc.setText(descString);

		// 若首页推荐的标志不为1则不显示首页推荐标志
		if (wantedBean.getRecommend() == 1) {
			holder.imageView.setVisibility(View.VISIBLE);
		} else {
			holder.imageView.setVisibility(View.GONE);
		}
		// 返回渲染后的item
		return convertView;
	}

	/**
	 * 持有子项的各控件。
	 */
	class ViewHolder {
		TextView wanted_title;
		TextView wanted_desc;
		ImageView imageView;
	}
	
}
