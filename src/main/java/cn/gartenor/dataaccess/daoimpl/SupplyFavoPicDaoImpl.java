/*
 * Gives PicDao the product-favorite picture table, the supplyid link column, and the row mapping
 * and value order for supply pictures. VALUES and ROW are static, and SupplyPicDaoImpl reuses them
 * for its own table.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

import cn.gartenor.dataaccess.bean.SupplyPicBean;

/**
 * 供应收藏大图dao
 */
public class SupplyFavoPicDaoImpl extends PicDao<SupplyPicBean> {

	public SupplyFavoPicDaoImpl(Context context) {
		super(context, DataBaseHelper.T_PIC_PRODUCT_FAVO, "supplyid", ROW, SupplyFavoPicDaoImpl.VALUES);
	}

	/**
	 * 供应图片表（t_pic_product_favo、t_pic_product、t_recom_pic）各列的值
	 */
	static final Values<SupplyPicBean> VALUES = new Values<SupplyPicBean>() {
		public Object[] of(SupplyPicBean b) {
			// Eight values: the supply id, the category, then url, path and name for each of two
			// pictures. ROW reads the same eight columns.
			return new Object[] { b.getSupplyid(), b.getCatid(), b.getPic1Url(), b.getPic1Path(), b.getPic1Name(), b.getPic2Url(), b.getPic2Path(),
					b.getPic2Name() };
		}
	};

	/**
	 * 当前行转成供应图片
	 */
	static final Row<SupplyPicBean> ROW = new Row<SupplyPicBean>() {
		public SupplyPicBean read(Cursor c) {
			SupplyPicBean bean = new SupplyPicBean();
			// No id column is read, only the supply id that the picture belongs to.
			bean.setSupplyid(c.getInt(c.getColumnIndex("supplyid")));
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
