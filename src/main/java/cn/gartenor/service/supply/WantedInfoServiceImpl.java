package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.dataaccess.daoimpl.WantedDaoImpl;
import cn.gartenor.dataaccess.daoimpl.WantedPicDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodySupplyBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.protocol.service.WantedProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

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

	private ReqBodySupplyBean getReqBodySupplyBean(int ver, int updatetime) {
		ReqBodySupplyBean reqBodySupplyBean = new ReqBodySupplyBean();
		reqBodySupplyBean.setKeyvalue(Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY));
		reqBodySupplyBean.setVer(ver);
		reqBodySupplyBean.setSite_id(Constants.SITE_ID);
		reqBodySupplyBean.setCats_id(catid);
		reqBodySupplyBean.setUpdatetime(updatetime);
		return reqBodySupplyBean;
	}

	/**
	 * 刷新该分类的第一页，服务器版本较新时更新本地数据
	 */
	@Override
	public void updateData() throws IOException, JSONException {
		// 每个分类单独记录版本号
		String verName = "wanted_" + catid;
		int oldVer = supplyVersionDaoImpl.getVersion(verName);
		String url = Constants.ACCESS_SERVICE_LINK + "/trades.do?param=";
		rspBodyWantedBean = WantedProtocolImpl.dataProcess(getReqBodySupplyBean(oldVer, 0), url);

		int newVer = rspBodyWantedBean.getVer();
		if (newVer > oldVer) {
			List<WantedBean> wantedBeans = rspBodyWantedBean.getInfos();
			List<WantedPicBean> wantedPicBeans = new ArrayList<WantedPicBean>();
			int[] dels = rspBodyWantedBean.getDels();
			int delCount = dels != null ? dels.length : 0;
			int[] ids = new int[wantedBeans.size() + delCount];
			for (int i = 0; i < wantedBeans.size(); i++) {
				ids[i] = wantedBeans.get(i).getId();
				wantedPicBeans.addAll(wantedBeans.get(i).getPics());
			}
			for (int i = 0; i < delCount; i++) {
				ids[wantedBeans.size() + i] = dels[i];
			}
			//删除已有的和服务器删除的（连同图片），再入库
			wantedDaoImpl.delete(catid, ids);
			wantedDaoImpl.insert(wantedBeans);
			wantedPicDaoImpl.insert(wantedPicBeans);
			supplyVersionDaoImpl.update(verName, newVer);
		}
	}

	/**
	 * 加载更多：只取数据，不入库
	 */
	@Override
	public void getMoreData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK + "/trades.do?param=";
		rspBodyWantedBean = WantedProtocolImpl.dataProcess(getReqBodySupplyBean(-1, updatetime), url);
	}
}
