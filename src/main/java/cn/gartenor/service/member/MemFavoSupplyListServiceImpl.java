/*
 * Keeps a member's favourite supply entries and their pictures in local tables and syncs them with
 * the server by version number. That version is stored through SupplyVersionDaoImpl under the key
 * "supplyFavorVer". updateData replaces the listed supply rows, inserts all pictures carried by
 * the response and then saves the new version. getMoreData only fetches into rspBodySupplyBean.
 * The request bean must be set before either call, because both pass it on without a null check.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.dataaccess.daoimpl.MemberFavoSupplyDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyFavoPicDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemFavoListBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.protocol.service.MemFavoListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Services:用户中心收藏供求信息列表
 * 
 */
public class MemFavoSupplyListServiceImpl extends BaseService {
	
	private ReqBodyMemFavoListBean reqBodyMemFavoListBean;
    private RspBodySupplyBean rspBodySupplyBean;
    private MemberFavoSupplyDaoImpl memberFavoSupplyDao;
    private SupplyFavoPicDaoImpl supplyFavoPicDaoImpl;
    private SupplyVersionDaoImpl supplyVersionDaoImpl;

    public MemFavoSupplyListServiceImpl(Context context) {
        super(context);
        memberFavoSupplyDao = new MemberFavoSupplyDaoImpl(context);
        supplyFavoPicDaoImpl = new SupplyFavoPicDaoImpl(context);
        supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
        // Starts as an empty response so the getter returns non-null before any fetch; a fetch
        // that returns null replaces it with null.
        rspBodySupplyBean = new RspBodySupplyBean();
    }

	public ReqBodyMemFavoListBean getReqBodyMemFavoListBean() {
		return reqBodyMemFavoListBean;
	}
	public void setReqBodyMemFavoListBean(ReqBodyMemFavoListBean reqBodyMemFavoListBean) {
		this.reqBodyMemFavoListBean = reqBodyMemFavoListBean;
	}
	
	public RspBodySupplyBean getRspBodySupplyBean() {
		return rspBodySupplyBean;
	}
	public void setRspBodySupplyBean(RspBodySupplyBean rspBodySupplyBean) {
		this.rspBodySupplyBean = rspBodySupplyBean;
	}
	
	/**
	 * 供求信息资讯收藏入库
	 * 
	 * @return boolean 
	 */
	public boolean insert(SupplyBean supplyBean) {
		return memberFavoSupplyDao.insert(supplyBean);
	}
	
	
	/**
	 * 供求信息资讯收藏查询
	 * 
	 * 传id list查询数据库 返回比对后的数据
	 * id查询单个
	 * @return 
	 */
	public List<SupplyBean> getSupplyList(int userId,int...id){
		
		return memberFavoSupplyDao.query(userId,id);
	}
		
	/**
	 * 根据供求信息id和分类id查询收藏的供求信息的图片集合
	 * 
	 * @param productid
	 *            传入的供求信息id
	 * @param catid
	 *            传入的分类id
	 * @return 供求信息关联的图片list
	 */
	public List<SupplyPicBean> getSupplyPicList(int productid,int catid) {
		
		// Stays null if the picture DAO throws.
		List<SupplyPicBean> list = null;

		try {

			list = supplyFavoPicDaoImpl.query(productid,catid);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		
		// The version is read from a string-keyed store, not from the versionDaoimpl table used by
		// the store favourites.
		int oldVer = supplyVersionDaoImpl.getVersion("supplyFavorVer");

		//设置版本号
		reqBodyMemFavoListBean.setVer(oldVer);
		
		String url = Constants.ACCESS_SERVICE_LINK+"/member/favoritelist.do?param=";
				
		rspBodySupplyBean = (RspBodySupplyBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, url);
		
		int newVer = 0;
		
		if(rspBodySupplyBean != null){
			newVer = rspBodySupplyBean.getVer();
		}
		
		// Runs only when the server version is strictly higher; a null response leaves newVer at 0
		// and skips it.
		if(newVer > oldVer){
			//获取供求信息集合
			List<SupplyBean> supplyBeans = rspBodySupplyBean.getSupplyInfos();
			
			//获取图片集合
			List<SupplyPicBean> supplyPicBeans = new ArrayList<SupplyPicBean>();
			// Flattens each entry's pictures into one list so they can be inserted in a single
			// call after the entries; every entry is expected to carry a non-null picture list.
			for(int i =0 ;i < supplyBeans.size();i++){
				
				List<SupplyPicBean> supplyPicBeanList = supplyBeans.get(i).getPics();
				for(int k = 0; k < supplyPicBeanList.size(); k++){
					supplyPicBeans.add(supplyPicBeanList.get(k));
				}
			}
			
			//获取供求信息id
			Integer[] ids = new Integer[supplyBeans.size()];
			for(int i = 0; i < ids.length ; i++){
				  ids[i] = supplyBeans.get(i).getId();
			}
			
			// The server returns deletions as int[], so they are boxed into Integer[] for
			// mergeIntArray; e.g. {8,9} becomes Integer{8,9} and is merged with the incoming ids.
			int[] dels = getRspBodySupplyBean().getDelIds();
			if(dels!=null&&dels.length>0){
				Integer[] delIds = new Integer[dels.length];
				for(int i = 0; i < dels.length ; i++){
					  delIds[i] = dels[i];
				}
				memberFavoSupplyDao.delete(AppUtil.mergeIntArray(ids, delIds));
			}else{
				memberFavoSupplyDao.delete(ids);
			}
			//供求信息和图片入库
			memberFavoSupplyDao.update(supplyBeans);
			// Pictures are written after their supply entries, and the version is saved only after
			// both succeed, so a thrown exception leaves the old version for a retry.
			supplyFavoPicDaoImpl.insert(supplyPicBeans);
			//更新版本号
			supplyVersionDaoImpl.update("supplyFavorVer", newVer);
			
		}
	}

	/**
	 *获取供求列表信息
	 */
	@Override
	public void getMoreData() throws IOException, JSONException {
		
		String url = Constants.ACCESS_SERVICE_LINK+"/member/favoritelist.do?param=";
				
		rspBodySupplyBean = (RspBodySupplyBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, url);
		
	}
	
}
