/*
 * Caches news items grouped by type and cat_id in the info table, and exposes the column list,
 * Values mapper and Row mapper that the news favourites DAO reuses. query, delete, queryInfoCount
 * and deleteOldest bind type and cat_id as parameters, while updateReadStatus matches on id alone
 * and insert writes whatever groups the beans carry.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.InfoBean;

import java.util.List;

/**
 * 资讯dao。type 1为首页推荐资讯，type 0为分类资讯；每个方法都只作用于同一(type,cat_id)下的资讯
 */
public class InfoDaoImpl extends BaseDao {
	/** t_info与t_info_favo共有的列 **/
	static final String COLUMNS = "id,type,cat_id,title,company_name,content,pic1_url,pic1_path,pic2_url,pic2_path,"
			+ "is_recommend,is_first_news,is_read,comment_count,created,update_time";

	public InfoDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询某类型某分类下的资讯，按更新时间降序
	 */
	public List<InfoBean> query(int type, int catId) {
		// ROW is shared with the favourites table; type and catId are passed as strings because
		// rawQuery takes String arguments.
		return rows("select * from " + DataBaseHelper.T_INFO + " where type=? and cat_id=? order by update_time desc", ROW,
				String.valueOf(type), String.valueOf(catId));
	}

	/**
	 * 修改资讯的已读状态
	 */
	public boolean updateReadStatus(int id, boolean isRead) {
		// Booleans are stored as 1 or 0, and ROW treats only 1 as true.
		return execWith("update " + DataBaseHelper.T_INFO + " set is_read=? where id=?", isRead ? 1 : 0, id);
	}

	/**
	 * 按id删除某类型某分类下的资讯
	 */
	public boolean delete(int type, int catId, Integer[] ids) {
		// Scope {type, catId} fills the two marks before in(...). For type 1, catId 3 and ids
		// {10,12}, the bound values are {1,3,10,12}.
		return deleteIn(new Object[] { type, catId }, ids, DataBaseHelper.T_INFO + " where type=? and cat_id=? and id");
	}

	/**
	 * 批量添加资讯
	 */
	public boolean insert(List<InfoBean> list) {
		return insertAll(DataBaseHelper.T_INFO, COLUMNS, list, VALUES);
	}

	/**
	 * 某类型某分类下的资讯条数
	 */
	public int queryInfoCount(int type, int catId) {
		// Stays 0 when the cursor is empty or the query throws.
		int count = 0;
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select count(*) from " + DataBaseHelper.T_INFO + " where type=? and cat_id=?",
					new String[] { String.valueOf(type), String.valueOf(catId) });
			if (c.moveToFirst())
				count = c.getInt(0);
			c.close();
		} catch (Exception ex) {
			Log.e("norvevik", "InfoDaoImpl.queryInfoCount " + ex.getMessage());
		} finally {
			closeDB();
		}
		return count;
	}

	/**
	 * 删除某类型某分类下最旧（更新时间最早）的count条资讯
	 */
	public boolean deleteOldest(int type, int catId, int count) {
		// The subquery selects the key_id of the count rows with the earliest update_time in the
		// group, and the outer delete removes those rows. A count of 0 removes nothing, and a
		// negative count means no limit in SQLite, which would clear the whole group.
		return execWith("delete from " + DataBaseHelper.T_INFO + " where key_id in (select key_id from " + DataBaseHelper.T_INFO
				+ " where type=? and cat_id=? order by update_time asc limit ?)", type, catId, count);
	}

	/**
	 * COLUMNS各列的值
	 */
	static final Values<InfoBean> VALUES = new Values<InfoBean>() {
		public Object[] of(InfoBean bean) {
			// Array order must follow COLUMNS exactly, 16 values for 16 columns; the favourites
			// DAO appends user_id and favo_id after them.
			return new Object[] { bean.getId(), bean.getType(), bean.getCatId(), bean.getTitle(), bean.getCompanyName(), bean.getContent(),
					bean.getPic1Url(), bean.getPic1Path(), bean.getPic2Url(), bean.getPic2Path(), bean.isRecommend() ? 1 : 0,
					bean.isFirstNews() ? 1 : 0, bean.isRead() ? 1 : 0, bean.getCommentCount(), bean.getCreated(), bean.getUpdateTime() };
		}
	};

	/**
	 * 当前行转成资讯（t_info或t_info_favo）
	 */
	static final Row<InfoBean> ROW = new Row<InfoBean>() {
		public InfoBean read(Cursor c) {
			InfoBean bean = new InfoBean();
			bean.setId(c.getInt(c.getColumnIndex("id")));
			bean.setType(c.getInt(c.getColumnIndex("type")));
			bean.setCatId(c.getInt(c.getColumnIndex("cat_id")));
			bean.setTitle(c.getString(c.getColumnIndex("title")));
			bean.setCompanyName(c.getString(c.getColumnIndex("company_name")));
			bean.setContent(c.getString(c.getColumnIndex("content")));
			bean.setPic1Url(c.getString(c.getColumnIndex("pic1_url")));
			bean.setPic1Path(c.getString(c.getColumnIndex("pic1_path")));
			bean.setPic2Url(c.getString(c.getColumnIndex("pic2_url")));
			bean.setPic2Path(c.getString(c.getColumnIndex("pic2_path")));
			bean.setRecommend(c.getInt(c.getColumnIndex("is_recommend")) == 1);
			bean.setFirstNews(c.getInt(c.getColumnIndex("is_first_news")) == 1);
			bean.setRead(c.getInt(c.getColumnIndex("is_read")) == 1);
			bean.setCommentCount(c.getInt(c.getColumnIndex("comment_count")));
			bean.setCreated(c.getInt(c.getColumnIndex("created")));
			bean.setUpdateTime(c.getInt(c.getColumnIndex("update_time")));
			// getColumnIndex returns -1 when the column is absent, so favo_id and user_id are read
			// only from favourites rows and stay unset for plain info rows.
			int i = c.getColumnIndex("favo_id");
			if (i >= 0) {
				bean.setFavoId(c.getInt(i));
				bean.setUserId(c.getInt(c.getColumnIndex("user_id")));
			}
			return bean;
		}
	};
}
