/*
 * Sends an APNS request carrying a key hash, province, city, location, site id and MAC address,
 * along with the installed version code and the stored grade version, then compares the reply's
 * versions with these. A newer promote version sets isPromote and stores the promote URL and
 * remark. A newer grade version stores the grade URL, the new version and a hasMark flag. Both go
 * to the private "promote_grade" preferences, which also supply the grade version for the next
 * request.
 */
package cn.gartenor.service.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import cn.gartenor.protocol.requestBean.ReqBodyApnsBean;
import cn.gartenor.protocol.responseBean.RspBodyApnsBean;
import cn.gartenor.protocol.service.ApnsProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.LocationKeeper;

import java.io.IOException;

import org.json.JSONException;

/**
 * APNS接口业务层服务
 */
public class ApnsServiceimpl extends BaseService {
	private LocationKeeper keeper;
	private RspBodyApnsBean rspBodyApnsBean;
	public boolean isPromote;

	public ApnsServiceimpl(Context context) {
		super(context);
		keeper = new LocationKeeper(context);
	}
	
	public ApnsServiceimpl(Context context,int interfaceType) {
		super(context);
		keeper = new LocationKeeper(context);
	}
	@Override
	public void updateData() throws IOException, JSONException {
		
		ReqBodyApnsBean reqBodyApnsBean = new ReqBodyApnsBean();
		// The key is the MD5 of the site id in decimal followed by SECKEY, the same value
		// PushServiceimpl sends.
		String userKey = Encry.md5s((String.valueOf(Constants.SITE_ID) + Constants.SECKEY));
		possessReqBodyApnsBean(reqBodyApnsBean, userKey);
		// Returns 0 when the package lookup fails, so any positive promote version in the reply
		// then counts as newer.
		int versionCode = getVersionCode(context);
		reqBodyApnsBean.setPromote_ver(versionCode);
		SharedPreferences sp=context.getSharedPreferences("promote_grade", context.MODE_PRIVATE);
		// Defaults to 0 before any grade version has been saved, so the first positive grade
		// version from the server is recorded.
		int ver_g=sp.getInt("grade_ver", 0);
		reqBodyApnsBean.setGrade_ver(ver_g);
		String url = Constants.ACCESS_SERVICE_LINK + "/apns.do?param=";
		
		// A null reply leaves isPromote and the preferences as they were.
		rspBodyApnsBean = (RspBodyApnsBean) ApnsProtocolImpl.dataProcess(reqBodyApnsBean, url);
		if(rspBodyApnsBean!=null){
			int newver_p=rspBodyApnsBean.getPromote_ver();
			// Example: installed code 5 and reply 6 sets isPromote and saves the URL; a reply of 5
			// changes nothing.
			if(newver_p>versionCode){
				isPromote=true;
				sp.edit().putString("promote_url", rspBodyApnsBean.getPromote_url())
				                .putString("remark", rspBodyApnsBean.getRemark()).commit();
			}
			int newver_g=rspBodyApnsBean.getGrade_ver();
			// Saving newver_g as grade_ver makes the next request send it, so the same grade
			// version does not set hasMark a second time.
			if(newver_g>ver_g){
				sp.edit().putBoolean("hasMark", true)
				               .putInt("grade_ver", newver_g)
				               .putString("grade_url",rspBodyApnsBean.getGrade_url()).commit();
			}
		}
	}


	@Override
	public void getMoreData() {
		return;
	}
	
	
	/**
	 * 
	 * 填装apns接口请求实体bean
	 * 
	 * @param reqBodyApnsBean
	 * @param userKey
	 */
	private void possessReqBodyApnsBean(ReqBodyApnsBean reqBodyApnsBean, String userKey) {
		reqBodyApnsBean.setKeyValue(userKey);
		// The token field always carries the fixed value "android".
		reqBodyApnsBean.setToken("android");
		String pro=keeper.getProvince();
		String city=keeper.getCity();
		reqBodyApnsBean.setPro(pro);
		reqBodyApnsBean.setCity(city);
		
		reqBodyApnsBean.setSiteid(Constants.SITE_ID);
		reqBodyApnsBean.setMacAddress(Constants.MAC_ADDRESS);
		String location = keeper.getLocation();
		reqBodyApnsBean.setLocation(location);
	
	}
	private int getVersionCode(Context c){
		int ver=0;
		try {
			ver = c.getPackageManager().getPackageInfo(
					c.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ver;
	}
	public void setRspBodyApnsBean(RspBodyApnsBean rspBodyApnsBean) {
		this.rspBodyApnsBean = rspBodyApnsBean;
	}


	public RspBodyApnsBean getRspBodyApnsBean() {
		return rspBodyApnsBean;
	}


}
