/*
 * Reads and writes the top and bottom advertisement tables through BaseDao's query, delete and
 * batch-write helpers. Each public method is a one-line wrapper that picks the table and, for
 * reads and writes, whether the desc column is involved: the top table carries it and the bottom
 * one does not. Rows come back ordered by sort_id, deletions go by id, and writes use insert or
 * replace, so a row with an existing id is overwritten.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

import cn.gartenor.dataaccess.bean.AdvBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部、底部广告dao
 */
public class AdvertisementDaoimpl extends BaseDao {

	public AdvertisementDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 查询顶部广告，按sort_id排序
	 */
	public List<AdvBean> queryTop() {
		return query(DataBaseHelper.T_ADV_TOP, true);
	}

	/**
	 * 查询底部广告，按sort_id排序
	 */
	public List<AdvBean> queryFoot() {
		return query(DataBaseHelper.T_ADV_FOOT, false);
	}

	public boolean deleteTop(int[] ids) {
		return delete(DataBaseHelper.T_ADV_TOP, ids);
	}

	public boolean deleteFoot(int[] ids) {
		return delete(DataBaseHelper.T_ADV_FOOT, ids);
	}

	public boolean insertTop(List<AdvBean> list) {
		return insert(DataBaseHelper.T_ADV_TOP, true, list);
	}

	public boolean insertFoot(List<AdvBean> list) {
		return insert(DataBaseHelper.T_ADV_FOOT, false, list);
	}

	/**
	 * hasDesc decides whether desc is read into the bean; queryTop passes true and queryFoot
	 * passes false.
	 */
	private List<AdvBean> query(String table, boolean hasDesc) {
		return rows("select * from " + table + " order by sort_id asc", new Row<AdvBean>() {
			public AdvBean read(Cursor c) {
				AdvBean bean = new AdvBean();
				bean.setId(c.getInt(c.getColumnIndex("id")));
				bean.setImgUrl(c.getString(c.getColumnIndex("imgUrl")));
				bean.setImgPath(c.getString(c.getColumnIndex("imgPath")));
				bean.setUrl(c.getString(c.getColumnIndex("url")));
				if (hasDesc)
					bean.setDesc(c.getString(c.getColumnIndex("desc")));
				bean.setSort_id(c.getInt(c.getColumnIndex("sort_id")));
				return bean;
			}
		});
	}

	/**
	 * 按id删除广告，ids为null或为空时不删除
	 */
	private boolean delete(String table, int[] ids) {
		return deleteIn(ids, table + " where id");
	}

	/**
	 * 批量添加广告，id已存在时替换
	 */
	private boolean insert(String table, boolean hasDesc, List<AdvBean> list) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (AdvBean bean : list) {
			// Each array's order must match the column list built below: id, imgUrl, imgPath, url,
			// sort_id, and desc only for the top table, which gives six placeholders for the top
			// table and five for the bottom one.
			if (hasDesc)
				rows.add(new Object[] { bean.getId(), bean.getImgUrl(), bean.getImgPath(), bean.getUrl(), bean.getSort_id(), bean.getDesc() });
			else
				rows.add(new Object[] { bean.getId(), bean.getImgUrl(), bean.getImgPath(), bean.getUrl(), bean.getSort_id() });
		}
		return exec("insert or replace into " + table + "(id,imgUrl,imgPath,url,sort_id" + (hasDesc ? ",desc) values(?,?,?,?,?,?)" : ") values(?,?,?,?,?)"), rows);
	}
}
