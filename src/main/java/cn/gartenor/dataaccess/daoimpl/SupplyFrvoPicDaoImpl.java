package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.gartenor.dataaccess.bean.SupplyPicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应收藏大图dao
 */
public class SupplyFrvoPicDaoImpl extends BaseDao {
	/** 供应图片表（t_pic_product_favo、t_pic_product、t_recom_pic）的列 **/
	static final String COLUMNS = "supplyid,catid,pic1Url,pic1Path,pic1Name,pic2Url,pic2Path,pic2Name";

	public SupplyFrvoPicDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询某条收藏供应的图片
	 * @return 没有图片时为空list
	 */
	public List<SupplyPicBean> query(int supplyid, int catid) {
		try {
			db = dataBaseHelper.getReadableDatabase();
			return readPics(db, DataBaseHelper.T_PIC_PRODUCT_FAVO, supplyid, catid);
		} finally {
			closeDB();
		}
	}

	/**
	 * 批量添加图片
	 */
	public boolean insert(List<SupplyPicBean> list) {
		return exec(insertSql(DataBaseHelper.T_PIC_PRODUCT_FAVO, COLUMNS), picRows(list));
	}

	/**
	 * COLUMNS各列的值
	 */
	static List<Object[]> picRows(List<SupplyPicBean> list) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (SupplyPicBean b : list)
			rows.add(new Object[] { b.getSupplyid(), b.getCatid(), b.getPic1Url(), b.getPic1Path(), b.getPic1Name(), b.getPic2Url(),
					b.getPic2Path(), b.getPic2Name() });
		return rows;
	}

	/**
	 * 查询供应图片表中某条供应的图片
	 */
	static List<SupplyPicBean> readPics(SQLiteDatabase db, String table, int supplyid, int catid) {
		List<SupplyPicBean> list = new ArrayList<SupplyPicBean>();
		try {
			Cursor c = db.rawQuery("select * from " + table + " where supplyid=" + supplyid + " and catid=" + catid + " order by id asc", null);
			while (c.moveToNext()) {
				SupplyPicBean bean = new SupplyPicBean();
				bean.setSupplyid(c.getInt(c.getColumnIndex("supplyid")));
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
