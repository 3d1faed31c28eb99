/*
 * Stores supply categories locally, leaving fetch and version checks to CatServiceBase, which
 * receives this service's version key and path. save gets StoreCatBean rows, the shared category
 * shape, and writes them through SupplyCatDaoImpl.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyCatBean;
import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.dataaccess.daoimpl.SupplyCatDaoImpl;
import cn.gartenor.service.CatServiceBase;
import cn.gartenor.util.Constants;

import java.util.List;

/**
 * Services:供应分类（分类接口与商家分类格式相同：cats[]{id,name,order}和dels）
 */
public class SupplyCatServiceImpl extends CatServiceBase {

	private SupplyCatDaoImpl supplyCatDaoImpl;

	public SupplyCatServiceImpl(Context context) {
		super(context, Constants.VER_PRODUCT_CAT, "/pcats.do");
		supplyCatDaoImpl = new SupplyCatDaoImpl(context);
	}

	/**
	 * 本地的供应分类
	 */
	public List<SupplyCatBean> getSupplyCatBeans() {
		// The DAO result is returned as is, with no null-to-empty step.
		return supplyCatDaoImpl.query();
	}

	@Override
	protected void save(Integer[] ids, List<StoreCatBean> cats) {
		// Delete runs before insert, so returned categories replace their old rows.
		supplyCatDaoImpl.delete(ids);
		supplyCatDaoImpl.insert(cats);
	}
}
