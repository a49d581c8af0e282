/*
 * Exercises removal of Asset records through an admin client. One test adds an asset and then
 * removes it by the id the server returned, expecting a removed count of 1. The other removes an
 * id that no asset has, expecting no error and a count of 0.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.client.dto.Asset;
import com.ma.cmms.api.crud.AddRequest;
import com.ma.cmms.api.crud.AddResponse;
import com.ma.cmms.api.crud.RemoveRequest;
import com.ma.cmms.api.crud.RemoveResponse;

public class TestRemove extends ClientTestCase {

	
	private Asset testAsset;
	private MaCmmsClient client = createScocoAdminClient();

	public void testRemove() {
		
		AddRequest<Asset> assetAdd = client.prepareAdd(Asset.class);
		testAsset = new Asset();
		testAsset.setStrName("Teh name");
		testAsset.setStrDescription("Teh description");
		assetAdd.setObject(testAsset);
		AddResponse<Asset> resp = client.add(assetAdd);
		assertNull("Unexpected error: " + resp.getError(), resp.getError());
		// The server's copy replaces the local one because only it carries the assigned id used
		// for the removal below.
		testAsset = resp.getObject();
		
		RemoveRequest<Asset> assetRemove = client.prepareRemove(Asset.class);
		assetRemove.setId(testAsset.getId());
		RemoveResponse<Asset> resp1 = client.remove(assetRemove);
		assertNull("Unexpected error: "+resp1.getError(), resp1.getError());
		assertEquals(1, resp1.getCount());
	}

	public void testRemoveWrongId() {
		
		RemoveRequest<Asset> assetRemove = client.prepareRemove(Asset.class);
		assetRemove.setId(-111111L);
		RemoveResponse<Asset> resp1 = client.remove(assetRemove);
		assertNull("Unexpected error: "+resp1.getError(), resp1.getError());
		assertEquals(0, resp1.getCount());
	}

}
