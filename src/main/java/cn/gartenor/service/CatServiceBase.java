/*
 * Shared refresh logic for category lists whose endpoints use one format; subclasses supply the
 * version-table id, the endpoint path and save. updateData reads the stored version and requests
 * the categories. Only when the server version is newer does it hand save every returned id plus
 * the deleted ids, then record the new version. Loading more does nothing here.
 */
package cn.gartenor.service;

import android.content.Context;

import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.protocol.requestBean.ReqBodyStoreCatBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreCatBean;
import cn.gartenor.protocol.service.StoreCatProtocolImpl;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Services:分类（商家、供应、求购分类接口格式相同：cats[]{id,name,order}和dels）
 */
public abstract class CatServiceBase extends BaseService {

	private int verId;	//版本表中的id
	private String action;	//接口，如/ccats.do

	public CatServiceBase(Context context, int verId, String action) {
		super(context);
		this.verId = verId;
		this.action = action;
	}

	/**
	 * 删除ids（已有的和服务器删除的），再入库
	 */
	protected abstract void save(Integer[] ids, List<StoreCatBean> cats);

	@Override
	public void updateData() throws IOException, JSONException {
		int[] idArray = {verId};
		// The version table must hold a row for verId; get(0) throws if the query returns an empty
		// list.
		List<VersionBean> versionList = versionDaoimpl.query(idArray);
		int oldVer = versionList.get(0).getVer();

		ReqBodyStoreCatBean reqBodyStoreCatBean = new ReqBodyStoreCatBean();
		reqBodyStoreCatBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY));
		reqBodyStoreCatBean.setVer(oldVer);
		reqBodyStoreCatBean.setSiteId(Constants.SITE_ID);
		String url = Constants.ACCESS_SERVICE_LINK + action + "?param=";
		RspBodyStoreCatBean rspBodyStoreCatBean = (RspBodyStoreCatBean) StoreCatProtocolImpl.dataProcess(reqBodyStoreCatBean, url);

		// An equal or older server version leaves both the local data and the stored version
		// untouched.
		if (rspBodyStoreCatBean.getVer() > oldVer) {
			List<StoreCatBean> cats = rspBodyStoreCatBean.getStoreCatList();
			Integer[] ids = new Integer[cats.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = cats.get(i).getId();
			}
			Integer[] delIds = rspBodyStoreCatBean.getIds();
			// Returned ids are deleted along with the server's deletions before insert, so
			// reinserted categories do not duplicate; for example cats 3 and 4 with dels 7 give
			// ids 3, 4, 7.
			save(delIds != null ? AppUtil.mergeIntArray(ids, delIds) : ids, cats);
			//更新版本号
			versionList.get(0).setVer(rspBodyStoreCatBean.getVer());
			versionDaoimpl.update(versionList.get(0));
		}
	}

	@Override
	public void getMoreData() {}
}
