/*
 * Lists shops per category from the server and caches the first page of each category locally.
 * updateData reads the category's own version and resets the request to the first page. When the
 * reply is newer, it replaces that category's rows and stores the version. getMoreData sends the
 * bean exactly as the caller left it and writes nothing. The caller fills category, signature and
 * cursor in the shared request bean.
 */
package cn.gartenor.service.store;

import android.content.Context;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.daoimpl.StoreDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyStoreListBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreListBean;
import cn.gartenor.protocol.service.StoreListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Services:商家列表（最新商家为分类0）
 */
public class StoreInfoServiceImpl extends BaseService {

	private StoreDaoImpl storeDaoImpl;
	private SupplyVersionDaoImpl supplyVersionDaoImpl;
	/**
	 * 请求BEAN，调用方设置签名、分类和游标
	 */
	private ReqBodyStoreListBean reqBodyStoreListBean;
	private RspBodyStoreListBean rspBodyStoreListBean;

	public StoreInfoServiceImpl(Context context) {
		super(context);
		storeDaoImpl = new StoreDaoImpl(context);
		supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
		// A default bean is created so getReqBodyStoreListBean has one to fill before any setter
		// call.
		reqBodyStoreListBean = new ReqBodyStoreListBean();
	}

	public ReqBodyStoreListBean getReqBodyStoreListBean() {
		return reqBodyStoreListBean;
	}

	public void setReqBodyStoreListBean(ReqBodyStoreListBean reqBodyStoreListBean) {
		this.reqBodyStoreListBean = reqBodyStoreListBean;
	}

	public RspBodyStoreListBean getRspBodyStoreListBean() {
		return rspBodyStoreListBean;
	}

	/**
	 * 本地该分类下的商家
	 */
	public List<StoreInfoBean> getStoreInfoList(int catId) {
		return storeDaoImpl.query(catId);
	}

	/**
	 * 刷新该分类的第一页，服务器版本较新时更新本地数据
	 */
	@Override
	public void updateData() throws IOException, JSONException {
		int catId = reqBodyStoreListBean.getCatsId();
		// 每个分类单独记录版本号；请求BEAN在加载更多后会留下-1和游标，这里重设
		String verName = "store_" + catId;
		// Example: category 3 reads and writes its version under the key store_3.
		int oldVer = supplyVersionDaoImpl.getVersion(verName);
		reqBodyStoreListBean.setVer(oldVer);
		reqBodyStoreListBean.setUpdateTime(0);
		String url = Constants.ACCESS_SERVICE_LINK + "/companies.do?param=";
		rspBodyStoreListBean = (RspBodyStoreListBean) StoreListProtocolImpl.dataProcess(reqBodyStoreListBean, url);

		// The reply is used without a null check, so a null from dataProcess throws
		// NullPointerException here before any write.
		int newVer = rspBodyStoreListBean.getVer();
		if (newVer > oldVer) {
			List<StoreInfoBean> stores = rspBodyStoreListBean.getStoreInfoList();
			Integer[] ids = new Integer[stores.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = stores.get(i).getId();
			}
			Integer[] delIds = rspBodyStoreListBean.getIds();
			// Only null is tested; an empty delete array still goes through mergeIntArray.
			if (delIds != null) {
				storeDaoImpl.delete(catId, AppUtil.mergeIntArray(ids, delIds));
			} else {
				storeDaoImpl.delete(catId, ids);
			}
			// Insert follows the delete, so shops sent again replace their old rows for this
			// category.
			storeDaoImpl.insert(stores);
			// Stored last, so a failed write keeps the old version and the next refresh retries.
			supplyVersionDaoImpl.update(verName, newVer);
		}
	}

	/**
	 * 加载更多：调用方已设置ver为-1和updateTime，只取数据，不入库
	 */
	@Override
	public void getMoreData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK + "/companies.do?param=";
		// No reset here: ver and updateTime are whatever the caller set, unlike updateData, which
		// forces the first page.
		rspBodyStoreListBean = (RspBodyStoreListBean) StoreListProtocolImpl.dataProcess(reqBodyStoreListBean, url);
	}
}
