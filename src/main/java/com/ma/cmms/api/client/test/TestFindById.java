/*
 * Adds an asset in setUp and removes it in tearDown, so testFindById has a known id to read.
 * testFindById reads that asset back, asking only for strDescription. testFindWrongId shows that
 * an id with no row gives a null object and no error.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.client.dto.Asset;
import com.ma.cmms.api.crud.AddRequest;
import com.ma.cmms.api.crud.AddResponse;
import com.ma.cmms.api.crud.FindByIdRequest;
import com.ma.cmms.api.crud.FindByIdResponse;
import com.ma.cmms.api.crud.RemoveRequest;
import com.ma.cmms.api.crud.RemoveResponse;

public class TestFindById extends ClientTestCase 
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
		assertNull("Unexpected error: " + resp.getError(), resp.getError());
		// The returned copy holds the server id that testFindById and tearDown use.
		testAsset = resp.getObject();
	}
	
	public void tearDown() 
	{
		RemoveRequest<Asset> assetRemove = client.prepareRemove(Asset.class);
		assetRemove.setId(testAsset.getId());
		RemoveResponse<Asset> resp = client.remove(assetRemove);		
		assertNull(resp.getError());
	}

	public void testFindById() 
	{
		FindByIdRequest<Asset> findBydId = client.prepareFindById(Asset.class);
		findBydId.setId(testAsset.getId());
		findBydId.setFields("strDescription");
		FindByIdResponse<Asset> resp = client.findById(findBydId);
		assertNull("Unexpected error: " + resp.getError(), resp.getError());
		assertNotNull(resp.getObject());
	}
	
	public void testFindWrongId() 
	{
		FindByIdRequest<Asset> findBydId = client.prepareFindById(Asset.class);
		// -111111 is used as an id that no asset has.
		findBydId.setId(-111111L);
		findBydId.setFields("strDescription");
		FindByIdResponse<Asset> resp = client.findById(findBydId);
		assertNull("Unexpected error: " + resp.getError(), resp.getError());
		// A missing row is reported as a null object, not as an error.
		assertNull(resp.getObject());
	}
}
