/*
 * Posts a comment. The caller sets the request bean; updateData signs it, adds the site id, sends
 * it to the comment endpoint and replaces the stored response. getResult and getcount then read
 * that response's status and count.
 */
package cn.gartenor.service.comment;

import android.content.Context;

import cn.gartenor.protocol.requestBean.ReqBodyCommentBean;
import cn.gartenor.protocol.responseBean.RspBodyCommentBean;
import cn.gartenor.protocol.service.CommentPublishProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

import org.json.JSONException;

/**
 * Services:发表评论
 */
public class CommentPublishServiceimpl extends BaseService {

	/**
	 * 请求BEAN
	 */
	private ReqBodyCommentBean reqBodyCommentBean;
	/**
	 * 响应BEAN，返回前ret和num都为0
	 */
	private RspBodyCommentBean rspBodyCommentBean = new RspBodyCommentBean();

	public CommentPublishServiceimpl(Context context) {
		super(context);
	}

	/**
	 * Must be called before updateData; otherwise the request bean is still null when updateData
	 * signs it.
	 */
	public void setReqBodyCommentBean(ReqBodyCommentBean reqBodyCommentBean) {
		this.reqBodyCommentBean = reqBodyCommentBean;
	}

	/**
	 * @return 1:发表成功 3:不允许评论 其他:失败
	 */
	public int getResult() {
		return rspBodyCommentBean.getRet();
	}

	/**
	 * @return 发表后的评论数
	 */
	public int getcount() {
		return rspBodyCommentBean.getCount();
	}

	@Override
	public void updateData() throws IOException, JSONException {
		//签名
		reqBodyCommentBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY));
		reqBodyCommentBean.setSiteId(Constants.SITE_ID);
		String url = Constants.ACCESS_SERVICE_LINK + "/comment/pro.do?param=";
		// If the call throws, the previous response stays in place, which at first is the empty
		// bean with ret and count both 0.
		rspBodyCommentBean = (RspBodyCommentBean) CommentPublishProtocolImpl.dataProcess(reqBodyCommentBean, url);
	}

	@Override
	public void getMoreData() {}
}
