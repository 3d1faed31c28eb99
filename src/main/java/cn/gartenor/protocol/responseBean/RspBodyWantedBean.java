/*
 * Holds the wanted list parsed by WantedProtocolImpl: the version, items appended through
 * getInfos, and deleted ids, which stay null when the response carries none.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购列表响应BEAN
 */
public class RspBodyWantedBean extends RspBodyBaseBean {
	private int ver;	//版本号
	private List<WantedBean> infos = new ArrayList<WantedBean>();	//求购列表
	private int[] dels;	//删除的求购id

	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public List<WantedBean> getInfos() {
		return infos;
	}
	public int[] getDels() {
		return dels;
	}
	public void setDels(int[] dels) {
		this.dels = dels;
	}
}
