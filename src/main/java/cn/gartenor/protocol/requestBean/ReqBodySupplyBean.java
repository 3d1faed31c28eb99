/*
 * Request body shared by the supply and wanted lists, filtered by cats_id and paged by the update
 * time of the last item. user_id narrows the list to one store member's own items.
 */
package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 供应/求购列表请求BEAN
 */
public class ReqBodySupplyBean extends ReqBodyBaseBean {
	/**
	 * Fields use the snake-case spellings keyvalue, site_id, cats_id and user_id, rather than the
	 * camel case of most request beans.
	 */
	private String keyvalue;	//签名
	private int ver;	//版本号，加载更多为-1
	private int site_id;	//站点id
	private int cats_id;	//分类id，0为全部
	private int updatetime;	//最后一条的更新时间，首页为0
	private int user_id;	//店铺的会员id，只用于我的产品/我的求购

	public String getKeyvalue() {
		return keyvalue;
	}
	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public int getSite_id() {
		return site_id;
	}
	public void setSite_id(int site_id) {
		this.site_id = site_id;
	}
	public int getCats_id() {
		return cats_id;
	}
	public void setCats_id(int cats_id) {
		this.cats_id = cats_id;
	}
	public int getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
