/*
 * Sends the GetTimezone RPC with action "get" through four clients, one per role (guest, admin and
 * two users), and checks that each gets a response object with no error whose "timezone" entry
 * equals EXPECTED_VALUE. The four tests repeat the same steps: prepare the request, set its name
 * and action, send it and assert on the result. They differ only in which client they use, and no
 * state passes between them.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.rpc.RpcRequest;
import com.ma.cmms.api.rpc.RpcResponse;

public class TestGetTimezoneRPC extends ClientTestCase {

	public static final String TIMEZONE_RPC = "GetTimezone";
	
	private MaCmmsClient clientForGuest = createScocoGuestClient();
	private MaCmmsClient clientForAdmin = createScocoAdminClient();
	private MaCmmsClient clientForUser1 = createScocoUser1Client();
	private MaCmmsClient clientForUser2 = createScocoUser2Client();
	
	/**
	 * Every role is expected to see this same zone, so the timezone reply must not vary with the
	 * caller's permissions.
	 */
	public static final String EXPECTED_VALUE = "America/Toronto";

	public void testGetTimezoneWithGuest() {
		RpcRequest req = clientForGuest.prepareRpc();
		req.setName(TIMEZONE_RPC);
		req.setAction("get");
		RpcResponse resp = clientForGuest.rpc(req);
		assertNotNull(resp);
		// Checked before reading the "timezone" entry so that a missing object fails as an
		// assertion instead of a NullPointerException on the get call.
		assertNotNull(resp.getObject());
		assertNull("Unexpected error " + resp.getError(), resp.getError());
		assertEquals(EXPECTED_VALUE, resp.getObject().get("timezone"));
	}
	
	public void testGetTimezoneWithAdmin() {
		RpcRequest req = clientForAdmin.prepareRpc();
		req.setName(TIMEZONE_RPC);
		req.setAction("get");
		RpcResponse resp = clientForAdmin.rpc(req);
		assertNotNull(resp);
		assertNotNull(resp.getObject());
		assertNull("Unexpected error " + resp.getError(), resp.getError());
		assertEquals(EXPECTED_VALUE, resp.getObject().get("timezone"));
	}

	public void testGetTimezoneWithUser1() {
		RpcRequest req = clientForUser1.prepareRpc();
		req.setName(TIMEZONE_RPC);
		req.setAction("get");
		RpcResponse resp = clientForUser1.rpc(req);
		assertNotNull(resp);
		assertNotNull(resp.getObject());
		assertNull("Unexpected error " + resp.getError(), resp.getError());
		assertEquals(EXPECTED_VALUE, resp.getObject().get("timezone"));
	}

	public void testGetTimezoneWithUser2() {
		RpcRequest req = clientForUser2.prepareRpc();
		req.setName(TIMEZONE_RPC);
		req.setAction("get");
		RpcResponse resp = clientForUser2.rpc(req);
		assertNotNull(resp);
		assertNotNull(resp.getObject());
		assertNull("Unexpected error " + resp.getError(), resp.getError());
		assertEquals(EXPECTED_VALUE, resp.getObject().get("timezone"));
	}

}
