/*
 * Holds app-wide settings as static fields: screen size, storage folders, server interface paths,
 * data version ids, request codes and shared runtime state. Most fields are non-final and can be
 * reassigned at runtime, and the two lists are shared mutable objects. The PATH_* folders are
 * built from APP_NAME once, when the class is initialised, and are appended to SDCARD_PATH to form
 * file locations.
 */
package cn.gartenor.util;

import cn.gartenor.dataaccess.bean.MoreBaseBean;
import cn.gartenor.dataaccess.bean.PartInfoBean;

import java.util.ArrayList;
import java.util.List;

public class Constants {
	public static final String TAG = "norvevik";

	/**
	 * Screen size in pixels; WantedPicActivity scales its placeholder image to these values.
	 */
	public static int SCREEN_WIDTH = 480;
	public static int SCREEN_HEIGHT = 800;

	// 缓存目录地址（sdcard/app_name）
	public static String SDCARD_PATH = "";

	/**
	 * The PATH_* strings below are concatenated from this field only at class initialisation, so
	 * assigning APP_NAME afterwards leaves those paths as they were.
	 */
	public static String APP_NAME = "";
	public static int SITE_ID = 0;
	public static String SITE_DOMAIN = "";
	/** 密钥用于和服务端的数据加密 **/
	public static String SECKEY = "YOUR_SECKEY";
	/** 设备的mac地址 **/
	public static String MAC_ADDRESS = "";

	public static int USERID = 0;

	public static String SHARE = "";

	public static String EMAIL_SUBJECT = "";

	public static String EMAIL_CONTENT = "";

	// 文件缓存目录
	public static String PATH_APP = "/" + APP_NAME + "/";
	/**
	 * Each folder path starts and ends with "/", so it can follow SDCARD_PATH directly and be
	 * followed directly by a file name.
	 */
	public static String PATH_USER = "/" + APP_NAME + "/usersHead/";
	public static String PATH_INFO = "/" + APP_NAME + "/info/";
	public static String PATH_STORE = "/" + APP_NAME + "/store/";
	public static String PATH_MEMBER = "/" + APP_NAME + "/member/";
	public static String PATH_PRODUCT = "/" + APP_NAME + "/product/";
	public static String PATH_RECOM_PRODUCT = "/" + APP_NAME + "/recom_product/";
	public static String PATH_WANTED = "/" + APP_NAME + "/wanted/";
	public static String PATH_MORE = "/" + APP_NAME + "/more/";
	/**
	 * The folder AsyncImageLoaderAddLoading writes downloads into before decoding them and
	 * deleting the file.
	 */
	public static String PATH_TEMP = "/" + APP_NAME + "/temp/";
	public static String PATH_LOG = "/" + APP_NAME + "/log/";

	// 系统服务器地址
	public static String ACCESS_SERVICE_LINK = "";

	// 以下为系统资源文件版本号设定
	public static final int VER_INFO_CAT = 1;
	/**
	 * Together with VER_INFO_CAT, these ids run consecutively from 1 to 20, and VER_COUNT is 21,
	 * one past the last.
	 */
	public static final int VER_INFO = 2;
	public static final int VER_PRODUCT_CAT = 3;
	public static final int VER_PRODUCT = 4;
	public static final int VER_TRADE_CAT = 5;
	public static final int VER_TRADE = 6;
	public static final int VER_WANTED_CAT = 7;
	public static final int VER_WANTED = 8;
	public static final int VER_STORE_CAT = 9;
	public static final int VER_STORE = 10;
	public static final int VER_MEMBER = 11;
	public static final int VER_ADVERTISEMENT = 12;
	public static final int VER_RECOMMEND_INFO = 13;	//推荐资讯版本号
	public static final int VER_RECOMMEND_STORE = 14;	//推荐商户版本号
	public static final int VER_MORE = 15;
	public static final int VER_BODY = 16;
	public static final int VER_PUSH = 17;
	public static final int VER_TRADE_FAVO = 18;
	public static final int VER_WANTED_FAVO = 19;
	public static final int VER_STORE_FAVO = 20;
	public static final int VER_COUNT = 21;

	// 图片上传视图
	public static final int EDIT_ALBUM_REQUEST = 102;//相图片册界面
	/**
	 * Activity request codes: the photo codes are 101 to 103 and the login and share codes 111 to
	 * 115, so no two of them are equal.
	 */
	public static final int EDIT_CAMERA_REQUEST = 101;//现场拍照界面
	public static final int EDIT_PHOTO_CUT_REQUEST = 103;//切图界面
	public static final int CMD_OAUTH = 11;

	/**
	 * Has the same value, 21, as VER_COUNT.
	 */
	public static final int VER_INFO_FAVO = 21;

