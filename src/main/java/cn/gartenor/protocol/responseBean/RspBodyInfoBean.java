/*
 * Holds an info-list response: the server version, the info items to store, and the ids the server
 * reports as deleted.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表响应BEAN
 */
public class RspBodyInfoBean extends RspBodyBaseBean {
	private int ver;	//版本号
	/**
	 * Created empty, and there is no setter, so callers fill this same list in place through
	 * getInfoList.
	 */
	private List<InfoBean> infoList = new ArrayList<InfoBean>();	//资讯列表
	private Integer[] delIds;	//删除的资讯id

	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public List<InfoBean> getInfoList() {
		return infoList;
	}
	public Integer[] getDelIds() {
		return delIds;
	}
	public void setDelIds(Integer[] delIds) {
		this.delIds = delIds;
	}
}
