/*
 * Keeps a local cache of info articles per category in step with the server. updateData requests
 * the first page with the category's stored version. When the server version is newer, it deletes
 * replaced and server-deleted rows, inserts the page, trims the category to 20 rows and saves the
 * version. getMoreData sends the request as the caller adjusted it and keeps only the response.
 * Local reads go through getInfoBeanList.
 */
package cn.gartenor.service.info;

import android.content.Context;

import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.daoimpl.InfoDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyInfoBean;
import cn.gartenor.protocol.responseBean.RspBodyInfoBean;
import cn.gartenor.protocol.service.InfoProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Services:分类资讯列表（最新资讯为分类0）
 *
 */
public class InfoServiceImpl extends BaseService {

	private InfoDaoImpl infoDaoImpl;
	private SupplyVersionDaoImpl supplyVersionDaoImpl;
	/**
	 * 请求BEAN，调用方只设置分类等字段
	 */
	private ReqBodyInfoBean reqBodyInfoBean;
	/**
	 * 最近一次请求的响应，加载更多时UI直接读取
	 */
	private RspBodyInfoBean rspBodyInfoBean;
	/**
	 * 本次updateData是否存入了更新的数据
	 */
	private boolean isRefresh;

	public InfoServiceImpl(Context context) {
		super(context);
		infoDaoImpl = new InfoDaoImpl(context);
		supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
		reqBodyInfoBean = new ReqBodyInfoBean();
	}

	public ReqBodyInfoBean getReqBodyInfoBean() {
		return reqBodyInfoBean;
	}

	public void setReqBodyInfoBean(ReqBodyInfoBean reqBodyInfoBean) {
		this.reqBodyInfoBean = reqBodyInfoBean;
	}

	public RspBodyInfoBean getRspBodyInfoBean() {
		return rspBodyInfoBean;
	}

	/**
	 * 查询本地该分类下的资讯
	 * @param type 0:分类资讯 1:首页推荐
	 * @param catId
	 */
	public List<InfoBean> getInfoBeanList(int type, int catId) {
		List<InfoBean> infoBeanList = null;
		try {
			// Exceptions are printed and null is returned, so callers must handle a null list.
			infoBeanList = infoDaoImpl.query(type, catId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infoBeanList;
	}

	/**
	 * 刷新该分类的第一页，服务器版本较新时更新本地数据
	 */
	@Override
	public void updateData() throws IOException, JSONException {
		// Reset first, so a failed or unchanged refresh reports false.
		isRefresh = false;
		int catId = reqBodyInfoBean.getCatId();
		// 每个分类单独记录版本号
		String verName = "info_" + catId;
		int oldVer = supplyVersionDaoImpl.getVersion(verName);
		reqBodyInfoBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY));
		reqBodyInfoBean.setSiteId(Constants.SITE_ID);
		reqBodyInfoBean.setVerInfo(oldVer);
		// An update time of 0 asks for the first page, unlike getMoreData, which uses the time the
		// caller set.
		reqBodyInfoBean.setUpdateTime(0);
		String url = Constants.ACCESS_SERVICE_LINK + "/news.do?param=";
		rspBodyInfoBean = (RspBodyInfoBean) InfoProtocolImpl.dataProcess(reqBodyInfoBean, url);

		int newVer = rspBodyInfoBean.getVer();
		if (newVer > oldVer) {
			isRefresh = true;
			List<InfoBean> infos = rspBodyInfoBean.getInfoList();
			Integer[] ids = new Integer[infos.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = infos.get(i).getId();
			}
			Integer[] delIds = rspBodyInfoBean.getDelIds();
			if (delIds != null) {
				// Rows with the returned ids are deleted before insert, so updated items replace
				// their old copies instead of duplicating.
				infoDaoImpl.delete(0, catId, AppUtil.mergeIntArray(ids, delIds));
			} else {
				infoDaoImpl.delete(0, catId, ids);
			}
			infoDaoImpl.insert(infos);
			// 只保留最新的一页（20条）
			int n = infoDaoImpl.queryInfoCount(0, catId);
			if (n > 20) {
				infoDaoImpl.deleteOldest(0, catId, n - 20);
			}
			// The version is saved last, so a failure earlier in the refresh leaves the old
			// version and the next refresh tries again.
			supplyVersionDaoImpl.update(verName, newVer);
		}
	}

	/**
	 * 加载更多：调用方已设置verInfo为-1和updateTime，只取数据，不入库
	 */
	@Override
	public void getMoreData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK + "/news.do?param=";
		// Overwrites rspBodyInfoBean, while isRefresh keeps the value from the last updateData.
		rspBodyInfoBean = (RspBodyInfoBean) InfoProtocolImpl.dataProcess(reqBodyInfoBean, url);
	}

	/**
	 * @return 是否有新数据
	 */
	public boolean isRefresh() {
		return isRefresh;
	}
}
