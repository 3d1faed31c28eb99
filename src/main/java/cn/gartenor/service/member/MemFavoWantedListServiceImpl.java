/*
 * Keeps the user's favourite wanted posts in step with the server, with their pictures kept in a
 * second table. updateData reads the VER_WANTED_FAVO version and sends it in the caller's request
 * bean. When the reply is newer, it clears the returned and deleted ids, rewrites the posts, adds
 * their pictures and stores the new version. getMoreData only fetches. Both leave the reply in
 * rspBodyWantedBean for getRspBodyWantedBean.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.MemberFavoWantedDaoImpl;
import cn.gartenor.dataaccess.daoimpl.WantedFavoPicDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemFavoListBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.protocol.service.MemFavoListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Services:用户中心收藏求购信息列表
 * 
 */
public class MemFavoWantedListServiceImpl extends BaseService {
	
	/**
	 * Must be set through the setter before updateData or getMoreData.
	 */
	private ReqBodyMemFavoListBean reqBodyMemFavoListBean;
	private RspBodyWantedBean rspBodyWantedBean;
	private MemberFavoWantedDaoImpl memberFavoWantedDao;
	private WantedFavoPicDaoImpl wantedFavoPicDaoImpl;

	public MemFavoWantedListServiceImpl(Context context) {
		super(context);
		memberFavoWantedDao = new MemberFavoWantedDaoImpl(context);
		wantedFavoPicDaoImpl = new WantedFavoPicDaoImpl(context);
	}

	public void setReqBodyMemFavoListBean(ReqBodyMemFavoListBean reqBodyMemFavoListBean) {
		this.reqBodyMemFavoListBean = reqBodyMemFavoListBean;
	}
	
	public RspBodyWantedBean getRspBodyWantedBean() {
		return rspBodyWantedBean;
	}
	
	/**
	 * 求购信息收藏入库
	 * 
	 * @return boolean 
	 */
	public boolean insert(WantedBean wantedBean) {
		return memberFavoWantedDao.insert(wantedBean);
	}
	
	/**
	 * 求购信息收藏查询
	 * 
	 * id为null时查询全部，没有数据时返回null
	 * @return 
	 */
	public List<WantedBean> getWantedList(int userId,int...id){
		// Calling with no ids hands the DAO an empty int array, not null.
		return memberFavoWantedDao.query(userId,id);
	}

	@Override
	public void updateData() throws IOException, JSONException {
		int[] idArray={Constants.VER_WANTED_FAVO};
		List<VersionBean> list = versionDaoimpl.query(idArray);
		// An empty version query makes get(0) throw IndexOutOfBoundsException before any request
		// is made.
		int oldVer = list.get(0).getVer();

		//设置版本号
		reqBodyMemFavoListBean.setVer(oldVer);
		
		String url = Constants.ACCESS_SERVICE_LINK+"/member/favoritelist.do?param=";
				
		rspBodyWantedBean = (RspBodyWantedBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, url);
		
		int newVer = 0;
		// A null reply keeps newVer at 0, so the sync below is skipped for any non-negative stored
		// version.
		if(rspBodyWantedBean != null){
			newVer = rspBodyWantedBean.getVer();
		}
		
		if(newVer > oldVer){
			//获取求购信息集合
			List<WantedBean> wantedBeans = rspBodyWantedBean.getInfos();
			//获取图片集合
			List<WantedPicBean> wantedPicBeans = new ArrayList<WantedPicBean>();
			Integer[] ids = new Integer[wantedBeans.size()];
			for(int i =0 ;i < wantedBeans.size();i++){
				// Each post's getPics() list is added whole, so a post with a null picture list
				// makes addAll throw NullPointerException.
				wantedPicBeans.addAll(wantedBeans.get(i).getPics());
				ids[i] = wantedBeans.get(i).getId();
			}
			
			int[] dels = rspBodyWantedBean.getDels();
			if(dels!=null&&dels.length>0){
				// The server's deletions arrive as int[] while the returned ids are Integer[], so
				// they are boxed one by one before the two arrays are merged.
				Integer[] delIds = new Integer[dels.length];
				for(int i = 0; i < dels.length ; i++){
					  delIds[i] = dels[i];
				}
				memberFavoWantedDao.delete(AppUtil.mergeIntArray(ids, delIds));
			}else{
				// With no deletions only the returned ids are cleared; for example, posts 7 and 9
				// are removed here and then written back fresh by update.
				memberFavoWantedDao.delete(ids);
			}
			//求购信息和图片入库
			memberFavoWantedDao.update(wantedBeans);
			// Pictures are inserted after the posts; this method removes no pictures itself.
			wantedFavoPicDaoImpl.insert(wantedPicBeans);
			//更新版本号
			VersionBean version = new VersionBean();
			// Stored last, so a failure in the writes above leaves the old version for the next
			// refresh to retry.
			version.setVer(newVer);
			version.setId(Constants.VER_WANTED_FAVO);
			versionDaoimpl.update(version);
		}
	}

	/**
	 * 加载更多：只取数据，不入库
	 */
	@Override
	public void getMoreData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK+"/member/favoritelist.do?param=";
		rspBodyWantedBean = (RspBodyWantedBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, url);
	}
}
