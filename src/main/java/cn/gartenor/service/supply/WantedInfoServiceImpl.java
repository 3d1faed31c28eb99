/*
 * Lists wanted posts per category. The first page is cached with its pictures under a version kept
 * per category. Later pages are fetched without caching the posts, while their pictures are still
 * stored. updateData and getMoreData both leave the reply in rspBodyWantedBean, which the UI reads
 * for load-more results. getWantedBeans reads the cached first page.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.dataaccess.daoimpl.WantedDaoImpl;
import cn.gartenor.dataaccess.daoimpl.WantedPicDaoImpl;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.protocol.service.WantedProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Services:求购列表
 */
public class WantedInfoServiceImpl extends BaseService {

	private int catid;	//分类id，0为全部
	private int updatetime;	//最后一条的更新时间，首页为0
	private WantedDaoImpl wantedDaoImpl;
	private WantedPicDaoImpl wantedPicDaoImpl;
	private SupplyVersionDaoImpl supplyVersionDaoImpl;
	/**
	 * 最近一次请求的响应，加载更多时UI直接读取
	 */
	private RspBodyWantedBean rspBodyWantedBean = new RspBodyWantedBean();

	public WantedInfoServiceImpl(Context context, int catid, int updatetime) {
		super(context);
		this.catid = catid;
		this.updatetime = updatetime;
		wantedDaoImpl = new WantedDaoImpl(context);
		wantedPicDaoImpl = new WantedPicDaoImpl(context);
		supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
	}

	public RspBodyWantedBean getRspBodyWantedBean() {
		return rspBodyWantedBean;
	}

	/**
	 * 本地该分类下最新的求购
	 */
	public List<WantedBean> getWantedBeans(int catid) {
		return wantedDaoImpl.query(catid);
	}

	/**
	 * 刷新该分类的第一页，服务器版本较新时更新本地数据
	 */
	@Override
	public void updateData() throws IOException, JSONException {
		// 每个分类单独记录版本号
		String verName = "wanted_" + catid;
		// Example: catid 0 uses the key wanted_0, and catid 7 uses wanted_7.
		int oldVer = supplyVersionDaoImpl.getVersion(verName);
		String url = Constants.ACCESS_SERVICE_LINK + "/trades.do?param=";
		rspBodyWantedBean = WantedProtocolImpl.dataProcess(getReqBodySupplyBean(catid, oldVer, 0), url);

		// A null reply throws NullPointerException here, before any write.
		int newVer = rspBodyWantedBean.getVer();
		// Example: stored 2 and reply 4 rewrites the rows and stores 4; a reply of 2 writes
		// nothing, but the reply stays readable.
		if (newVer > oldVer) {
			List<WantedBean> wantedBeans = rspBodyWantedBean.getInfos();
			List<WantedPicBean> wantedPicBeans = new ArrayList<WantedPicBean>();
			int[] ids = new int[wantedBeans.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = wantedBeans.get(i).getId();
				// Each post's whole picture list is added, so a null list makes addAll throw
				// NullPointerException.
				wantedPicBeans.addAll(wantedBeans.get(i).getPics());
			}
			//删除已有的和服务器删除的（连同图片），再入库
			wantedDaoImpl.delete(catid, appendIds(ids, rspBodyWantedBean.getDels()));
			wantedDaoImpl.insert(wantedBeans);
			// Pictures are inserted without first deleting old ones in this method, unlike in
			// getMoreData.
			wantedPicDaoImpl.insert(wantedPicBeans);
			// Stored last, so a failed write keeps the old version for the next refresh.
			supplyVersionDaoImpl.update(verName, newVer);
		}
	}

	/**
	 * 加载更多：求购不入库，其图片同第一页一样入库（详情页从本地读取图片）
	 */
	@Override
	public void getMoreData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK + "/trades.do?param=";
		// Version -1 with the fixed updatetime cursor; repeat calls on one instance fetch the same
		// page.
		rspBodyWantedBean = WantedProtocolImpl.dataProcess(getReqBodySupplyBean(catid, -1, updatetime), url);
		List<WantedBean> wantedBeans = rspBodyWantedBean.getInfos();
		List<WantedPicBean> wantedPicBeans = new ArrayList<WantedPicBean>();
		int[] ids = new int[wantedBeans.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = wantedBeans.get(i).getId();
			wantedPicBeans.addAll(wantedBeans.get(i).getPics());
		}
		// This page's pictures are cleared first, so fetching the same page again replaces them
		// rather than adding them a second time.
		wantedPicDaoImpl.delete(catid, ids);
		wantedPicDaoImpl.insert(wantedPicBeans);
	}
}
