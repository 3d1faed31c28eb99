package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyPicBean;

import java.util.List;

/**
 * 推荐供应大图dao
 */
public class RecomPicDaoImpl extends BaseDao {

	public RecomPicDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询某条推荐供应的图片
	 * @return 没有图片时为空list
	 */
	public List<SupplyPicBean> query(int supplyid, int catid) {
		try {
			db = dataBaseHelper.getReadableDatabase();
			return SupplyFrvoPicDaoImpl.readPics(db, DataBaseHelper.T_RECOM_PIC, supplyid, catid);
		} finally {
			closeDB();
		}
	}

	/**
	 * 按供应id删除图片
	 */
	public boolean delete(int[] supplyids) {
		if (supplyids == null || supplyids.length == 0)
			return false;
		return exec("delete from " + DataBaseHelper.T_RECOM_PIC + " where supplyid in(" + joinIds(supplyids) + ")");
	}

	/**
	 * 批量添加图片
	 */
	public boolean insert(List<SupplyPicBean> list) {
		return exec(insertSql(DataBaseHelper.T_RECOM_PIC, SupplyFrvoPicDaoImpl.COLUMNS), SupplyFrvoPicDaoImpl.picRows(list));
	}
}
