/*
 * Turns each CommentBean into a row showing the username, the creation time and the content. It
 * keeps a reference to the list it is given, so rows the activity appends show up after
 * notifyDataSetChanged.
 */
package cn.gartenor.ui.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.CommentBean;
import cn.teldano.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * comment列表视图的adapter
 */
public class CommentListAdapter extends BaseAdapter {

	private List<CommentBean> commentBeans;

	private LayoutInflater inflater;

	/**
	 * Bean for the row being drawn; starts as an empty bean.
	 */
	private CommentBean itemCommentBean;

	public CommentListAdapter(Context context,List<CommentBean> commentBeanlist) {
		this.commentBeans = commentBeanlist;
		itemCommentBean = new CommentBean();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return commentBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return commentBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View rowView = inflater.inflate(R.layout.comment_list_item, null);

		TextView username = (TextView) rowView.findViewById(R.id.text_username);
		TextView time = (TextView) rowView.findViewById(R.id.text_time);
		TextView content = (TextView) rowView.findViewById(R.id.text_content);
		if (commentBeans != null && commentBeans.size() > 0) {
			itemCommentBean = commentBeans.get(position);
		}
		
		String nameString = itemCommentBean.getUsername();
		// Names over 13 characters are cut; for example, a 16-character name keeps its first 13
		// plus "...".
		if (nameString.length() > 13) {
			nameString = nameString.substring(0, 13) + "...";
		}
		username.setText(nameString);

		// A 24-hour clock: 13:05 shows as 13:05.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long created = itemCommentBean.getCreated();
		// created holds seconds, so it is multiplied by 1000 to get the milliseconds Date expects.
		String date = sdf.format(new Date(created * 1000));
		time.setText(date + " 发表");
		content.setText(itemCommentBean.getContent());
		
		return rowView;
	}

}
