/*
 * Caches recommended merchants and defines the 16-column list, Values mapper and Row mapper shared
 * with StoreDaoImpl and the merchant favourites DAO. Inserts go through insertAll and deletes
 * through deleteIn by id. The Row mapper reads the favourite columns only when the result set
 * contains them.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

import cn.gartenor.dataaccess.bean.StoreInfoBean;

import java.util.List;

/**
 * 推荐商家dao
 */
public class StoreRecomDaoimpl extends BaseDao {
	/** t_store_recom与t_store_favo共有的列 **/
	static final String COLUMNS = "id,uid,type,cat_id,title,desc,tel,addr,pic_url,pic_path,pic_name,level,lng,lat,attestation,updatetime";

	public StoreRecomDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 查询所有推荐商家
	 */
	public List<StoreInfoBean> query() {
		// _id is not in COLUMNS, so inserts never set it; ordering by it follows whatever value
		// the table assigns.
		return rows("select * from " + DataBaseHelper.T_STORE_RECOM + " order by _id asc", ROW);
	}

	/**
	 * 按id删除推荐商家
	 */
	public boolean delete(Integer[] ids) {
		return deleteIn(ids, DataBaseHelper.T_STORE_RECOM + " where id");
	}

	/**
	 * 批量添加推荐商家
	 */
	public boolean insert(List<StoreInfoBean> list) {
		return insertAll(DataBaseHelper.T_STORE_RECOM, COLUMNS, list, VALUES);
	}

	/**
	 * COLUMNS各列的值
	 */
	static final Values<StoreInfoBean> VALUES = new Values<StoreInfoBean>() {
		public Object[] of(StoreInfoBean bean) {
			// Sixteen values in COLUMNS order; lng and lat are stored from the bean's numbers and
			// read back with getDouble.
			return new Object[] { bean.getId(), bean.getUid(), bean.getType(), bean.getCatId(), bean.getTitle(), bean.getDesc(), bean.getTel(),
					bean.getAddr(), bean.getPicUrl(), bean.getPicPath(), bean.getPicName(), bean.getLevel(), bean.getLng(), bean.getLat(),
					bean.getAttestation(), bean.getUpdatetime() };
		}
	};

	/**
	 * 当前行转成商家（t_store_recom或t_store_favo）
	 */
	static final Row<StoreInfoBean> ROW = new Row<StoreInfoBean>() {
		public StoreInfoBean read(Cursor c) {
			StoreInfoBean bean = new StoreInfoBean();
			bean.setId(c.getInt(c.getColumnIndex("id")));
			bean.setUid(c.getInt(c.getColumnIndex("uid")));
			bean.setType(c.getInt(c.getColumnIndex("type")));
			bean.setCatId(c.getInt(c.getColumnIndex("cat_id")));
			bean.setTitle(c.getString(c.getColumnIndex("title")));
			bean.setDesc(c.getString(c.getColumnIndex("desc")));
			bean.setTel(c.getString(c.getColumnIndex("tel")));
			bean.setAddr(c.getString(c.getColumnIndex("addr")));
			bean.setPicUrl(c.getString(c.getColumnIndex("pic_url")));
			bean.setPicPath(c.getString(c.getColumnIndex("pic_path")));
			bean.setPicName(c.getString(c.getColumnIndex("pic_name")));
			bean.setLevel(c.getInt(c.getColumnIndex("level")));
			bean.setLng(c.getDouble(c.getColumnIndex("lng")));
			bean.setLat(c.getDouble(c.getColumnIndex("lat")));
			bean.setAttestation(c.getInt(c.getColumnIndex("attestation")));
			bean.setUpdatetime(c.getInt(c.getColumnIndex("updatetime")));
			// favo_id exists only in favourites rows; for recommended or per-category merchant
			// rows the index is -1 and neither favourite field is set.
			int i = c.getColumnIndex("favo_id");
			if (i >= 0) {
				bean.setFavoId(c.getInt(i));
				bean.setUserId(c.getInt(c.getColumnIndex("user_id")));
			}
			return bean;
		}
	};
}
