package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.StoreInfoBean;

import java.util.ArrayList;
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
		List<StoreInfoBean> list = new ArrayList<StoreInfoBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from " + DataBaseHelper.T_STORE + " where cat_id=" + catId + " order by updatetime desc", null);
			while (c.moveToNext())
				list.add(StoreRecomDaoimpl.read(c));
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", "StoreDaoImpl.query " + ex.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	/**
	 * 按id删除某分类下的商家
	 */
	public boolean delete(int catId, Integer[] ids) {
		if (ids == null || ids.length == 0)
			return false;
		return exec("delete from " + DataBaseHelper.T_STORE + " where cat_id=" + catId + " and id in(" + joinIds(ids) + ")");
	}

	/**
	 * 批量添加商家
	 */
	public boolean insert(List<StoreInfoBean> list) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (StoreInfoBean bean : list)
			rows.add(StoreRecomDaoimpl.values(bean));
		return exec(insertSql(DataBaseHelper.T_STORE, StoreRecomDaoimpl.COLUMNS), rows);
	}
}
