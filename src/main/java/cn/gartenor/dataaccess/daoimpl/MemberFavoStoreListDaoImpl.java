/*
 * Binds MemberFavoDao to the merchant favourites table, reusing StoreRecomDaoimpl's columns, row
 * mapper and values with user_id and favo_id appended.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import cn.gartenor.dataaccess.bean.StoreInfoBean;

/**
 * 商家收藏dao
 */
public class MemberFavoStoreListDaoImpl extends MemberFavoDao<StoreInfoBean> {

	public MemberFavoStoreListDaoImpl(Context context) {
		super(context, DataBaseHelper.T_STORE_FAVO, StoreRecomDaoimpl.COLUMNS + ",user_id,favo_id", StoreRecomDaoimpl.ROW,
				new Values<StoreInfoBean>() {
					public Object[] of(StoreInfoBean b) {
						// The two appended values follow the 16 merchant values in the same order
						// as the column suffix.
						return concat(StoreRecomDaoimpl.VALUES.of(b), b.getUserId(), b.getFavoId());
					}
				});
	}

	/**
	 * 按商家id删除收藏
	 */
	public boolean delete(Integer... ids) {
		return deleteIn(ids, DataBaseHelper.T_STORE_FAVO + " where id");
	}
}
