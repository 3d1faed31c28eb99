/*
 * Keeps one SQLiteOpenHelper for the whole process, so every DAO that builds a DataBaseHelper
 * shares the same underlying database. The constructor creates the inner MyDBHelper once, under a
 * class lock, from the application context. The two accessor methods add to a static counter and
 * hand out the readable or writable database. The first open of the database file runs
 * MyDBHelper.onCreate. It clears the app's folder on external storage, creates every table and
 * index, and then seeds t_version with one row per version slot at version 0.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.gartenor.common.FileIOUtil;
import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 *数据库
 */
public class DataBaseHelper {
	/**
	 * Set by the first constructor call and never replaced, so Contexts passed to later
	 * constructors are ignored.
	 */
	private static MyDBHelper dbHelper;
	/**
	 * File name handed to SQLiteOpenHelper; a different name opens a new, empty file and runs
	 * onCreate again.
	 */
	private static final String DATABASE_NAME = "garteNorDB";//数据库名称
	/**
	 * Counts every handle handed out by the two get*Database methods; no shown code decrements or
	 * resets it.
	 */
	public static int count = 0;
	/**
	 * These names are public and non-final; most CREATE statements in onCreate hard-code the same
	 * strings, so a renamed constant no longer matches the table the SQL builds.
	 */
	public static String T_VERSION = "t_version"; //版本表
	public static String T_INFO_CAT="t_info_cat";//分类表
	public static String T_INFO="t_info";//资讯表
	public static String T_INFO_FAVO="t_info_favo";//资讯收藏表
	public static String T_INFO_PIC="t_info_pic";//资讯图片表
	public static String T_INFO_VERSION="t_info_version";//资讯版本表
	public static String T_COMMENT_VERSION="t_comment_version";//咨询评论版本
	public static String T_COMMENT="t_comment";//资讯评论表
	public static String T_USER="t_user";//用户信息表
	//新增
	public static String T_STORE_CAT="t_store_cat";//商家分类表
	public static String T_STORE="t_store";//商家列表
	public static String T_STORE_FAVO="t_store_favo";//商家收藏
	public static String T_STORE_RECOM="t_store_recom";//推荐商家列表
	public static String T_STORE_VERSION="t_store_version";//商家版本表
	//新增
	public static String T_COMPANY_INFO="t_company_info";//公司简介
	public static String T_ADV_TOP="t_adv_top";//顶部广告
	public static String T_ADV_FOOT="t_adv_foot";//底部
	public static String T_MEMBER="t_member";//会员
	public static String T_MORE_ABOUT_US="t_more_about_us";//关于我们
	public static String T_PRODUCT="t_product";//产品表
	public static String T_RECOM_PIC="t_recom_pic";//推荐供应大图
	public static String T_RECOM_PRODUCT="t_recom_product";//推荐供应表
	public static String T_NEWEST_PIC="t_newest_pic"; //最新求购大图
	public static String T_PRODUCT_FAVO="t_product_favo";//产品收藏
	public static String T_PRODUCT_CAT="t_product_cat";//产品分类
	public static String T_PIC_PRODUCT="t_pic_product";//供应大图
	public static String T_PIC_PRODUCT_FAVO="t_pic_product_favo";//供应大图收藏
	public static String T_PIC_WANTED_FAVO="t_pic_wanted_favo";//求购大图收藏
	public static String T_TRADE="t_trade";//求购表
	public static String T_NEWEST_TRADE="t_newest_trade";//最新求购
	public static String T_TRADE_FAVO="t_trade_favo"; //求购收藏
	public static String T_TRADE_CAT="t_trade_cat";//求购分类
	public static String T_PIC_TRADE="t_pic_trade";//求购大图
	public static String T_SEARCH_KEYWORD="t_search_keyword"; //搜索关键字
	/**
	 * The name/value table built from cVersion, not the numbered slot table T_VERSION.
	 */
	public static String T_VERSION_CONTROL="t_version_control";
	
