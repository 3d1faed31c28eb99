/*
 * Reads and writes supply rows in the local product table, and deletes a supply's pictures from
 * the product picture table together with the supply. COLUMNS, VALUES and ROW keep one column
 * order and are package-visible static members. Queries turn each cursor row into a bean through
 * ROW. Inserts turn each bean into an argument array through VALUES and append recommend as the
 * last value.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

import cn.gartenor.dataaccess.bean.SupplyBean;

import java.util.List;

/**
 * 供应(产品)dao（图片在t_pic_product）
 */
public class SupplyDaoImpl extends BaseDao {
	/** t_product、t_recom_product、t_product_favo共有的列 **/
	static final String COLUMNS = "id,catid,name,desc,price,companyid,companyname,tel,favorite,comment,picUrl,picPath,picName,updatetime";

	public SupplyDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询某分类下的供应，按更新时间降序，最多20条
	 */
	public List<SupplyBean> query(int catid) {
		// Rows come newest first by updatetime and stop at 20. The catid is bound as the single
		// string argument for the placeholder.
		return rows("select * from " + DataBaseHelper.T_PRODUCT + " where catid=? order by updatetime desc limit 20", ROW, String.valueOf(catid));
	}

	/**
	 * 按id删除某分类下的供应及其图片
	 */
	public boolean delete(int catid, int[] ids) {
		// Each SQL fragment ends with the column the ids are matched on: id for products and
		// supplyid for their pictures. The leading catid fills catid=? in both fragments, so an id
		// that belongs to another category is not touched.
		return deleteIn(new Object[] { catid }, ids, DataBaseHelper.T_PRODUCT + " where catid=? and id",
				DataBaseHelper.T_PIC_PRODUCT + " where catid=? and supplyid");
	}

	/**
	 * 批量添加供应
	 */
	public boolean insert(List<SupplyBean> list) {
		// recommend is listed after the shared columns, so its value must come last in the array:
		// the 14 values from VALUES plus recommend make 15 arguments for 15 columns.
		return insertAll(DataBaseHelper.T_PRODUCT, COLUMNS + ",recommend", list, new Values<SupplyBean>() {
			public Object[] of(SupplyBean b) {
				return concat(VALUES.of(b), b.getRecommend());
			}
		});
	}

	/**
	 * 修改供应的收藏数
	 * @param id 供应id
	 * @param count 增加的数量（取消收藏为-1）
	 */
	public boolean updateCollection(int id, int count) {
		// count is added to the stored value, so a favorite of 5 becomes 6 with count 1 and 4 with
		// count -1. No lower bound is applied.
		return execWith("update " + DataBaseHelper.T_PRODUCT + " set favorite=favorite+(?) where id=?", count, id);
	}

	/**
	 * COLUMNS各列的值
	 */
	static final Values<SupplyBean> VALUES = new Values<SupplyBean>() {
		public Object[] of(SupplyBean b) {
			// The order must match COLUMNS exactly, because insert pairs columns and values by
			// position. Adding a column means changing both.
			return new Object[] { b.getId(), b.getCatid(), b.getName(), b.getDesc(), b.getPrice(), b.getCompanyid(), b.getCompanyname(),
					b.getTel(), b.getFavorite(), b.getComment(), b.getPicUrl(), b.getPicPath(), b.getPicname(), b.getUpdatetime() };
		}
	};

	/**
	 * 当前行转成供应（有recommend、user_id、favo_id列时一并读取）
	 */
	static final Row<SupplyBean> ROW = new Row<SupplyBean>() {
		public SupplyBean read(Cursor c) {
			SupplyBean bean = new SupplyBean();
			bean.setId(c.getInt(c.getColumnIndex("id")));
			bean.setCatid(c.getInt(c.getColumnIndex("catid")));
			bean.setName(c.getString(c.getColumnIndex("name")));
			bean.setDesc(c.getString(c.getColumnIndex("desc")));
			bean.setPrice(c.getDouble(c.getColumnIndex("price")));
			bean.setCompanyid(c.getInt(c.getColumnIndex("companyid")));
			bean.setCompanyname(c.getString(c.getColumnIndex("companyname")));
			bean.setTel(c.getString(c.getColumnIndex("tel")));
			bean.setFavorite(c.getInt(c.getColumnIndex("favorite")));
			bean.setComment(c.getInt(c.getColumnIndex("comment")));
			bean.setPicUrl(c.getString(c.getColumnIndex("picUrl")));
			bean.setPicPath(c.getString(c.getColumnIndex("picPath")));
			bean.setPicname(c.getString(c.getColumnIndex("picName")));
			bean.setUpdatetime(c.getInt(c.getColumnIndex("updatetime")));
			// getColumnIndex returns -1 when the cursor lacks the column, so recommend is read
			// only from tables that have it. Otherwise the bean keeps its default.
			int i = c.getColumnIndex("recommend");
			if (i >= 0)
				bean.setRecommend(c.getInt(i));
			// A favo_id column marks a favorites row. user_id is read only in that case.
			i = c.getColumnIndex("favo_id");
			if (i >= 0) {
				bean.setFavoId(c.getInt(i));
				bean.setUserId(c.getInt(c.getColumnIndex("user_id")));
			}
			return bean;
		}
	};
}
