/*
 * Fetches one page of comments for an item given by type and info id, starting after the comment
 * id passed at construction. updateData always sends version 0 and keeps the response, which
 * getcommentBeans then exposes. Nothing is stored locally and getMoreData does nothing, so paging
 * means building a new service with a later comment id.
 */
package cn.gartenor.service.comment;

import android.content.Context;

import cn.gartenor.dataaccess.bean.CommentBean;
import cn.gartenor.protocol.requestBean.ReqCommentListBean;
import cn.gartenor.protocol.responseBean.RspCommentListBean;
import cn.gartenor.protocol.service.CommentListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Services:评论列表（刷新和加载更多都走updateData，commentid为0时取第一页）
 */
public class CommentIndexService extends BaseService {

	private int type;	//1:供应 2:资讯 3:求购
	private int infoid;
	private int commentid;	//最后一条评论的id

	private RspCommentListBean rspCommentListBean;

	public CommentIndexService(Context context, int type, int infoid, int commentid) {
		super(context);
		this.type = type;
		this.infoid = infoid;
		this.commentid = commentid;
	}

	/**
	 * 取回的评论，没有评论时返回null
	 */
	public List<CommentBean> getcommentBeans() {
		// Returns null both before any fetch and when the page is empty, so callers only need to
		// test for null.
		if (rspCommentListBean == null || rspCommentListBean.getComments().size() == 0) {
			return null;
		}
		return rspCommentListBean.getComments();
	}

	@Override
	public void updateData() throws IOException, JSONException {
		ReqCommentListBean reqCommentListBean = new ReqCommentListBean();
		reqCommentListBean.setKeyvalue(Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY));
		// The version is fixed at 0 rather than read from the version table.
		reqCommentListBean.setVer(0);
		reqCommentListBean.setSite_id(Constants.SITE_ID);
		reqCommentListBean.setType(type);
		reqCommentListBean.setInfo_id(infoid);
		reqCommentListBean.setComment_id(commentid);
		String url = Constants.ACCESS_SERVICE_LINK + "/comment/list.do?param=";
		rspCommentListBean = CommentListProtocolImpl.dataProcess(reqCommentListBean, url);
	}

	@Override
	public void getMoreData() {}
}
