/*
 * Runs shop or supply searches on the server and keeps the user's past keywords in a local table
 * for suggestions. The keyword methods go only to SearchKeywordDaoImpl. updateData signs the
 * caller's request bean and stores the reply in rspBodySearchBean. getMoreData repeats it, so
 * paging depends only on the cursor the caller put in the bean.
 */
package cn.gartenor.service.search;

import android.content.Context;

import cn.gartenor.dataaccess.bean.AlertBean;
import cn.gartenor.dataaccess.daoimpl.SearchKeywordDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodySearchBean;
import cn.gartenor.protocol.responseBean.RspBodySearchBean;
import cn.gartenor.protocol.service.SearchProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Services:搜索（店铺/供应）和搜索关键字记录
 */
public class SearchServiceImpl extends BaseService {

	private SearchKeywordDaoImpl searchKeywordDaoImpl;
	/**
	 * 请求BEAN，调用方设置类型、关键字和游标
	 */
	private ReqBodySearchBean reqBodySearchBean;
	/**
	 * Default reply, so getRspBodySearchBean returns a bean rather than null before the first
	 * search.
	 */
	private RspBodySearchBean rspBodySearchBean = new RspBodySearchBean();

	public SearchServiceImpl(Context context) {
		super(context);
		searchKeywordDaoImpl = new SearchKeywordDaoImpl(context);
	}

	public void setReqBodySearchBean(ReqBodySearchBean reqBodySearchBean) {
		this.reqBodySearchBean = reqBodySearchBean;
	}

	public RspBodySearchBean getRspBodySearchBean() {
		return rspBodySearchBean;
	}

	/**
	 * 以searchStr开头的搜索记录
	 */
	public List<AlertBean> getAlertKeyword(int type, String searchStr) {
		return searchKeywordDaoImpl.query(type, searchStr);
	}

	/**
	 * 记录搜索关键字（已有则不重复）
	 */
	public boolean insertKeywords(AlertBean alertBean) {
		return searchKeywordDaoImpl.insert(alertBean);
	}

	/**
	 * 删除搜索关键字
	 */
	public boolean delKeyword(String keywords) {
		return searchKeywordDaoImpl.delete(keywords);
	}

	/**
	 * 搜索第一页（infoId为0）
	 */
	@Override
	public void updateData() throws IOException, JSONException {
		// The key is an MD5 over the site id text followed by SECKEY; it is recomputed on every
		// call, including each load-more.
		reqBodySearchBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY));
		reqBodySearchBean.setSiteId(Constants.SITE_ID);
		String url = Constants.ACCESS_SERVICE_LINK + "/search.do?param=";
		// No null check here; the reply, null or not, replaces the previous one.
		rspBodySearchBean = SearchProtocolImpl.dataProcess(reqBodySearchBean, url);
	}

	/**
	 * 加载更多（infoId为最后一条的id）
	 */
	@Override
	public void getMoreData() throws IOException, JSONException {
		// The request is not reset between pages, so the caller must move infoId in the bean
		// before each load-more.
		updateData();
	}
}
