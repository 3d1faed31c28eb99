/*
 * Groups four response bodies as public fields with no accessors or defaults, so each stays null
 * until it is assigned directly.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

public class RspBodyMemFavoListBean extends RspBodyBaseBean
{
	public RspBodyStoreListBean rspBodyStoreListBean; 
	
	public RspBodySupplyBean rspBodySupplyBean; 
	
	public RspBodyWantedBean rspBodyWantedBean; 
	
	public RspBodyInfoBean rspBodyInfoBean;
	
	
}
