/*
 * Reports a page-view count to the server and ignores the reply. The caller sets the request bean
 * first; updateData then signs it, sets the site id and posts it.
 */
package cn.gartenor.service.push;

import android.content.Context;

import cn.gartenor.protocol.requestBean.ReqBodyPvBean;
import cn.gartenor.protocol.service.PvProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

import org.json.JSONException;

/**
 * 流量统计业务层服务
 */
public class PvServiceImpl extends BaseService {

	private ReqBodyPvBean reqBodyPvBean;

	public PvServiceImpl(Context context) {
		super(context);
	}

	public void setReqBodyPvBean(ReqBodyPvBean reqBodyPvBean) {
		this.reqBodyPvBean = reqBodyPvBean;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		//签名
		reqBodyPvBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY));
		// The key set just above is an MD5 over the site id text followed by SECKEY, matching the
		// SITE_ID written here.
		reqBodyPvBean.setSiteid(Constants.SITE_ID);
		String url = Constants.ACCESS_SERVICE_LINK + "/pvcount.do?param=";
		// 返回的ret不用
		PvProtocolImpl.dataProcess(reqBodyPvBean, url);
	}

	/**
	 * Nothing to page, so this stays empty.
	 */
	@Override
	public void getMoreData() {}
}