	/**
	 * The outer null test skips the lock once the helper exists; the inner test stops two threads
	 * that both saw null from building two helpers. An Activity is swapped for its application
	 * context so the static helper does not keep that Activity reachable. Because MyDBHelper is an
	 * inner class, the stored helper also references this first DataBaseHelper instance.
	 */
	public DataBaseHelper(Context context) {
		if (dbHelper == null) {
			synchronized (DataBaseHelper.class) {
				if (dbHelper == null) {
					if (context instanceof Activity)
						context = ((Activity)context).getApplicationContext();
					dbHelper = new MyDBHelper(context);
				}
			}
		}
	}
	/**
	 * SQLiteOpenHelper opens or creates the file here, running onCreate on the very first open;
	 * the shown DAO calls closeDB in finally after each use.
	 */
	public SQLiteDatabase getWritableDatabase(){
		count++;
		return dbHelper.getWritableDatabase();
	}
	/**
	 * SQLiteOpenHelper returns the writable database here unless the file cannot be opened for
	 * writing.
	 */
	public SQLiteDatabase getReadableDatabase(){
		count++;
		return dbHelper.getReadableDatabase();
	}
	public class MyDBHelper extends SQLiteOpenHelper {
		/**
		 * Any version above 1 would route through onUpgrade, which is empty, so tables built by
		 * onCreate stay as they are.
		 */
		private static final int DB_VERSION = 1;
		/**
		 * Assigned and executed only inside onCreate; they live on as fields after it returns.
		 */
		private String cTVersion,cTInfoCat,cInfo,cUser,cInfoVersion,cStoreCat,cStore,cStoreVersion,cStoreRecom,cMember,cCompanyInfo,cAdvTop,cAdvFoot,cAboutUs, cVersion,cStoreVersionIndex,
		               cInfoVersionIndex,cStoreFavo,cInfoFavo,cProduct,cProductFavo,cRecomPro,cNewestTrade,cProductCat,cTrade,cTradeCat,cPicProduct,cPicTrade,cRecomPic,cNewestPic,
		               cPicProductFavo,cPicTradeFavo,cTradeFavo,cSearchKeyword,cSearchKeywordIndex,cComment,cInfoPic; //组成创建表的sql
		private String initVersion; //初始化版本的sql
		List<VersionBean> versionList; //版本list
		public MyDBHelper(Context context) {
			// A null CursorFactory makes queries return the default cursor type.
			super(context, DATABASE_NAME, null, DB_VERSION);
		}
		/**
		 * SQLiteOpenHelper calls this only when the file is new, inside its own transaction.
		 * Exceptions are caught below, so the transaction commits and the schema version is
		 * recorded even if some statements failed, and onCreate does not run again for that file.
		 */
		public void onCreate(SQLiteDatabase db) {
			try{
			// The delete runs only with a non-empty APP_NAME, so the target path is never just
			// SDCARD_PATH plus a slash.
			if(Constants.APP_NAME!=null && !Constants.APP_NAME.equals("")){
				//删除文件
				FileIOUtil.deleteFilesRecursion(Constants.SDCARD_PATH+"/"+Constants.APP_NAME);
				}
			}catch(Exception ex){
				// A failed delete is only logged; table creation continues.
				FileLog.log("DataBaseHelper.oncreate 删除文件"+ex.getMessage());
			}
			// id is INTEGER PRIMARY KEY, so each seeded id from 1 up becomes the rowid of its row.
			cTVersion = "create table t_version(id INTEGER PRIMARY KEY,ver INTEGER,desc TEXT);";//版本表
			cTInfoCat="create table t_info_cat (id INTEGER PRIMARY KEY,name TEXT ,sort_id INTEGER);";//资讯分类
			// key_id is the local rowid; id carries no constraint, so the same id can be stored
			// twice.
			cInfo="create table t_info (key_id integer primary key autoincrement,id INTEGER,type INTEGER,cat_id INTEGER,title TEXT"+
			       ",company_name TEXT,content TEXT,pic1_url TEXT,pic1_path TEXT,pic2_url TEXT,pic2_path TEXT,is_recommend BOOLEAN,is_first_news BOOLEAN,"+
			      "is_read BOOLEAN,comment_count INTEGER,created INTEGER,update_time INTEGER);";
			cInfoFavo="create table t_info_favo (key_id integer primary key autoincrement,id INTEGER,user_id INTEGER,favo_id INTEGER,type INTEGER,cat_id INTEGER,title TEXT"+
		       ",company_name TEXT,content TEXT,pic1_url TEXT,pic1_path TEXT,pic2_url TEXT,pic2_path TEXT,is_recommend BOOLEAN,is_first_news BOOLEAN,"+
		      "is_read BOOLEAN,comment_count INTEGER,created INTEGER,update_time INTEGER);";	
			cInfoVersion="create table t_info_version(cat_id INTEGER primary key,ver INTEGER)"; //id:资讯版本关联表id,ver:版本号
			cInfoVersionIndex="CREATE UNIQUE INDEX cat_id ON t_info_version (cat_id DESC);";//索引：按cat_id索引

			//搜索并行表
			cSearchKeyword="create table t_search_keyword(id INTEGER primary key autoincrement,type INTEGER,keywords TEXT);"; //搜索关键字
			// Unique on the pair: inserting the same keywords twice for one type raises a
			// constraint error unless the insert names a conflict clause.
			cSearchKeywordIndex="CREATE UNIQUE INDEX type_key ON t_search_keyword (type,keywords);";//索引:按type_key索引,以type，keywords为源创建index

			
			//新增：用户
			cUser="create table t_user"
			+"(id INTEGER primary key autoincrement,uid INTEGER,weibo_type TEXT,weibo_user_id TEXT,profile_image TEXT,profile_image_path TEXT,"+
			"weibo_user_name TEXT,oauth_token TEXT,oauth_token_secret TEXT,expires_in INTEGER,used INTEGER,mac_addr TEXT,add_time INTEGER);"; //用户表
			//新增：商家分类表
			cStoreCat="create table t_store_cat(_id integer primary key autoincrement,id INTEGER,name TEXT,order_id INTEGER)";
			cStore="create table t_store(_id INTEGER PRIMARY KEY autoincrement,id INTEGER,uid INTEGER,type INTEGER,cat_id INTEGER,title TEXT,desc TEXT,tel TEXT,addr TEXT,"
			       +"pic_url TEXT,pic_path TEXT,pic_name TEXT,level INTEGER,lng REAL,lat REAL,attestation INTEGER,updatetime INTEGER)";//新增:商家列表
			cStoreRecom="create table t_store_recom(_id INTEGER PRIMARY KEY autoincrement,id INTEGER,uid INTEGER,type INTEGER,cat_id INTEGER,title TEXT,desc TEXT,tel TEXT,addr TEXT,"
			+"pic_url TEXT,pic_path TEXT,pic_name TEXT,level INTEGER,lng REAL,lat REAL,attestation INTEGER,updatetime INTEGER)";//新增:商家推荐列表
			cStoreFavo="create table t_store_favo(_id INTEGER PRIMARY KEY autoincrement,id INTEGER,user_id INTEGER,favo_id INTEGER,uid INTEGER,type INTEGER,cat_id INTEGER,title TEXT,desc TEXT,tel TEXT,addr TEXT,"
				+"pic_url TEXT,pic_path TEXT,pic_name TEXT,level INTEGER,lng REAL,lat REAL,attestation INTEGER,updatetime INTEGER)";
			//新增：商家版本表
			//id:商家表id,cat_id:商家分类id ,ver:商家版本号
			cStoreVersion="create table t_store_version(id integer primary key autoincrement,cat_id INTEGER,ver INTEGER)";
			// With this unique index, t_store_version holds at most one row per cat_id; a second
			// plain insert for that cat_id fails.
			cStoreVersionIndex="CREATE UNIQUE INDEX store_cat_id ON t_store_version (cat_id DESC);";//商家版本表:以商家分类cat_id建立唯一索引
			//新增：公司简介
			cCompanyInfo="create table t_company_info(_id INTEGER PRIMARY KEY autoincrement,id INTEGER,uid INTEGER,cat_id INTEGER,title TEXT,desc TEXT,tel TEXT,addr TEXT,"+
						"pic_url TEXT,pic_path TEXT,pic_name TEXT,lng REAL,lat REAL,attestation INTEGER,level INTEGER)";
			cMember="create table t_member(_id integer primary key autoincrement,id integer,name text,pwd text,img text,img_path text,"+
					"img_name text,level int)";//新增:更多中会员中心表
			cAdvTop="create table t_adv_top(id INTEGER PRIMARY KEY,imgUrl TEXT,imgPath TEXT,url TEXT,desc TEXT,sort_id INTEGER);";
			cAdvFoot="create table t_adv_foot(id INTEGER PRIMARY KEY,imgUrl TEXT,imgPath TEXT,url TEXT,sort_id INTEGER);";
			// No key, so a name can appear in several rows.
			cVersion="create table t_version_control(name TEXT , value INTEGER);";
			
			// No primary key: rows are told apart only by rowid, and duplicate id values are
			// accepted.
			cProduct="create table t_product(id INTEGER,catid INTEGER,name TEXT,desc TEXT,price DOUBLE,companyid INTEGER,companyname TEXT,"+
					"tel TEXT,favorite INTEGER,comment INTEGER,picUrl TEXT,picPath TEXT,picName TEXT,recommend INTEGER,updatetime INTEGER)";//产品表
			cRecomPro="create table t_recom_product(id INTEGER,catid INTEGER,name TEXT,desc TEXT,price DOUBLE,companyid INTEGER,companyname TEXT,"+
			"tel TEXT,favorite TEXT,comment Integer ,picUrl TEXT,picPath TEXT,picName TEXT,updatetime INTEGER)"; //推荐供应
			cProductFavo="create table t_product_favo(id INTEGER,user_id INTEGER,favo_id INTEGER,catid INTEGER,name TEXT,desc TEXT,price DOUBLE,companyid INTEGER,companyname TEXT,"+
			"tel TEXT,favorite TEXT,comment INTEGER,picUrl TEXT,picPath TEXT,picName TEXT,recommend INTEGER,updatetime INTEGER)"; //产品收藏

			cProductCat="create table t_product_cat(id INTEGER PRIMARY KEY autoincrement,name TEXT,catid int,sort_id INTEGER)"; //产品分类
			cPicProduct="create table t_pic_product(id INTEGER PRIMARY KEY autoincrement,supplyid INTEGER,catid INTEGER,pic1Url INTEGER,pic1Path TEXT,pic1Name TEXT,pic2Url TEXT,pic2Path TEXT,pic2Name TEXT)"; //供应大图
			// pic1Url is declared INTEGER; under SQLite integer affinity, text that is not numeric
			// is stored unchanged as TEXT. pic1Name has no declared type, which SQLite accepts.
			cPicProductFavo="create table t_pic_product_favo(id INTEGER PRIMARY KEY autoincrement,supplyid INTEGER,catid INTEGER,pic1Url INTEGER,pic1Path TEXT,pic1Name,pic2Url TEXT,pic2Path TEXT,pic2Name TEXT)"; //供应大图收藏
			cRecomPic="create table t_recom_pic(id INTEGER PRIMARY KEY autoincrement,supplyid INTEGER,catid INTEGER,pic1Url INTEGER,pic1Path TEXT,pic1Name TEXT,pic2Url TEXT,pic2Path TEXT,pic2Name TEXT)"; //推荐供应大图
			cNewestPic="create table t_newest_pic(id INTEGER PRIMARY KEY autoincrement,wantedid INTEGER,catid INTEGER,pic1Url INTEGER,pic1Path TEXT,pic1Name,pic2Url TEXT,pic2Path TEXT,pic2Name TEXT)";//最新求购大图


			
			cTrade="create table t_trade(id INTEGER ,catid INTEGER,title TEXT,desc TEXT,contact TEXT,tel TEXT,picUrl TEXT,picPath TEXT,picName TEXT,created INTEGER," +
					"updatetime INTEGER,recommend INTEGER,comment INTEGER)";//求购表
			cNewestTrade="create table t_newest_trade(id INTEGER ,catid INTEGER,title TEXT,desc TEXT,contact TEXT,tel TEXT,picUrl TEXT,picPath TEXT,picName TEXT,created INTEGER," +
			"updatetime INTEGER)";//最新求购
			cTradeFavo="create table t_trade_favo(id INTEGER,user_id INTEGER,favo_id INTEGER,catid INTEGER,title TEXT,desc TEXT,contact TEXT,tel TEXT,picUrl TEXT,picPath TEXT,picName TEXT,created INTEGER," +
			"updatetime INTEGER)";//求购收藏表
			cTradeCat="create table t_trade_cat(id INTEGER PRIMARY KEY autoincrement,name TEXT,catid int,sort_id INTEGER)";//求购分类
			cPicTrade="create table t_pic_trade(id INTEGER PRIMARY KEY autoincrement,wantedid INTEGER,catid INTEGER,pic1Url INTEGER,pic1Path TEXT,pic1Name TEXT,pic2Url TEXT,pic2Path TEXT,pic2Name TEXT)";//求购大图
			cPicTradeFavo="create table t_pic_wanted_favo(id INTEGER PRIMARY KEY autoincrement,wantedid INTEGER,catid INTEGER,pic1Url INTEGER,pic1Path TEXT,pic1Name TEXT,pic2Url TEXT,pic2Path TEXT,pic2Name TEXT)";//求购大图收藏
			
			cAboutUs="create table t_more_about_us(ver INTEGER,id INTEGER,companyname TEXT,url TEXT,addr TEXT,content TEXT,logo TEXT ,logopath TEXT,"+
					"logoname TEXT,contact TEXT,tel TEXT,mobile TEXT,fax TEXT,mail TEXT)"; //关于我们
			cComment="create table t_comment(id INTEGER,username TEXT,title TEXT, content TEXT,created INTEGER)";//资讯评论
			cInfoPic="create table t_info_pic(id INTEGER PRIMARY KEY autoincrement,info_id INTEGER,pic_url TEXT,pic_path TEXT)";//资讯图片
			
			
			// The placeholders are bound from each VersionBean in the seeding loop.
			initVersion = "insert into "+ T_VERSION + "(id, ver, desc) values(?,?,?)";
			
			
			
			// One bean per version slot, all starting at ver 0.
			versionList = new ArrayList<VersionBean>(); //初始版本均为0
			String desc;
			// ids are 1-based: with VER_COUNT = 3 the loop builds ids 1, 2 and 3, and each switch
			// tests i+1. Case labels must be distinct compile-time constants, and any id without a
			// case keeps an empty desc.
			for(int i=0;i<Constants.VER_COUNT;i++){
				VersionBean vb = new VersionBean();
				vb.setId(i+1);
				vb.setVer(0);
				desc="";
				switch(i+1){
				case Constants.VER_INFO_CAT:
					desc=T_INFO_CAT;
					break;
				case Constants.VER_INFO:
					desc=T_INFO;
					break;
				case Constants.VER_ADVERTISEMENT:
					desc=T_ADV_TOP;
					break;
				// desc is only a label, so several slots may name the same table, as both
				// recommend slots do with t_info.
				case Constants.VER_RECOMMEND_INFO:
					desc=T_INFO;
					break; 
				case Constants.VER_RECOMMEND_STORE:
					desc=T_INFO;
					break;
				case Constants.VER_PUSH:
					desc="PUSH";
					break;
				}
				
				vb.setDesc(desc);//描述,相应表的名称,可为空
				versionList.add(vb);
			}
		   // Each table is created before its index (the t_info_version, t_store_version and
		   // t_search_keyword indexes all come after their tables); an index on a missing table
		   // fails.
		   try{
			db.execSQL(cTVersion);
			db.execSQL(cTInfoCat);
			db.execSQL(cInfo);
			db.execSQL(cInfoVersion);
			db.execSQL(cInfoVersionIndex);
			db.execSQL(cUser);
			//添加：商家相关
			db.execSQL(cStoreCat);
			db.execSQL(cStore);
			db.execSQL(cStoreRecom);
			db.execSQL(cStoreVersion);
			db.execSQL(cStoreVersionIndex);
			db.execSQL(cMember);
			db.execSQL(cCompanyInfo);
			db.execSQL(cAdvTop);
			db.execSQL(cAdvFoot);
			db.execSQL(cProduct);
			db.execSQL(cProductCat);
			db.execSQL(cTrade);
			db.execSQL(cTradeCat);
			db.execSQL(cPicProduct);
			db.execSQL(cPicTrade);
			db.execSQL(cAboutUs);
			db.execSQL(cVersion);
			db.execSQL(cStoreFavo);
			db.execSQL(cInfoFavo);
			db.execSQL(cProductFavo);
			db.execSQL(cTradeFavo);
			db.execSQL(cSearchKeyword);
			db.execSQL(cSearchKeywordIndex);
			db.execSQL(cRecomPro);
			db.execSQL(cNewestTrade);
			db.execSQL(cRecomPic);
			db.execSQL(cNewestPic);
			db.execSQL(cPicProductFavo);
			db.execSQL(cPicTradeFavo);
			db.execSQL(cComment); //资讯评论
			db.execSQL(cInfoPic); //资讯图片
			
			
			// Seeding comes last; an exception from any CREATE above jumps to the catch and leaves
			// t_version empty.
			for(int i=0;i<versionList.size();i++){
				db.execSQL(initVersion, new Object[]{versionList.get(i).getId(), versionList.get(i).getVer(),versionList.get(i).getDesc()});
			}
		   }catch(Exception ex){
			   // Logs and returns normally, so callers of get*Database see no error.
			   FileLog.log("DataBaseHelper.onCreate() "+ex.getMessage());
		   }
		}
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
	}
}
