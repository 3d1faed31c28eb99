/*
 * Checks that the home page service writes server data into the local database only when the
 * server's version of a section is higher than the one stored locally, and that it still syncs
 * when version rows are missing. Each test first forces the four section versions through
 * setVersions, then runs the service and reads its lists and the version rows. The second test
 * removes rows straight from the version table and puts them back from a saved copy in finally,
 * because the database outlives a single test.
 */
package cn.gartenor.service.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import cn.gartenor.dataaccess.bean.InfoCatBean;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.daoimpl.DataBaseHelper;
import cn.gartenor.dataaccess.daoimpl.InfoCatDaoImpl;
import cn.gartenor.dataaccess.daoimpl.VersionDaoImpl;
import cn.gartenor.service.ServiceTest;
import cn.gartenor.util.Constants;

import java.util.List;

import org.junit.Test;

/** The home page (IndexActivity's refresh): a section is stored only when the server's version is newer. */
public class IndexServiceTest extends ServiceTest {
	/** Versions of info categories, ads, recommended news and recommended stores. */
	private static final int[] ROWS = { Constants.VER_INFO_CAT, Constants.VER_ADVERTISEMENT, Constants.VER_RECOMMEND_INFO, Constants.VER_RECOMMEND_STORE };

	/**
	 * Rewrites each row that ROWS selects to ver and saves it; a row absent from the table is not
	 * returned by the query, so none is created here.
	 */
	private void setVersions(VersionDaoImpl versions, int ver) {
		for (VersionBean v : versions.query(ROWS)) {
			v.setVer(ver);
			versions.update(v);
		}
	}

	/**
	 * Scans the category list the service holds and stops at the first matching id; an empty list
	 * gives false.
	 */
	private static boolean hasCat(IndexServiceImpl index, int id) {
		for (InfoCatBean cat : index.getCatList()) {
			if (cat.getId() == id) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void newerVersionIsStoredAndOlderIsNot() throws Exception {
		VersionDaoImpl versions = new VersionDaoImpl(context);
		// Version 0 is below anything the server reports, so every section counts as newer and is
		// stored.
		setVersions(versions, 0);
		IndexServiceImpl index = load(new IndexServiceImpl(context), 0);
		assertTrue(index.isRefresh());
		assertTrue(hasCat(index, 1));
		assertEquals(3, index.getInfoBeanList(1, 0).size());
		assertFalse(index.getStoreList().isEmpty());
		assertFalse(index.getTopList().isEmpty());
		assertFalse(index.getFootList().isEmpty());
		for (VersionBean v : versions.query(ROWS)) {
			assertTrue("version " + v.getId(), v.getVer() > 0); // the server's
		}

		// the client already holds versions above the server's: nothing is rewritten or stored
		setVersions(versions, 1 << 30);
		// Category 1 is removed locally so that a rewrite would show: had the categories been
		// stored again, hasCat would find it.
		new InfoCatDaoImpl(context).delete(new Integer[] { 1 });
		index = load(new IndexServiceImpl(context), 0);
		assertFalse(index.isRefresh());
		assertFalse(hasCat(index, 1));
		for (VersionBean v : versions.query(ROWS)) {
			assertEquals("version " + v.getId(), 1 << 30, v.getVer());
		}
	}

	@Test
	public void missingVersionRowsStillLetTheHomePageSync() throws Exception {
		VersionDaoImpl versions = new VersionDaoImpl(context);
		setVersions(versions, 0);
		// The snapshot is taken after zeroing, so the finally block restores the rows with version
		// 0 and their descriptions.
		List<VersionBean> saved = versions.query(ROWS);
		// The helper's own writable database is used so that rows can be deleted outright, not
		// just updated through the DAO.
		SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
		try {
			// the ads' row alone is missing
			db.delete(DataBaseHelper.T_VERSION, "id=?", new String[] { "12" });
			IndexServiceImpl index = new IndexServiceImpl(context);
			index.updateData();
			assertFalse(index.getTopList().isEmpty());
			// and those of categories, recommended news and stores
			db.delete(DataBaseHelper.T_VERSION, "id in (?,?,?)", new String[] { "1", "13", "14" });
			index.updateData();
			assertEquals(3, index.getInfoBeanList(1, 0).size());
			assertFalse(index.getStoreList().isEmpty());
		} finally {
			// All four ids are cleared before the saved rows are inserted again, so each id in the
			// snapshot ends up with one row whatever the service wrote meanwhile.
			db.delete(DataBaseHelper.T_VERSION, "id in (?,?,?,?)", new String[] { "1", "12", "13", "14" });
			for (VersionBean v : saved) {
				db.execSQL("insert into " + DataBaseHelper.T_VERSION + "(id, ver, desc) values(?,?,?)", new Object[] { v.getId(), v.getVer(), v.getDesc() });
			}
		}
	}
}
