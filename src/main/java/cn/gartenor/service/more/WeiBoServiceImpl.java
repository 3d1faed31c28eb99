/*
 * Reads and deletes cached weibo settings rows through a DAO held in a static field.
 */
package cn.gartenor.service.more;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WeiBoBean;
import cn.gartenor.dataaccess.daoimpl.WeiBoDaoimpl;
import cn.gartenor.service.BaseService;

import java.util.ArrayList;
import java.util.List;

public class WeiBoServiceImpl extends BaseService {

	/**
	 * Each constructor call replaces this shared DAO, so the static getWeiboSets needs at least
	 * one instance to have been created first.
	 */
	private static WeiBoDaoimpl weiBoDaoimpl;

	public WeiBoServiceImpl(Context context) {
		super(context);
		weiBoDaoimpl = new WeiBoDaoimpl(context);
	}
	
	/**
	 * 查询微博设置信息
	 * @return
	 */
	public static List<WeiBoBean> getWeiboSets(){
		List<WeiBoBean>  weiBoBeans= new ArrayList<WeiBoBean>();
		try {
		    // On any exception, including a DAO that was never set, the empty list created above
		    // is returned.
		    weiBoBeans=weiBoDaoimpl.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weiBoBeans;
	}
	
	/**
	 * 根据类型删除数据
	 * @return
	 */
	public boolean deleteByType(int weiboType){
		boolean issuc=false;
		int result=weiBoDaoimpl.delete(weiboType);
		// Gives true when the delete reports at least one removed row; exceptions are not caught
		// here.
		if(result >= 1){
			issuc=true;
		}
		return issuc;
	}
	

	@Override
	public void updateData() {}

	@Override
	public void getMoreData() {}
}
