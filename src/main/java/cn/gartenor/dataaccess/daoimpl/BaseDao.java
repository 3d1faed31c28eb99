/*
 * Base for every DAO here: it holds a DataBaseHelper and the current SQLiteDatabase, and offers
 * generic helpers that subclasses call instead of using the database directly. Reads go through
 * rows with a Row mapper, writes through exec or execWith, batch inserts through insertAll with a
 * Values mapper, and id-list deletes through the deleteIn overloads, which build in(?,...) clauses
 * with marks and join bound values with concat. rows and both exec methods fetch the database, log
 * any exception under the tag norvevik, return an empty or partial list or false instead of
 * throwing, and clear db in finally.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * dao基类：所有dao共用DataBaseHelper中的同一个数据库连接
 */
public class BaseDao {
	protected DataBaseHelper dataBaseHelper;
	/**
	 * Set by each helper before use and cleared by closeDB afterwards; subclass methods that query
	 * directly follow the same pattern.
	 */
	protected SQLiteDatabase db;

	public BaseDao(Context context) {
		dataBaseHelper = new DataBaseHelper(context);
	}

	/**
	 * 释放本dao对数据库的引用。连接由所有dao（及NetDataLoader的各线程）共用，
	 * 在此关闭会使其他线程正在进行的操作失败，故保持打开，下次取库时复用
	 */
	protected void closeDB() {
		db = null;
	}

	/**
	 * 当前行转成对象
	 */
	protected interface Row<T> {
		T read(Cursor c);
	}

	/**
	 * 对象各列的值
	 */
	protected interface Values<T> {
		Object[] of(T bean);
	}

	/**
	 * 执行查询（args为sql中?的值），每行以row转成对象
	 */
	protected <T> List<T> rows(String sql, Row<T> row, String... args) {
		// If reading fails midway, the exception is logged and the rows already read are returned,
		// so an empty list means either no match or a failure.
		List<T> list = new ArrayList<T>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery(sql, args);
			while (c.moveToNext())
				list.add(row.read(c));
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", getClass().getSimpleName() + " " + ex.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	/**
	 * 批量插入list，columns各列的值取自values
	 */
	protected <T> boolean insertAll(String table, String columns, List<T> list, Values<T> values) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (T bean : list)
			rows.add(values.of(bean));
		return exec(insertSql(table, columns), rows);
	}

	/**
	 * 删除各表中列值在ids之中的行，wheres如 "t_x where id"；ids为空时返回false
	 */
	protected boolean deleteIn(int[] ids, String... wheres) {
		return deleteIn(new Object[0], ids, wheres);
	}

	/**
	 * 同上，wheres中另有?时其值依次为scope，如 "t_x where catid=? and id"
	 */
	protected boolean deleteIn(Object[] scope, int[] ids, String... wheres) {
		if (ids == null || ids.length == 0)
			return false;
		// Bound values are laid out as scope first, then ids, matching the order of the ? marks,
		// because scope's marks sit in the where text before the in(...) that deleteWhere appends.
		// For scope {1,3} and ids {10,12}, the bound values are {1,3,10,12} for "... where type=?
		// and cat_id=? and id in(?,?)".
		Object[] args = new Object[ids.length];
		for (int i = 0; i < ids.length; i++)
			args[i] = ids[i];
		return deleteWhere(concat(scope, args), ids.length, wheres);
	}

	/**
	 * 同上，跳过null
	 */
	protected boolean deleteIn(Integer[] ids, String... wheres) {
		return deleteIn(new Object[0], ids, wheres);
	}

	/**
	 * 同上，跳过null
	 */
	protected boolean deleteIn(Object[] scope, Integer[] ids, String... wheres) {
		if (ids == null || ids.length == 0)
			return false;
		// Null entries are dropped before counting, so for {10,null,12} only two marks are
		// generated and idCount is 2.
		List<Object> args = new ArrayList<Object>();
		for (Integer id : ids)
			if (id != null)
				args.add(id);
		return deleteWhere(concat(scope, args.toArray()), args.size(), wheres);
	}

	private boolean deleteWhere(Object[] args, int idCount, String[] wheres) {
		// Runs one delete per where clause with the same values, in the given order. The first
		// failure stops the loop, so later tables are not touched, while statements already run
		// stay applied.
		for (String where : wheres)
			if (!execWith("delete from " + where + " in(" + marks(idCount) + ")", args))
				return false;
		return true;
	}

	/**
	 * 依次执行sql，全部成功时返回true
	 */
	protected boolean exec(String... sqls) {
		// All statements share one writable database. Execution stops at the first exception,
		// which leaves earlier statements applied and makes the result false.
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (String sql : sqls)
				db.execSQL(sql);
			flag = true;
		} catch (Exception ex) {
			Log.e("norvevik", getClass().getSimpleName() + " " + ex.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}

	/**
	 * 以每组参数执行一次sql（批量插入），全部成功时返回true
	 */
	protected boolean exec(String sql, List<Object[]> rows) {
		// An empty rows list executes nothing and returns true.
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (Object[] args : rows)
				db.execSQL(sql, args);
			flag = true;
		} catch (Exception ex) {
			Log.e("norvevik", getClass().getSimpleName() + " " + ex.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}

	/**
	 * 以args为sql中?的值执行一次，成功时返回true
	 */
	protected boolean execWith(String sql, Object... args) {
		return exec(sql, Collections.singletonList(args));
	}

	/**
	 * in(...) 中的n个?，如 n为3时得 "?,?,?"
	 */
	protected static String marks(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(i > 0 ? ",?" : "?");
		return sb.toString();
	}

	/**
	 * 查询参数：first之后接上ids，都转成字符串
	 */
	protected static String[] args(int[] ids, Object... first) {
		// For ids {5,7} and first {3}, the result is {"3","5","7"}, which is the order needed when
		// first's placeholders come before the in(...) list.
		String[] args = new String[first.length + ids.length];
		for (int i = 0; i < first.length; i++)
			args[i] = String.valueOf(first[i]);
		for (int i = 0; i < ids.length; i++)
			args[first.length + i] = String.valueOf(ids[i]);
		return args;
	}

	/**
	 * 在a的值之后接上more
	 */
	protected static Object[] concat(Object[] a, Object... more) {
		Object[] row = new Object[a.length + more.length];
		System.arraycopy(a, 0, row, 0, a.length);
		System.arraycopy(more, 0, row, a.length, more.length);
		return row;
	}

	/**
	 * insert语句：insert into table(columns) values(?,...)，每列一个?
	 */
	protected static String insertSql(String table, String columns) {
		StringBuilder sb = new StringBuilder("insert into " + table + "(" + columns + ") values(?");
		// The placeholder count equals the number of comma-separated columns. For
		// "id,name,order_id" the loop runs for i=3 and i=2 and appends two ",?" to the initial
		// "?", giving values(?,?,?).
		for (int i = columns.split(",").length; i > 1; i--)
			sb.append(",?");
		return sb.append(")").toString();
	}
}
