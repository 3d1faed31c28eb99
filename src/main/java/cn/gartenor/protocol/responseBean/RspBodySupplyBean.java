/*
 * Holds the supply list parsed by SupplyProtocolImpl: the version, supply items appended in place,
 * and deleted ids. delIds stays null when the response lists no deletions, because dels returns
 * null in that case.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应列表响应BEAN
 */
public class RspBodySupplyBean extends RspBodyBaseBean {
	private int ver;	//版本号
	private List<SupplyBean> supplyInfos = new ArrayList<SupplyBean>();	//供应列表
	private int[] delIds;	//删除的供应id

	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public List<SupplyBean> getSupplyInfos() {
		return supplyInfos;
	}
	public int[] getDelIds() {
		return delIds;
	}
	public void setDelIds(int[] delIds) {
		this.delIds = delIds;
	}
}
