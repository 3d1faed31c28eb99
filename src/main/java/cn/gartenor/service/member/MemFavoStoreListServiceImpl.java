/*
 * Keeps a member's favourite stores in a local table and exposes insert, query and delete on it
 * directly. updateData sends the version stored under VER_STORE_FAVO. When the server returns a
 * higher version, it replaces the listed rows and records the new version. getMoreData only
 * fetches and stores the response without writing the table. Both requests use the request bean
 * supplied through setReqBodyMemFavoListBean, so it must be set before either call.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.daoimpl.MemberFavoStoreListDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemFavoListBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreListBean;
import cn.gartenor.protocol.service.MemFavoListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Services:用户中心收藏商家列表  Service接口实现类
 *
 */
public class MemFavoStoreListServiceImpl extends BaseService {
	
	/**
	 * Last server response. Both updateData and getMoreData overwrite it, and it may be null after
	 * a fetch.
	 */
	private RspBodyStoreListBean rspBodyStoreListBean;
	private ReqBodyMemFavoListBean reqBodyMemFavoListBean;
    MemberFavoStoreListDaoImpl memberFavoStoreListDao;

	public MemFavoStoreListServiceImpl(Context context) {
		super(context);
		memberFavoStoreListDao = new MemberFavoStoreListDaoImpl(context);
	}

	public ReqBodyMemFavoListBean getReqBodyMemFavoListBean() {
		return reqBodyMemFavoListBean;
	}
	public void setReqBodyMemFavoListBean(
			ReqBodyMemFavoListBean reqBodyMemFavoListBean) {
		this.reqBodyMemFavoListBean = reqBodyMemFavoListBean;
	}
	public RspBodyStoreListBean getRspBodyStoreListBean() {
		return rspBodyStoreListBean;
	}
	public void setRspBodyStoreListBean(RspBodyStoreListBean rspBodyStoreListBean) {
		this.rspBodyStoreListBean = rspBodyStoreListBean;
	}
	
	/**
	 * 商家收藏入库
	 * 
	 * @return boolean 
	 */
	public boolean insert(StoreInfoBean storeinfo){
		// Writes straight to the DAO with no exception handling, unlike the read methods of the
		// home-page service.
		return memberFavoStoreListDao.insert(storeinfo);
	}

	/**
	 * 商家收藏查询
	 * 
	 * 传id list查询数据库 返回比对后的数据
	 * id查询单个
	 * @return List<StoreInfoBean>
	 */
	public List<StoreInfoBean> getStoreInfoList(int userId,int...id){
		// Passes the varargs ids straight through; with no ids given, the DAO receives an empty
		// array.
		return memberFavoStoreListDao.query(userId, id);
	}
	

	/**
	 * 商家收藏删除
	 * 
	 * 按id删除
	 * @return boolean
	 */
	public boolean delete(Integer...id){
		
		return memberFavoStoreListDao.delete(id);
	}
	
	@Override
	public void updateData() throws IOException, JSONException {
		//1.获取版本表的版本号
		int newver = 0;
		int[] idArray={Constants.VER_STORE_FAVO};
		List<VersionBean> list = versionDaoimpl.query(idArray);
		// Requires a stored version row: an empty result makes get(0) throw, and the request is
		// never sent.
		int oldver = list.get(0).getVer();
		
		//设置版本号
		reqBodyMemFavoListBean.setVer(oldver);
		
		String url = Constants.ACCESS_SERVICE_LINK+"/member/favoritelist.do?param=";

		rspBodyStoreListBean = (RspBodyStoreListBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, url);
		
		if(rspBodyStoreListBean != null){
			// newver stays 0 when the response is null, so the update branch is skipped.
			newver = rspBodyStoreListBean.getVer();
		}
		if(newver > oldver){
			//如果有更新,获取所有的收藏信息
			List<StoreInfoBean> favoStores = rspBodyStoreListBean.getStoreInfoList();
			Integer[] ids = new Integer[favoStores.size()];
			
			for(int i = 0; i < ids.length; i++){
				ids[i] = favoStores.get(i).getId();
			}
			Integer[] delIds = rspBodyStoreListBean.getIds();
			
			
			// Server deletion ids are merged only when the array is non-empty; otherwise only the
			// incoming ids are cleared before rewriting.
			if(delIds != null&&delIds.length>0){		
				memberFavoStoreListDao.delete(AppUtil.mergeIntArray(ids, delIds));
			}else{		
				memberFavoStoreListDao.delete(ids);
			}
			memberFavoStoreListDao.update(favoStores);
			
			//更新版本号表
			VersionBean version = new VersionBean();
			version.setVer(newver);
			version.setId(Constants.VER_STORE_FAVO);
			versionDaoimpl.update(version);
			
		}
	}
	
	/**
	 * 用户中心收藏商家列表解析数据方法
	 */
	@Override
	public void getMoreData() throws IOException, JSONException {

		String url = Constants.ACCESS_SERVICE_LINK+"/member/favoritelist.do?param=";
		
		// Fetches with the same endpoint and request bean as updateData but leaves the table and
		// version untouched; callers read the result through getRspBodyStoreListBean.
		rspBodyStoreListBean = (RspBodyStoreListBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, url);
		
	}
}
