/*
 * Handles recommended supply items: a cached first page with pictures, and uncached load-more
 * pages. updateData syncs the rows and pictures versioned under recomProVer when the reply is
 * newer. getMoreData sends version -1 with the updatetime cursor and only keeps the reply. Both
 * store their reply in rspBodySupplyBean for getRspBodySupplyBean. Local reads go through
 * getSupplyBeans and getPicList.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.dataaccess.daoimpl.RecomPicDaoImpl;
import cn.gartenor.dataaccess.daoimpl.RecomProDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.protocol.service.RecomProProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Services:推荐供应
 */
public class RecomProServiceImpl extends BaseService {

	private int catid;
	private int updatetime;	//最后一条的更新时间，首页为0
	private RecomProDaoImpl recomProDaoImpl;
	private RecomPicDaoImpl recomPicDaoImpl;
	private SupplyVersionDaoImpl supplyVersionDaoImpl;
	private RspBodySupplyBean rspBodySupplyBean;

	public RecomProServiceImpl(Context context) {
		// Defaults to category 0 and cursor 0, the first page.
		this(context, 0, 0);
	}

	public RecomProServiceImpl(Context context, int catid, int updatetime) {
		super(context);
		this.catid = catid;
		this.updatetime = updatetime;
		recomProDaoImpl = new RecomProDaoImpl(context);
		recomPicDaoImpl = new RecomPicDaoImpl(context);
		supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
	}

	public RspBodySupplyBean getRspBodySupplyBean() {
		return rspBodySupplyBean;
	}

	/**
	 * 本地的推荐供应
	 */
	public List<SupplyBean> getSupplyBeans() {
		return recomProDaoImpl.query();
	}

	/**
	 * 根据供应id和分类id查询推荐供应的图片
	 */
	public List<SupplyPicBean> getPicList(int supplyid, int catid) {
		return recomPicDaoImpl.query(supplyid, catid);
	}

	/**
	 * 刷新第一页，服务器版本较新时更新本地数据
	 */
	@Override
	public void updateData() throws IOException, JSONException {
		// The key does not include catid, so instances for different categories share one stored
		// version.
		int oldVer = supplyVersionDaoImpl.getVersion("recomProVer");
		String url = Constants.ACCESS_SERVICE_LINK + "/recomPro.do?param=";
		rspBodySupplyBean = RecomProProtocolImpl.dataProcess(getReqBodySupplyBean(catid, oldVer, 0), url);

		// A null reply throws NullPointerException here, before anything is written.
		int newVer = rspBodySupplyBean.getVer();
		if (newVer > oldVer) {
			List<SupplyBean> supplyBeans = rspBodySupplyBean.getSupplyInfos();
			List<SupplyPicBean> supplyPicBeans = new ArrayList<SupplyPicBean>();
			int[] ids = new int[supplyBeans.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = supplyBeans.get(i).getId();
				supplyPicBeans.addAll(supplyBeans.get(i).getPics());
			}
			//删除已有的和服务器删除的（连同图片），再入库
			ids = appendIds(ids, rspBodySupplyBean.getDelIds());
			// The merged ids clear both item rows and their pictures; for example, items 5 and 8
			// returned plus 2 deleted clears all three from both tables.
			recomProDaoImpl.delete(ids);
			recomPicDaoImpl.delete(ids);
			recomProDaoImpl.insert(supplyBeans);
			recomPicDaoImpl.insert(supplyPicBeans);
			// Stored after the inserts, so a failure keeps the old version for a retry.
			supplyVersionDaoImpl.update("recomProVer", newVer);
		}
	}

	/**
	 * 加载更多：只取数据，不入库
	 */
	@Override
	public void getMoreData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK + "/recomPro.do?param=";
		// Version -1 and the constructor's updatetime form the load-more request; the cursor never
		// changes on this instance, so each further page needs a new one.
		rspBodySupplyBean = RecomProProtocolImpl.dataProcess(getReqBodySupplyBean(catid, -1, updatetime), url);
	}
}
