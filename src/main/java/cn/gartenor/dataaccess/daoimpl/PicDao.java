/*
 * Generic large-picture DAO: a subclass names the picture table, the owner id column and the
 * mappers, and this class builds queries, category-scoped deletes and batch inserts from them.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import java.util.List;

/**
 * 大图dao共用的查询、添加：table为图片表，idColumn为所属供应或求购的id列（supplyid、wantedid）
 */
abstract class PicDao<T> extends BaseDao {
	private final String table, idColumn;
	private final Row<T> row;
	private final Values<T> values;

	/**
	 * @param values 图片表各列（idColumn,catid,pic1Url,pic1Path,pic1Name,pic2Url,pic2Path,pic2Name）的值
	 */
	PicDao(Context context, String table, String idColumn, Row<T> row, Values<T> values) {
		super(context);
		this.table = table;
		this.idColumn = idColumn;
		this.row = row;
		this.values = values;
	}

	/**
	 * 查询某条信息的图片
	 * @return 没有图片时为空list
	 */
	public List<T> query(int id, int catid) {
		// idColumn is concatenated into the SQL text, while id and catid are bound as parameters.
		return rows("select * from " + table + " where " + idColumn + "=? and catid=? order by id asc", row, String.valueOf(id), String.valueOf(catid));
	}

	/**
	 * 按所属信息id删除该分类下的图片
	 */
	public boolean delete(int catid, int[] ids) {
		// catid is the scope value for the mark before in(...): catid 5 and ids {1,2} bind
		// {5,1,2}.
		return deleteIn(new Object[] { catid }, ids, table + " where catid=? and " + idColumn);
	}

	/**
	 * 批量添加图片
	 */
	public boolean insert(List<T> list) {
		// The eight columns produce eight placeholders through insertSql, so values must return
		// eight entries in this order.
		return insertAll(table, idColumn + ",catid,pic1Url,pic1Path,pic1Name,pic2Url,pic2Path,pic2Name", list, values);
	}
}
