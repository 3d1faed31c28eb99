/*
 * Stores one integer version per name in the version-control table and reads it back, with 0 as
 * the default. Each method opens the database through the inherited db field, runs its statements,
 * and closes it in finally.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

/**
 * 按名称存取的版本号(t_version_control)dao
 */
public class SupplyVersionDaoImpl extends BaseDao {

	public SupplyVersionDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 取版本号
	 * @return 没有记录时为0
	 */
	public int getVersion(String name) {
		int ver = 0;
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select value from " + DataBaseHelper.T_VERSION_CONTROL + " where name=?", new String[] { name });
			// Only the first matching row is read. When no row matches, or when any exception is
			// caught and logged, ver stays 0.
			if (c.moveToFirst())
				ver = c.getInt(0);
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", "SupplyVersionDaoImpl.getVersion " + ex.getMessage());
		} finally {
			closeDB();
		}
		return ver;
	}

	/**
	 * 保存版本号，没有记录时新增
	 */
	public boolean update(String name, int value) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Deleting first keeps a single row per name, so a second update with value 7 replaces
			// the old row rather than adding another.
			db.execSQL("delete from " + DataBaseHelper.T_VERSION_CONTROL + " where name=?", new Object[] { name });
			db.execSQL("insert into " + DataBaseHelper.T_VERSION_CONTROL + "(name,value) values(?,?)", new Object[] { name, value });
			flag = true;
		} catch (Exception ex) {
			Log.e("norvevik", "SupplyVersionDaoImpl.update " + ex.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}
}
