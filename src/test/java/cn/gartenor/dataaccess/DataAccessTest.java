/*
 * Checks the data-access classes directly against the app's database under Robolectric with a
 * plain Application. Each test builds beans, writes them through one DAO, reads them back through
 * the same or a related DAO, and asserts row counts, order and field values. The database outlives
 * each test, so every test works with its own ids and category numbers, such as 9002, 9005 and
 * 7001.
 */
package cn.gartenor.dataaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.daoimpl.InfoDaoImpl;
import cn.gartenor.dataaccess.daoimpl.MemberDaoImpl;
import cn.gartenor.dataaccess.daoimpl.MemberFavoStoreListDaoImpl;
import cn.gartenor.dataaccess.daoimpl.MemberFavoSupplyDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyFavoPicDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.dataaccess.daoimpl.VersionDaoImpl;
import cn.gartenor.dataaccess.daoimpl.WantedDaoImpl;
import cn.gartenor.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules the services rest on, on the schema that DataBaseHelper creates. The helper keeps one
 * database for the whole run, so each test uses its own ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataAccessTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void versionsAreSeededReadInIdOrderAndUpdated() {
		VersionDaoImpl dao = new VersionDaoImpl(context);
		// Ids asked for out of order come back ascending: 14, 1, 13 gives 1, 13, 14.
		List<VersionBean> list = dao.query(new int[] { 14, 1, 13 });
		assertEquals(3, list.size());
		assertEquals(1, list.get(0).getId());
		assertEquals(13, list.get(1).getId());
		assertEquals(14, list.get(2).getId());
		// Row 16 is the one changed because no service reads it, so other reads still see the
		// seeded values.
		VersionBean unused = dao.query(new int[] { 16 }).get(0); // a row no service reads
		unused.setVer(5);
		assertTrue(dao.update(unused));
		assertEquals(5, dao.query(new int[] { 16 }).get(0).getVer());

		// the named versions: 0 until stored, then the last value stored, one row a name
		SupplyVersionDaoImpl named = new SupplyVersionDaoImpl(context);
		assertEquals(0, named.getVersion("supply_9001"));
		named.update("supply_9001", 3);
		named.update("supply_9001", 4);
		assertEquals(4, named.getVersion("supply_9001"));
	}

	@Test
	public void recommendedNewsAreReplacedAndTrimmedWithinTheirScope() {
		InfoDaoImpl dao = new InfoDaoImpl(context);
		int cat = 9002;
		// Starting rows are 101 of type 0 and 102 of type 1, both in this category.
		dao.insert(Arrays.asList(info(101, 0, cat, 1), info(102, 1, cat, 1)));
		// as IndexServiceImpl refreshes its (type,cat): delete the incoming and deleted ids, insert, keep the newest 3
		dao.insert(Arrays.asList(info(201, 1, cat, 10), info(202, 1, cat, 20)));
		List<InfoBean> newer = Arrays.asList(info(202, 1, cat, 25), info(203, 1, cat, 30), info(204, 1, cat, 40));
		// Trace: type 1 now holds 102, 201 and 202. Deleting 202, 203, 204 and 102 leaves 201, and
		// inserting the three newer rows gives four. deleteOldest(1) then drops 201, the lowest
		// update time, leaving 204, 203, 202 newest first, while 101 of type 0 is untouched.
		dao.delete(1, cat, AppUtil.mergeIntArray(new Integer[] { 202, 203, 204 }, new Integer[] { 102 }));
		dao.insert(newer);
		int n = dao.queryInfoCount(1, cat);
		assertEquals(4, n);
		dao.deleteOldest(1, cat, n - 3);
		assertEquals(Arrays.asList(204, 203, 202), ids(dao.query(1, cat)));
		assertEquals("title 202", dao.query(1, cat).get(2).getTitle());
		assertEquals(Arrays.asList(101), ids(dao.query(0, cat)));

		dao.updateReadStatus(203, true);
		// Index 1 in newest-first order is 203.
		assertTrue(dao.query(1, cat).get(1).isRead());
	}

	@Test
	public void favouritesAreStoredPerUserDeletedByIdAndNullWhenNone() {
		MemberFavoStoreListDaoImpl stores = new MemberFavoStoreListDaoImpl(context);
		// No rows gives null, not an empty list; the same holds below for another user's id.
		assertNull(stores.query(7001, null));
		StoreInfoBean store = new StoreInfoBean();
		store.setId(31);
		store.setUserId(7001);
		store.setTitle("store 31");
		store.setLat(31.5);
		assertTrue(stores.insert(store));
		assertNull(stores.query(7002, 31));
		StoreInfoBean read = stores.query(7001, 31).get(0);
		assertEquals("store 31", read.getTitle());
		assertEquals(31.5, read.getLat(), 0);
		// Deletion goes by store id alone, with no user id.
		stores.delete(31); // as MemberDelFavoServiceImpl deletes one
		assertNull(stores.query(7001));

		// a supply favourite goes with its pictures
		MemberFavoSupplyDaoImpl supplies = new MemberFavoSupplyDaoImpl(context);
		SupplyFavoPicDaoImpl pics = new SupplyFavoPicDaoImpl(context);
		SupplyBean supply = new SupplyBean();
		supply.setId(41);
		supply.setCatid(4);
		supply.setUserId(7001);
		supply.setPicname("p41.png");
		SupplyPicBean pic = new SupplyPicBean();
		pic.setSupplyid(41);
		pic.setCatid(4);
		pic.setPic1Url("http://127.0.0.1/p41.png");
		// update stores a row that was not there before.
		supplies.update(Arrays.asList(supply));
		pics.insert(Arrays.asList(pic));
		assertEquals("p41.png", supplies.query(7001, 41).get(0).getPicname());
		assertEquals(1, pics.query(41, 4).size());
		// Deleting the supply favourite by id also empties its pictures for category 4.
		supplies.delete(new Integer[] { 41 });
		assertNull(supplies.query(7001, 41));
		assertEquals(0, pics.query(41, 4).size());
	}

	@Test
	public void deletingAllWantedLeavesTheSupplyTable() {
		SupplyDaoImpl supplyDao = new SupplyDaoImpl(context);
		SupplyBean supply = new SupplyBean();
		supply.setId(51);
		supply.setCatid(9005);
		supply.setFavorite(2);
		supplyDao.insert(Arrays.asList(supply));
		WantedDaoImpl wantedDao = new WantedDaoImpl(context);
		WantedBean wanted = new WantedBean();
		wanted.setId(61);
		wanted.setCatid(9005);
		wantedDao.insert(Arrays.asList(wanted));
		assertEquals(1, wantedDao.queryInfoCount(9005));

		// deleteAll clears only the wanted table; supply 51 is still there to be updated below.
		assertTrue(wantedDao.deleteAll());
		assertEquals(0, wantedDao.queryInfoCount(9005));
		supplyDao.updateCollection(51, -1);
		// With favorite stored as 2, updateCollection(51, -1) leaves 1.
		assertEquals(1, supplyDao.query(9005).get(0).getFavorite());
	}

	@Test
	public void memberIsStoredUpdatedAndRemovedOnLogout() {
		MemberDaoImpl dao = new MemberDaoImpl(context);
		// Emptied first because the shared database may already hold a member; query(0) then finds
		// none.
		dao.delete();
		assertNull(dao.query(0));
		Member member = new Member();
		member.setId(81);
		member.setName("li");
		member.setLevel(3);
		assertTrue(dao.insert(member));
		// Level 3 is read back with the level name 白金会员.
		assertEquals("白金会员", dao.query(81).getLevelname());
		member.setImg("/sdcard/head.png");
		dao.update(member);
		assertEquals("/sdcard/head.png", dao.query(0).getImg());
		// delete reports one removed row, the single stored member.
		assertEquals(1, dao.delete());
		assertNull(dao.query(81));
	}

	/**
	 * Titles follow the id, so id 202 gets the title "title 202", which the trim test reads back.
	 */
	private static InfoBean info(int id, int type, int catId, int updateTime) {
		InfoBean bean = new InfoBean();
		bean.setId(id);
		bean.setType(type);
		bean.setCatId(catId);
		bean.setTitle("title " + id);
		bean.setUpdateTime(updateTime);
		return bean;
	}

	private static List<Integer> ids(List<InfoBean> list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (InfoBean bean : list)
			ids.add(bean.getId());
		return ids;
	}
}
