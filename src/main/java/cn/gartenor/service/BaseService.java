/*
 * Base for services that load data from the network and keep it locally. Each service holds a
 * Context and a version-table DAO built in the constructor. Subclasses implement updateData and
 * getMoreData, and the static helpers build the signed supply/wanted request and join id arrays
 * for deletion.
 */
package cn.gartenor.service;

import android.content.Context;

import cn.gartenor.dataaccess.daoimpl.VersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodySupplyBean;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

import org.json.JSONException;

/**
 * Services基类：NetDataLoader在后台线程调用updateData（刷新）或getMoreData（加载更多）
 */
public abstract class BaseService {

	protected Context context;

	/**
	 * 版本表（t_version）
	 */
	protected VersionDaoImpl versionDaoimpl;

	public BaseService(Context context) {
		this.context = context;
		versionDaoimpl = new VersionDaoImpl(context);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 刷新数据
	 */
	public abstract void updateData() throws IOException, JSONException;

	/**
	 * 加载更多数据
	 */
	public abstract void getMoreData() throws IOException, JSONException;

	/**
	 * 供应/求购列表的请求：签名、站点、分类id（0为全部）、版本号（加载更多为-1）、最后一条的更新时间（首页为0）
	 */
	protected static ReqBodySupplyBean getReqBodySupplyBean(int catid, int ver, int updatetime) {
		ReqBodySupplyBean reqBodySupplyBean = new ReqBodySupplyBean();
		// The key is the MD5 of the site id string followed by the secret key, the same signature
		// the other services here compute.
		reqBodySupplyBean.setKeyvalue(Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY));
		reqBodySupplyBean.setVer(ver);
		reqBodySupplyBean.setSite_id(Constants.SITE_ID);
		reqBodySupplyBean.setCats_id(catid);
		reqBodySupplyBean.setUpdatetime(updatetime);
		return reqBodySupplyBean;
	}

	/**
	 * 要删除的id：ids后接服务器删除的dels（可为null）
	 */
	protected static int[] appendIds(int[] ids, int[] dels) {
		// With null dels the same ids array is returned, not a copy. Otherwise the ids come first
		// and the dels after them: ids {1,2} and dels {9} give {1,2,9}.
		if (dels == null) {
			return ids;
		}
		int[] all = new int[ids.length + dels.length];
		System.arraycopy(ids, 0, all, 0, ids.length);
		System.arraycopy(dels, 0, all, ids.length, dels.length);
		return all;
	}
}
