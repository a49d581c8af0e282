/*
 * Checks, for a user record and for site-secured asset records, which of three client identities
 * may add, change, remove, find by id and find by filter, by asserting either success with a count
 * of one or a specific error code with a count of zero. The admin client is expected to succeed
 * everywhere; user1 and user2 are expected to be refused for different operations depending on the
 * record type. Every record created is logged in createdUsers or createdAssets so that tearDown
 * can delete whatever a test leaves behind in one admin batch. The two private helpers create a
 * record through the admin client, log its id and copy that id back onto the passed object, which
 * later steps then use for change, remove and find requests.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.SimpleRequest;
import com.ma.cmms.api.batch.BatchRequest;
import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.client.dto.Asset;
import com.ma.cmms.api.client.dto.User;
import com.ma.cmms.api.crud.AddRequest;
import com.ma.cmms.api.crud.AddResponse;
import com.ma.cmms.api.crud.ChangeRequest;
import com.ma.cmms.api.crud.ChangeResponse;
import com.ma.cmms.api.crud.FindByIdRequest;
import com.ma.cmms.api.crud.FindByIdResponse;
import com.ma.cmms.api.crud.FindFilter;
import com.ma.cmms.api.crud.FindRequest;
import com.ma.cmms.api.crud.FindResponse;
import com.ma.cmms.api.crud.RemoveRequest;
import com.ma.cmms.api.crud.RemoveResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class TestSingleSiteCrudPermissions extends ClientTestCase {

	private MaCmmsClient clientForAdmin = createScocoAdminClient();
	private MaCmmsClient clientForUser1 = createScocoUser1Client();
	private MaCmmsClient clientForUser2 = createScocoUser2Client();
	
	/**
	 * Ids of assets created during the current test that still need deleting; tests drop an id
	 * once they have removed that asset themselves, so tearDown does not try to remove it again.
	 */
	private Set<Long> createdAssets;
	/**
	 * Ids of users created during the current test that still need deleting, kept the same way as
	 * createdAssets.
	 */
	private Set<Long> createdUsers;
	
	@Override
	protected void setUp() throws Exception {
		// Fresh sets for each test, so ids logged by one test are not deleted again after the
		// next.
		createdAssets = new HashSet<Long>();
		createdUsers = new HashSet<Long>();
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected void tearDown() throws Exception {
		// Raw type, hence the suppressed warning: one list holds removal requests for both assets
		// and users so they can go out in a single batch.
		List<SimpleRequest> requests = new ArrayList<SimpleRequest>();
		
		System.out.println("Need to remove " + createdAssets.size() + " assets");
		for(Long assetId : createdAssets) {
			RemoveRequest<Asset> removeReq = clientForAdmin.prepareRemove(Asset.class);
			removeReq.setId(assetId);
			requests.add(removeReq);
		}
		System.out.println("Need to remove " + createdUsers.size() + " users");
		for(Long userId : createdUsers) {
			RemoveRequest<User> removeReq = clientForAdmin.prepareRemove(User.class);
			removeReq.setId(userId);
			requests.add(removeReq);
		}
		
		// An empty batch is never sent; for example, a test that removed everything it created
		// reaches this point with both sets empty. The batch response is not checked, so a failed
		// cleanup does not fail the test.
		if(!requests.isEmpty()) {
			BatchRequest batch = clientForAdmin.prepareBatch();
			batch.setRequests(requests);
			clientForAdmin.batch(batch);
		}
	}
	
	/**
	 * Expects user adds to succeed for admin and user1 and be refused for user2 with code 2020.
	 */
	public void testAddPermissions() {
		User testUser = new User();
		// A random suffix keeps the user name distinct between runs.
		testUser.setStrUserName("test__" + UUID.randomUUID());
		testUser.setStrFullName( "I am just a test user");
		//Check that admin can do any
		AddRequest<User> req = clientForAdmin.prepareAdd(User.class);
		req.setObject(testUser);
		AddResponse<User> resp = clientForAdmin.add(req);
		assertNotNull(resp);
		//no error
		assertNull(resp.getError());
		assertEquals(1, resp.getCount());
		
		// The id is read from the response object because this test does not use
		// createUserWithAdmin and testUser itself never receives an id.
		createdUsers.add(resp.getObject().getId());
		
		// The same User object is sent again under a new name so the second add does not collide
		// with the first.
		testUser.setStrUserName("test__" + UUID.randomUUID());
		req = clientForUser1.prepareAdd(User.class);
		req.setObject(testUser);
		resp = clientForUser1.add(req);
		assertNotNull(resp);
		//no error
		assertNull(resp.getError());
		assertEquals(1, resp.getCount());
		
		createdUsers.add(resp.getObject().getId());
		
		// This request reuses the name set for user1's add.
		req = clientForUser2.prepareAdd(User.class);
		req.setObject(testUser);
		resp = clientForUser2.add(req);
		assertNotNull(resp);
		//error
		assertNotNull("An error was expected here", resp.getError());
		assertEquals(0, resp.getCount());
		assertEquals(2020, resp.getError().getCode());
	}
	
	/**
	 * Same pattern as testAddPermissions for assets, with the same expected code 2020 for user2;
	 * the one asset object is sent three times and each successful add yields a separate id.
	 */
	public void testSiteSecuredAddPermissions() {
		Asset testAsset = new Asset();
		testAsset.setStrName("Teh name");
		testAsset.setStrDescription("Teh description");
		//Check that admin can do any
		AddRequest<Asset> req = clientForAdmin.prepareAdd(Asset.class);
		req.setObject(testAsset);
		AddResponse<Asset> resp = clientForAdmin.add(req);
		assertNotNull(resp);
		assertNull(resp.getError());
		assertEquals(1, resp.getCount());
		
		createdAssets.add(resp.getObject().getId());
		
		req = clientForUser1.prepareAdd(Asset.class);
		req.setObject(testAsset);
		resp = clientForUser1.add(req);
		assertNotNull(resp);
		assertNull(resp.getError());
		assertEquals(1, resp.getCount());
		
		createdAssets.add(resp.getObject().getId());
		
		req = clientForUser2.prepareAdd(Asset.class);
		req.setObject(testAsset);
		resp = clientForUser2.add(req);
		assertNotNull(resp);
		assertNotNull(resp.getError());
		assertEquals(0, resp.getCount());
		assertEquals(2020, resp.getError().getCode());
	}
	
	/**
	 * Relies on createUserWithAdmin having set testUser's id so the change requests target the
	 * stored user; user2 is expected to be refused with code 2030.
	 */
	public void testChangePermission() {
		User testUser = new User();
		testUser.setStrUserName("test__" + UUID.randomUUID());
		testUser.setStrFullName( "I am just a test user");
		
		createUserWithAdmin(testUser);
		
		ChangeRequest<User> req = clientForAdmin.prepareChange(User.class);
		req.setObject(testUser);
		// Only the named field is sent as changed; the admin changes strFullName, while the user
		// requests name strName.
		req.setChangeFields("strFullName");
		
		ChangeResponse<User> resp = clientForAdmin.change(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertEquals(1, resp.getCount());
		
		req = clientForUser1.prepareChange(User.class);
		req.setObject(testUser);
		req.setChangeFields("strName");
		resp = clientForUser1.change(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertEquals(1, resp.getCount());
		
		req = clientForUser2.prepareChange(User.class);
		req.setObject(testUser);
		req.setChangeFields("strName");
		resp = clientForUser2.change(req);
		assertNotNull(resp);
		assertNotNull("An error was expected here", resp.getError());
		assertEquals(0, resp.getCount());
		assertEquals(2030, resp.getError().getCode());
	}
	
	/**
	 * Expects the asset change to be allowed for admin and user2 but refused for user1 with code
	 * 2030, the reverse of the user case in testChangePermission.
	 */
	public void testSiteSecuredChangePermission() {
		Asset testAsset = new Asset();
		testAsset.setStrName("Teh name");
		testAsset.setStrDescription("Teh description");
		// The asset is explicitly marked with 0 in BolIsSite before creation; the same value is
		// used by the other site-secured tests except the add test.
		testAsset.setBolIsSite(0L);
		createAssetWithAdmin(testAsset);
		
		ChangeRequest<Asset> req = clientForAdmin.prepareChange(Asset.class);
		req.setObject(testAsset);
		req.setChangeFields("strName");
		ChangeResponse<Asset> resp = clientForAdmin.change(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertEquals(1, resp.getCount());
		
		req = clientForUser1.prepareChange(Asset.class);
		req.setObject(testAsset);
		req.setChangeFields("strName");
		resp = clientForUser1.change(req);
		assertNotNull(resp);
		assertNotNull("An error was expected here", resp.getError());
		assertEquals(0, resp.getCount());
		assertEquals(2030, resp.getError().getCode());
		
		req = clientForUser2.prepareChange(Asset.class);
		req.setObject(testAsset);
		req.setChangeFields("strName");
		resp = clientForUser2.change(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertEquals(1, resp.getCount());
	}
	
	/**
	 * Each successful removal is followed by re-creating the user, because the same object is
	 * reused and the next client needs an existing record; createUserWithAdmin overwrites
	 * testUser's id with the new one.
	 */
	public void testRemovePermission() {
		User testUser = new User();
		testUser.setStrUserName("test__" + UUID.randomUUID());
		testUser.setStrFullName( "I am just a test user");
		
		createUserWithAdmin(testUser);
		
		RemoveRequest<User> req = clientForAdmin.prepareRemove(User.class);
		req.setId(testUser.getId());
		RemoveResponse<User> resp = clientForAdmin.remove(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertEquals(1, resp.getCount());
		
		// The removed id is dropped from the cleanup set so tearDown does not try to delete it
		// again.
		createdUsers.remove(testUser.getId());
		
		createUserWithAdmin(testUser);
		
		req = clientForUser1.prepareRemove(User.class);
		req.setId(testUser.getId());
		resp = clientForUser1.remove(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertEquals(1, resp.getCount());
		
		createdUsers.remove(testUser.getId());
		
		// This third copy is expected to survive user2's refused removal (code 2040), so its id
		// stays in createdUsers and tearDown deletes it.
		createUserWithAdmin(testUser);
		
		req = clientForUser2.prepareRemove(User.class);
		req.setId(testUser.getId());
		resp = clientForUser2.remove(req);
		assertNotNull(resp);
		assertNotNull("An error was expected here", resp.getError());
		assertEquals(0, resp.getCount());
		assertEquals(2040, resp.getError().getCode());
	}

	/**
	 * For assets the roles flip relative to users: user1 is refused with code 2040 and the asset
	 * stays, so the same id is then removed by user2.
	 */
	public void testSiteSecuredRemovePermission() {
		Asset testAsset = new Asset();
		testAsset.setStrName("Teh name");
		testAsset.setStrDescription("Teh description");
		testAsset.setBolIsSite(0L);
		createAssetWithAdmin(testAsset);
		
		RemoveRequest<Asset> req = clientForAdmin.prepareRemove(Asset.class);
		req.setId(testAsset.getId());
		RemoveResponse<Asset> resp = clientForAdmin.remove(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertEquals(1, resp.getCount());
		
		createdAssets.remove(testAsset.getId());
		
		createAssetWithAdmin(testAsset);
		
		req = clientForUser1.prepareRemove(Asset.class);
		req.setId(testAsset.getId());
		resp = clientForUser1.remove(req);
		assertNotNull(resp);
		assertNotNull("An error was expected here", resp.getError());
		assertEquals(0, resp.getCount());
		assertEquals(2040, resp.getError().getCode());
		
		req = clientForUser2.prepareRemove(Asset.class);
		req.setId(testAsset.getId());
		resp = clientForUser2.remove(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertEquals(1, resp.getCount());
		
		// Only reached after user2's removal succeeded; the asset is gone and must not be deleted
		// again in tearDown.
		createdAssets.remove(testAsset.getId());
	}
	
	/**
	 * Reads the created user by id; admin and user1 must get the object back, while user2 must get
	 * error code 2050.
	 */
	public void testFindByIdPermission() {
		User testUser = new User();
		testUser.setStrUserName("test__" + UUID.randomUUID());
		testUser.setStrFullName( "I am just a test user");
		
		createUserWithAdmin(testUser);
		
		FindByIdRequest<User> req = clientForAdmin.prepareFindById(User.class);
		req.setId(testUser.getId());
		FindByIdResponse<User> resp = clientForAdmin.findById(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertNotNull(resp.getObject());
		
		req = clientForUser1.prepareFindById(User.class);
		req.setId(testUser.getId());
		resp = clientForUser1.findById(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertNotNull(resp.getObject());
		
		req = clientForUser2.prepareFindById(User.class);
		req.setId(testUser.getId());
		resp = clientForUser2.findById(req);
		assertNotNull(resp);
		assertNotNull("An error was expected here", resp.getError());
		assertEquals(2050, resp.getError().getCode());
	}
	
	/**
	 * Same expectations as testFindByIdPermission for a site-secured asset: user1 reads it, user2
	 * gets code 2050, unlike change and remove where user1 is the one refused.
	 */
	public void testSiteSecuredFindByIdPermission() {
		Asset testAsset = new Asset();
		testAsset.setStrName("Teh name");
		testAsset.setStrDescription("Teh description");
		testAsset.setBolIsSite(0L);
		createAssetWithAdmin(testAsset);
		
		FindByIdRequest<Asset> req = clientForAdmin.prepareFindById(Asset.class);
		req.setId(testAsset.getId());
		FindByIdResponse<Asset> resp = clientForAdmin.findById(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertNotNull(resp.getObject());
		
		req = clientForUser1.prepareFindById(Asset.class);
		req.setId(testAsset.getId());
		resp = clientForUser1.findById(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertNotNull(resp.getObject());
		
		req = clientForUser2.prepareFindById(Asset.class);
		req.setId(testAsset.getId());
		resp = clientForUser2.findById(req);
		assertNotNull(resp);
		assertNotNull("An error was expected here", resp.getError());
		assertEquals(2050, resp.getError().getCode());
	}
	
	/**
	 * Runs a filtered find instead of a lookup by id, and expects user2 to be refused with the
	 * same code 2050 as the find-by-id tests.
	 */
	public void testFindPermission() {
		User testUser = new User();
		testUser.setStrUserName("test__" + UUID.randomUUID());
		testUser.setStrFullName( "I am just a test user");
		
		createUserWithAdmin(testUser);
		
		FindRequest<User> req = clientForAdmin.prepareFind(User.class);
		FindFilter findFilter = new FindFilter();
		// The query has one placeholder bound to the created user's id, so a permitted find must
		// return exactly one object.
		findFilter.setQl("id = ?");
		findFilter.setParameters(Arrays.asList(new Object [] {testUser.getId()}));
		// Each client gets a newly built filter with the same query and parameter.
		req.setFilters(Arrays.asList(findFilter));
		FindResponse<User> resp = clientForAdmin.find(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertNotNull(resp.getObjects());
		assertEquals(1, resp.getObjects().size());
		assertNotNull(resp.getObjects().get(0));
		
		req = clientForUser1.prepareFind(User.class);
		findFilter = new FindFilter();
		findFilter.setQl("id = ?");
		findFilter.setParameters(Arrays.asList(new Object [] {testUser.getId()}));
		req.setFilters(Arrays.asList(findFilter));
		resp = clientForUser1.find(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertNotNull(resp.getObjects());
		assertEquals(1, resp.getObjects().size());
		assertNotNull(resp.getObjects().get(0));
		
		req = clientForUser2.prepareFind(User.class);
		findFilter = new FindFilter();
		findFilter.setQl("id = ?");
		findFilter.setParameters(Arrays.asList(new Object [] {testUser.getId()}));
		req.setFilters(Arrays.asList(findFilter));
		resp = clientForUser2.find(req);
		assertNotNull(resp);
		assertNotNull("An error was expected here", resp.getError());
		assertEquals(2050, resp.getError().getCode());
	}

	/**
	 * Filtered-find counterpart of testSiteSecuredFindByIdPermission, expecting one result for
	 * admin and user1 and code 2050 for user2.
	 */
	public void testFindSiteSecuredPermission() {
		Asset testAsset = new Asset();
		testAsset.setStrName("Teh name");
		testAsset.setStrDescription("Teh description");
		testAsset.setBolIsSite(0L);
		createAssetWithAdmin(testAsset);
		
		FindRequest<Asset> req = clientForAdmin.prepareFind(Asset.class);
		FindFilter findFilter = new FindFilter();
		findFilter.setQl("id = ?");
		findFilter.setParameters(Arrays.asList(new Object [] {testAsset.getId()}));
		req.setFilters(Arrays.asList(findFilter));
		FindResponse<Asset> resp = clientForAdmin.find(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertNotNull(resp.getObjects());
		assertEquals(1, resp.getObjects().size());
		assertNotNull(resp.getObjects().get(0));
		
		req = clientForUser1.prepareFind(Asset.class);
		findFilter = new FindFilter();
		findFilter.setQl("id = ?");
		findFilter.setParameters(Arrays.asList(new Object [] {testAsset.getId()}));
		req.setFilters(Arrays.asList(findFilter));
		resp = clientForUser1.find(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertNotNull(resp.getObjects());
		assertEquals(1, resp.getObjects().size());
		assertNotNull(resp.getObjects().get(0));
		
		req = clientForUser2.prepareFind(Asset.class);
		findFilter = new FindFilter();
		findFilter.setQl("id = ?");
		findFilter.setParameters(Arrays.asList(new Object [] {testAsset.getId()}));
		req.setFilters(Arrays.asList(findFilter));
		resp = clientForUser2.find(req);
		assertNotNull(resp);
		assertNotNull("An error was expected here", resp.getError());
		assertEquals(2050, resp.getError().getCode());
	}
	
	/**
	 * Fails the calling test through the assertions if the admin add does not succeed with a count
	 * of one.
	 */
	private void createAssetWithAdmin(Asset testAsset) {
		AddRequest<Asset> req = clientForAdmin.prepareAdd(Asset.class);
		req.setObject(testAsset);
		AddResponse<Asset> resp = clientForAdmin.add(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertEquals(1, resp.getCount());
		
		// Logged before the id is copied back so tearDown deletes the asset even if a later step
		// in the test fails.
		createdAssets.add(resp.getObject().getId());
		
		// Later requests read the id from testAsset, so without this copy they would carry no id
		// or an id from an earlier create.
		testAsset.setId(resp.getObject().getId());
	}

	/**
	 * User counterpart of createAssetWithAdmin: asserts the admin add succeeded, logs the new id
	 * for tearDown and writes it back onto testUser.
	 */
	private void createUserWithAdmin(User testUser) {
		AddRequest<User> req = clientForAdmin.prepareAdd(User.class);
		req.setObject(testUser);
		AddResponse<User> resp = clientForAdmin.add(req);
		assertNotNull(resp);
		assertNull("Unexpected error : " + resp.getError(), resp.getError());
		assertEquals(1, resp.getCount());
		
		createdUsers.add(resp.getObject().getId());
		
		testUser.setId(resp.getObject().getId());
	}

}
