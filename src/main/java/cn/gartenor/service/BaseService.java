package cn.gartenor.service;

import android.content.Context;

import cn.gartenor.dataaccess.daoimpl.VersionDaoImpl;

import java.io.IOException;

import org.json.JSONException;

/**
 * Services基类：NetDataLoader在后台线程调用updateData（刷新）或getMoreData（加载更多）
 */
public abstract class BaseService {

	protected Context context;

	/**
	 * 版本表（t_version）
	 */
	protected VersionDaoImpl versionDaoimpl;

	public BaseService(Context context) {
		this.context = context;
		versionDaoimpl = new VersionDaoImpl(context);
	}

	public Context getComtext() {
		return context;
	}

	/**
	 * 刷新数据
	 */
	public abstract void updateData() throws IOException, JSONException;

	/**
	 * 加载更多数据
	 */
	public abstract void getMoreData() throws IOException, JSONException;
}
