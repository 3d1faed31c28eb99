/*
 * Binds PicDao to the recommended supply picture table, keyed by supplyid.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyPicBean;

/**
 * 推荐供应大图dao
 */
public class RecomPicDaoImpl extends PicDao<SupplyPicBean> {

	public RecomPicDaoImpl(Context context) {
		super(context, DataBaseHelper.T_RECOM_PIC, "supplyid", SupplyFavoPicDaoImpl.ROW, SupplyFavoPicDaoImpl.VALUES);
	}

	/**
	 * 按供应id删除图片
	 */
	public boolean delete(int[] supplyids) {
		// Unlike the inherited delete(catid, ids), this one has no category filter and removes
		// matching pictures in every category.
		return deleteIn(supplyids, DataBaseHelper.T_RECOM_PIC + " where supplyid");
	}
}
