package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.dataaccess.daoimpl.RecomPicDaoImpl;
import cn.gartenor.dataaccess.daoimpl.RecomProDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodySupplyBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.protocol.service.RecomProProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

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
	 * 刷新第一页，服务器版本较新时更新本地数据
	 */
	@Override
	public void updateData() throws IOException, JSONException {
		int oldVer = supplyVersionDaoImpl.getVersion("recomProVer");
		String url = Constants.ACCESS_SERVICE_LINK + "/recomPro.do?param=";
		rspBodySupplyBean = RecomProProtocolImpl.dataProcess(getReqBodySupplyBean(oldVer, 0), url);

		int newVer = rspBodySupplyBean.getVer();
		if (newVer > oldVer) {
			List<SupplyBean> supplyBeans = rspBodySupplyBean.getSupplyInfos();
			List<SupplyPicBean> supplyPicBeans = new ArrayList<SupplyPicBean>();
			int[] dels = rspBodySupplyBean.getDelIds();
			int delCount = dels != null ? dels.length : 0;
			int[] ids = new int[supplyBeans.size() + delCount];
			for (int i = 0; i < supplyBeans.size(); i++) {
				ids[i] = supplyBeans.get(i).getId();
				supplyPicBeans.addAll(supplyBeans.get(i).getPics());
			}
			for (int i = 0; i < delCount; i++) {
				ids[supplyBeans.size() + i] = dels[i];
			}
			//删除已有的和服务器删除的（连同图片），再入库
			recomProDaoImpl.delete(ids);
			recomPicDaoImpl.delete(ids);
			recomProDaoImpl.insert(supplyBeans);
			recomPicDaoImpl.insert(supplyPicBeans);
			supplyVersionDaoImpl.update("recomProVer", newVer);
		}
	}

	/**
	 * 加载更多：只取数据，不入库
	 */
	@Override
	public void getMoreData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK + "/recomPro.do?param=";
		rspBodySupplyBean = RecomProProtocolImpl.dataProcess(getReqBodySupplyBean(-1, updatetime), url);
	}
}
