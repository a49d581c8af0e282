/*
 * Checks which roles may call which RPCs, using a guest client and admin and user clients built by
 * different factory methods from the guest's. Admin and user1 may call GetAccessibleSites, while
 * user2 gets error code 2100. The guest may call Ping and GetAccessibleSites but gets 2100 for
 * LocationSensor with action "sense". Each request is prepared from the same client that sends it.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.rpc.RpcRequest;
import com.ma.cmms.api.rpc.RpcResponse;

public class TestRpcPermissions extends ClientTestCase {

	
	private MaCmmsClient clientForGuest = createScocoGuestClient();
	private MaCmmsClient clientForAdmin = createMlalaAdminClient();
	private MaCmmsClient clientForUser1 = createMlalaUser1Client();
	private MaCmmsClient clientForUser2 = createMlalaUser2Client();
	
	
	public void testRpcPermissions() {
		RpcRequest req = clientForAdmin.prepareRpc();
		req.setName("GetAccessibleSites");
		req.setAction("get");
		RpcResponse resp = clientForAdmin.rpc(req);
		assertNotNull(resp);
		assertNull("Unexpected error "+resp.getError(), resp.getError());
		RpcRequest req1 = clientForUser1.prepareRpc();
		req1.setName("GetAccessibleSites");
		req1.setAction("get");
		RpcResponse resp1 = clientForUser1.rpc(req1);
		assertNotNull(resp1);
		assertNull("Unexpected error "+resp1.getError(), resp1.getError());
		RpcRequest req2 = clientForUser2.prepareRpc();
		req2.setName("GetAccessibleSites");
		req2.setAction("get");
		RpcResponse resp2 = clientForUser2.rpc(req2);
		assertNotNull(resp2);
		assertNotNull("An error was expected here", resp2.getError());
		// This is the same code the guest test expects for its refused LocationSensor call.
		assertEquals("Wrong error code", 2100, resp2.getError().getCode());
	}

	public void testRpcGuestPermissions() {
		RpcRequest req = clientForGuest.prepareRpc();
		// No action is set for Ping, and the call is still expected to succeed.
		req.setName("Ping");
		RpcResponse resp = clientForGuest.rpc(req);
		assertNotNull(resp);
		assertNull("Unexpected error "+resp.getError(), resp.getError());
		RpcRequest req1 = clientForGuest.prepareRpc();
		req1.setName("GetAccessibleSites");
		req1.setAction("get");
		RpcResponse resp1 = clientForGuest.rpc(req1);
		assertNotNull(resp1);
		assertNull("Unexpected error "+resp1.getError(), resp1.getError());
		RpcRequest req2 = clientForGuest.prepareRpc();
		req2.setName("LocationSensor");
		req2.setAction("sense");
		RpcResponse resp2 = clientForGuest.rpc(req2);
		assertNotNull(resp2);
		assertNotNull("An error was expected", resp2.getError());
		assertEquals(2100, resp2.getError().getCode());
	}
	
}
