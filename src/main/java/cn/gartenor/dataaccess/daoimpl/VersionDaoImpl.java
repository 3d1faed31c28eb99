/*
 * Reads and updates rows of the version table by id, mapping the id, ver and desc columns to
 * VersionBean.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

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
		// A null or empty array returns a new empty list without touching the database.
		if (ids == null || ids.length == 0)
			return new ArrayList<VersionBean>();
		// The in() list gets its markers from marks(ids.length) and its values from args(ids).
		// Because of the order clause, ids {3,1} yield the row for 1 before the row for 3.
		return rows("select * from " + DataBaseHelper.T_VERSION + " where id in(" + marks(ids.length) + ") order by id asc", new Row<VersionBean>() {
			public VersionBean read(Cursor c) {
				VersionBean bean = new VersionBean();
				bean.setId(c.getInt(c.getColumnIndex("id")));
				bean.setVer(c.getInt(c.getColumnIndex("ver")));
				bean.setDesc(c.getString(c.getColumnIndex("desc")));
				return bean;
			}
		}, args(ids));
	}

	/**
	 * 按id修改版本号（描述不为null时一并修改）
	 * @param bean
	 * @return
	 */
	public boolean update(VersionBean bean) {
		// A null desc leaves the stored description unchanged, and only ver is written.
		if (bean.getDesc() == null)
			return execWith("update " + DataBaseHelper.T_VERSION + " set ver=? where id=?", bean.getVer(), bean.getId());
		return execWith("update " + DataBaseHelper.T_VERSION + " set ver=?,desc=? where id=?", bean.getVer(), bean.getDesc(), bean.getId());
	}
}
