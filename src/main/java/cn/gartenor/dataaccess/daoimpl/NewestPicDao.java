/*
 * Binds PicDao to the newest purchase picture table, keyed by wantedid, reusing
 * WantedFavoPicDaoImpl's row and value mappers.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedPicBean;

/**
 * 最新求购大图dao
 */
public class NewestPicDao extends PicDao<WantedPicBean> {

	public NewestPicDao(Context context) {
		super(context, DataBaseHelper.T_NEWEST_PIC, "wantedid", WantedFavoPicDaoImpl.ROW, WantedFavoPicDaoImpl.VALUES);
	}
}
