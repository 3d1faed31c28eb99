/*
 * Reads and writes the t_member table. Each method opens a database through the inherited
 * dataBaseHelper into the shared db field and calls closeDB in finally. Errors are caught, and
 * callers see false, 0 or null instead of an exception.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

import cn.gartenor.dataaccess.bean.Member;

/**
 * 客户dao
 */
public class MemberDaoImpl extends BaseDao {
	public MemberDaoImpl(Context context) {
		super(context);
	}
	/**
	 * 插入客户
	 * @param member
	 * @return
	 */
	public boolean insert(Member member){
		// Stays false if execSQL throws; a null member throws before any SQL runs and also returns
		// false.
		boolean flag=false;
		try{
			db=dataBaseHelper.getWritableDatabase();
			// Nothing makes id unique, so inserting the same member twice adds two rows.
			String sql="insert into t_member (id,name,pwd,img,img_path,img_name,level) values (?,?,?,?,?,?,?)";
			db.execSQL(sql,new Object[]{member.getId(),member.getName(),member.getPwd(),member.getImg(),member.getImgPath(),
					member.getImgName(),member.getLevel()});
			flag=true;
		}catch(Exception ex){
			
		}finally{
			closeDB();
		}
		return flag;
	}
	/**
	 * 删除客户
	 * @return 影响行数
	 */
	public int delete(){
		int num=0;
		try{
			db=dataBaseHelper.getWritableDatabase();
			// A null where clause removes every row; the return value is the number deleted.
			num=db.delete(DataBaseHelper.T_MEMBER,null, null);
		}catch(Exception ex){
			
		}finally{
			closeDB();
		}
		return num;
	}
	/**
	 * 根据用户id查询用户
	 * @param id
	 * @return
	 */
	public Member query(int id){
		Member member=null;
		try{
			db=dataBaseHelper.getReadableDatabase();
			String sql="";
			// id 0 means any member: the first row of the whole table is returned.
			if(id==0){
				sql="select * from t_member";
			}else{
				// id is an int, so concatenating it adds only digits to the SQL.
				sql="select * from t_member where id="+id;
			}
			Cursor c=db.rawQuery(sql,null);
			// Only the first matching row is read; levels 2, 3 and 4 get a level name, and any
			// other level leaves it unset.
			if(c!=null && c.getCount()>0){
				c.moveToFirst();
				member=new Member();
				member.setId(c.getInt(c.getColumnIndex("id")));
				member.setName(c.getString(c.getColumnIndex("name")));
				member.setPwd(c.getString(c.getColumnIndex("pwd")));
				member.setImg(c.getString(c.getColumnIndex("img")));
				member.setImgPath(c.getString(c.getColumnIndex("img_path")));
				member.setImgName(c.getString(c.getColumnIndex("img_name")));
				member.setLevel(c.getInt(c.getColumnIndex("level")));
				if(member.getLevel()==2){
					member.setLevelname("普通会员");
				}
				else if(member.getLevel()==3)
					member.setLevelname("白金会员");
				else if(member.getLevel()==4)
					member.setLevelname("钻石会员");
			}
			c.close();
		}catch(Exception ex){
			
		}finally{
			closeDB();
		}
		return member;	
	}
		/**
		 * 根据用户id更新用户
		 * @param member
		 * @return
		 */
		public boolean update(Member member){
			boolean flag=false;
			// Opened before the try, so a failure here reaches the caller as an exception and
			// closeDB is skipped.
			db=dataBaseHelper.getWritableDatabase();
			try{
				// execSQL reports no row count, so an id with no matching row still returns true.
				String sql="update t_member set name=?,pwd=?,img=?,img_path=?,img_name=?,level=? where id=?";
				db.execSQL(sql,new Object[]{member.getName(),member.getPwd(),member.getImg(),member.getImgPath(),
						member.getImgName(),member.getLevel(),member.getId()});
				flag=true;
			}catch(Exception ex){
		    }finally{
				closeDB();
			}
			return flag;
		}
	}
