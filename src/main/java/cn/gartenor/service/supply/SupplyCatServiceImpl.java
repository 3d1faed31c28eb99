package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyCatBean;
import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.daoimpl.SupplyCatDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyStoreCatBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreCatBean;
import cn.gartenor.protocol.service.StoreCatProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Services:供应分类（分类接口与商家分类格式相同：cats[]{id,name,order}和dels）
 */
public class SupplyCatServiceImpl extends BaseService {

	private SupplyCatDaoImpl supplyCatDaoImpl;

	public SupplyCatServiceImpl(Context context) {
		super(context);
		supplyCatDaoImpl = new SupplyCatDaoImpl(context);
	}

	/**
	 * 本地的供应分类
	 */
	public List<SupplyCatBean> getSupplyCatBeans() {
		return supplyCatDaoImpl.query();
	}

	@Override
	public void updateData() throws IOException, JSONException {
		int[] idArray = {Constants.VER_PRODUCT_CAT};
		List<VersionBean> versionList = versionDaoimpl.query(idArray);
		int oldVer = versionList.get(0).getVer();

		ReqBodyStoreCatBean reqBodyStoreCatBean = new ReqBodyStoreCatBean();
		reqBodyStoreCatBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY));
		reqBodyStoreCatBean.setVer(oldVer);
		reqBodyStoreCatBean.setSiteId(Constants.SITE_ID);
		String url = Constants.ACCESS_SERVICE_LINK + "/pcats.do?param=";
		RspBodyStoreCatBean rspBodyStoreCatBean = (RspBodyStoreCatBean) StoreCatProtocolImpl.dataProcess(reqBodyStoreCatBean, url);

		if (rspBodyStoreCatBean.getVer() > oldVer) {
			List<StoreCatBean> cats = rspBodyStoreCatBean.getStoreCatList();
			Integer[] ids = new Integer[cats.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = cats.get(i).getId();
			}
			Integer[] delIds = rspBodyStoreCatBean.getIds();
			if (delIds != null) {
				supplyCatDaoImpl.delete(AppUtil.mergeIntArray(ids, delIds));
			} else {
				supplyCatDaoImpl.delete(ids);
			}
			supplyCatDaoImpl.insert(cats);
			//更新版本号
			versionList.get(0).setVer(rspBodyStoreCatBean.getVer());
			versionDaoimpl.update(versionList.get(0));
		}
	}

	@Override
	public void getMoreData() {}
}
