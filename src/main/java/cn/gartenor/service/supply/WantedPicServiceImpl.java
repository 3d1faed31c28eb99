/*
 * Builds a WantedPicDaoImpl from the same Context in the constructor and answers getPicList by
 * passing the wanted id and category id straight to its query. The refresh and load-more hooks
 * inherited from BaseService have empty bodies, so calling them changes nothing.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.WantedPicDaoImpl;
import cn.gartenor.service.BaseService;

import java.util.List;

/**
 * Services:求购大图（只读本地）
 */
public class WantedPicServiceImpl extends BaseService {

	private WantedPicDaoImpl wantedPicDaoImpl;

	public WantedPicServiceImpl(Context context) {
		super(context);
		wantedPicDaoImpl = new WantedPicDaoImpl(context);
	}

	/**
	 * 根据求购id和分类id查询其图片
	 */
	public List<WantedPicBean> getPicList(int wantedid, int catid) {
		return wantedPicDaoImpl.query(wantedid, catid);
	}

	@Override
	public void updateData() {}

	@Override
	public void getMoreData() {}
}
