package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.AlertBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键字dao
 */
public class SearchKeywordDaoImpl extends BaseDao {

	public SearchKeywordDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询某类型下以searchStr开头的关键字，最近搜索的在前
	 */
	public List<AlertBean> query(int type, String searchStr) {
		List<AlertBean> list = new ArrayList<AlertBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from " + DataBaseHelper.T_SERACH_KEYWORD + " where type=? and keywords like ? order by id desc",
					new String[] { String.valueOf(type), searchStr + "%" });
			while (c.moveToNext()) {
				AlertBean bean = new AlertBean();
				bean.setType(c.getInt(c.getColumnIndex("type")));
				bean.setKeywords(c.getString(c.getColumnIndex("keywords")));
				list.add(bean);
			}
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", "SearchKeywordDaoImpl.query " + ex.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	/**
	 * 记录关键字，已有时替换为最近一次
	 */
	public boolean insert(AlertBean bean) {
		List<Object[]> rows = new ArrayList<Object[]>();
		rows.add(new Object[] { bean.getType(), bean.getKeywords() });
		return exec("insert or replace into " + DataBaseHelper.T_SERACH_KEYWORD + "(type,keywords) values(?,?)", rows);
	}

	/**
	 * 删除关键字
	 */
	public boolean delete(String keywords) {
		List<Object[]> rows = new ArrayList<Object[]>();
		rows.add(new Object[] { keywords });
		return exec("delete from " + DataBaseHelper.T_SERACH_KEYWORD + " where keywords=?", rows);
	}
}
