/*
 * Binds MemberFavoDao to the supply favourites table, using SupplyDaoImpl's columns and mappers
 * plus recommend, user_id and favo_id.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyBean;

/**
 * 供应收藏dao（图片在t_pic_product_favo）
 */
public class MemberFavoSupplyDaoImpl extends MemberFavoDao<SupplyBean> {

	public MemberFavoSupplyDaoImpl(Context context) {
		super(context, DataBaseHelper.T_PRODUCT_FAVO, SupplyDaoImpl.COLUMNS + ",recommend,user_id,favo_id", SupplyDaoImpl.ROW,
				new Values<SupplyBean>() {
					public Object[] of(SupplyBean b) {
						// Appends recommend, userId and favoId in the order of the column suffix.
						return concat(SupplyDaoImpl.VALUES.of(b), b.getRecommend(), b.getUserId(), b.getFavoId());
					}
				});
	}

	/**
	 * 按供应id删除收藏及其图片
	 */
	public boolean delete(Integer... ids) {
		// Two statements run in order: first the favourite rows by id, then their pictures by
		// supplyid. If the first fails, the pictures are left untouched.
		return deleteIn(ids, DataBaseHelper.T_PRODUCT_FAVO + " where id", DataBaseHelper.T_PIC_PRODUCT_FAVO + " where supplyid");
	}
}
