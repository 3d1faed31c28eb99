/*
 * Binds MemberFavoDao to the news favourites table, reusing InfoDaoImpl's columns and mappers with
 * user_id and favo_id appended.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import cn.gartenor.dataaccess.bean.InfoBean;

/**
 * 资讯收藏dao
 */
public class MemberFavoInfoDaoImpl extends MemberFavoDao<InfoBean> {

	public MemberFavoInfoDaoImpl(Context context) {
		super(context, DataBaseHelper.T_INFO_FAVO, InfoDaoImpl.COLUMNS + ",user_id,favo_id", InfoDaoImpl.ROW,
				new Values<InfoBean>() {
					public Object[] of(InfoBean b) {
						// concat places userId and favoId after the 16 info values, matching the
						// ",user_id,favo_id" suffix of the column list.
						return concat(InfoDaoImpl.VALUES.of(b), b.getUserId(), b.getFavoId());
					}
				});
	}

	/**
	 * 按资讯id删除收藏
	 */
	public boolean delete(Integer... ids) {
		return deleteIn(ids, DataBaseHelper.T_INFO_FAVO + " where id");
	}
}
