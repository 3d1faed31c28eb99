package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.MemberFavoWantedDaoImpl;
import cn.gartenor.dataaccess.daoimpl.WantedFavoPicDaoImpl;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Services:用户中心收藏求购信息列表
 * 
 */
public class MemFavoWantedListServiceImpl extends MemFavoListServiceBase {
	
	private RspBodyWantedBean rspBodyWantedBean;
	private MemberFavoWantedDaoImpl memberFavoWantedDao;
	private WantedFavoPicDaoImpl wantedFavoPicDaoImpl;

	public MemFavoWantedListServiceImpl(Context context) {
		super(context);
		memberFavoWantedDao = new MemberFavoWantedDaoImpl(context);
		wantedFavoPicDaoImpl = new WantedFavoPicDaoImpl(context);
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
		boolean result = memberFavoWantedDao.insert(wantedBean);
		return result;
	}
	
	/**
	 * 求购信息收藏查询
	 * 
	 * id为null时查询全部，没有数据时返回null
	 * @return 
	 */
	public List<WantedBean> getWantedList(int userId,int...id){
		List<WantedBean> list = memberFavoWantedDao.query(userId,id);
		return list;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		int oldVer = getVer(Constants.VER_WANTED_FAVO);

		//设置版本号
		reqBodyMemFavoListBean.setVer(oldVer);
		
		rspBodyWantedBean = (RspBodyWantedBean) favoriteList();
		
		int newVer = 0;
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
				wantedPicBeans.addAll(wantedBeans.get(i).getPics());
				ids[i] = wantedBeans.get(i).getId();
			}
			
			memberFavoWantedDao.delete(delIds(ids, rspBodyWantedBean.getDels()));
			//求购信息和图片入库
			memberFavoWantedDao.update(wantedBeans);
			wantedFavoPicDaoImpl.insert(wantedPicBeans);
			//更新版本号
			updateVer(Constants.VER_WANTED_FAVO, newVer);
		}
	}

	/**
	 * 加载更多：只取数据，不入库
	 */
	@Override
	public void getMoreData() throws IOException, JSONException {
		rspBodyWantedBean = (RspBodyWantedBean) favoriteList();
	}
}
