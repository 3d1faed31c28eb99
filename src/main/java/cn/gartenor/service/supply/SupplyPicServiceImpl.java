/*
 * Reads supply pictures from the local table only. updateData and getMoreData do nothing, so any
 * rows must have been stored beforehand, as SupplyInfoServiceImpl does on each fetch.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.dataaccess.daoimpl.SupplyPicDaoImpl;
import cn.gartenor.service.BaseService;

import java.util.List;

/**
 * Services:供应大图（只读本地）
 */
public class SupplyPicServiceImpl extends BaseService {

	private SupplyPicDaoImpl supplyPicDaoImpl;

	public SupplyPicServiceImpl(Context context) {
		super(context);
		supplyPicDaoImpl = new SupplyPicDaoImpl(context);
	}

	/**
	 * 根据供应id和分类id查询其图片
	 */
	public List<SupplyPicBean> getPicList(int supplyid, int catid) {
		return supplyPicDaoImpl.query(supplyid, catid);
	}

	@Override
	public void updateData() {}

	@Override
	public void getMoreData() {}
}
