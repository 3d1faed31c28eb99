/*
 * Keeps a local copy of the about-us content in step with the server. updateData reads the locally
 * stored version and sends it along with the site id and a signature. When a reply arrives, every
 * cached row is replaced with it. getRspBodyAboutUS reads that cache and returns null if the query
 * throws.
 */
package cn.gartenor.service.more;

import android.content.Context;

import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.daoimpl.AboutUsDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyAboutUS;
import cn.gartenor.protocol.responseBean.RspBodyAboutUS;
import cn.gartenor.protocol.service.AboutProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class AboutUsServiceImpl extends BaseService{

	/**
	 * 请求BEAN
	 */
	private ReqBodyAboutUS reqBodyAboutUS;
	/**
	 * 响应BEAN
	 */
	private RspBodyAboutUS rspBodyAboutUS;
	
	private AboutUsDaoImpl aboutUsDaoImpl;
	
	public AboutUsServiceImpl(Context context) {
		super(context);
		aboutUsDaoImpl = new AboutUsDaoImpl(context);
	}

	/**
	 * 本地获取关于我们数据
	 */
	public RspBodyAboutUS getRspBodyAboutUS() {
		RspBodyAboutUS rspBodyAboutUS = null;
		try {
			rspBodyAboutUS =aboutUsDaoImpl.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspBodyAboutUS;
	}

	/**
	 * 远程请求更新关于我们数据
	 * 
	 */
	@Override
	public void updateData() throws IOException, JSONException {
		reqBodyAboutUS = new ReqBodyAboutUS();
		//同步版本
		int[] verArray={7} ;
		// Only the version row with id 7 is queried, and an empty result makes get(0) throw before
		// any request is sent.
		List<VersionBean> beans = versionDaoimpl.query(verArray);
		int ver = beans.get(0).getVer();	
		//签名
		String keyvalue = Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY); 
		
		reqBodyAboutUS.setVer(ver);
		reqBodyAboutUS.setKeyvalue(keyvalue);
		reqBodyAboutUS.setSite_id(Constants.SITE_ID);
		String urlString = Constants.ACCESS_SERVICE_LINK+ "/more/about.do?param="; 
		rspBodyAboutUS = AboutProtocolImpl.dataProcess(reqBodyAboutUS, urlString);
		if(rspBodyAboutUS!=null){
			// Clearing before inserting leaves only the latest reply cached, while a null reply
			// keeps the old content.
			aboutUsDaoImpl.deleteAll();
			aboutUsDaoImpl.insert(rspBodyAboutUS);
		}

	}

	@Override
	public void getMoreData() {}
}
