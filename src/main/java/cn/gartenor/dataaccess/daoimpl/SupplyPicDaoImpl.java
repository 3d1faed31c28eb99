/*
 * Points PicDao at the product picture table and reuses the supply-picture row mapping and value
 * order from SupplyFavoPicDaoImpl.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyPicBean;

/**
 * 供应大图dao
 */
public class SupplyPicDaoImpl extends PicDao<SupplyPicBean> {

	public SupplyPicDaoImpl(Context context) {
		super(context, DataBaseHelper.T_PIC_PRODUCT, "supplyid", SupplyFavoPicDaoImpl.ROW, SupplyFavoPicDaoImpl.VALUES);
	}
}
