/*
 * Checks the error code the client reports on each failure path: 100 for an unparseable body, 101
 * for an empty one, 110 for an unexpected HTTP status, 120 for a timeout and 130 for an
 * unreachable base URI. A live Ping is the no-error baseline. The faked cases run inside the
 * ClientForTests execute helpers, which clear the injected fault afterwards.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.rpc.RpcRequest;
import com.ma.cmms.api.rpc.RpcResponse;

import junit.framework.Assert;

public class TestClientErrors extends ClientTestCase {

	private ClientForTests client = createScocoAdminClient();

	public void testNoError() {
		RpcRequest req = new RpcRequest("Ping", "", null);
		RpcResponse resp = client.rpc(req);		
		assertNull("Unexpected error: " + resp.getError(), resp.getError());
	}
	
	public void testErrorWhileParsing() 
	{
		client.executeWithMockResponse("!@#$%^&*()_+",new Runnable(){
			@Override
			public void run() 
			{
				RpcRequest req = new RpcRequest("Ping", "", null);
				RpcResponse resp = client.rpc(req);
				// The anonymous Runnable is not a TestCase, so it calls the static Assert methods.
				Assert.assertNotNull("An error parsing response was expected here", resp.getError());
				Assert.assertEquals(100, resp.getError().getCode());
			}
		});
	}
	
	public void testEmptyResponse()
	{
		client.executeWithMockResponse("",new Runnable(){
			@Override
			public void run() 
			{
				RpcRequest req = new RpcRequest("Ping", "", null);
				RpcResponse resp = client.rpc(req);
				Assert.assertNotNull("An empty response was expected here", resp.getError());
				Assert.assertEquals(101, resp.getError().getCode());
			}
		});
	}
	
	public void testUnexpectedStatus()
	{
		// No server sends this 500: the helper makes the transport throw
		// UnexpectedHttpStatusException carrying that code in its message.
		client.executeWithMockStatus(500,new Runnable(){
			@Override
			public void run() 
			{
				RpcRequest req = new RpcRequest("Ping", "", null);
				RpcResponse resp = client.rpc(req);
				Assert.assertNotNull("An HTTP status error was expected here", resp.getError());
				Assert.assertEquals(110, resp.getError().getCode());
			}
		});
	}
	
	public void testTimeout()
	{
		//Sustitute the transport for a mock one that simulates a timeout
		client.executeWithTimeout(new Runnable(){
			@Override
			public void run() 
			{
				RpcRequest req = new RpcRequest("Ping", "", null);
				RpcResponse resp = client.rpc(req);
				Assert.assertNotNull("A timeout error was expected here", resp.getError());
				Assert.assertEquals(120, resp.getError().getCode());
			}
		});
	}
		
	public void testWrongURI()
	{
		// A separate client keeps the bad base URI off the field client.
		ClientForTests mockClient = createScocoAdminClient();
		mockClient.setBaseUri("http://nonsense:9999/api/"); //Make URI wrong
		
		RpcRequest req = new RpcRequest("Ping", "", null);
		RpcResponse resp = mockClient.rpc(req);
		assertNotNull("An invalid URI error was expected here", resp.getError());
		assertEquals(130, resp.getError().getCode());
	}

	public void testNoCallback()
	{
	}
	
}
