package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.InfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯收藏dao
 */
public class MemberFavoInfoDaoImpl extends BaseDao {

	public MemberFavoInfoDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 添加一条收藏
	 */
	public boolean insert(InfoBean bean) {
		List<InfoBean> list = new ArrayList<InfoBean>();
		list.add(bean);
		return update(list);
	}

	/**
	 * 查询用户收藏的资讯，按收藏id降序
	 * @param userId
	 * @param ids 资讯id，为null或为空时查询全部
	 * @return 没有数据时为null
	 */
	public List<InfoBean> query(int userId, int... ids) {
		List<InfoBean> list = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from " + DataBaseHelper.T_INFO_FAVO + " where user_id=" + userId
					+ (ids == null || ids.length == 0 ? "" : " and id in(" + joinIds(ids) + ")") + " order by favo_id desc", null);
			while (c.moveToNext()) {
				if (list == null)
					list = new ArrayList<InfoBean>();
				list.add(InfoDaoImpl.read(c));
			}
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", "MemberFavoInfoDaoImpl.query " + ex.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	/**
	 * 按资讯id删除收藏
	 */
	public boolean delete(Integer... ids) {
		if (ids == null || ids.length == 0)
			return false;
		return exec("delete from " + DataBaseHelper.T_INFO_FAVO + " where id in(" + joinIds(ids) + ")");
	}

	/**
	 * 批量写入收藏（调用前已按id删除旧的）
	 */
	public boolean update(List<InfoBean> list) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (InfoBean bean : list)
			rows.add(concat(InfoDaoImpl.values(bean), bean.getUserId(), bean.getFavoId()));
		return exec(insertSql(DataBaseHelper.T_INFO_FAVO, InfoDaoImpl.COLUMNS + ",user_id,favo_id"), rows);
	}
}
