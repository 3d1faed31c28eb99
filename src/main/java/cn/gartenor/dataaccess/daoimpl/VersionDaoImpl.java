package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.VersionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 版本表(t_version)dao
 */
public class VersionDaoImpl extends BaseDao {

	public VersionDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 按id查询版本，按id升序排列
	 * @param ids
	 * @return
	 */
	public List<VersionBean> query(int[] ids) {
		List<VersionBean> list = new ArrayList<VersionBean>();
		if (ids == null || ids.length == 0)
			return list;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlStr = "select * from " + DataBaseHelper.T_VERSION + " where id in(" + joinIds(ids) + ") order by id asc";
			Cursor cursor = db.rawQuery(sqlStr, null);
			while (cursor.moveToNext()) {
				VersionBean bean = new VersionBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bean.setVer(cursor.getInt(cursor.getColumnIndex("ver")));
				bean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				list.add(bean);
			}
			cursor.close();
		} catch (Exception ex) {
			Log.e("norvevik", "VersionDaoImpl.query " + ex.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	/**
	 * 按id修改版本号（描述不为null时一并修改）
	 * @param bean
	 * @return
	 */
	public boolean update(VersionBean bean) {
		List<Object[]> rows = new ArrayList<Object[]>();
		if (bean.getDesc() == null) {
			rows.add(new Object[] { bean.getVer(), bean.getId() });
			return exec("update " + DataBaseHelper.T_VERSION + " set ver=? where id=?", rows);
		}
		rows.add(new Object[] { bean.getVer(), bean.getDesc(), bean.getId() });
		return exec("update " + DataBaseHelper.T_VERSION + " set ver=?,desc=? where id=?", rows);
	}
}
