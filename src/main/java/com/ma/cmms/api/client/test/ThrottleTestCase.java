/*
 * Sends ten consecutive Ping RPC calls through an admin client, one test for each of two accounts,
 * and fails on the first response that carries an error, printing the loop index before each call
 * to show how far a run got.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.rpc.RpcRequest;
import com.ma.cmms.api.rpc.RpcResponse;

public class ThrottleTestCase extends ClientTestCase {

	public void testScocoAdminPings() {
		MaCmmsClient client = createScocoAdminClient();
		for(int i = 0; i < 10; i++) {
			System.out.println(i);
			RpcRequest req = client.prepareRpc();
			req.setName("Ping");
			RpcResponse resp = client.rpc(req);
			assertNull("Unexpected error: " + resp.getError(), resp.getError());
		}
	}
	
	public void testMlalaAdminPings() {
		MaCmmsClient client = createMlalaAdminClient();
		for(int i = 0; i < 10; i++) {
			System.out.println(i);
			RpcRequest req = client.prepareRpc();
			req.setName("Ping");
			RpcResponse resp = client.rpc(req);
			assertNull("Unexpected error: " + resp.getError(), resp.getError());
		}
	}
}
