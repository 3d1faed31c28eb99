/*
 * Reads, deletes and batch-inserts merchant categories, and defines the three-value mapper that
 * SupplyCatDaoImpl also uses for its own table.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

import cn.gartenor.dataaccess.bean.StoreCatBean;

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
		return rows("select * from " + DataBaseHelper.T_STORE_CAT + " order by order_id asc", new Row<StoreCatBean>() {
			public StoreCatBean read(Cursor c) {
				StoreCatBean bean = new StoreCatBean();
				bean.setId(c.getInt(c.getColumnIndex("id")));
				bean.setName(c.getString(c.getColumnIndex("name")));
				// The order_id column becomes the bean's order, the same field that VALUES writes
				// back.
				bean.setOrder(c.getInt(c.getColumnIndex("order_id")));
				return bean;
			}
		});
	}

	/**
	 * 按id删除分类
	 */
	public boolean delete(Integer[] ids) {
		return deleteIn(ids, DataBaseHelper.T_STORE_CAT + " where id");
	}

	/**
	 * 批量添加分类
	 */
	public boolean insert(List<StoreCatBean> list) {
		// insertAll builds values(?,?,?) from the three column names, matching the three entries
		// VALUES returns.
		return insertAll(DataBaseHelper.T_STORE_CAT, "id,name,order_id", list, VALUES);
	}

	/**
	 * 分类的id,name,排序值（商家、供应、求购分类都以StoreCatBean从接口取回）
	 */
	static final Values<StoreCatBean> VALUES = new Values<StoreCatBean>() {
		public Object[] of(StoreCatBean bean) {
			// Always three values; each user binds them to its own three columns, id,name,order_id
			// here and catid,name,sort_id in SupplyCatDaoImpl.
			return new Object[] { bean.getId(), bean.getName(), bean.getOrder() };
		}
	};
}
