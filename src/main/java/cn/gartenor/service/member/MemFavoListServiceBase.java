package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemFavoListBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.service.MemFavoListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONException;

/**
 * Services:用户中心收藏列表（/member/favoritelist.do）的基类
 */
public abstract class MemFavoListServiceBase extends BaseService {

	/**
	 * Must be set through the setter before updateData or getMoreData; neither method creates it.
	 */
	protected ReqBodyMemFavoListBean reqBodyMemFavoListBean;

	public MemFavoListServiceBase(Context context) {
		super(context);
	}

	public ReqBodyMemFavoListBean getReqBodyMemFavoListBean() {
		return reqBodyMemFavoListBean;
	}
	public void setReqBodyMemFavoListBean(ReqBodyMemFavoListBean reqBodyMemFavoListBean) {
		this.reqBodyMemFavoListBean = reqBodyMemFavoListBean;
	}

	/**
	 * 请求收藏列表，返回解析后的数据
	 */
	protected RspBodyBaseBean favoriteList() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK+"/member/favoritelist.do?param=";
		return MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, url);
	}

	/**
	 * 版本表中该id的版本号
	 */
	protected int getVer(int verId) {
		int[] idArray = {verId};
		return versionDaoimpl.query(idArray).get(0).getVer();
	}

	/**
	 * 更新版本表中该id的版本号
	 */
	protected void updateVer(int verId, int ver) {
		VersionBean version = new VersionBean();
		version.setVer(ver);
		version.setId(verId);
		versionDaoimpl.update(version);
	}

	/**
	 * 要删除的id：本次返回的ids和服务器删除的delIds
	 */
	protected static Integer[] delIds(Integer[] ids, Integer[] delIds) {
		return delIds != null && delIds.length > 0 ? AppUtil.mergeIntArray(ids, delIds) : ids;
	}

	protected static Integer[] delIds(Integer[] ids, int[] dels) {
		Integer[] delIds = null;
		if (dels != null) {
			delIds = new Integer[dels.length];
			for (int i = 0; i < dels.length; i++) {
				delIds[i] = dels[i];
			}
		}
		return delIds(ids, delIds);
	}
}
