/*
 * Keeps the local list of wanted categories: it reads them ordered by sort_id, deletes them by
 * catid, and inserts them from StoreCatBean items.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.dataaccess.bean.WantedCatBean;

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
		// sort_id is used only for ordering and is not copied into the bean.
		return rows("select * from " + DataBaseHelper.T_TRADE_CAT + " order by sort_id asc", new Row<WantedCatBean>() {
			public WantedCatBean read(Cursor c) {
				WantedCatBean bean = new WantedCatBean();
				bean.setCatid(c.getInt(c.getColumnIndex("catid")));
				bean.setName(c.getString(c.getColumnIndex("name")));
				return bean;
			}
		});
	}

	/**
	 * 按分类id删除分类
	 */
	public boolean delete(Integer[] ids) {
		return deleteIn(ids, DataBaseHelper.T_TRADE_CAT + " where catid");
	}

	/**
	 * 批量添加分类
	 */
	public boolean insert(List<StoreCatBean> list) {
		// Relies on StoreCatDaoImpl.VALUES producing values in catid, name, sort_id order, to
		// match this column list.
		return insertAll(DataBaseHelper.T_TRADE_CAT, "catid,name,sort_id", list, StoreCatDaoImpl.VALUES);
	}
}
