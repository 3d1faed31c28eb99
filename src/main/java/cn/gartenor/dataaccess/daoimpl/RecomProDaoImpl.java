package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.SupplyBean;

import java.util.ArrayList;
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
		List<SupplyBean> list = new ArrayList<SupplyBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from " + DataBaseHelper.T_RECOM_PRODUCT + " order by updatetime desc", null);
			while (c.moveToNext())
				list.add(SupplyDaoImpl.read(c));
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", "RecomProDaoImpl.query " + ex.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	/**
	 * 按id删除推荐供应
	 */
	public boolean delete(int[] ids) {
		if (ids == null || ids.length == 0)
			return false;
		return exec("delete from " + DataBaseHelper.T_RECOM_PRODUCT + " where id in(" + joinIds(ids) + ")");
	}

	/**
	 * 批量添加推荐供应
	 */
	public boolean insert(List<SupplyBean> list) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (SupplyBean bean : list)
			rows.add(SupplyDaoImpl.values(bean));
		return exec(insertSql(DataBaseHelper.T_RECOM_PRODUCT, SupplyDaoImpl.COLUMNS), rows);
	}
}
