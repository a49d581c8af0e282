/*
 * Adds an asset on the first tenant as admin and checks that no error came back. tearDown then
 * deletes it by id and expects exactly one removed row.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.client.dto.Asset;
import com.ma.cmms.api.crud.AddRequest;
import com.ma.cmms.api.crud.AddResponse;
import com.ma.cmms.api.crud.RemoveRequest;
import com.ma.cmms.api.crud.RemoveResponse;

public class TestAdd extends ClientTestCase
{
	private Asset testAsset;

	private MaCmmsClient client = createScocoAdminClient();

	public void testAdd()
	{
		AddRequest<Asset> assetAdd = client.prepareAdd(Asset.class);
		testAsset = new Asset();
		testAsset.setStrName("Teh name");
		testAsset.setStrDescription("Teh description");
		assetAdd.setObject(testAsset);
		AddResponse<Asset> resp = client.add(assetAdd);
		assertNull(resp.getError());
		// Replacing the local object with the returned one gives tearDown the id the server
		// assigned.
		testAsset = resp.getObject();
	}

	public void tearDown() 
	{
		RemoveRequest<Asset> assetRemove = client.prepareRemove(Asset.class);
		assetRemove.setId(testAsset.getId());
		RemoveResponse<Asset> resp = client.remove(assetRemove);		
		assertNull("This should not throw an error", resp.getError());
		assertEquals(1,resp.getCount());
	}
}
