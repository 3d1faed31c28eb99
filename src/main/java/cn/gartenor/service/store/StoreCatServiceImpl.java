/*
 * Stores shop categories locally. Fetching and version checks are left to CatServiceBase, which
 * receives this service's version key and path. This class supplies the local read and the save
 * step.
 */
package cn.gartenor.service.store;

import android.content.Context;

import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.dataaccess.daoimpl.StoreCatDaoImpl;
import cn.gartenor.service.CatServiceBase;
import cn.gartenor.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Services:商家分类
 */
public class StoreCatServiceImpl extends CatServiceBase {

	private StoreCatDaoImpl storeCatDaoImpl;

	public StoreCatServiceImpl(Context context) {
		super(context, Constants.VER_STORE_CAT, "/ccats.do");
		storeCatDaoImpl = new StoreCatDaoImpl(context);
	}

	/**
	 * 本地的商家分类，不为null
	 */
	public List<StoreCatBean> getStoreCatList() {
		List<StoreCatBean> list = storeCatDaoImpl.query();
		// An empty list replaces null so callers can iterate without a check.
		return list != null ? list : new ArrayList<StoreCatBean>();
	}

	@Override
	protected void save(Integer[] ids, List<StoreCatBean> cats) {
		// Delete runs before insert, so categories that come back again replace their old rows.
		storeCatDaoImpl.delete(ids);
		storeCatDaoImpl.insert(cats);
	}
}
