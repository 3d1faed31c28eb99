/*
 * Response body that carries three version numbers, lists of info items, info pictures, info
 * categories and stores, and arrays of ids. The constructor fills the four lists with empty
 * ArrayLists, so a new bean never returns null from those getters, while the three id arrays stay
 * null until they are set. Setters keep the reference they are given, and getters hand back the
 * stored object itself, so changes made through either side show in the bean.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.InfoCatBean;
import cn.gartenor.dataaccess.bean.InfoPic;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyIndexBean extends RspBodyBaseBean
{
	private int verInfo;
	private int verStore;
	private int verInfoCat;
	private List<InfoBean> infoList;
	private List<InfoPic> infoPics;
	private List<InfoCatBean> infoCatList;
	private List<StoreInfoBean> storeInfoList;
	/**
	 * Unlike the lists, the Integer arrays get no default value, so readers must allow for null.
	 */
	private Integer[] infoDelIds;// 删除的资讯id
	private Integer[] delCatIds;// 删除的资讯分类id
	private Integer[] storeInfoIds;

	
	/**
	 * 构造函数
	 */
	public RspBodyIndexBean()
	{
		// The lists are set through the setters rather than by direct assignment. The id arrays
		// are left out here and start as null.
		this.setInfoList(new ArrayList<InfoBean>());
		this.setStoreInfoList(new ArrayList<StoreInfoBean>());
		this.setInfoPics(new ArrayList<InfoPic>());
		this.setInfoCatList(new ArrayList<InfoCatBean>());
	}

	public int getVerInfo()
	{
		return verInfo;
	}

	public void setVerInfo(int verInfo)
	{
		this.verInfo = verInfo;
	}

	public int getVerStore()
	{
		return verStore;
	}

	public void setVerStore(int verStore)
	{
		this.verStore = verStore;
	}

	public List<InfoBean> getInfoList()
	{
		return infoList;
	}

	public void setInfoList(List<InfoBean> infoList)
	{
		this.infoList = infoList;
	}

	public List<InfoPic> getInfoPics()
	{
		return infoPics;
	}

	public void setInfoPics(List<InfoPic> infoPics)
	{
		this.infoPics = infoPics;
	}
	public List<StoreInfoBean> getStoreInfoList()
	{
		return storeInfoList;
	}
	
	public void setStoreInfoList(List<StoreInfoBean> storeInfoList)
	{
		this.storeInfoList = storeInfoList;
	}

	public Integer[] getInfoDelIds()
	{
		return infoDelIds;
	}

	public void setInfoDelIds(Integer[] infoDelIds)
	{
		this.infoDelIds = infoDelIds;
	}

	public Integer[] getStoreInfoIds()
	{
		return storeInfoIds;
	}

	public void setStoreInfoIds(Integer[] storeInfoIds)
	{
		this.storeInfoIds = storeInfoIds;
	}

	public int getVerInfoCat()
	{
		return verInfoCat;
	}

	public void setVerInfoCat(int verInfoCat)
	{
		this.verInfoCat = verInfoCat;
	}

	public List<InfoCatBean> getInfoCatList()
	{
		return infoCatList;
	}

	public void setInfoCatList(List<InfoCatBean> infoCatList)
	{
		this.infoCatList = infoCatList;
	}

	public Integer[] getDelCatIds()
	{
		return delCatIds;
	}

	public void setDelCatIds(Integer[] delCatIds)
	{
		this.delCatIds = delCatIds;
	}
}
