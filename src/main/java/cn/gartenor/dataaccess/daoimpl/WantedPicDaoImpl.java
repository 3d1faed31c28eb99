/*
 * Points PicDao at the wanted picture table and reuses the wanted-picture row mapping and value
 * order from WantedFavoPicDaoImpl.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedPicBean;

/**
 * 求购大图dao
 */
public class WantedPicDaoImpl extends PicDao<WantedPicBean> {

	public WantedPicDaoImpl(Context context) {
		super(context, DataBaseHelper.T_PIC_TRADE, "wantedid", WantedFavoPicDaoImpl.ROW, WantedFavoPicDaoImpl.VALUES);
	}
}
