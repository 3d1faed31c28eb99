package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.gartenor.dataaccess.bean.WantedPicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购收藏大图dao
 */
public class WantedFavoPicDaoImpl extends BaseDao {
	/** 求购图片表（t_pic_wanted_favo、t_pic_trade、t_newest_pic）的列 **/
	static final String COLUMNS = "wantedid,catid,pic1Url,pic1Path,pic1Name,pic2Url,pic2Path,pic2Name";

	public WantedFavoPicDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询某条求购的图片
	 * @return 没有图片时为空list
	 */
	public List<WantedPicBean> query(int wantedid, int catid) {
		try {
			db = dataBaseHelper.getReadableDatabase();
			return readPics(db, DataBaseHelper.T_PIC_WANTED_FAVO, wantedid, catid);
		} finally {
			closeDB();
		}
	}

	/**
	 * 批量添加图片
	 */
	public boolean insert(List<WantedPicBean> list) {
		return exec(insertSql(DataBaseHelper.T_PIC_WANTED_FAVO, COLUMNS), picRows(list));
	}

	/**
	 * COLUMNS各列的值
	 */
	static List<Object[]> picRows(List<WantedPicBean> list) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (WantedPicBean b : list)
			rows.add(new Object[] { b.getWantedid(), b.getCatid(), b.getPic1Url(), b.getPic1Path(), b.getPic1Name(), b.getPic2Url(),
					b.getPic2Path(), b.getPic2Name() });
		return rows;
	}

	/**
	 * 查询求购图片表中某条求购的图片
	 */
	static List<WantedPicBean> readPics(SQLiteDatabase db, String table, int wantedid, int catid) {
		List<WantedPicBean> list = new ArrayList<WantedPicBean>();
		try {
			Cursor c = db.rawQuery("select * from " + table + " where wantedid=" + wantedid + " and catid=" + catid + " order by id asc", null);
			while (c.moveToNext()) {
				WantedPicBean bean = new WantedPicBean();
				bean.setId(c.getInt(c.getColumnIndex("id")));
				bean.setWantedid(c.getInt(c.getColumnIndex("wantedid")));
				bean.setCatid(c.getInt(c.getColumnIndex("catid")));
				bean.setPic1Url(c.getString(c.getColumnIndex("pic1Url")));
				bean.setPic1Path(c.getString(c.getColumnIndex("pic1Path")));
				bean.setPic1Name(c.getString(c.getColumnIndex("pic1Name")));
				bean.setPic2Url(c.getString(c.getColumnIndex("pic2Url")));
				bean.setPic2Path(c.getString(c.getColumnIndex("pic2Path")));
				bean.setPic2Name(c.getString(c.getColumnIndex("pic2Name")));
				list.add(bean);
			}
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", "query " + table + " " + ex.getMessage());
		}
		return list;
	}
}
