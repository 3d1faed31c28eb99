/*
 * Gives PicDao the wanted-favorite picture table, the wantedid link column, and the row mapping
 * and value order for wanted pictures. WantedPicDaoImpl reuses both static mappings.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

import cn.gartenor.dataaccess.bean.WantedPicBean;

/**
 * 求购收藏大图dao
 */
public class WantedFavoPicDaoImpl extends PicDao<WantedPicBean> {

	public WantedFavoPicDaoImpl(Context context) {
		super(context, DataBaseHelper.T_PIC_WANTED_FAVO, "wantedid", ROW, WantedFavoPicDaoImpl.VALUES);
	}

	/**
	 * 求购图片表（t_pic_wanted_favo、t_pic_trade、t_newest_pic）各列的值
	 */
	static final Values<WantedPicBean> VALUES = new Values<WantedPicBean>() {
		public Object[] of(WantedPicBean b) {
			// Eight values in column order: the wanted id, the category, then url, path and name
			// for each of two pictures.
			return new Object[] { b.getWantedid(), b.getCatid(), b.getPic1Url(), b.getPic1Path(), b.getPic1Name(), b.getPic2Url(), b.getPic2Path(),
					b.getPic2Name() };
		}
	};

	/**
	 * 当前行转成求购图片
	 */
	static final Row<WantedPicBean> ROW = new Row<WantedPicBean>() {
		public WantedPicBean read(Cursor c) {
			WantedPicBean bean = new WantedPicBean();
			// Unlike VALUES, the read also takes the row's own id, which no write in this class
			// supplies.
			bean.setId(c.getInt(c.getColumnIndex("id")));
			bean.setWantedid(c.getInt(c.getColumnIndex("wantedid")));
			bean.setCatid(c.getInt(c.getColumnIndex("catid")));
			bean.setPic1Url(c.getString(c.getColumnIndex("pic1Url")));
			bean.setPic1Path(c.getString(c.getColumnIndex("pic1Path")));
			bean.setPic1Name(c.getString(c.getColumnIndex("pic1Name")));
			bean.setPic2Url(c.getString(c.getColumnIndex("pic2Url")));
			bean.setPic2Path(c.getString(c.getColumnIndex("pic2Path")));
			bean.setPic2Name(c.getString(c.getColumnIndex("pic2Name")));
			return bean;
		}
	};
}
