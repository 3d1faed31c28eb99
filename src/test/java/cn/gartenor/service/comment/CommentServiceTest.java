package cn.gartenor.service.comment;

import static org.junit.Assert.assertEquals;

import cn.gartenor.dataaccess.bean.CommentBean;
import cn.gartenor.protocol.requestBean.ReqBodyCommentBean;
import cn.gartenor.service.ServiceTest;

import java.util.List;

import org.junit.Test;

/** Comments on a news item (InfoDetailActivity publishes, CommentListActivity lists). */
public class CommentServiceTest extends ServiceTest {
	@Test
	public void aCommentIsCounted() throws Exception {
		int count = load(new CommentIndexService(context, 2, 25, 0), 0).getcommentBeans().size();

		CommentPublishServiceimpl publish = new CommentPublishServiceimpl(context);
		ReqBodyCommentBean req = new ReqBodyCommentBean();
		req.setContent("停车点在哪里？");
		req.setInfoId(25);
		req.setTitle("年货节活动方案出炉");
		req.setType(2);
		req.setUserId(1);
		publish.setReqBodyCommentBean(req);
		load(publish, 0);
		assertEquals(1, publish.getResult());
		assertEquals(count + 1, publish.getcount());

		List<CommentBean> comments = load(new CommentIndexService(context, 2, 25, 0), 0).getcommentBeans();
		assertEquals(count + 1, comments.size());
		assertEquals("停车点在哪里？", comments.get(0).getContent());
	}
}
