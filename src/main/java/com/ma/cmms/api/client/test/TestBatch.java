/*
 * Sends two find requests in one batch call and reads each response back by its position, casting
 * it to the matching FindResponse type. A second test expects an empty batch to be rejected as a
 * whole, with code 3000 and no response list.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.SimpleRequest;
import com.ma.cmms.api.batch.BatchRequest;
import com.ma.cmms.api.batch.BatchResponse;
import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.client.dto.MaintenanceType;
import com.ma.cmms.api.client.dto.Priority;
import com.ma.cmms.api.crud.FindRequest;
import com.ma.cmms.api.crud.FindResponse;

import java.util.Arrays;

public class TestBatch extends ClientTestCase
{
	private MaCmmsClient client = createScocoAdminClient();

	public void testBatch()
	{
		FindRequest<Priority> reqP = client.prepareFind(Priority.class);
		reqP.setFields("id, strName");

		FindRequest<MaintenanceType> reqM = client.prepareFind(MaintenanceType.class);
		reqM.setFields("id, strName");

		BatchRequest reqB = client.prepareBatch();
		// The array order sets the response order: the Priority find at index 0, the
		// MaintenanceType find at index 1.
		reqB.setRequests(Arrays.asList(new SimpleRequest[]
		{ reqP, reqM }));

		BatchResponse respB = client.batch(reqB);
		assertNull("Unexpected error: " + respB.getError(), respB.getError());
		assertNotNull(respB.getResponses());
		assertEquals(2, respB.getResponses().size());

		// Index 1 holds the MaintenanceType result because that request was listed second.
		FindResponse<MaintenanceType> respM = (FindResponse<MaintenanceType>) respB.getResponses().get(1);
		assertNotNull(respM);
		assertNull("Unexpected error: " + respM.getError(), respM.getError());
		// The thresholds assume the tenant has more than five maintenance types but at least five
		// priorities, hence > here and >= below.
		assertTrue(respM.getTotalObjects() > 5);
		assertTrue(respM.getObjects().size() > 5);
		MaintenanceType m = respM.getObjects().get(0);
		assertNotNull(m.getId());

		FindResponse<Priority> respP = (FindResponse<Priority>) respB.getResponses().get(0);
		assertNotNull(respP);
		assertNull("Unexpected error: " + respP.getError(), respP.getError());
		assertTrue(respP.getTotalObjects() >= 5);
		assertTrue(respP.getObjects().size() >= 5);
		Priority p = respP.getObjects().get(0);
		assertNotNull(p.getId());
	}

	public void testBatchWithNoRequest()
	{
		BatchRequest reqB = client.prepareBatch();
		reqB.setRequests(Arrays.asList(new SimpleRequest[] {}));

		BatchResponse respB = client.batch(reqB);
		assertNotNull(respB.getError());
		// An empty request list fails the batch itself rather than giving an empty response list.
		assertEquals(3000, respB.getError().getCode());
		assertNull(respB.getResponses());
	}
}
