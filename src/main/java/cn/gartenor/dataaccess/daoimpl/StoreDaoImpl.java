/*
 * Caches merchants per category, reusing StoreRecomDaoimpl's columns and mappers; queries and
 * deletes are scoped by cat_id.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import cn.gartenor.dataaccess.bean.StoreInfoBean;

import java.util.List;

/**
 * 商家列表dao
 */
public class StoreDaoImpl extends BaseDao {

	public StoreDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询某分类下的商家，按更新时间降序
	 */
	public List<StoreInfoBean> query(int catId) {
		return rows("select * from " + DataBaseHelper.T_STORE + " where cat_id=? order by updatetime desc", StoreRecomDaoimpl.ROW,
				String.valueOf(catId));
	}

	/**
	 * 按id删除某分类下的商家
	 */
	public boolean delete(int catId, Integer[] ids) {
		// catId fills the cat_id mark ahead of the id list, and null ids are skipped: catId 4 with
		// {7,null} binds {4,7}.
		return deleteIn(new Object[] { catId }, ids, DataBaseHelper.T_STORE + " where cat_id=? and id");
	}

	/**
	 * 批量添加商家
	 */
	public boolean insert(List<StoreInfoBean> list) {
		return insertAll(DataBaseHelper.T_STORE, StoreRecomDaoimpl.COLUMNS, list, StoreRecomDaoimpl.VALUES);
	}
}
