/*
 * Sends a request to remove one of the member's favorites from the server and, only when the
 * reply's ret code is 1, applies the same removal to the local cache. The caller fills the request
 * bean, which starts out already created, through its getter or setter and then calls updateData.
 * The reply stays available from getRspBodyMemberFavoBean afterwards. The info type in the request
 * chooses which local favorites table is changed, and for type 2 the supply row's collection value
 * is also updated through the SupplyDaoImpl built in the constructor.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.daoimpl.MemberFavoInfoDaoImpl;
import cn.gartenor.dataaccess.daoimpl.MemberFavoStoreListDaoImpl;
import cn.gartenor.dataaccess.daoimpl.MemberFavoSupplyDaoImpl;
import cn.gartenor.dataaccess.daoimpl.MemberFavoWantedDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberFavoBean;
import cn.gartenor.protocol.service.MemberFavoProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONException;

public class MemberDelFavoServiceImpl extends BaseService {
	
	/**
	 * These four table DAOs are created anew inside updateData, and only for the branch that runs,
	 * so each stays null until a matching deletion happens.
	 */
	private MemberFavoStoreListDaoImpl favoStoreDao;
	private MemberFavoSupplyDaoImpl favoSupplyDao;
	private MemberFavoInfoDaoImpl favoInfoDao;
	private MemberFavoWantedDaoImpl favoWantedDao;
	
	/**
	 * 请求BEAN
	 */
	private ReqBodyMemberFavoBean reqBodyMemberFavoBean = new ReqBodyMemberFavoBean();
	/**
	 * 响应BEAN
	 */
	private RspBodyMemberFavoBean rspBodyMemberFavoBean;
	
	private SupplyDaoImpl supplyDaoImpl;

	public ReqBodyMemberFavoBean getReqBodyMemberFavoBean() {
		return reqBodyMemberFavoBean;
	}

	public void setReqBodyMemberFavoBean(
			ReqBodyMemberFavoBean reqBodyMemberFavoBean) {
		this.reqBodyMemberFavoBean = reqBodyMemberFavoBean;
	}

	public RspBodyMemberFavoBean getRspBodyMemberFavoBean() {
		return rspBodyMemberFavoBean;
	}

	public void setRspBodyMemberFavoBean(RspBodyMemberFavoBean rspBodyMemberFavoBean) {
		this.rspBodyMemberFavoBean = rspBodyMemberFavoBean;
	}

	public MemberDelFavoServiceImpl(Context context) {
		super(context);
		supplyDaoImpl = new SupplyDaoImpl(context);
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String urlString = Constants.ACCESS_SERVICE_LINK + "/member/delfavorite.do?param=";
		rspBodyMemberFavoBean = (RspBodyMemberFavoBean) MemberFavoProtocolImpl.dataProcess(reqBodyMemberFavoBean, urlString);
		
		//删除本地数据
		int infoType = reqBodyMemberFavoBean.getInfoType();
		if(rspBodyMemberFavoBean.getRet() == 1){
			// Types 1 to 4 select the store, supply, info and wanted favorites tables; any other
			// value leaves the local cache unchanged even when the server reports success.
			switch(infoType){
			case 1:
				favoStoreDao = new MemberFavoStoreListDaoImpl(context);
				favoStoreDao.delete(reqBodyMemberFavoBean.getInfoId());
				break;
			case 2:
				favoSupplyDao = new MemberFavoSupplyDaoImpl(context);
				favoSupplyDao.delete(reqBodyMemberFavoBean.getInfoId());
				// updateCollection is called with -1 as collectCount for the same supply id, and
				// its boolean result is not used here.
				updateCollection(reqBodyMemberFavoBean.getInfoId(), -1);
				break;
			case 3:
				favoInfoDao = new MemberFavoInfoDaoImpl(context);
				favoInfoDao.delete(reqBodyMemberFavoBean.getInfoId());
				break;
			case 4:
				favoWantedDao = new MemberFavoWantedDaoImpl(context);
				favoWantedDao.delete(reqBodyMemberFavoBean.getInfoId());
				break;
			}
		}
	}

	@Override
	public void getMoreData() {}
	
	/**
	 * Any exception from the DAO is printed and swallowed, so false means either that the DAO
	 * reported failure or that it threw.
	 */
	public boolean updateCollection(int id,int collectCount ){
		boolean isSuccess=false;
		try {
			isSuccess=supplyDaoImpl.updateCollection(id, collectCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

}
