package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.WantedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购收藏dao（图片在t_pic_wanted_favo）
 */
public class MemberFavoWantedDaoImpl extends BaseDao {
	/** t_trade_favo与t_newest_trade共有的列 **/
	static final String COLUMNS = "id,catid,title,desc,contact,tel,picUrl,picPath,picName,created,updatetime";

	public MemberFavoWantedDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 添加一条收藏
	 */
	public boolean insert(WantedBean bean) {
		List<WantedBean> list = new ArrayList<WantedBean>();
		list.add(bean);
		return update(list);
	}

	/**
	 * 查询用户收藏的求购，按收藏id降序
	 * @param userId
	 * @param ids 求购id，为null或为空时查询全部
	 * @return 没有数据时为null
	 */
	public List<WantedBean> query(int userId, int... ids) {
		List<WantedBean> list = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from " + DataBaseHelper.T_TRADE_FAVO + " where user_id=" + userId
					+ (ids == null || ids.length == 0 ? "" : " and id in(" + joinIds(ids) + ")") + " order by favo_id desc", null);
			while (c.moveToNext()) {
				if (list == null)
					list = new ArrayList<WantedBean>();
				list.add(read(c));
			}
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", "MemberFavoWantedDaoImpl.query " + ex.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	/**
	 * 按求购id删除收藏及其图片
	 */
	public boolean delete(Integer... ids) {
		if (ids == null || ids.length == 0)
			return false;
		String in = " in(" + joinIds(ids) + ")";
		return exec("delete from " + DataBaseHelper.T_TRADE_FAVO + " where id" + in,
				"delete from " + DataBaseHelper.T_PIC_WANTED_FAVO + " where wantedid" + in);
	}

	/**
	 * 批量写入收藏（调用前已按id删除旧的）
	 */
	public boolean update(List<WantedBean> list) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (WantedBean b : list)
			rows.add(concat(values(b), b.getUserId(), b.getFavoId()));
		return exec(insertSql(DataBaseHelper.T_TRADE_FAVO, COLUMNS + ",user_id,favo_id"), rows);
	}

	/**
	 * COLUMNS各列的值
	 */
	static Object[] values(WantedBean b) {
		return new Object[] { b.getId(), b.getCatid(), b.getTitle(), b.getDesc(), b.getContact(), b.getTel(), b.getPicUrl(), b.getPicPath(),
				b.getPicName(), b.getCreated(), b.getUpdatetime() };
	}

	/**
	 * 当前行转成求购（有user_id、favo_id列时一并读取）
	 */
	static WantedBean read(Cursor c) {
		WantedBean bean = new WantedBean();
		bean.setId(c.getInt(c.getColumnIndex("id")));
		bean.setCatid(c.getInt(c.getColumnIndex("catid")));
		bean.setTitle(c.getString(c.getColumnIndex("title")));
		bean.setDesc(c.getString(c.getColumnIndex("desc")));
		bean.setContact(c.getString(c.getColumnIndex("contact")));
		bean.setTel(c.getString(c.getColumnIndex("tel")));
		bean.setPicUrl(c.getString(c.getColumnIndex("picUrl")));
		bean.setPicPath(c.getString(c.getColumnIndex("picPath")));
		bean.setPicName(c.getString(c.getColumnIndex("picName")));
		bean.setCreated(c.getInt(c.getColumnIndex("created")));
		bean.setUpdatetime(c.getInt(c.getColumnIndex("updatetime")));
		int i = c.getColumnIndex("favo_id");
		if (i >= 0) {
			bean.setFavoId(c.getInt(i));
			bean.setUserId(c.getInt(c.getColumnIndex("user_id")));
		}
		return bean;
	}
}
