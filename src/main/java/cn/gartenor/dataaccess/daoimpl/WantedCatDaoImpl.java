package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.dataaccess.bean.WantedCatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购分类dao（catid为服务器的分类id）
 */
public class WantedCatDaoImpl extends BaseDao {

	public WantedCatDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询所有分类，按sort_id排序
	 */
	public List<WantedCatBean> query() {
		List<WantedCatBean> list = new ArrayList<WantedCatBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from " + DataBaseHelper.T_TRADE_CAT + " order by sort_id asc", null);
			while (c.moveToNext()) {
				WantedCatBean bean = new WantedCatBean();
				bean.setCatid(c.getInt(c.getColumnIndex("catid")));
				bean.setName(c.getString(c.getColumnIndex("name")));
				list.add(bean);
			}
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", "WantedCatDaoImpl.query " + ex.getMessage());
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
		return exec("delete from " + DataBaseHelper.T_TRADE_CAT + " where catid in(" + joinIds(ids) + ")");
	}

	/**
	 * 批量添加分类
	 */
	public boolean insert(List<StoreCatBean> list) {
		return exec("insert into " + DataBaseHelper.T_TRADE_CAT + "(catid,name,sort_id) values(?,?,?)", StoreCatDaoImpl.catRows(list));
	}
}
