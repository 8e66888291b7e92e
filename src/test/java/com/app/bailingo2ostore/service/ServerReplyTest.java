/*
 * Each test sets one fault for a single action, sends the request that reaches it, and reads the
 * result code the client makes of it: a reply without CODE, a cut connection, a list without
 * DATANUM and a poll reply without CMD.
 */
package com.app.bailingo2ostore.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.app.bailingo2ostore.AppTest;
import com.app.bailingo2ostore.parame.AnalyticalResult;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the requests and the new-order poll make of a lost connection and of replies short of a header. */
public class ServerReplyTest extends AppTest {

	/**
	 * Pairs the arguments in order as key, value; an odd count throws on the last key, and a key
	 * that is not a String throws ClassCastException.
	 */
	private static HashMap<String, Object> map(Object... kv) {
		HashMap<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	@Test(timeout = 60000)
	public void repliesShortOfCodeFreeTheirConnectionAndALostOneIsReportedAfterAGoodReply() {
		Server s = Server.createInstance(RuntimeEnvironment.getApplication());
		// A good reply comes first, so the cut connection below is reported after this host has
		// already answered once.
		assertEquals("1", s.getMainStoreDate(map("keepId", "1001")).getCODE());
		server.fail("getSelfStoreDetail", "-CODE");
		for (int i = 0; i < 25; i++) { // more than the pool gives one host
			// Each reply without CODE must come back as 5 rather than block, so all 25 calls end
			// within the timeout.
			assertEquals("5", s.getMainStoreDate(map("keepId", "1001")).getCODE());
		}
		server.fail("getSelfStoreDetail", "cut");
		assertEquals("7", s.getMainStoreDate(map("keepId", "1001")).getCODE());
	}

	@Test
	public void aListReplyWithoutItsTotalStillGivesTheList() {
		server.fail("idenCardImg", "-DATANUM");
		AnalyticalResult news = Server.createInstance(RuntimeEnvironment.getApplication())
				.sendServer(map("CMD", "pushInfo", "pageNum", 1, "rowCount", 10), null);
		assertEquals("1", news.getCODE());
		// With DATANUM left out the total stays null, while CODE and the body still come through.
		assertNull(news.getDATANUM());
		assertNotNull(news.getInput());
	}

	@Test
	public void aPollReplyWithoutItsCommandIsAParseError() {
		server.fail("ordersMsg", "-CMD");
		// The service is only built, not created, so HttpgetRespone runs on a bare instance.
		assertEquals("5", Robolectric.buildService(MessageService.class).get().HttpgetRespone("1001", "ordersMsg").getCODE());
	}
}
