package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.SupplyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应收藏dao（图片在t_pic_product_favo）
 */
public class MemberFavoSupplyDaoImpl extends BaseDao {

	public MemberFavoSupplyDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 添加一条收藏
	 */
	public boolean insert(SupplyBean bean) {
		List<SupplyBean> list = new ArrayList<SupplyBean>();
		list.add(bean);
		return update(list);
	}

	/**
	 * 查询用户收藏的供应，按收藏id降序
	 * @param userId
	 * @param ids 供应id，为null或为空时查询全部
	 * @return 没有数据时为null
	 */
	public List<SupplyBean> query(int userId, int... ids) {
		List<SupplyBean> list = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from " + DataBaseHelper.T_PRODUCT_FAVO + " where user_id=" + userId
					+ (ids == null || ids.length == 0 ? "" : " and id in(" + joinIds(ids) + ")") + " order by favo_id desc", null);
			while (c.moveToNext()) {
				if (list == null)
					list = new ArrayList<SupplyBean>();
				list.add(SupplyDaoImpl.read(c));
			}
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", "MemberFavoSupplyDaoImpl.query " + ex.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	/**
	 * 按供应id删除收藏及其图片
	 */
	public boolean delete(Integer... ids) {
		if (ids == null || ids.length == 0)
			return false;
		String in = " in(" + joinIds(ids) + ")";
		return exec("delete from " + DataBaseHelper.T_PRODUCT_FAVO + " where id" + in,
				"delete from " + DataBaseHelper.T_PIC_PRODUCT_FAVO + " where supplyid" + in);
	}

	/**
	 * 批量写入收藏（调用前已按id删除旧的）
	 */
	public boolean update(List<SupplyBean> list) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (SupplyBean b : list)
			rows.add(concat(SupplyDaoImpl.values(b), b.getRecommend(), b.getUserId(), b.getFavoId()));
		return exec(insertSql(DataBaseHelper.T_PRODUCT_FAVO, SupplyDaoImpl.COLUMNS + ",recommend,user_id,favo_id"), rows);
	}
}
