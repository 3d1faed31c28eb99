package cn.gartenor.service.store;

import android.content.Context;

import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.daoimpl.StoreCatDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyStoreCatBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreCatBean;
import cn.gartenor.protocol.service.StoreCatProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Services:商家分类
 */
public class StoreCatServiceImpl extends BaseService {

	private StoreCatDaoImpl storeCatDaoImpl;

	public StoreCatServiceImpl(Context context) {
		super(context);
		storeCatDaoImpl = new StoreCatDaoImpl(context);
	}

	/**
	 * 本地的商家分类，不为null
	 */
	public List<StoreCatBean> getStoreCatList() {
		List<StoreCatBean> list = storeCatDaoImpl.query();
		return list != null ? list : new ArrayList<StoreCatBean>();
	}

	@Override
	public void updateData() throws IOException, JSONException {
		int[] idArray = {Constants.VER_STORE_CAT};
		List<VersionBean> versionList = versionDaoimpl.query(idArray);
		int oldVer = versionList.get(0).getVer();

		ReqBodyStoreCatBean reqBodyStoreCatBean = new ReqBodyStoreCatBean();
		reqBodyStoreCatBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY));
		reqBodyStoreCatBean.setVer(oldVer);
		reqBodyStoreCatBean.setSiteId(Constants.SITE_ID);
		String url = Constants.ACCESS_SERVICE_LINK + "/ccats.do?param=";
		RspBodyStoreCatBean rspBodyStoreCatBean = (RspBodyStoreCatBean) StoreCatProtocolImpl.dataProcess(reqBodyStoreCatBean, url);

		if (rspBodyStoreCatBean.getVer() > oldVer) {
			List<StoreCatBean> cats = rspBodyStoreCatBean.getStoreCatList();
			Integer[] ids = new Integer[cats.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = cats.get(i).getId();
			}
			Integer[] delIds = rspBodyStoreCatBean.getIds();
			if (delIds != null) {
				storeCatDaoImpl.delete(AppUtil.mergeIntArray(ids, delIds));
			} else {
				storeCatDaoImpl.delete(ids);
			}
			storeCatDaoImpl.insert(cats);
			//更新版本号
			versionList.get(0).setVer(rspBodyStoreCatBean.getVer());
			versionDaoimpl.update(versionList.get(0));
		}
	}

	@Override
	public void getMoreData() {}
}
