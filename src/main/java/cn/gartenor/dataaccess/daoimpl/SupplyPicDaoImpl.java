package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyPicBean;

import java.util.List;

/**
 * 供应大图dao
 */
public class SupplyPicDaoImpl extends BaseDao {

	public SupplyPicDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询某条信息的图片
	 * @return 没有图片时为空list
	 */
	public List<SupplyPicBean> query(int supplyid, int catid) {
		try {
			db = dataBaseHelper.getReadableDatabase();
			return SupplyFrvoPicDaoImpl.readPics(db, DataBaseHelper.T_PIC_PRODUCT, supplyid, catid);
		} finally {
			closeDB();
		}
	}

	/**
	 * 批量添加图片
	 */
	public boolean insert(List<SupplyPicBean> list) {
		return exec(insertSql(DataBaseHelper.T_PIC_PRODUCT, SupplyFrvoPicDaoImpl.COLUMNS), SupplyFrvoPicDaoImpl.picRows(list));
	}
}
