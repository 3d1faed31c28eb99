/*
 * Fetches one page of a shop member's wanted posts without caching them, using the same request
 * bean type as the product list. uid and the updatetime cursor are fixed when the object is built,
 * and updateData and getMoreData send the identical request.
 */
package cn.gartenor.service.store;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.protocol.requestBean.ReqBodySupplyBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.protocol.service.WantedProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Services:店铺的求购列表（不缓存，刷新和加载更多都取一页）
 */
public class MyWantedInfoServiceImpl extends BaseService {

	private int uid;	//店铺的会员id
	private int updatetime;	//最后一条的更新时间，首页为0
	/**
	 * Default reply, so getWantedBeans has a bean to read before the first fetch.
	 */
	private RspBodyWantedBean rspBodyWantedBean = new RspBodyWantedBean();

	public MyWantedInfoServiceImpl(Context context, int uid, int updatetime) {
		super(context);
		this.uid = uid;
		this.updatetime = updatetime;
	}

	/**
	 * @return 取回的一页数据
	 */
	public List<WantedBean> getWantedBeans() {
		return rspBodyWantedBean.getInfos();
	}

	@Override
	public void updateData() throws IOException, JSONException {
		// Reuses ReqBodySupplyBean from the product list; only updatetime varies, and the other
		// two arguments stay 0.
		ReqBodySupplyBean reqBodySupplyBean = getReqBodySupplyBean(0, 0, updatetime);
		reqBodySupplyBean.setUser_id(uid);
		String url = Constants.ACCESS_SERVICE_LINK + "/shop/mytrades.do?param=";
		rspBodyWantedBean = WantedProtocolImpl.dataProcess(reqBodySupplyBean, url);
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
		// Repeat calls on one instance fetch the same page; a new instance carries the next
		// cursor.
		updateData();
	}
}
