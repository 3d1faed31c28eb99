/*
 * Caches recommended supplies by combining SupplyDaoImpl's column list, Values and Row mappers
 * with BaseDao's helpers; results come back newest first by updatetime.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyBean;

import java.util.List;

/**
 * 推荐供应dao
 */
public class RecomProDaoImpl extends BaseDao {

	public RecomProDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询推荐供应，按更新时间降序
	 */
	public List<SupplyBean> query() {
		return rows("select * from " + DataBaseHelper.T_RECOM_PRODUCT + " order by updatetime desc", SupplyDaoImpl.ROW);
	}

	/**
	 * 按id删除推荐供应
	 */
	public boolean delete(int[] ids) {
		// A null or empty ids array returns false without touching the table.
		return deleteIn(ids, DataBaseHelper.T_RECOM_PRODUCT + " where id");
	}

	/**
	 * 批量添加推荐供应
	 */
	public boolean insert(List<SupplyBean> list) {
		return insertAll(DataBaseHelper.T_RECOM_PRODUCT, SupplyDaoImpl.COLUMNS, list, SupplyDaoImpl.VALUES);
	}
}