	public static final int LOGIN_REQUEST = 111;// 登录界面
	public static final int WEIBO_SHARE_REQUEST = 112;// 分享界面
	public static final int HOT_INFO = 113;
	public static final int SEND_WEIBO = 114;//发微博
	public static final int WEIBOLOGIN_REQUEST = 115;// 微博登录界面
	/**
	 * 接口
	 */
	/** 推送 **/
	public static final String INTERFACE_PUSH = "/push.do?param=";
	/** 广告 **/
	public static final String INTERFACE_ADVERTISEMENT = "/ad/advertising.do?param=";
	/** 推荐接口 **/
	public static final String INTERFACE_RECOMPRO = "/recomPro.do?param=";
	/** 流量统计接口 **/
	public static final String INTERFACE_PV = "/pvcount.do?param=";

	/*消息接收接口*/
	public static final String INTERFACE_APNS = "/apns.do?param=";
	// 资讯
	/** 资讯分类 **/
	public static final String INTERFACE_INFO_CATS = "/ncats.do?param=";
	/** 资讯列表，取资讯内容 **/
	public static final String INTERFACE_INFO = "/news.do?param=";
	// 产品
	/** 产品分类 **/
	public static final String INTERFACE_PRODUCT_CATS = "/pcats.do?param=";
	/** 产品列表 **/
	public static final String INTERFACE_PRODUCT = "/products.do?param=";
	// 商家
	/** 商家类别 **/
	public static final String INTERFACE_STORE_CATS = "/ccats.do?param=";
	/** 推荐商户 **/
	public static final String INTERFACE_RECOMMEND_STORE = "/hot/dynamic.do?param=";
	/** 商户简介和推荐热词 **/
	public static final String INTERFACE_COMPANY_INFO = "/shop/company.do?param=";
	// 圈圈
	/** 商家圈圈分类 **/
	public static final String INTERFACE_WANTED_CATS = "/tcats.do?param=";
	/** 商家圈圈 **/
	public static final String INTERFACE_WANTED = "/trades.do?param=";
	/** 我的圈圈 **/
	public static final String INTERFACE_MYWANTED = "/shop/mytrades.do?param=";
	/** 我的产品 **/
	public static final String INTERFACE_MYPRODUCT = "/shop/myproducts.do?param=";
	// 搜索
	/** 搜索接口 **/
	public static final String INTERFACE_SEARCH = "/search.do?param=";
	// 会员管理
	/** 会员登录 **/
	public static final String INTERFACE_MEMBER_LOGIN = "/member/login.do?param=";
	/** 会员注册 **/
	public static final String INTERFACE_MEMBER_REGISTER = "/member/register.do?param=";
	/** 修改会员 **/
	public static final String INTERFACE_MEMBER_CHANGE = "/member/updateinfo.do?param=";
	/** 收藏列表 **/
	public static final String INTERFACE_FAVORITE_LIST = "/member/favoritelist.do?param=";
	/** 会员添加收藏 **/
	public static final String INTERFACE_MEMBER_FAVO = "/member/favorites.do?param=";
	/** 删除收藏 **/
	public static final String INTERFACE_MEMBER_DELFAVO = "/member/delfavorite.do?param=";
	// 福利中心
	/** 客户意见反馈接口 **/
	public static final String INTERFACE_REACTION = "/more/feedbacks.do?param=";
	/** 福利中心 **/
	public static final String INTERFACE_MORE = "/service/about.do?param=";
	/** 关于我们 **/
	public static final String INTERFACE_ABOUTUS = "/more/about.do?param=";
	// 首页推荐商户动态
	/** 推荐圈圈列表 **/
	public static final String RECOM_WANTED = "/recomTrades.do?param=";

	/**
	 * Like the other interface paths, this ends in "?param=", so a caller only appends the
	 * parameter value.
	 */
	public static final String INTERFACE_INDEX = "/recommend.do?param=";

	/** 取评论 **/
	public static final String COMMENT_LIST = "/comment/list.do?param=";
	/** 提交评论 **/
	public static final String INTERFACE_COMMENT = "/comment/pro.do?param=";

	/**
	 * 存储系统信息
	 */
	public static List<MoreBaseBean> MORE_ITEM_LIST = new ArrayList<MoreBaseBean>();

	/**
	 * ArrayList is not synchronized, so this shared list must not be changed from several threads
	 * at once.
	 */
	public static List<PartInfoBean> TAB_PART_LIST = new ArrayList<PartInfoBean>();
	
	public static int PUSH_NOTIFY_ID = 0;

	public static int VER_PUSH_CURRENT = -1;

	public static boolean GETED_LOCATION = false;
	public static String DEFAULT_LOCATION = "";

	public static boolean isAppRunning = false;

}
