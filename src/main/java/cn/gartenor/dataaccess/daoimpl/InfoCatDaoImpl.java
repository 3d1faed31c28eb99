/*
 * Reads, deletes and replaces rows of the info category table, each call delegating to BaseDao's
 * helpers.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

import cn.gartenor.dataaccess.bean.InfoCatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯分类dao
 */
public class InfoCatDaoImpl extends BaseDao {

	public InfoCatDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询所有分类，按sort_id排序
	 */
	public List<InfoCatBean> query() {
		return rows("select * from " + DataBaseHelper.T_INFO_CAT + " order by sort_id asc", new Row<InfoCatBean>() {
			public InfoCatBean read(Cursor c) {
				InfoCatBean bean = new InfoCatBean();
				bean.setId(c.getInt(c.getColumnIndex("id")));
				bean.setName(c.getString(c.getColumnIndex("name")));
				// The sort_id column is read into the bean's sort order field.
				bean.setSort_order(c.getInt(c.getColumnIndex("sort_id")));
				return bean;
			}
		});
	}

	/**
	 * 按id删除分类
	 */
	public boolean delete(Integer[] ids) {
		return deleteIn(ids, DataBaseHelper.T_INFO_CAT + " where id");
	}

	/**
	 * 批量添加分类，id已存在时替换
	 */
	public boolean insert(List<InfoCatBean> list) {
		// Uses insert or replace rather than insertAll, so an incoming category with a stored id
		// overwrites that row. Each array holds id, name and sort order, matching the column list.
		List<Object[]> rows = new ArrayList<Object[]>();
		for (InfoCatBean bean : list)
			rows.add(new Object[] { bean.getId(), bean.getName(), bean.getSort_order() });
		return exec("insert or replace into " + DataBaseHelper.T_INFO_CAT + "(id,name,sort_id) values(?,?,?)", rows);
	}
}
