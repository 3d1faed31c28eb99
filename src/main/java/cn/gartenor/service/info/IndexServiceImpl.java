/*
 * Keeps a local copy of the home-page data: info categories, recommended info, recommended stores,
 * and top and bottom ads. The read methods query the DAOs directly, print any exception and return
 * null or false in that case. updateData sends the stored version numbers to the server. For each
 * section whose returned version is higher, it replaces the local rows and saves the new version.
 * Ads are requested only after a non-null home-page response. isRefresh reports whether the last
 * updateData changed anything, so call it after updateData.
 */
package cn.gartenor.service.info;

import android.content.Context;

import cn.gartenor.dataaccess.bean.AdvBean;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.InfoCatBean;
import cn.gartenor.dataaccess.bean.InfoPic;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.daoimpl.AdvertisementDaoimpl;
import cn.gartenor.dataaccess.daoimpl.InfoCatDaoImpl;
import cn.gartenor.dataaccess.daoimpl.InfoDaoImpl;
import cn.gartenor.dataaccess.daoimpl.InfoPicDaoImpl;
import cn.gartenor.dataaccess.daoimpl.StoreRecomDaoimpl;
import cn.gartenor.protocol.requestBean.ReqBodyAdvertisementBean;
import cn.gartenor.protocol.requestBean.ReqBodyIndexBean;
import cn.gartenor.protocol.responseBean.RspBodyAdvertisementBean;
import cn.gartenor.protocol.responseBean.RspBodyIndexBean;
import cn.gartenor.protocol.service.AdvertisementProtocolImpl;
import cn.gartenor.protocol.service.IndexProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Services:首页数据封装
 *
 */
public class IndexServiceImpl extends BaseService {
	
	/**
	 * Holds the home-page request address; updateData rebuilds it on every call, while the ad
	 * request uses its own local address.
	 */
	private String url = "";
	private  InfoDaoImpl infoDaoImpl;
	private  InfoCatDaoImpl infoCatDaoImpl;
	private  InfoPicDaoImpl infoPicDaoimpl;
	private  StoreRecomDaoimpl storeDaoimpl;
	private AdvertisementDaoimpl advertisementDaoimpl;
	
	/**
	 * Reset to false at the start of each updateData and set true when any section's server
	 * version exceeds the stored one.
	 */
	private boolean isRefresh ;  //首页是否需要更新
	
	public IndexServiceImpl(Context context) {
		super(context);

		infoDaoImpl = new InfoDaoImpl(context);
		infoCatDaoImpl = new InfoCatDaoImpl(context);
		infoPicDaoimpl = new InfoPicDaoImpl(context);
		storeDaoimpl = new StoreRecomDaoimpl(context);
		advertisementDaoimpl = new AdvertisementDaoimpl(context);
	}
	
