/*
 * Shows that one batch can link new rows through negative ids chosen by the client. A work order
 * added with id -5 is referenced by a task and by a work-order asset in the same batch. The test
 * then checks that each row got a positive id and that both references now hold the work order's
 * real id. It first reads an existing work-order status and asset to supply real ids for the other
 * links.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.SimpleRequest;
import com.ma.cmms.api.batch.BatchRequest;
import com.ma.cmms.api.batch.BatchResponse;
import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.client.dto.Asset;
import com.ma.cmms.api.client.dto.WorkOrder;
import com.ma.cmms.api.client.dto.WorkOrderAsset;
import com.ma.cmms.api.client.dto.WorkOrderStatus;
import com.ma.cmms.api.client.dto.WorkOrderTask;
import com.ma.cmms.api.crud.AddRequest;
import com.ma.cmms.api.crud.AddResponse;
import com.ma.cmms.api.crud.FindRequest;
import com.ma.cmms.api.crud.FindResponse;

import java.util.Arrays;

public class TestClientGeneratedId extends ClientTestCase 
{

	private MaCmmsClient client = createScocoAdminClient();

	public void testClientGeneratedIds() 
	{
		FindRequest<WorkOrderStatus> reqWos = client.prepareFind(WorkOrderStatus.class);
		reqWos.setFields("id, strName");
		FindResponse<WorkOrderStatus> respWos = client.find(reqWos);
		// Takes the first status found, so the tenant must have at least one; otherwise get(0)
		// throws.
		WorkOrderStatus workOrderStatus = respWos.getObjects().get(0);
		
		FindRequest<Asset> reqAs = client.prepareFind(Asset.class);
		reqAs.setFields("id, strName");
		FindResponse<Asset> respAs = client.find(reqAs);
		Asset asset = respAs.getObjects().get(0);
		// Only the requested fields come back.
		assertNull(asset.getBolIsSite());
		
		AddRequest<WorkOrder> reqWo = client.prepareAdd(WorkOrder.class);
		WorkOrder wo = new WorkOrder();
		// -5 is the temporary id that the next two requests use to point at this order.
		wo.setId(-5L);
		wo.setIntWorkOrderStatusID(workOrderStatus.getId());
		// The description is built from the temporary id, so it reads "My WO -5".
		wo.setStrDescription("My WO " + wo.getId());
		reqWo.setObject(wo);
		
		AddRequest<WorkOrderTask> reqWot = client.prepareAdd(WorkOrderTask.class);
		WorkOrderTask wot = new WorkOrderTask();
		wot.setId(-13L);
		// Refers to the order by -5 before the server has assigned its real id.
		wot.setIntWorkOrderID(wo.getId());
		reqWot.setObject(wot);
		reqWot.setFields("id, intWorkOrderID");
		
		AddRequest<WorkOrderAsset> reqWoa = client.prepareAdd(WorkOrderAsset.class);
		WorkOrderAsset woa = new WorkOrderAsset();
		woa.setId(-30L);
		woa.setIntWorkOrderID(wo.getId());
		woa.setIntAssetID(asset.getId());
		reqWoa.setObject(woa);
		reqWoa.setFields("id, intWorkOrderID, intAssetID");
		
		BatchRequest reqB = client.prepareBatch();
		// Listed in dependency order: the work order first, then the two rows that point at it.
		reqB.setRequests(Arrays.asList(new SimpleRequest[] { reqWo, reqWot, reqWoa }));

		BatchResponse respB = client.batch(reqB);
		assertNull(respB.getError());
		assertNotNull(respB.getResponses());
		assertEquals(3, respB.getResponses().size());
				
		AddResponse<WorkOrder> r = (AddResponse<WorkOrder>) respB.getResponses().get(0);
		assertNull(r.getError());
		wo = r.getObject();
		assertTrue(wo.getId() > 0);
		
		AddResponse<WorkOrderTask> r1 = (AddResponse<WorkOrderTask>) respB.getResponses().get(1);
		assertNull(r1.getError());
		wot = r1.getObject();
		assertTrue(wot.getId() > 0);
		// Equality with the stored order's id shows the -5 reference was replaced by the real id.
		assertEquals(wot.getIntWorkOrderID(), wo.getId());
		
		AddResponse<WorkOrderAsset> r2 = (AddResponse<WorkOrderAsset>) respB.getResponses().get(2);
		assertNull(r2.getError());
		woa = r2.getObject();
		assertTrue(woa.getId() > 0);
		assertEquals(woa.getIntWorkOrderID(), wo.getId());
		assertEquals(asset.getId(), woa.getIntAssetID());
	}	

}
