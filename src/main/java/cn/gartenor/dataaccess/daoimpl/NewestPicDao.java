package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedPicBean;

import java.util.List;

/**
 * 最新求购大图dao
 */
public class NewestPicDao extends BaseDao {

	public NewestPicDao(Context context) {
		super(context);
	}

	/**
	 * 查询某条最新求购的图片
	 * @return 没有图片时为空list
	 */
	public List<WantedPicBean> query(int wantedid, int catid) {
		try {
			db = dataBaseHelper.getReadableDatabase();
			return WantedFavoPicDaoImpl.readPics(db, DataBaseHelper.T_NEWEST_PIC, wantedid, catid);
		} finally {
			closeDB();
		}
	}

	/**
	 * 批量添加图片
	 */
	public boolean insert(List<WantedPicBean> list) {
		return exec(insertSql(DataBaseHelper.T_NEWEST_PIC, WantedFavoPicDaoImpl.COLUMNS), WantedFavoPicDaoImpl.picRows(list));
	}
}
