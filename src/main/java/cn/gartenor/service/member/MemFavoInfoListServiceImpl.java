package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.daoimpl.MemberFavoInfoDaoImpl;
import cn.gartenor.protocol.responseBean.RspBodyInfoBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Services:用户中心收藏资讯列表  Service接口实现类
 *
 */
public class MemFavoInfoListServiceImpl extends MemFavoListServiceBase {

	private RspBodyInfoBean rspBodyInfoBean;
	private MemberFavoInfoDaoImpl memberFavoInfoDao;

	public MemFavoInfoListServiceImpl(Context context) {
		super(context);
		memberFavoInfoDao = new MemberFavoInfoDaoImpl(context);
	}

	public RspBodyInfoBean getRspBodyInfoBean() {
		return rspBodyInfoBean;
	}

	/**
	 * 资讯收藏入库
	 * 
	 * @return boolean 
	 */
	public boolean insert(InfoBean infoBean){
		boolean result = memberFavoInfoDao.insert(infoBean);
		return result;
	}

	/**
	 * 资讯收藏查询
	 * 
	 * id为null时查询全部，没有数据时返回null
	 * @return List<InfoBean>
	 */
	public List<InfoBean> getInfoBeanList(int userId,int...id){
		List<InfoBean> list = memberFavoInfoDao.query(userId, id);
		return list;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		//1.获取版本表的版本号
		int newver = 0;
		int oldver = getVer(Constants.VER_INFO_FAVO);
		
		//设置版本号
		reqBodyMemFavoListBean.setVer(oldver);
		
		rspBodyInfoBean = (RspBodyInfoBean) favoriteList();
		
		if(rspBodyInfoBean != null){
			newver = rspBodyInfoBean.getVer();
		}
		if(newver > oldver){
			//如果有更新,获取所有的收藏信息
			List<InfoBean> favoInfos = rspBodyInfoBean.getInfoList();
			Integer[] ids = new Integer[favoInfos.size()];
			for(int i = 0; i < ids.length; i++){
				ids[i] = favoInfos.get(i).getId();
			}
			memberFavoInfoDao.delete(delIds(ids, rspBodyInfoBean.getDelIds()));
			memberFavoInfoDao.update(favoInfos);
			
			//更新版本号表
			updateVer(Constants.VER_INFO_FAVO, newver);
		}
	}
	
	/**
	 * 加载更多：只取数据，不入库
	 */
	@Override
	public void getMoreData() throws IOException, JSONException {
		rspBodyInfoBean = (RspBodyInfoBean) favoriteList();
	}
}
