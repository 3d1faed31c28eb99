/*
 * Stores wanted-post categories locally, leaving fetch and version checks to CatServiceBase, which
 * receives this service's version key and path. save gets StoreCatBean rows, the shared category
 * shape, and writes them through WantedCatDaoImpl.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedCatBean;
import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.dataaccess.daoimpl.WantedCatDaoImpl;
import cn.gartenor.service.CatServiceBase;
import cn.gartenor.util.Constants;

import java.util.List;

/**
 * Services:求购分类（分类接口与商家分类格式相同：cats[]{id,name,order}和dels）
 */
public class WantedCatServiceImpl extends CatServiceBase {

	private WantedCatDaoImpl wantedCatDaoImpl;

	public WantedCatServiceImpl(Context context) {
		super(context, Constants.VER_TRADE_CAT, "/tcats.do");
		wantedCatDaoImpl = new WantedCatDaoImpl(context);
	}

	/**
	 * 本地的求购分类
	 */
	public List<WantedCatBean> getWantedCatBeans() {
		// The DAO result is returned as is, with no null-to-empty step.
		return wantedCatDaoImpl.query();
	}

	@Override
	protected void save(Integer[] ids, List<StoreCatBean> cats) {
		// Delete runs before insert, so returned categories replace their old rows.
		wantedCatDaoImpl.delete(ids);
		wantedCatDaoImpl.insert(cats);
	}
}
