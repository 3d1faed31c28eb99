/*
 * Caches weibo account records in the user table and works with them by weibo type. insert adds a
 * row, update and delete find rows by type, and query returns every row in id order. weibo_type is
 * written and matched as a string in insert, update and delete, while query reads it back as an
 * int.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.WeiBoBean;

import java.util.List;

/**
 * 微博帐号缓存(t_user)dao，每种微博一条
 */
public class WeiBoDaoimpl extends BaseDao {

	public WeiBoDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 添加微博帐号
	 */
	public boolean insert(WeiBoBean b) {
		// Ten placeholders match the ten listed columns in order. The id column is left out of the
		// list.
		return execWith("insert into " + DataBaseHelper.T_USER + "(uid,weibo_type,weibo_user_id,profile_image,weibo_user_name,oauth_token,"
				+ "oauth_token_secret,expires_in,used,add_time) values(?,?,?,?,?,?,?,?,?,?)",
				b.getUid(), String.valueOf(b.getWeiboType()), b.getWeiboUserId(), b.getProfileImage(), b.getWeiboUserName(), b.getOauthToken(),
				b.getOauthTokenSecret(), b.getExpiresIn(), b.getUsed(), b.getAddTime());
	}

	/**
	 * 按微博类型删除
	 * @return 删除的条数
	 */
	public int delete(int weiboType) {
		int num = 0;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// The count of deleted rows is returned. It is 0 both when no row has that type and
			// when an exception is caught, which is only logged.
			num = db.delete(DataBaseHelper.T_USER, "weibo_type=?", new String[] { String.valueOf(weiboType) });
		} catch (Exception ex) {
			Log.e("norvevik", "WeiBoDaoimpl.delete " + ex.getMessage());
		} finally {
			closeDB();
		}
		return num;
	}

	/**
	 * 按微博类型修改帐号信息
	 */
	public boolean update(WeiBoBean b) {
		// Every listed column except weibo_type is overwritten, so the bean must be fully filled.
		// A type with no row matches nothing.
		return execWith("update " + DataBaseHelper.T_USER + " set uid=?,weibo_user_id=?,profile_image=?,weibo_user_name=?,oauth_token=?,"
				+ "oauth_token_secret=?,expires_in=?,used=?,add_time=? where weibo_type=?",
				b.getUid(), b.getWeiboUserId(), b.getProfileImage(), b.getWeiboUserName(), b.getOauthToken(),
				b.getOauthTokenSecret(), b.getExpiresIn(), b.getUsed(), b.getAddTime(), String.valueOf(b.getWeiboType()));
	}

	/**
	 * 查询所有微博帐号
	 */
	public List<WeiBoBean> query() {
		return rows("select * from " + DataBaseHelper.T_USER + " order by id asc", new Row<WeiBoBean>() {
			public WeiBoBean read(Cursor c) {
				WeiBoBean b = new WeiBoBean();
				// The row id is not read into the bean.
				b.setUid(c.getInt(c.getColumnIndex("uid")));
				b.setWeiboType(c.getInt(c.getColumnIndex("weibo_type")));
				b.setWeiboUserId(c.getString(c.getColumnIndex("weibo_user_id")));
				b.setProfileImage(c.getString(c.getColumnIndex("profile_image")));
				b.setWeiboUserName(c.getString(c.getColumnIndex("weibo_user_name")));
				b.setOauthToken(c.getString(c.getColumnIndex("oauth_token")));
				b.setOauthTokenSecret(c.getString(c.getColumnIndex("oauth_token_secret")));
				b.setExpiresIn(c.getInt(c.getColumnIndex("expires_in")));
				b.setUsed(c.getInt(c.getColumnIndex("used")));
				b.setAddTime(c.getInt(c.getColumnIndex("add_time")));
				return b;
			}
		});
	}
}
