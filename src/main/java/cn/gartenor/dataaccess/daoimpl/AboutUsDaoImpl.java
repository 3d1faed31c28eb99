/*
 * Reads and writes the single about-us record in table T_MORE_ABOUT_US through the BaseDao
 * helpers. query maps the first row, column by column, into an RspBodyAboutUS and returns null
 * when the table has no row. deleteAll and insert pass SQL to exec and execWith and return their
 * boolean results. insert does not remove an existing row, so replacing the record takes deleteAll
 * followed by insert.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.protocol.responseBean.RspBodyAboutUS;


/**
 * 关于我们dao（只存一条）
 */
public class AboutUsDaoImpl extends BaseDao {

	public AboutUsDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 查询关于我们
	 * @return 没有数据时为null
	 */
	public RspBodyAboutUS query() {
		RspBodyAboutUS bean = null;
		try {
			// db and dataBaseHelper are inherited; closeDB in the finally block runs whether or
			// not the query throws.
			db = dataBaseHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from " + DataBaseHelper.T_MORE_ABOUT_US, null);
			// Only the first row is read; any extra rows are ignored.
			if (c.moveToFirst()) {
				bean = new RspBodyAboutUS();
				bean.setVer(c.getInt(c.getColumnIndex("ver")));
				bean.setId(c.getInt(c.getColumnIndex("id")));
				bean.setCompanyname(c.getString(c.getColumnIndex("companyname")));
				bean.setUrl(c.getString(c.getColumnIndex("url")));
				bean.setAddr(c.getString(c.getColumnIndex("addr")));
				bean.setContent(c.getString(c.getColumnIndex("content")));
				bean.setLogo(c.getString(c.getColumnIndex("logo")));
				bean.setLogoPath(c.getString(c.getColumnIndex("logopath")));
				bean.setLogoName(c.getString(c.getColumnIndex("logoname")));
				bean.setContact(c.getString(c.getColumnIndex("contact")));
				bean.setTel(c.getString(c.getColumnIndex("tel")));
				bean.setMobile(c.getString(c.getColumnIndex("mobile")));
				bean.setFax(c.getString(c.getColumnIndex("fax")));
				bean.setMail(c.getString(c.getColumnIndex("mail")));
			}
			c.close();
		} catch (Exception ex) {
			// On any exception, the message is logged and whatever bean holds at that point is
			// returned.
			Log.e("norvevik", "AboutUsDaoImpl.query " + ex.getMessage());
		} finally {
			closeDB();
		}
		return bean;
	}

	/**
	 * 删除关于我们
	 */
	public boolean deleteAll() {
		return exec("delete from " + DataBaseHelper.T_MORE_ABOUT_US);
	}

	/**
	 * 插入关于我们
	 */
	public boolean insert(RspBodyAboutUS bean) {
		// The fourteen placeholders bind the arguments in the order of the column list, so any new
		// column needs both a name and an argument at the same position.
		return execWith("insert into " + DataBaseHelper.T_MORE_ABOUT_US
				+ "(ver,id,companyname,url,addr,content,logo,logopath,logoname,contact,tel,mobile,fax,mail) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				bean.getVer(), bean.getId(), bean.getCompanyname(), bean.getUrl(), bean.getAddr(), bean.getContent(), bean.getLogo(),
				bean.getLogoPath(), bean.getLogoName(), bean.getContact(), bean.getTel(), bean.getMobile(), bean.getFax(), bean.getMail());
	}
}
