/*
 * Each test runs between a setUp that adds a fresh asset and a tearDown that removes it.
 * testChange updates only the description and checks it both in the change response and in a
 * separate findById read. testChangeWrongId shows that changing an id with no row is not an error:
 * it reports zero rows and no object.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.client.dto.Asset;
import com.ma.cmms.api.crud.AddRequest;
import com.ma.cmms.api.crud.AddResponse;
import com.ma.cmms.api.crud.ChangeRequest;
import com.ma.cmms.api.crud.ChangeResponse;
import com.ma.cmms.api.crud.FindByIdRequest;
import com.ma.cmms.api.crud.FindByIdResponse;
import com.ma.cmms.api.crud.RemoveRequest;
import com.ma.cmms.api.crud.RemoveResponse;

public class TestChange extends ClientTestCase 
{
	private Asset testAsset;
	
	private MaCmmsClient client = createScocoAdminClient();
	
	public void setUp() 
	{
		AddRequest<Asset> assetAdd = client.prepareAdd(Asset.class);
		testAsset = new Asset();
		testAsset.setStrName("Teh name");
		testAsset.setStrDescription("Teh description");
		assetAdd.setObject(testAsset);
		AddResponse<Asset> resp = client.add(assetAdd);
		assertNull(resp.getError());
		// The returned object carries the server id that testChange and tearDown rely on.
		testAsset = resp.getObject();
	}
	
	public void tearDown() 
	{
		RemoveRequest<Asset> assetRemove = client.prepareRemove(Asset.class);
		assetRemove.setId(testAsset.getId());
		RemoveResponse<Asset> resp = client.remove(assetRemove);		
		assertNull(resp.getError());
	}

    private static final String NEW_DESC = "An all new description";
	public void testChange() 
	{
		ChangeRequest<Asset> assetChange = client.prepareChange(Asset.class);
		testAsset.setStrDescription(NEW_DESC);
		assetChange.setObject(testAsset);
		// Both field lists name only strDescription, and the object in the response is then
		// checked on that field.
		assetChange.setFields("strDescription");
		assetChange.setChangeFields("strDescription");		
		ChangeResponse<Asset> resp = client.change(assetChange);
		assertNull(resp.getError());
		assertEquals(1, resp.getCount());
		assertNotNull(resp.getObject());
		assertEquals(NEW_DESC,resp.getObject().getStrDescription());	
		
		// Reading the asset again by id confirms the new description was stored, not only echoed
		// in the change response.
		FindByIdRequest<Asset> findBydId = client.prepareFindById(Asset.class);
		findBydId.setId(testAsset.getId());
		findBydId.setFields("strDescription");
		FindByIdResponse<Asset> resp2 = client.findById(findBydId);
		assertNull(resp2.getError());
		Asset freshlyRetrievedAsset = resp2.getObject();
		assertEquals(NEW_DESC,freshlyRetrievedAsset.getStrDescription());
	}

	public void testChangeWrongId() 
	{
		Asset wrongAsset = new Asset();
		// -111111 is used as an id that no asset has.
		wrongAsset.setId(-111111L);
		
		ChangeRequest<Asset> assetChange = client.prepareChange(Asset.class);
		wrongAsset.setStrDescription(NEW_DESC);
		assetChange.setObject(wrongAsset);
		assetChange.setFields("strDescription");
		assetChange.setChangeFields("strDescription");		
		ChangeResponse<Asset> resp = client.change(assetChange);
		assertNull("This should not throw an error", resp.getError());
		// No error, a count of 0 and a null object together mark an update that matched nothing.
		assertEquals(0,resp.getCount());
		assertNull(resp.getObject());
	}
}
