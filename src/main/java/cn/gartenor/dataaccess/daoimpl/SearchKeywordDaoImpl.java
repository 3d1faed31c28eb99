/*
 * Records search keywords per type, looks them up by prefix for suggestions, and deletes them by
 * text.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

import cn.gartenor.dataaccess.bean.AlertBean;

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
		// searchStr + "%" makes a prefix match, so "ros" becomes the pattern "ros%". Any % or _
		// inside searchStr also acts as a LIKE wildcard.
		return rows("select * from " + DataBaseHelper.T_SEARCH_KEYWORD + " where type=? and keywords like ? order by id desc", new Row<AlertBean>() {
			public AlertBean read(Cursor c) {
				AlertBean bean = new AlertBean();
				bean.setType(c.getInt(c.getColumnIndex("type")));
				bean.setKeywords(c.getString(c.getColumnIndex("keywords")));
				return bean;
			}
		}, String.valueOf(type), searchStr + "%");
	}

	/**
	 * 记录关键字，已有时替换为最近一次
	 */
	public boolean insert(AlertBean bean) {
		return execWith("insert or replace into " + DataBaseHelper.T_SEARCH_KEYWORD + "(type,keywords) values(?,?)",
				bean.getType(), bean.getKeywords());
	}

	/**
	 * 删除关键字
	 */
	public boolean delete(String keywords) {
		// There is no type filter, so the keyword is removed under every type.
		return execWith("delete from " + DataBaseHelper.T_SEARCH_KEYWORD + " where keywords=?", keywords);
	}
}
