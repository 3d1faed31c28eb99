/*
 * Keeps the newest wanted posts and their large pictures in two local tables, synced by version.
 * updateData sends the version stored under newestWantedVer. When the reply is newer, it clears
 * the returned and deleted ids, inserts the posts and pictures, and stores the version. Local
 * reads go through getWantedBeans; no reply is kept on the instance.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.NewestPicDao;
import cn.gartenor.dataaccess.daoimpl.NewestWantedDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.protocol.service.WantedProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Services:最新求购（推荐求购接口），存入最新求购表和最新求购大图表
 */
public class NewestWantedServiceImpl extends BaseService {

	private NewestWantedDaoImpl newestWantedDaoImpl;
	private NewestPicDao newestPicDao;
	private SupplyVersionDaoImpl supplyVersionDaoImpl;

	public NewestWantedServiceImpl(Context context) {
		super(context);
		newestWantedDaoImpl = new NewestWantedDaoImpl(context);
		newestPicDao = new NewestPicDao(context);
		supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
	}

	/**
	 * 本地的最新求购
	 */
	public List<WantedBean> getWantedBeans() {
		return newestWantedDaoImpl.query();
	}

	/**
	 * 服务器版本较新时更新本地数据
	 */
	@Override
	public void updateData() throws IOException, JSONException {
		int oldVer = supplyVersionDaoImpl.getVersion("newestWantedVer");
		String url = Constants.ACCESS_SERVICE_LINK + "/recomTrades.do?param=";
		// First-page request: the middle argument is the stored version and the other two are 0.
		RspBodyWantedBean rspBodyWantedBean = WantedProtocolImpl.dataProcess(getReqBodySupplyBean(0, oldVer, 0), url);

		// The reply is read without a null check, so a null from dataProcess throws
		// NullPointerException.
		int newVer = rspBodyWantedBean.getVer();
		if (newVer > oldVer) {
			List<WantedBean> wantedBeans = rspBodyWantedBean.getInfos();
			List<WantedPicBean> wantedPicBeans = new ArrayList<WantedPicBean>();
			// Plain int ids here, merged through appendIds with the server's deletions.
			int[] ids = new int[wantedBeans.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = wantedBeans.get(i).getId();
				wantedPicBeans.addAll(wantedBeans.get(i).getPics());
			}
			//删除已有的和服务器删除的（连同图片），再入库
			newestWantedDaoImpl.delete(appendIds(ids, rspBodyWantedBean.getDels()));
			// Posts and pictures are inserted only after the delete, so re-sent posts replace
			// their old rows.
			newestWantedDaoImpl.insert(wantedBeans);
			newestPicDao.insert(wantedPicBeans);
			// Written last; a failure above leaves the old version, and the next call retries.
			supplyVersionDaoImpl.update("newestWantedVer", newVer);
		}
	}

	/**
	 * No paging for this list.
	 */
	@Override
	public void getMoreData() {}
}
