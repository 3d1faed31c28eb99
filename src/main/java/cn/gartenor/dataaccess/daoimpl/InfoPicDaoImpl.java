/*
 * Queries the picture rows of one news item by info_id in ascending id order, using the same
 * try/finally pattern as BaseDao's helpers: fetch the database, log any exception, clear db.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.InfoPic;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯图片dao
 */
public class InfoPicDaoImpl extends BaseDao {

	public InfoPicDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询某条资讯的图片
	 */
	public List<InfoPic> query(int infoId) {
		// On failure the exception is logged and the list built so far is returned.
		List<InfoPic> list = new ArrayList<InfoPic>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from " + DataBaseHelper.T_INFO_PIC + " where info_id=? order by id asc",
					new String[] { String.valueOf(infoId) });
			while (c.moveToNext())
				list.add(new InfoPic());
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", "InfoPicDaoImpl.query " + ex.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}
}
