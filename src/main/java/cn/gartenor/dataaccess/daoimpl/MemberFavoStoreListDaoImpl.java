package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.StoreInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家收藏dao
 */
public class MemberFavoStoreListDaoImpl extends BaseDao {

	public MemberFavoStoreListDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 添加一条收藏
	 */
	public boolean insert(StoreInfoBean bean) {
		List<StoreInfoBean> list = new ArrayList<StoreInfoBean>();
		list.add(bean);
		return update(list);
	}

	/**
	 * 查询用户收藏的商家，按收藏id降序
	 * @param userId
	 * @param ids 商家id，为null或为空时查询全部
	 * @return 没有数据时为null
	 */
	public List<StoreInfoBean> query(int userId, int... ids) {
		List<StoreInfoBean> list = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from " + DataBaseHelper.T_STORE_FAVO + " where user_id=" + userId
					+ (ids == null || ids.length == 0 ? "" : " and id in(" + joinIds(ids) + ")") + " order by favo_id desc", null);
			while (c.moveToNext()) {
				if (list == null)
					list = new ArrayList<StoreInfoBean>();
				list.add(StoreRecomDaoimpl.read(c));
			}
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", "MemberFavoStoreListDaoImpl.query " + ex.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	/**
	 * 按商家id删除收藏
	 */
	public boolean delete(Integer... ids) {
		if (ids == null || ids.length == 0)
			return false;
		return exec("delete from " + DataBaseHelper.T_STORE_FAVO + " where id in(" + joinIds(ids) + ")");
	}

	/**
	 * 批量写入收藏（调用前已按id删除旧的）
	 */
	public boolean update(List<StoreInfoBean> list) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (StoreInfoBean bean : list)
			rows.add(concat(StoreRecomDaoimpl.values(bean), bean.getUserId(), bean.getFavoId()));
		return exec(insertSql(DataBaseHelper.T_STORE_FAVO, StoreRecomDaoimpl.COLUMNS + ",user_id,favo_id"), rows);
	}
}
