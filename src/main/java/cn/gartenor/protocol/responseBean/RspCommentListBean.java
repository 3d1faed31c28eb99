/*
 * Holds a comment-list response. Only the comment list has a getter; CommentIndexService reads it
 * and treats an empty list as no comments.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.CommentBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表响应BEAN
 */
public class RspCommentListBean extends RspBodyBaseBean {
	private int ver;	//版本号
	private List<CommentBean> comments = new ArrayList<CommentBean>();	//评论列表
	private int[] dels;	//删除的评论id

	public void setVer(int ver) {
		this.ver = ver;
	}
	public List<CommentBean> getComments() {
		return comments;
	}
	public void setDels(int[] dels) {
		this.dels = dels;
	}
}
