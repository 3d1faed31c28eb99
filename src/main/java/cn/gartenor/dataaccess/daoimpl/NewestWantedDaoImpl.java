package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.WantedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新求购dao（图片在t_newest_pic）
 */
public class NewestWantedDaoImpl extends BaseDao {

	public NewestWantedDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询最新求购，按更新时间降序
	 */
	public List<WantedBean> query() {
		List<WantedBean> list = new ArrayList<WantedBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from " + DataBaseHelper.T_NEWEST_TRADE + " order by updatetime desc", null);
			while (c.moveToNext())
				list.add(MemberFavoWantedDaoImpl.read(c));
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", "NewestWantedDaoImpl.query " + ex.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	/**
	 * 按id删除最新求购及其图片
	 */
	public boolean delete(int[] ids) {
		if (ids == null || ids.length == 0)
			return false;
		String in = " in(" + joinIds(ids) + ")";
		return exec("delete from " + DataBaseHelper.T_NEWEST_TRADE + " where id" + in,
				"delete from " + DataBaseHelper.T_NEWEST_PIC + " where wantedid" + in);
	}

	/**
	 * 批量添加最新求购
	 */
	public boolean insert(List<WantedBean> list) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (WantedBean bean : list)
			rows.add(MemberFavoWantedDaoImpl.values(bean));
		return exec(insertSql(DataBaseHelper.T_NEWEST_TRADE, MemberFavoWantedDaoImpl.COLUMNS), rows);
	}
}
