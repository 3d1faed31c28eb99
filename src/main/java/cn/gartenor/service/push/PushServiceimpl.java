/*
 * Asks the push endpoint for content newer than the locally known push version and records any
 * newer version it reports. The known version is cached in Constants.VER_PUSH_CURRENT, where -1
 * means not yet loaded. In that case it is read from version record 17 through versionDaoimpl. If
 * no service link is set, the raw config resource is parsed first through ConfigServiceimpl to
 * fill it. The reply is kept for getRspBodyPushBean.
 */
package cn.gartenor.service.push;

import android.content.Context;
import android.text.TextUtils;

import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.protocol.requestBean.ReqBodyPushBean;
import cn.gartenor.protocol.responseBean.RspBodyPushBean;
import cn.gartenor.protocol.service.PushProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.start.ConfigServiceimpl;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.LocationKeeper;
import cn.teldano.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * 内容推送业务层服务
 */
public class PushServiceimpl extends BaseService {

	private LocationKeeper keeper;
	
	private RspBodyPushBean rspBodyPushBean;

	public PushServiceimpl(Context context) {
		super(context);
		keeper = new LocationKeeper(context);
	}
	@Override
	public void updateData() throws IOException, JSONException {
		
		ReqBodyPushBean reqBodyPushBean = new ReqBodyPushBean();
		int oldVer;
		if(Constants.VER_PUSH_CURRENT == -1){
			// 17 为推送内容的版本记录 id
			int[] idTypes={17};
			List<VersionBean>versionBeans=versionDaoimpl.query(idTypes);
			// Takes the first returned record, so the query must yield at least one row for id 17,
			// or get(0) throws.
			oldVer=versionBeans.get(0).getVer();
			
			Constants.VER_PUSH_CURRENT = oldVer;
		}else{
			oldVer=Constants.VER_PUSH_CURRENT;
		}
	
		// The URL built below needs this base; if parsing fails the error is only printed and the
		// link stays empty.
		if(TextUtils.isEmpty(Constants.ACCESS_SERVICE_LINK)){
			try {
				ConfigServiceimpl configServiceimpl=new ConfigServiceimpl();
				configServiceimpl.tryParseResponse(context.getResources().openRawResource(R.raw.config));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String userKey = Encry.md5s((String.valueOf(Constants.SITE_ID) + Constants.SECKEY));
		reqBodyPushBean.setKeyValue(userKey);
		reqBodyPushBean.setVer(oldVer);
		reqBodyPushBean.setPro(keeper.getProvince());
		reqBodyPushBean.setCity(keeper.getCity());
		reqBodyPushBean.setLocation(keeper.getLocation());
		reqBodyPushBean.setSiteId(Constants.SITE_ID);
		String url = Constants.ACCESS_SERVICE_LINK + "/push.do?param=";
		
		rspBodyPushBean = (RspBodyPushBean) PushProtocolImpl.dataProcess(reqBodyPushBean, url);
		// Starting from oldVer makes a null reply fail the check below, so nothing is written.
		int newVer = oldVer;
		if(rspBodyPushBean!=null){
		     newVer=rspBodyPushBean.getVer();
		}
		
		// Example: old version 3 and reply 4 set record 17 and the cache to 4; a reply of 3 or
		// lower leaves both unchanged.
		if(newVer>oldVer){
			VersionBean versionInfo=new VersionBean();
			versionInfo.setDesc("Push");
			versionInfo.setVer(newVer);
            versionInfo.setId(17);
			versionDaoimpl.update(versionInfo);
			Constants.VER_PUSH_CURRENT = newVer;
		}
		
		
	
		
	}

	public void setRspBodyPushBean(RspBodyPushBean rspBodyPushBean) {
		this.rspBodyPushBean = rspBodyPushBean;
	}
	public RspBodyPushBean getRspBodyPushBean() {
		return rspBodyPushBean;
	}

	@Override
	public void getMoreData() {
		

	}



}
