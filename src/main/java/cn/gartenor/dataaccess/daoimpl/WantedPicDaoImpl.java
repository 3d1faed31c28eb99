package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedPicBean;

import java.util.List;

/**
 * 求购大图dao
 */
public class WantedPicDaoImpl extends BaseDao {

	public WantedPicDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询某条信息的图片
	 * @return 没有图片时为空list
	 */
	public List<WantedPicBean> query(int wantedid, int catid) {
		try {
			db = dataBaseHelper.getReadableDatabase();
			return WantedFavoPicDaoImpl.readPics(db, DataBaseHelper.T_PIC_TRADE, wantedid, catid);
		} finally {
			closeDB();
		}
	}

	/**
	 * 批量添加图片
	 */
	public boolean insert(List<WantedPicBean> list) {
		return exec(insertSql(DataBaseHelper.T_PIC_TRADE, WantedFavoPicDaoImpl.COLUMNS), WantedFavoPicDaoImpl.picRows(list));
	}
}