	/**
	 * 查询所有的信息分类
	 * @return list
	 */
	public List<InfoCatBean> getCatList() {
		// Stays null if the DAO throws, so callers must check for null as well as for an empty
		// list.
		List<InfoCatBean> infoCatList = null;
		try{
			infoCatList = infoCatDaoImpl.query();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infoCatList;
	}
	
	/**
	 * 查询所有的推荐商家
	 * @return list
	 */
	public List<StoreInfoBean> getStoreList() {
		// Stays null if the DAO throws, as with the other read methods.
		List<StoreInfoBean> storeList = null;
		try{
			storeList = storeDaoimpl.query();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return storeList;
	}
	
	/**
	 * 查询所有的顶部广告
	 * @return list
	 */
	public List<AdvBean> getTopList() {
		// Stays null if the DAO throws.
		List<AdvBean> advBeanList = null;
		try{
			advBeanList = advertisementDaoimpl.queryTop();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return advBeanList;
	}
	
	/**
	 * 查询所有的底部广告
	 * @return list
	 */
	public List<AdvBean> getFootList() {
		// Stays null if the DAO throws.
		List<AdvBean> advBeanList = null;
		try{
			advBeanList = advertisementDaoimpl.queryFoot();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return advBeanList;
	}

	/**
	 * 
	 * 加载该分类下的最新推荐信息
	 * @param type
	 * @param catId
	 * @return infoBeanList 所有信息
	 * 
	 */
	public List<InfoBean> getInfoBeanList(int type, int catId) {
		List<InfoBean> infoBeanList = null;
		
		try {
			// Passes type and catId through unchanged; updateData stores and trims recommended
			// rows with the pair (1, 0) in this same argument order.
			infoBeanList = infoDaoImpl.query(type, catId); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return infoBeanList;
	}
	
	/**
     * 修改资讯的已读状态
	 * @param id 资讯的Id
	 * @param isRead
	 * @return 是否修改成功
	 */
	public boolean updateReadStatus(int id, boolean isRead){
		
		boolean result = false;
		try
		{
			// false means either the DAO reported failure or it threw.
			result = infoDaoImpl.updateReadStatus(id, isRead);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 根据id查询其图片集合
	 * @param infoId 资讯的Id
	 * @return list
	 */
	public List<InfoPic> getPicList(int infoId){
		List<InfoPic> picList = null;
		
		try
		{
			// Stays null if the DAO throws.
			picList = infoPicDaoimpl.query(infoId);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return picList;
		
	}

	@Override
	public void updateData() throws IOException, JSONException {
		isRefresh = false;
		ReqBodyIndexBean reqBodyIndexBean=new ReqBodyIndexBean();
		
		//1.版本表(类型表）,根据类型取版本
		int[] idArray={Constants.VER_INFO_CAT,Constants.VER_RECOMMEND_INFO,Constants.VER_RECOMMEND_STORE};
		// Entries are read by position, so index 0, 1 and 2 are taken as the category,
		// recommended-info and recommended-store versions, following the order of idArray.
		List<VersionBean> versionList=versionDaoimpl.query(idArray);
		
		// Defaults of 0 apply when no version rows exist, so any positive server version then
		// triggers a full replace.
		int oldInfoCatVer = 0;
		int oldRecommendInfoVer = 0;
		int oldRecommendStoreVer =0;
		if(versionList!=null&&versionList.size()>0){
			oldInfoCatVer=versionList.get(0).getVer();
			oldRecommendInfoVer=versionList.get(1).getVer();
			oldRecommendStoreVer =versionList.get(2).getVer();
		}
		//2封装请求对象
			//2.1 设置keyValue
		String keyvalue=Encry.md5s(Constants.SITE_ID+Constants.SECKEY);
		reqBodyIndexBean.setKeyValue(keyvalue);
			//2.2 设置siteId
		reqBodyIndexBean.setSiteId(Constants.SITE_ID);
			//2.3设置版本
		reqBodyIndexBean.setVerInfoCat(oldInfoCatVer);
		reqBodyIndexBean.setVerNews(oldRecommendInfoVer);
		reqBodyIndexBean.setVerStore(oldRecommendStoreVer);
		
		url=Constants.ACCESS_SERVICE_LINK+"/recommend.do?param=";
		//3.进行协议处理
		RspBodyIndexBean rspBodyIndexBean=(RspBodyIndexBean) IndexProtocolImpl.dataProcess(reqBodyIndexBean, url);
		
		//4.获取数据封装到相应的表中
		if(rspBodyIndexBean!=null){
		//4.0
			int infoCatVer=oldInfoCatVer;//定义一个局部变量存放版本号
			int infoVer=oldRecommendInfoVer;//信息表
			int storeVer=oldRecommendStoreVer;//商家
			// The server versions replace the stored ones here; a section is rewritten only when
			// its server version is strictly greater, e.g. stored 5 and server 5 skips it, server
			// 6 rewrites it.
			if (rspBodyIndexBean!=null) {
				infoVer=rspBodyIndexBean.getVerInfo();//最新推荐
				storeVer=rspBodyIndexBean.getVerStore();//推荐商家
				infoCatVer=rspBodyIndexBean.getVerInfoCat();//信息分类
			}
		//4.1信息分类
			if(infoCatVer>oldInfoCatVer){
				
				isRefresh = true;
				//4.1.1获取接口中的信息分类的数据
				List<InfoCatBean> infoCats =rspBodyIndexBean.getInfoCatList();
				//4.1.2 存放分类的id，删除已存在的重复的id
				Integer []ids = new  Integer[infoCats.size()];
				
				List<InfoCatBean> infoCatInsert = new ArrayList<InfoCatBean>();
				for (int i = 0; i < ids.length; i++) {
					//获取每一个实体对象
					InfoCatBean infoCatBean = infoCats.get(i);
					ids[i] = infoCatBean.getId();
					infoCatInsert.add(infoCatBean);
				}
				//4.1.3 接口返回的待删除的分类id
				Integer[] infoCatDelIds = rspBodyIndexBean.getDelCatIds();
				//4.1.4  存放有效分类的id+接口无效的id
				if(infoCatDelIds!=null){
					// Example: incoming ids {3,4} with server deletions {7} deletes 3, 4 and 7,
					// then reinserts 3 and 4.
					infoCatDaoImpl.delete(AppUtil.mergeIntArray(ids, infoCatDelIds));
				}else{
					infoCatDaoImpl.delete(ids);
				}
				infoCatDaoImpl.insert(infoCatInsert);
				
				//4.1.5 更新版本
				if (versionList != null&& versionList.size() > 0) {
					// 修改数据库中版本表中的信息分类版本号为最新从接口返回服务器的版本号
					versionList.get(0).setVer(infoCatVer);
					// The new version is written only if a version row was read; otherwise the
					// stored version stays 0 and the next call downloads the categories again.
					versionDaoimpl.update(versionList.get(0));
				}
				
			}
		//4.2最新推荐
			if(infoVer>oldRecommendInfoVer){
				isRefresh = true;
				
				//4.2.1获取接口中的最新推荐分类的数据
				List<InfoBean> infos =rspBodyIndexBean.getInfoList();
				
				//4.2.2 存放推荐信息分类的id
				Integer []infoIds = new  Integer[infos.size()];
				for (int i = 0; i < infos.size(); i++) {
					InfoBean infoBean = infos.get(i);
					infoIds[i] = infoBean.getId();
				}
				//4.21 获取接口待删除id的集合
				Integer[] infoDelIds = rspBodyIndexBean.getInfoDelIds();
				if(infoDelIds!=null){
					// The same (1, 0) pair goes to delete, queryInfoCount and deleteOldest, so all
					// three act on the same set of rows.
					infoDaoImpl.delete(1, 0,AppUtil.mergeIntArray(infoIds,infoDelIds));
				}else{
					infoDaoImpl.delete(1, 0,infoIds);
				}
				infoDaoImpl.insert(infos);
				// 只保留最新的3条推荐信息
				int n = infoDaoImpl.queryInfoCount(1, 0);
				// Trims the set to three rows; e.g. with 5 stored, deleteOldest removes 2.
				if(n>3){
					infoDaoImpl.deleteOldest(1, 0, n-3);
				}
				//4.2.5 更新版本
				if (versionList != null && versionList.size() > 1) {
					// 修改数据库中版本表中的推荐信息版本号为最新从接口返回服务器的版本号
					versionList.get(1).setVer(infoVer);
					versionDaoimpl.update(versionList.get(1));
				}
				
			}
			
        //4.3.推荐商铺		
			if(storeVer>oldRecommendStoreVer){
				isRefresh = true;

				//4.3.1获取接口中的 推荐商家的数据
				List<StoreInfoBean> stores =rspBodyIndexBean.getStoreInfoList();
				
				//4.3.2 存放分类的id，删除已存在的重复的id
				Integer []storeInfoIds = new  Integer[stores.size()];
				for (int i = 0; i < storeInfoIds.length; i++) {
					//获取每一个实体对象
					StoreInfoBean storeInfoBean = stores.get(i);
					storeInfoIds[i] = storeInfoBean.getId();
				}
				//4.3.3 接口返回的待删除推荐商家分类的id
				Integer[] storeDelIds = rspBodyIndexBean.getStoreInfoIds();
				if(storeDelIds!=null){
					// Same delete-then-insert replacement as for categories, merging the server's
					// deletion ids when present.
					storeDaoimpl.delete(AppUtil.mergeIntArray(storeInfoIds, storeDelIds));
				}else{
					storeDaoimpl.delete(storeInfoIds);
				}
				storeDaoimpl.insert(stores);
				//4.3.4 更新版本号
				
				if (versionList != null && versionList.size() > 2) {
					// 修改数据库中版本表中的推荐商家版本号为最新从接口返回服务器的版本号
					versionList.get(2).setVer(storeVer);
					versionDaoimpl.update(versionList.get(2));
				}
				
				
			}
//5.轮显广告的信息
			
			//5.1版本表，
			int[] idArrayAdv={Constants.VER_ADVERTISEMENT};
			// The ad version is kept in its own version row, so ads refresh independently of the
			// three sections above.
			List<VersionBean> versionListAdv=versionDaoimpl.query(idArrayAdv);
			int oldVer=0;
			if(versionListAdv!=null&&versionListAdv.size()>0){
				oldVer=versionListAdv.get(0).getVer();
			}
			//5.2封装请求对象
			ReqBodyAdvertisementBean reqBodyAdvertisementBean=new ReqBodyAdvertisementBean();
			
				//2.1 设置keyValue
			reqBodyAdvertisementBean.setKeyValue(keyvalue);
				//2.2 设置siteId
			reqBodyAdvertisementBean.setSiteId(Constants.SITE_ID);
				//2.3设置版本
			reqBodyAdvertisementBean.setVerAdv(oldVer);
			
			String urlAdv=Constants.ACCESS_SERVICE_LINK+"/ad/advertising.do?param=";
			
			//5.3进行协议处理
			RspBodyAdvertisementBean rspBodyAdvertisementBean=(RspBodyAdvertisementBean) AdvertisementProtocolImpl.dataProcess(reqBodyAdvertisementBean, urlAdv);
			
			//5.4获取数据封装到相应的表中
			if(rspBodyAdvertisementBean!=null){
			//5.4.0
				int advVer=oldVer;
				if (rspBodyAdvertisementBean!=null) {
					advVer=rspBodyAdvertisementBean.getVerAdv();
				}
				if (advVer>oldVer) {
					// For each position, rows are deleted by the server's published id list before
					// the new rows of that position are inserted: bottom first, then top.
					isRefresh = true;
					//5.4.1删除底部广告
					advertisementDaoimpl.deleteFoot(rspBodyAdvertisementBean.getPublishedfoot());
					//5.4.2添加底部广告数据
					advertisementDaoimpl.insertFoot(rspBodyAdvertisementBean.getFoots());
					//5.4.3删除顶部广告
					advertisementDaoimpl.deleteTop(rspBodyAdvertisementBean.getPublishedtop());
					//5.4.4添加顶部广告数据
					advertisementDaoimpl.insertTop(rspBodyAdvertisementBean.getTops());
				}
				//更新版本
				if (advVer>oldVer && versionListAdv != null && versionListAdv.size() > 0) {
					// 修改数据库中版本表中的广告版本号为最新从接口返回服务器的版本号
					versionListAdv.get(0).setVer(advVer);
					versionDaoimpl.update(versionListAdv.get(0));
				}
				
			}
		}
	}

	/**
	 * 首页不需要加载更多
	 */
	@Override
	public void getMoreData() {
	}
	
	/**
	 * 首页数据是否有更新
	 * @return
	 */
	public boolean isRefresh(){
		return isRefresh;
	}
}
