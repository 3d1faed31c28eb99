/*
 * Caches the newest purchase requests, reusing MemberFavoWantedDaoImpl's 11 columns and mappers;
 * this table has no favourite columns, so the row mapper leaves favo_id and user_id unset.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedBean;

import java.util.List;

/**
 * 最新求购dao（图片在t_newest_pic）
 */
public class NewestWantedDaoImpl extends BaseDao {

	public NewestWantedDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询最新求购，按更新时间降序
	 */
	public List<WantedBean> query() {
		return rows("select * from " + DataBaseHelper.T_NEWEST_TRADE + " order by updatetime desc", MemberFavoWantedDaoImpl.ROW);
	}

	/**
	 * 按id删除最新求购及其图片
	 */
	public boolean delete(int[] ids) {
		// Deletes the requests by id, then their pictures by wantedid. A null or empty ids array
		// deletes nothing and returns false.
		return deleteIn(ids, DataBaseHelper.T_NEWEST_TRADE + " where id", DataBaseHelper.T_NEWEST_PIC + " where wantedid");
	}

	/**
	 * 批量添加最新求购
	 */
	public boolean insert(List<WantedBean> list) {
		return insertAll(DataBaseHelper.T_NEWEST_TRADE, MemberFavoWantedDaoImpl.COLUMNS, list, MemberFavoWantedDaoImpl.VALUES);
	}
}
