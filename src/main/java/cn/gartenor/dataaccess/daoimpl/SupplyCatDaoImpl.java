package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.dataaccess.bean.SupplyCatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应分类dao（catid为服务器的分类id）
 */
public class SupplyCatDaoImpl extends BaseDao {

	public SupplyCatDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询所有分类，按sort_id排序
	 */
	public List<SupplyCatBean> query() {
		List<SupplyCatBean> list = new ArrayList<SupplyCatBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from " + DataBaseHelper.T_PRODUCT_CAT + " order by sort_id asc", null);
			while (c.moveToNext()) {
				SupplyCatBean bean = new SupplyCatBean();
				bean.setCatid(c.getInt(c.getColumnIndex("catid")));
				bean.setName(c.getString(c.getColumnIndex("name")));
				list.add(bean);
			}
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", "SupplyCatDaoImpl.query " + ex.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	/**
	 * 按分类id删除分类
	 */
	public boolean delete(Integer[] ids) {
		if (ids == null || ids.length == 0)
			return false;
		return exec("delete from " + DataBaseHelper.T_PRODUCT_CAT + " where catid in(" + joinIds(ids) + ")");
	}

	/**
	 * 批量添加分类
	 */
	public boolean insert(List<StoreCatBean> list) {
		return exec("insert into " + DataBaseHelper.T_PRODUCT_CAT + "(catid,name,sort_id) values(?,?,?)", StoreCatDaoImpl.catRows(list));
	}
}
