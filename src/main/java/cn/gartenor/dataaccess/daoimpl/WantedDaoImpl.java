/*
 * Stores and reads WantedBean rows in a local SQLite table through the dataBaseHelper and db
 * handle inherited from BaseDao. Each of the six operations opens the database, runs its SQL, logs
 * any exception instead of throwing it, and calls closeDB in a finally block, so the calls are
 * independent and need no set order. Deletions also remove rows from the picture table, which
 * links to the trade table through its wantedid column. Write methods report success as a boolean,
 * and reads fall back to an empty list or zero.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.WantedBean;

import java.util.ArrayList;
import java.util.List;

public class WantedDaoImpl extends BaseDao {
	
	public WantedDaoImpl(Context context) {
		super(context);
	}
	
	/**
	 * 批量添加信息
	 * @param list
	 * @return
	 */
	public boolean insert(List<WantedBean> list){
		boolean flag=false;
		try{
			db=dataBaseHelper.getWritableDatabase();
			// A null list throws on list.size() and lands in the outer catch, giving false. An
			// empty list gives true without inserting anything.
			for (int i = 0; i < list.size(); i++) {
				// Each row has its own try, so a row whose insert throws is logged and skipped
				// while the loop goes on. The flag still becomes true, so true means the loop
				// finished, not that every row was stored.
				try{
					WantedBean wantedBean=list.get(i);
					// The column list, the placeholders and the getter array share one order.
					// query reads the same thirteen column names back.
					db.execSQL("insert into "+DataBaseHelper.T_TRADE+ 
							"(id,catid, title, desc, contact, tel,picUrl ,picPath,picName,created,updatetime,recommend,comment) " +
							"values(?,?,?,?,?,?,?,?,?,?,?,?,?)", 
							new Object[]{wantedBean.getId(),wantedBean.getCatid(),wantedBean.getTitle(),wantedBean.getDesc(),
						wantedBean.getContact(),wantedBean.getTel(),wantedBean.getPicUrl(),wantedBean.getPicPath(),wantedBean.getPicName(),
						wantedBean.getCreated(),wantedBean.getUpdatetime(),wantedBean.getRecommend(),wantedBean.getComment()});
				}
				catch(Exception ex){
					Log.e("norvevik", ex.getMessage());
				}
			}
			flag=true;
		}
		catch(Exception ex){
			Log.e("norvevik", ex.getMessage());
		}
		finally{
			closeDB();
		}
		return flag;
	}
		
	/**
	 * 根据信息id来删除该分类下的相应信息
	 * @param catId
	 * @param ids
	 * @return
	 */
	public boolean delete(int catId, int[] ids){
		boolean flag=false;
		try{
			// Null or empty ids return false before the database is opened. The finally block
			// still calls closeDB on this early return.
			if(ids==null || ids.length==0)
				return flag;
			// For ids {3,7,9} this builds "... WHERE catid=? and id in(3,7,9)"; the last id closes
			// the parenthesis.
			String sqlStr="delete from "+DataBaseHelper.T_TRADE+" WHERE catid=? and id in(";
			for (int i = 0; i < ids.length; i++) {
				if(i!=ids.length-1)
					sqlStr+=ids[i]+",";
				else
					sqlStr+=ids[i]+")";
			}
			// The same id list is matched against the picture table's wantedid column, so the
			// pictures of the deleted rows go too. catId is the only bound parameter in both
			// statements.
			String sqlStrPic="delete from "+DataBaseHelper.T_PIC_TRADE+" WHERE catid=? and wantedid in(";
			for (int i = 0; i < ids.length; i++) {
				if(i!=ids.length-1)
					sqlStrPic+=ids[i]+",";
				else
					sqlStrPic+=ids[i]+")";
			}
			db=dataBaseHelper.getWritableDatabase();
			// Neither statement uses a subquery, so their relative order does not change what is
			// deleted.
			db.execSQL(sqlStr,new Object[]{catId});
			db.execSQL(sqlStrPic,new Object[]{catId});
			flag=true;
		}
		catch(Exception ex){
			Log.e("norvevik", ex.getMessage());
		}
		finally{
			closeDB();
		}
		return flag;
	}
	
	/**
	 * 查询某分类下的信息，按照更新时间来降序排列，最多20条
	 * @return
	 */
	public List<WantedBean> query(int catId){
		// An exception part-way leaves the rows read so far in the list, and the method never
		// returns null.
		List<WantedBean> wantedBeanList=new ArrayList<WantedBean>();
		try{
			db=dataBaseHelper.getReadableDatabase();
			// Rows come back newest updatetime first, with at most 20 of them. catId is an int, so
			// it is written into the SQL as a plain number.
			String sqlStr = "select * from "+DataBaseHelper.T_TRADE+" where catid="+catId+" order by updatetime desc limit 20 offset 0";
			Cursor cursor=db.rawQuery(sqlStr, null);
			while(cursor.moveToNext()){
				WantedBean bean=new WantedBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				bean.setContact(cursor.getString(cursor.getColumnIndex("contact")));
				bean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				bean.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
				bean.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
				bean.setPicName(cursor.getString(cursor.getColumnIndex("picName")));
				bean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
				bean.setUpdatetime(cursor.getInt(cursor.getColumnIndex("updatetime")));
				bean.setRecommend(cursor.getInt(cursor.getColumnIndex("recommend")));
				bean.setComment(cursor.getInt(cursor.getColumnIndex("comment")));
				wantedBeanList.add(bean);
			}
			if(cursor!=null)
				cursor.close();
		}
		catch(Exception ex){
			Log.e("norvevik", ex.getMessage());
		}
		finally{
			closeDB();
		}
		return wantedBeanList;
	}
	
	/**
	 * 查询供求信息总记录条数
	 * @param catId
	 * @return
	 */
	public int queryInfoCount(int catId){
		int count=0;
		try{
			db=dataBaseHelper.getReadableDatabase();
			// count(id) yields a single row, so the loop reads it once. On any exception the
			// result stays 0, which looks the same as a category with no rows.
			String sqlStr="select count(id) as count from "+DataBaseHelper.T_TRADE+" where catid="+catId;
			Cursor cursor=db.rawQuery(sqlStr, null);
			while(cursor.moveToNext()){
				count=cursor.getInt(cursor.getColumnIndex("count"));
			}
			if(cursor!=null)
				cursor.close();
		}
		catch(Exception ex){
			Log.e("norvevik", ex.getMessage());
		}
		finally{
			closeDB();
		}
		return count;
	}
		/**
		 * 删除最旧的几篇供求信息
		 * @param limitCount
		 * @return
		 */
		public boolean deleteOldest(int limitCount){
			boolean flag=false;
			try{
				// In SQLite, "limit 0,N" means offset 0 with count N, and the smallest ids are
				// taken as the oldest. For example, with limitCount 5 and ids 1 to 10, rows 1 to 5
				// and their pictures are removed. In SQLite a negative limit means no limit.
				String sqlStr="delete from "+DataBaseHelper.T_TRADE+" where id in (select id from "+DataBaseHelper.T_TRADE+" order by id asc limit 0,"+limitCount+")";
				String sqlStrPic="delete from "+DataBaseHelper.T_PIC_TRADE+" where wantedid in (select id from "+DataBaseHelper.T_TRADE+" order by id asc limit 0,"+limitCount+")";
				db=dataBaseHelper.getWritableDatabase();
				// 图片需在信息之前删除，否则子查询会选中下一批信息
				db.execSQL(sqlStrPic);
				db.execSQL(sqlStr);
				flag=true;
			}
			catch(Exception ex){
				Log.e("norvevik", ex.getMessage());
			}
			finally{
				closeDB();
			}
			return flag;
		}
		/**
		 * 删除所有的供求消息
		 * @return
		 */
		public boolean deleteAll(){
			boolean flag=false;
			try{
				// Both tables are emptied unconditionally. No subquery links the two statements,
				// so their order does not matter here.
				String sqlStr="delete from "+DataBaseHelper.T_TRADE;
				String sqlStrPic="delete from "+DataBaseHelper.T_PIC_TRADE;
				db=dataBaseHelper.getWritableDatabase();
				db.execSQL(sqlStr);
				db.execSQL(sqlStrPic);
				flag=true;
			}
			catch(Exception ex){
				Log.e("norvevik", ex.getMessage());
			}
			finally{
				closeDB();
			}
			return flag;
		}
}
