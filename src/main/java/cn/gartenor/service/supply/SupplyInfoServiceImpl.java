/*
 * Lists supply items per category. The first page is cached with its pictures under a version kept
 * per category. Later pages are fetched without caching the items, while their pictures are still
 * stored. updateData and getMoreData both leave the reply in rspBodySupplyBean, which the UI reads
 * for load-more results. getSupplyBeans reads the cached first page.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.dataaccess.daoimpl.SupplyDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyPicDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.protocol.service.SupplyProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Services:供应列表
 */
public class SupplyInfoServiceImpl extends BaseService {

	private int catid;	//分类id，0为全部
	private int updatetime;	//最后一条的更新时间，首页为0
	private SupplyDaoImpl supplyDaoImpl;
	private SupplyPicDaoImpl supplyPicDaoImpl;
	private SupplyVersionDaoImpl supplyVersionDaoImpl;
	/**
	 * 最近一次请求的响应，加载更多时UI直接读取
	 */
	private RspBodySupplyBean rspBodySupplyBean = new RspBodySupplyBean();

	public SupplyInfoServiceImpl(Context context) {
		// Category 0 with cursor 0: all categories from the first page.
		this(context, 0, 0);
	}

	public SupplyInfoServiceImpl(Context context, int catid, int updatetime) {
		super(context);
		this.catid = catid;
		this.updatetime = updatetime;
		supplyDaoImpl = new SupplyDaoImpl(context);
		supplyPicDaoImpl = new SupplyPicDaoImpl(context);
		supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
	}

	public RspBodySupplyBean getRspBodySupplyBean() {
		return rspBodySupplyBean;
	}

	/**
	 * 本地该分类下最新的供应
	 */
	public List<SupplyBean> getSupplyBeans(int catid) {
		return supplyDaoImpl.query(catid);
	}

	/**
	 * 刷新该分类的第一页，服务器版本较新时更新本地数据
	 */
	@Override
	public void updateData() throws IOException, JSONException {
		// 每个分类单独记录版本号
		String verName = "supply_" + catid;
		// Example: catid 0 uses the key supply_0, and catid 12 uses supply_12.
		int oldVer = supplyVersionDaoImpl.getVersion(verName);
		String url = Constants.ACCESS_SERVICE_LINK + "/products.do?param=";
		rspBodySupplyBean = SupplyProtocolImpl.dataProcess(getReqBodySupplyBean(catid, oldVer, 0), url);

		// A null reply throws NullPointerException here, before any write.
		int newVer = rspBodySupplyBean.getVer();
		// Example: stored 3 and reply 5 rewrites the rows and stores 5; a reply of 3 leaves the
		// cache as is, but the reply is still readable.
		if (newVer > oldVer) {
			List<SupplyBean> supplyBeans = rspBodySupplyBean.getSupplyInfos();
			List<SupplyPicBean> supplyPicBeans = new ArrayList<SupplyPicBean>();
			int[] ids = new int[supplyBeans.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = supplyBeans.get(i).getId();
				supplyPicBeans.addAll(supplyBeans.get(i).getPics());
			}
			//删除已有的和服务器删除的，再入库（连同图片）
			supplyDaoImpl.delete(catid, appendIds(ids, rspBodySupplyBean.getDelIds()));
			supplyDaoImpl.insert(supplyBeans);
			// Pictures are inserted without first deleting old ones in this method, unlike in
			// getMoreData.
			supplyPicDaoImpl.insert(supplyPicBeans);
			// Stored last, so a failed write keeps the old version for the next refresh.
			supplyVersionDaoImpl.update(verName, newVer);
		}
	}

	/**
	 * 加载更多：供应不入库，其图片同第一页一样入库（详情页从本地读取图片）
	 */
	@Override
	public void getMoreData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK + "/products.do?param=";
		// Version -1 with the fixed updatetime cursor; calling twice on one instance fetches the
		// same page.
		rspBodySupplyBean = SupplyProtocolImpl.dataProcess(getReqBodySupplyBean(catid, -1, updatetime), url);
		List<SupplyBean> supplyBeans = rspBodySupplyBean.getSupplyInfos();
		List<SupplyPicBean> supplyPicBeans = new ArrayList<SupplyPicBean>();
		int[] ids = new int[supplyBeans.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = supplyBeans.get(i).getId();
			supplyPicBeans.addAll(supplyBeans.get(i).getPics());
		}
		// This page's pictures are cleared first, so fetching the same page again replaces them
		// rather than adding them a second time.
		supplyPicDaoImpl.delete(catid, ids);
		supplyPicDaoImpl.insert(supplyPicBeans);
	}
}
