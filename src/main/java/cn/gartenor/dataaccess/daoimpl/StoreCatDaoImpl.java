package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.StoreCatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家分类dao
 */
public class StoreCatDaoImpl extends BaseDao {

	public StoreCatDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询所有商家分类，按order_id排序
	 */
	public List<StoreCatBean> query() {
		List<StoreCatBean> list = new ArrayList<StoreCatBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from " + DataBaseHelper.T_STORE_CAT + " order by order_id asc", null);
			while (c.moveToNext()) {
				StoreCatBean bean = new StoreCatBean();
				bean.setId(c.getInt(c.getColumnIndex("id")));
				bean.setName(c.getString(c.getColumnIndex("name")));
				bean.setOrder(c.getInt(c.getColumnIndex("order_id")));
				list.add(bean);
			}
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", "StoreCatDaoImpl.query " + ex.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	/**
	 * 按id删除分类
	 */
	public boolean delete(Integer[] ids) {
		if (ids == null || ids.length == 0)
			return false;
		return exec("delete from " + DataBaseHelper.T_STORE_CAT + " where id in(" + joinIds(ids) + ")");
	}

	/**
	 * 批量添加分类
	 */
	public boolean insert(List<StoreCatBean> list) {
		return exec("insert into " + DataBaseHelper.T_STORE_CAT + "(id,name,order_id) values(?,?,?)", catRows(list));
	}

	/**
	 * 分类的id,name,排序值（商家、供应、求购分类都以StoreCatBean从接口取回）
	 */
	static List<Object[]> catRows(List<StoreCatBean> list) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (StoreCatBean bean : list)
			rows.add(new Object[] { bean.getId(), bean.getName(), bean.getOrder() });
		return rows;
	}
}
