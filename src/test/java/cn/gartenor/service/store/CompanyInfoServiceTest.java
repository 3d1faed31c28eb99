/*
 * Checks that the company service yields no company when the server's reply is a bare ret of 0
 * with no body. A local HttpServer on a free port sends that reply for every path, and
 * ACCESS_SERVICE_LINK is pointed at it before the service runs.
 */
package cn.gartenor.service.store;

import static org.junit.Assert.assertNull;

import cn.gartenor.service.ServiceTest;
import cn.gartenor.util.Constants;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

/** The company of a store or a product (StoreDetailActivity, SupplyDetailActivity). */
public class CompanyInfoServiceTest extends ServiceTest {
	@Test
	public void anErrorReplyWithoutBodyGivesNoCompany() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer error = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		error.createContext("/", x -> {
			byte[] out = "{\"ret\":0}".getBytes("UTF-8");
			// The declared length is the byte count of the UTF-8 body, not its character count.
			x.sendResponseHeaders(200, out.length);
			x.getResponseBody().write(out);
			x.close();
		});
		error.start();
		try {
			Constants.ACCESS_SERVICE_LINK = "http://127.0.0.1:" + error.getAddress().getPort();
			CompanyInfoServiceImpl company = new CompanyInfoServiceImpl(context, 1);
			company.updateData();
			assertNull(company.getStoreInfoBean());
		} finally {
			// stop(0) closes the server at once, without waiting for open exchanges.
			error.stop(0);
		}
	}
}
