/*
 * Base for the favourites DAOs. A subclass supplies the table, the written column list and its Row
 * and Values mappers, and this class builds per-user queries and batch inserts from them.
 * Inserting a single bean wraps it in a list and goes through update, which uses insertAll.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏dao共用的添加、查询、写入（收藏表有user_id、favo_id列）
 */
abstract class MemberFavoDao<T> extends BaseDao {
	private final String table, columns;
	private final Row<T> row;
	private final Values<T> values;

	/**
	 * @param columns 写入的列，values给出各列的值
	 */
	MemberFavoDao(Context context, String table, String columns, Row<T> row, Values<T> values) {
		super(context);
		this.table = table;
		this.columns = columns;
		this.row = row;
		this.values = values;
	}

	/**
	 * 添加一条收藏
	 */
	public boolean insert(T bean) {
		List<T> list = new ArrayList<T>();
		list.add(bean);
		return update(list);
	}

	/**
	 * 查询用户的收藏，按收藏id降序
	 * @param userId
	 * @param ids 收藏的信息id，为null或为空时查询全部
	 * @return 没有数据时为null
	 */
	public List<T> query(int userId, int... ids) {
		if (ids == null)
			ids = new int[0];
		// user_id's mark comes before the in(...) marks, so args puts userId first: userId 7 with
		// ids {3,4} binds {"7","3","4"}.
		List<T> list = rows("select * from " + table + " where user_id=?" + (ids.length == 0 ? "" : " and id in(" + marks(ids.length) + ")")
				+ " order by favo_id desc", row, args(ids, userId));
		// An empty result, whether no match or a logged query failure, is returned as null.
		return list.isEmpty() ? null : list;
	}

	/**
	 * 批量写入收藏（调用前已按id删除旧的）
	 */
	public boolean update(List<T> list) {
		return insertAll(table, columns, list, values);
	}
}
