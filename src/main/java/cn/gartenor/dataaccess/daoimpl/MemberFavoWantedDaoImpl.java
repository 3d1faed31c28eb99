/*
 * Stores per-user favourite purchase requests and defines the column list, Values mapper and Row
 * mapper that the newest purchase requests DAO also uses. The constructor passes these to
 * MemberFavoDao with user_id and favo_id appended. delete clears both the favourites and their
 * pictures, which are keyed by wantedid.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

import cn.gartenor.dataaccess.bean.WantedBean;

/**
 * 求购收藏dao（图片在t_pic_wanted_favo）
 */
public class MemberFavoWantedDaoImpl extends MemberFavoDao<WantedBean> {
	/** t_trade_favo与t_newest_trade共有的列 **/
	static final String COLUMNS = "id,catid,title,desc,contact,tel,picUrl,picPath,picName,created,updatetime";

	public MemberFavoWantedDaoImpl(Context context) {
		super(context, DataBaseHelper.T_TRADE_FAVO, COLUMNS + ",user_id,favo_id", ROW,
				new Values<WantedBean>() {
					public Object[] of(WantedBean b) {
						// VALUES here is this class's static field, giving 11 values followed by
						// userId and favoId.
						return concat(VALUES.of(b), b.getUserId(), b.getFavoId());
					}
				});
	}

	/**
	 * 按求购id删除收藏及其图片
	 */
	public boolean delete(Integer... ids) {
		// Favourite rows are deleted first, then pictures; a failure on the first statement skips
		// the second.
		return deleteIn(ids, DataBaseHelper.T_TRADE_FAVO + " where id", DataBaseHelper.T_PIC_WANTED_FAVO + " where wantedid");
	}

	/**
	 * COLUMNS各列的值
	 */
	static final Values<WantedBean> VALUES = new Values<WantedBean>() {
		public Object[] of(WantedBean b) {
			// Eleven values in COLUMNS order; changing one requires changing the other.
			return new Object[] { b.getId(), b.getCatid(), b.getTitle(), b.getDesc(), b.getContact(), b.getTel(), b.getPicUrl(), b.getPicPath(),
					b.getPicName(), b.getCreated(), b.getUpdatetime() };
		}
	};

	/**
	 * 当前行转成求购（有user_id、favo_id列时一并读取）
	 */
	static final Row<WantedBean> ROW = new Row<WantedBean>() {
		public WantedBean read(Cursor c) {
			WantedBean bean = new WantedBean();
			bean.setId(c.getInt(c.getColumnIndex("id")));
			bean.setCatid(c.getInt(c.getColumnIndex("catid")));
			bean.setTitle(c.getString(c.getColumnIndex("title")));
			bean.setDesc(c.getString(c.getColumnIndex("desc")));
			bean.setContact(c.getString(c.getColumnIndex("contact")));
			bean.setTel(c.getString(c.getColumnIndex("tel")));
			bean.setPicUrl(c.getString(c.getColumnIndex("picUrl")));
			bean.setPicPath(c.getString(c.getColumnIndex("picPath")));
			bean.setPicName(c.getString(c.getColumnIndex("picName")));
			bean.setCreated(c.getInt(c.getColumnIndex("created")));
			bean.setUpdatetime(c.getInt(c.getColumnIndex("updatetime")));
			// A column index of -1 means a table without favourite columns, such as the newest
			// purchase table, so favo_id and user_id are left unset.
			int i = c.getColumnIndex("favo_id");
			if (i >= 0) {
				bean.setFavoId(c.getInt(i));
				bean.setUserId(c.getInt(c.getColumnIndex("user_id")));
			}
			return bean;
		}
	};
}
