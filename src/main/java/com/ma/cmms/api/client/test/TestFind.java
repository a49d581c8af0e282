/*
 * Runs finds on the first tenant as admin. Two simple finds, for currencies and for assets, expect
 * at least one row each. testIsNull counts all businesses, then expects exactly one with
 * intSysCode set and the remaining total minus one without it.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.client.dto.Asset;
import com.ma.cmms.api.client.dto.Business;
import com.ma.cmms.api.client.dto.Currency;
import com.ma.cmms.api.crud.FindFilter;
import com.ma.cmms.api.crud.FindRequest;
import com.ma.cmms.api.crud.FindResponse;

import java.util.Arrays;

public class TestFind extends ClientTestCase
{
	public void testFindCurrencies()
	{
		MaCmmsClient client = createScocoAdminClient();

		FindRequest<Currency> req = client.prepareFind(Currency.class);
		// Field names are passed as one comma-separated string.
		req.setFields("id, strName, strISOCode");

		FindResponse<Currency> resp = client.find(req);
		assertNull("Unexpected error: " + resp.getError(), resp.getError());
		assertTrue(resp.getTotalObjects() >= 1);
		assertTrue(resp.getObjects().size() >= 1);
	}

	public void testFindAssets()
	{
		MaCmmsClient client = createScocoAdminClient();

		FindRequest<Asset> req = client.prepareFind(Asset.class);
		req.setFields("id, strCode, strName, bolIsSite");

		FindResponse<Asset> resp = client.find(req);
		assertNull("Unexpected error: " + resp.getError(), resp.getError());
		assertTrue(resp.getTotalObjects() >= 1);
		assertTrue(resp.getObjects().size() >= 1);
	}	
		
	public void testIsNull() 
	{
		MaCmmsClient client = createScocoAdminClient();
		int total=0;
		
		FindRequest<Business> req = client.prepareFind(Business.class);
		req.setFields("id, intSysCode");
		FindResponse<Business> resp = client.find(req);
	 	// The count from this unfiltered find is the baseline for the IS NULL check below.
	 	total = resp.getTotalObjects();
		
		FindRequest<Business> req1 = client.prepareFind(Business.class);
		FindFilter ff = new FindFilter();
		// The filter is a query string given to setQl, here selecting rows whose intSysCode is
		// set.
		ff.setQl("intSysCode IS NOT NULL");
		req1.setFilters(Arrays.asList(new FindFilter[] { ff }));
		FindResponse<Business> resp1 = client.find(req1);
		assertNull("Unexpected error: " + resp1.getError(), resp1.getError());
		// Assumes the tenant has exactly one business with a system code.
		assertEquals(1, resp1.getTotalObjects());
		assertEquals(1, resp1.getObjects().size());
		
		FindRequest<Business> req2 = client.prepareFind(Business.class);
		FindFilter ff1 = new FindFilter();
		ff1.setQl("intSysCode IS NULL");
		req2.setFilters(Arrays.asList(new FindFilter[] { ff1 }));
		FindResponse<Business> resp2 = client.find(req2);
		assertNull(resp2.getError());
		// The two filters split the rows: with a total of 4, one has a code and 3 do not.
		assertEquals(total-1, resp2.getTotalObjects());
		assertEquals(total-1, resp2.getObjects().size());
	}	

}
