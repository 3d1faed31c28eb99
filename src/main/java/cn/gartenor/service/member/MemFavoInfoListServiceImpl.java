/*
 * Keeps the user's favourite news list in a local table in step with the server, and also offers
 * direct local insert and query. updateData sends the stored VER_INFO_FAVO version inside the
 * caller's request bean; only when the reply carries a higher version does it clear old rows,
 * rewrite them and store the new version. getMoreData sends the same request but writes nothing.
 * Both put their reply in rspBodyInfoBean, which getRspBodyInfoBean hands out.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.daoimpl.MemberFavoInfoDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemFavoListBean;
import cn.gartenor.protocol.responseBean.RspBodyInfoBean;
import cn.gartenor.protocol.service.MemFavoListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Services:用户中心收藏资讯列表  Service接口实现类
 *
 */
public class MemFavoInfoListServiceImpl extends BaseService {

	/**
	 * Last reply from updateData or getMoreData; null until one of them has run.
	 */
	private RspBodyInfoBean rspBodyInfoBean;
	/**
	 * Must be set through the setter before updateData or getMoreData.
	 */
	private ReqBodyMemFavoListBean reqBodyMemFavoListBean;
	private MemberFavoInfoDaoImpl memberFavoInfoDao;

	public MemFavoInfoListServiceImpl(Context context) {
		super(context);
		memberFavoInfoDao = new MemberFavoInfoDaoImpl(context);
	}

	public void setReqBodyMemFavoListBean(
			ReqBodyMemFavoListBean reqBodyMemFavoListBean) {
		this.reqBodyMemFavoListBean = reqBodyMemFavoListBean;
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
		return memberFavoInfoDao.insert(infoBean);
	}

	/**
	 * 资讯收藏查询
	 * 
	 * id为null时查询全部，没有数据时返回null
	 * @return List<InfoBean>
	 */
	public List<InfoBean> getInfoBeanList(int userId,int...id){
		// The varargs array is passed straight through, so calling with no ids gives the DAO an
		// empty array rather than null.
		return memberFavoInfoDao.query(userId, id);
	}

	@Override
	public void updateData() throws IOException, JSONException {
		//1.获取版本表的版本号
		int newver = 0;
		int[] idArray={Constants.VER_INFO_FAVO};
		List<VersionBean> list = versionDaoimpl.query(idArray);
		// A version row for VER_INFO_FAVO must already exist; an empty result makes get(0) throw
		// IndexOutOfBoundsException before any request is sent.
		int oldver = list.get(0).getVer();
		
		//设置版本号
		reqBodyMemFavoListBean.setVer(oldver);
		
		String url = Constants.ACCESS_SERVICE_LINK+"/member/favoritelist.do?param=";

		rspBodyInfoBean = (RspBodyInfoBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, url);
		
		// A null reply leaves newver at 0, so for any stored version of 0 or more nothing below
		// runs.
		if(rspBodyInfoBean != null){
			newver = rspBodyInfoBean.getVer();
		}
		// Example: stored 4 and reply 6 rewrites the rows and stores 6; a reply of 4 writes
		// nothing, but the reply stays readable.
		if(newver > oldver){
			//如果有更新,获取所有的收藏信息
			List<InfoBean> favoInfos = rspBodyInfoBean.getInfoList();
			// Ids of the returned rows join the delete set so their old copies go before update
			// writes the new ones.
			Integer[] ids = new Integer[favoInfos.size()];
			for(int i = 0; i < ids.length; i++){
				ids[i] = favoInfos.get(i).getId();
			}
			Integer[] delIds = rspBodyInfoBean.getDelIds();
			if(delIds != null&&delIds.length>0){
				memberFavoInfoDao.delete(AppUtil.mergeIntArray(ids, delIds));
			}else{
				memberFavoInfoDao.delete(ids);
			}
			memberFavoInfoDao.update(favoInfos);
			
			//更新版本号表
			VersionBean version = new VersionBean();
			version.setVer(newver);
			version.setId(Constants.VER_INFO_FAVO);
			versionDaoimpl.update(version);
		}
	}
	
	/**
	 * 加载更多：只取数据，不入库
	 */
	@Override
	public void getMoreData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK+"/member/favoritelist.do?param=";
		// No version handling here; whatever ver and paging values the caller left in the request
		// bean are sent as is.
		rspBodyInfoBean = (RspBodyInfoBean) MemFavoListProtocolImpl.dataProcess(reqBodyMemFavoListBean, url);
	}
}
