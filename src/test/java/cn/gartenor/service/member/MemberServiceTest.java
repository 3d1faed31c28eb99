package cn.gartenor.service.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemFavoListBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.service.ServiceTest;
import cn.gartenor.util.Constants;

import org.junit.Test;

/** Log in (MemberLoginActivity) and favourites (CollectMethod, MemberFavoriteActivity) of the seeded member. */
public class MemberServiceTest extends ServiceTest {
	private MemberServiceImpl login(String name, String pwd) throws Exception {
		MemberServiceImpl service = new MemberServiceImpl(context);
		ReqBodyMemberBean req = new ReqBodyMemberBean();
		req.setKeyValue(key());
		req.setSiteId(Constants.SITE_ID);
		req.setLoginName(name);
		req.setLoginPwd(pwd);
		service.setReqBodyMemberBean(req);
		return load(service, 0);
	}

	@Test
	public void logInWithAWrongPasswordFails() throws Exception {
		new MemberRegisterServiceImpl(context).delete(); // logged out
		MemberServiceImpl service = login("13800138000", "654321");
		assertEquals(0, service.isSuccess);
		assertNull(service.query(0));

		service = login("13800138000", "123456");
		assertEquals(1, service.isSuccess);
		assertEquals("13800138000", service.query(0).getName());
	}

	private ReqBodyMemberFavoBean favo(int type, int infoId, String title) {
		ReqBodyMemberFavoBean req = new ReqBodyMemberFavoBean();
		req.setKeyValue(key());
		req.setSiteId(Constants.SITE_ID);
		req.setUserId(1);
		req.setInfoType(type);
		req.setInfoId(infoId);
		req.setTitle(title);
		return req;
	}

	@Test
	public void favouriteAddedTwiceIsAlreadyThereAndCanBeDeleted() throws Exception {
		MemberFavoServiceImpl add = new MemberFavoServiceImpl(context);
		add.setReqBodyMemberFavoBean(favo(2, 3, "Q235"));
		assertEquals(1, load(add, 0).getRspBodyMemberFavoBean().getRet());
		assertEquals(1, add.getRspBodyMemberFavoBean().getNum());
		assertEquals(2, load(add, 0).getRspBodyMemberFavoBean().getRet());

		new SupplyVersionDaoImpl(context).update("supplyFavorVer", 0);
		MemFavoSupplyListServiceImpl list = new MemFavoSupplyListServiceImpl(context);
		ReqBodyMemFavoListBean req = new ReqBodyMemFavoListBean();
		req.setKeyValue(key());
		req.setSiteId(Constants.SITE_ID);
		req.setType(2);
		req.setUserId(1);
		list.setReqBodyMemFavoListBean(req);
		assertEquals(3, load(list, 0).getSupplyList(1, 3).get(0).getId());

		MemberDelFavoServiceImpl del = new MemberDelFavoServiceImpl(context);
		del.setReqBodyMemberFavoBean(favo(2, 3, null));
		assertEquals(1, load(del, 0).getRspBodyMemberFavoBean().getRet());
		assertNull(list.getSupplyList(1, 3));
		assertTrue(server.favourites().isEmpty());
	}
}
