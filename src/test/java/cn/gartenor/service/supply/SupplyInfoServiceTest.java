/*
 * Checks that the supply list's first page is a full page stored by a fresh sync, with pictures
 * for its items, and that the next page, asked for with the last item's update time, holds only
 * older items not already shown. The supply version is reset to 0 first so the server's data
 * counts as newer.
 */
package cn.gartenor.service.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.service.ServiceTest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** The supply list (SupplyListActivity): first page from the database, then pages after the last item. */
public class SupplyInfoServiceTest extends ServiceTest {
	@Test
	public void loadMoreAppendsTheNextPage() throws Exception {
		// Version 0 under "supply_0" makes the first load fetch and store the server's items.
		new SupplyVersionDaoImpl(context).update("supply_0", 0);
		List<SupplyBean> list = load(new SupplyInfoServiceImpl(context, 0, 0), 0).getSupplyBeans(0);
		assertEquals(20, list.size());
		SupplyBean first = list.get(0);
		assertFalse(new SupplyPicServiceImpl(context).getPicList(first.getId(), first.getCatid()).isEmpty());

		// The last item's update time is the cursor for the next page: every item that comes back
		// must have a smaller time.
		int last = list.get(list.size() - 1).getUpdatetime();
		List<SupplyBean> more = load(new SupplyInfoServiceImpl(context, 0, last), 1).getRspBodySupplyBean().getSupplyInfos();
		assertFalse(more.isEmpty());
		// HashSet.add returns false for an id already present, so an item repeated from the first
		// page, or twice within the second, fails the assert.
		Set<Integer> ids = new HashSet<Integer>();
		for (SupplyBean b : list) {
			ids.add(b.getId());
		}
		for (SupplyBean b : more) {
			assertTrue(b.getUpdatetime() < last);
			assertTrue("repeated " + b.getId(), ids.add(b.getId()));
		}
	}
}
