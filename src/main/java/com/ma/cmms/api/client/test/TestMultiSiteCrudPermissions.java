/*
 * Checks, against a live server reached through three clients (an admin and two users), which add,
 * change, remove, find-by-id and find calls each identity may make on users and on assets, and how
 * the asset outcomes depend on the site the asset is assigned to. setUp looks up the ids of two
 * existing site assets, 'Site numero uno' and 'Site numero due', in one admin batch. Each test
 * then creates records as admin, repeats one operation under each client, and asserts either
 * success or an error whose code is fixed per operation: 2020 for add, 2030 for change, 2040 for
 * remove and 2050 for both kinds of lookup. Every record created is tracked in two id sets that
 * tearDown deletes in a single admin batch, so tests must keep those sets in step with what still
 * exists on the server.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.SimpleRequest;
import com.ma.cmms.api.batch.BatchRequest;
import com.ma.cmms.api.batch.BatchResponse;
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

/**
 * Test methods follow the testXxx naming with setUp and tearDown around each one; the unqualified
 * assertions and the three client factories come from the base type.
 */
public class TestMultiSiteCrudPermissions extends ClientTestCase {

    /**
     * The admin client is the only one used for setup, cleanup and creating fixtures, so every
     * record exists before either user client touches it.
     */
    private MaCmmsClient clientForAdmin = createMlalaAdminClient();
    private MaCmmsClient clientForUser1 = createMlalaUser1Client();
    private MaCmmsClient clientForUser2 = createMlalaUser2Client();

    /**
     * Filled by setUp from the matching site records; the site-secured tests copy them into
     * intSiteID to place a test asset in one site or the other.
     */
    private long siteUnoId;
    private long siteDueId;

    /**
     * Ids of assets created during the current test that still exist on the server; being a Set,
     * adding an id twice still yields one removal in tearDown.
     */
    private Set<Long> createdAssets;
    /**
     * Same bookkeeping as createdAssets, for users.
     */
    private Set<Long> createdUsers;

    /**
     * setUp must finish before any test body, since it both resets the tracking sets and resolves
     * the site ids; it fails outright unless each site name matches exactly one site. The casts
     * are unchecked because the batch hands back its responses without their element type.
     */
    @SuppressWarnings("unchecked")
    protected void setUp() throws Exception {
        // Fresh sets for each test, so tearDown deletes only what that test created.
        createdAssets = new HashSet<>();
        createdUsers = new HashSet<>();

        FindRequest<Asset> findSiteUno = clientForAdmin.prepareFind(Asset.class);
        findSiteUno.setFields("id");
        // Restricts matches to assets flagged as sites, with 1 as the flag value; this same filter
        // object is shared by both finds below.
        FindFilter onlySitesFilter = new FindFilter();
        onlySitesFilter.setQl("bolIsSite = ?");
        onlySitesFilter.setParameters(Arrays.asList(1L));
        FindFilter siteUnoFilter = new FindFilter();
        siteUnoFilter.setQl("strName = ?");
        siteUnoFilter.setParameters(Arrays.asList("Site numero uno"));
        // The assertion further down expecting a single match relies on both filters applying
        // together, site flag and exact name.
        findSiteUno.setFilters(Arrays.asList(onlySitesFilter, siteUnoFilter));

        FindRequest<Asset> findSiteDue = clientForAdmin.prepareFind(Asset.class);
        findSiteDue.setFields("id");
        FindFilter siteDueFilter = new FindFilter();
        siteDueFilter.setQl("strName = ?");
        siteDueFilter.setParameters(Arrays.asList("Site numero due"));
        findSiteDue.setFilters(Arrays.asList(onlySitesFilter, siteDueFilter));

        // Both lookups travel in one batch, and the code reads response 0 as the 'Uno' lookup and
        // response 1 as the 'Due' lookup, relying on responses coming back in request order.
        BatchRequest batch = clientForAdmin.prepareBatch();
        batch.setRequests(Arrays.asList(findSiteUno, findSiteDue));
        BatchResponse resp = clientForAdmin.batch(batch);

        assertNotNull(resp);
        assertNull(resp.getError());
        assertNotNull(resp.getResponses());
        // One response per request; a batch-level error fails setup before any cast runs.
        assertEquals(2, resp.getResponses().size());
        assertEquals("Test site 'Uno' not found", 1,
                ((FindResponse<Asset>) resp.getResponses().get(0)).getObjects().size());
        assertEquals("Test site 'Due' not found", 1,
                ((FindResponse<Asset>) resp.getResponses().get(1)).getObjects().size());

        // Index 0 exists because the size checks above passed.
        siteUnoId = ((FindResponse<Asset>) resp.getResponses().get(0)).getObjects().get(0).getId();
        siteDueId = ((FindResponse<Asset>) resp.getResponses().get(1)).getObjects().get(0).getId();
    }

    /**
     * Deletes every tracked asset and user as admin in one batch, assets ahead of users in request
     * order; the batch response is not inspected, so a failed cleanup does not change the test
     * result.
     */
    protected void tearDown() throws Exception {
        List<SimpleRequest> requests = new ArrayList<>();

        System.out.println("Need to remove " + createdAssets.size() + " assets");
        for (Long assetId : createdAssets) {
            RemoveRequest<Asset> removeReq = clientForAdmin.prepareRemove(Asset.class);
            removeReq.setId(assetId);
            requests.add(removeReq);
        }

        System.out.println("Need to remove " + createdUsers.size() + " users");
        for (Long userId : createdUsers) {
            RemoveRequest<User> removeReq = clientForAdmin.prepareRemove(User.class);
            removeReq.setId(userId);
            requests.add(removeReq);
        }

        // No batch is sent when nothing is tracked, for example after a test that removed every
        // record it created.
        if (!requests.isEmpty()) {
            BatchRequest batch = clientForAdmin.prepareBatch();
            batch.setRequests(requests);
            clientForAdmin.batch(batch);
        }
    }

    /**
     * Adds users directly instead of through createUserWithAdmin, so testUser never receives an
     * id; the tracked ids come only from the responses.
     */
    public void testAddPermissions() {
        User testUser = new User();
        // A random suffix keeps the user name distinct from every other run.
        testUser.setStrUserName("test__" + UUID.randomUUID());
        testUser.setStrFullName("I am just a test user");

        // done by admin. It can
        AddRequest<User> req = clientForAdmin.prepareAdd(User.class);
        req.setObject(testUser);
        AddResponse<User> resp = clientForAdmin.add(req);
        assertNotNull(resp);
        assertNull("Unexpected error: " + resp.getError(), resp.getError());
        assertEquals(1, resp.getCount());

        // Tracked right away, so tearDown can remove it even if a later assertion in this test
        // fails.
        createdUsers.add(resp.getObject().getId());

        // A new name for the user-1 add; the user-2 attempt below reuses this same name and
        // object.
        testUser.setStrUserName("test__" + UUID.randomUUID());
        // done by user 1. It can do it as well
        AddRequest<User> req1 = clientForUser1.prepareAdd(User.class);
        req1.setObject(testUser);
        AddResponse<User> resp1 = clientForUser1.add(req1);
        assertNotNull(resp1);
        assertNull("Unexpected error : " + resp1.getError(), resp1.getError());
        assertEquals(1, resp1.getCount());

        createdUsers.add(resp1.getObject().getId());

        // done by user 2. It CAN'T do it
        AddRequest<User> req2 = clientForUser2.prepareAdd(User.class);
        req2.setObject(testUser);
        AddResponse<User> resp2 = clientForUser2.add(req2);
        assertNotNull(resp2);
        assertNotNull("An error was expected here", resp2.getError());
        // A refused add reports a count of 0, so nothing new needs tracking.
        assertEquals(0, resp2.getCount());

        // 2020 is the code this suite expects for every refused add, for users and assets alike.
        assertEquals(2020, resp2.getError().getCode());
    }

    /**
     * Sends the same asset object to add under each client three times: with no site, in 'Uno' and
     * in 'Due'. Asserted: admin succeeds every time, user 1 succeeds only for the 'Uno' placement,
     * and user 2 is refused all three times with 2020.
     */
    public void testSiteSecuredAddPermissions() {
        Asset testAsset = new Asset();
        testAsset.setStrName("Teh name");
        testAsset.setStrDescription("Teh description");

        // done by admin. It can
        AddRequest<Asset> req = clientForAdmin.prepareAdd(Asset.class);
        req.setObject(testAsset);
        AddResponse<Asset> resp = clientForAdmin.add(req);
        assertNotNull(resp);
        assertNull("Unexpected error : " + resp.getError(), resp.getError());
        assertEquals(1, resp.getCount());

        // Only successful adds are tracked; refused ones report a count of 0.
        createdAssets.add(resp.getObject().getId());

        // done by user 1. It can not. Asset is not in the correct site
        AddRequest<Asset> req1 = clientForUser1.prepareAdd(Asset.class);
        req1.setObject(testAsset);
        AddResponse<Asset> resp1 = clientForUser1.add(req1);
        assertNotNull(resp1);
        assertNotNull("An error was expected here", resp1.getError());
        assertEquals(0, resp1.getCount());

        assertEquals(2020, resp1.getError().getCode());

        // done by user 2. It CAN'T do it
        AddRequest<Asset> req2 = clientForUser2.prepareAdd(Asset.class);
        req2.setObject(testAsset);
        AddResponse<Asset> resp2 = clientForUser2.add(req2);
        assertNotNull(resp2);
        assertNotNull("An error was expected here", resp2.getError());
        assertEquals(0, resp2.getCount());

        assertEquals(2020, resp2.getError().getCode());

        // Inserting site uno (under admin)
        testAsset.setIntSiteID(siteUnoId);

        // The same object is sent again, now carrying the 'Uno' site id; no id is ever written
        // onto it here, so each successful add is tracked under its own returned id.
        AddRequest<Asset> req3 = clientForAdmin.prepareAdd(Asset.class);
        req3.setObject(testAsset);
        AddResponse<Asset> resp3 = clientForAdmin.add(req3);
        assertNotNull(resp3);
        assertNull("Unexpected error : " + resp3.getError(), resp3.getError());
        assertEquals(1, resp3.getCount());

        createdAssets.add(resp3.getObject().getId());

        // done by user 1. It should do it now
        AddRequest<Asset> req4 = clientForUser1.prepareAdd(Asset.class);
        req4.setObject(testAsset);
        AddResponse<Asset> resp4 = clientForUser1.add(req4);
        assertNotNull(resp4);
        assertNull("Unexpected error : " + resp4.getError(), resp4.getError());
        assertEquals(1, resp4.getCount());

        // Tracked even though user 1 created it, since tearDown deletes as admin.
        createdAssets.add(resp4.getObject().getId());

        // done by user 2. It can't do it
        AddRequest<Asset> req5 = clientForUser2.prepareAdd(Asset.class);
        req5.setObject(testAsset);
        AddResponse<Asset> resp5 = clientForUser2.add(req5);
        assertNotNull(resp5);
        assertNotNull("An error was expected here", resp5.getError());
        assertEquals(0, resp5.getCount());

        // User 2 is refused even in 'Uno', the site where user 1's add went through.
        assertEquals(2020, resp5.getError().getCode());

        // Inserting site due
        testAsset.setIntSiteID(siteDueId);

        // Moving the object to 'Due' reverses user 1's result from the 'Uno' step.
        AddRequest<Asset> req6 = clientForAdmin.prepareAdd(Asset.class);
        req6.setObject(testAsset);
        AddResponse<Asset> resp6 = clientForAdmin.add(req6);
        assertNotNull(resp6);
        assertNull("Unexpected error : " + resp6.getError(), resp6.getError());
        assertEquals(1, resp6.getCount());

        createdAssets.add(resp6.getObject().getId());

        // done by user 1. It can not. asset is in site due
        AddRequest<Asset> req7 = clientForUser1.prepareAdd(Asset.class);
        req7.setObject(testAsset);
        AddResponse<Asset> resp7 = clientForUser1.add(req7);
        assertNotNull(resp7);
        assertNotNull(resp7.getError());
        assertEquals(0, resp7.getCount());

        assertEquals(2020, resp7.getError().getCode());

        // done by user 2. It can't do it
        AddRequest<Asset> req8 = clientForUser2.prepareAdd(Asset.class);
        req8.setObject(testAsset);
        AddResponse<Asset> resp8 = clientForUser2.add(req8);
        assertNotNull(resp8);
        assertNotNull(resp8.getError());
        assertEquals(0, resp8.getCount());

        assertEquals(2020, resp8.getError().getCode());
    }

    /**
     * Creates one user as admin, then sends a change for it from each client; admin and user 1 get
     * a count of 1, user 2 gets code 2030 and a count of 0.
     */
    public void testChangePermission() {
        User testUser = new User();
        testUser.setStrUserName("test__" + UUID.randomUUID());
        testUser.setStrFullName("I am just a test user");

        // Writes the new id back onto testUser, so each change request below carries the created
        // user's id.
        createUserWithAdmin(testUser);

        // done by admin. It can
        ChangeRequest<User> req = clientForAdmin.prepareChange(User.class);
        req.setObject(testUser);
        // Admin names strFullName as the changed field, while the two user requests below name
        // strName.
        req.setChangeFields("strFullName");
        ChangeResponse<User> resp = clientForAdmin.change(req);
        assertNotNull(resp);
        assertNull("Unexpected error : " + resp.getError(), resp.getError());
        assertEquals(1, resp.getCount());

        // done by user 1. I can as well
        ChangeRequest<User> req1 = clientForUser1.prepareChange(User.class);
        req1.setObject(testUser);
        req1.setChangeFields("strName");
        ChangeResponse<User> resp1 = clientForUser1.change(req1);
        assertNotNull(resp1);
        assertNull("Unexpected error : " + resp1.getError(), resp1.getError());
        assertEquals(1, resp1.getCount());

        // done by user 2. I can't
        ChangeRequest<User> req2 = clientForUser2.prepareChange(User.class);
        req2.setObject(testUser);
        req2.setChangeFields("strName");
        ChangeResponse<User> resp2 = clientForUser2.change(req2);
        assertNotNull(resp2);
        assertNotNull("An error was expected here", resp2.getError());
        assertEquals(0, resp2.getCount());

        // 2030 is the code asserted for every refused change.
        assertEquals(2030, resp2.getError().getCode());
    }

    /**
     * Creates a non-site asset three times, with no site, in 'Uno' and in 'Due', and after each
     * creation sends a change under each client. Asserted: admin always succeeds; with no site
     * both users get 2030; in 'Uno' user 2 succeeds and user 1 is refused; in 'Due' user 1
     * succeeds and user 2 is refused.
     */
    public void testSiteSecuredChangePermission() {
        Asset testAsset = new Asset();
        testAsset.setStrName("Teh name");
        testAsset.setStrDescription("Teh description");
        // 0 marks an ordinary asset, against the value 1 that setUp's filter uses to select sites.
        testAsset.setBolIsSite(0L);

        createAssetWithAdmin(testAsset);

        // done by admin. It can
        ChangeRequest<Asset> req = clientForAdmin.prepareChange(Asset.class);
        req.setObject(testAsset);
        req.setChangeFields("strName");
        ChangeResponse<Asset> resp = clientForAdmin.change(req);
        assertNotNull(resp);
        assertNull("Unexpected error : " + resp.getError(), resp.getError());
        assertEquals(1, resp.getCount());

        // done by user 1. I can't
        ChangeRequest<Asset> req1 = clientForUser1.prepareChange(Asset.class);
        req1.setObject(testAsset);
        req1.setChangeFields("strName");
        ChangeResponse<Asset> resp1 = clientForUser1.change(req1);
        assertNotNull(resp1);
        assertNotNull("An error was expected here", resp1.getError());
        assertEquals(0, resp1.getCount());

        assertEquals(2030, resp1.getError().getCode());

        // done by user 2. I can't
        ChangeRequest<Asset> req2 = clientForUser2.prepareChange(Asset.class);
        req2.setObject(testAsset);
        req2.setChangeFields("strName");
        ChangeResponse<Asset> resp2 = clientForUser2.change(req2);
        assertNotNull(resp2);
        assertNotNull("An error was expected here", resp2.getError());
        assertEquals(0, resp2.getCount());

        assertEquals(2030, resp2.getError().getCode());

        // Updating site uno
        testAsset.setIntSiteID(siteUnoId);

        // Adds a new asset from the same object; the helper overwrites testAsset's id with the new
        // record's id, so the changes below target this record while the no-site one stays tracked
        // for tearDown.
        createAssetWithAdmin(testAsset);

        // done by admin. It can
        ChangeRequest<Asset> req3 = clientForAdmin.prepareChange(Asset.class);
        req3.setObject(testAsset);
        req3.setChangeFields("strName");
        ChangeResponse<Asset> resp3 = clientForAdmin.change(req3);
        assertNotNull(resp3);
        assertNull("Unexpected error : " + resp3.getError(), resp3.getError());
        assertEquals(1, resp3.getCount());

        // done by user 1. I can't
        ChangeRequest<Asset> req4 = clientForUser1.prepareChange(Asset.class);
        req4.setObject(testAsset);
        req4.setChangeFields("strName");
        ChangeResponse<Asset> resp4 = clientForUser1.change(req4);
        assertNotNull(resp4);
        assertNotNull("An error was expected here", resp4.getError());
        assertEquals(0, resp4.getCount());

        assertEquals(2030, resp4.getError().getCode());

        // done by user 2. I can
        ChangeRequest<Asset> req5 = clientForUser2.prepareChange(Asset.class);
        req5.setObject(testAsset);
        req5.setChangeFields("strName");
        ChangeResponse<Asset> resp5 = clientForUser2.change(req5);
        assertNotNull(resp5);
        assertNull("Unexpected error : " + resp5.getError(), resp5.getError());
        assertEquals(1, resp5.getCount());

        // Updating site due
        testAsset.setIntSiteID(siteDueId);

        // Again a new record, now in 'Due'; the 'Uno' record stays on the server until tearDown.
        createAssetWithAdmin(testAsset);

        // done by admin. It can
        ChangeRequest<Asset> req6 = clientForAdmin.prepareChange(Asset.class);
        req6.setObject(testAsset);
        req6.setChangeFields("strName");
        ChangeResponse<Asset> resp6 = clientForAdmin.change(req6);
        assertNotNull(resp6);
        assertNull("Unexpected error : " + resp6.getError(), resp6.getError());
        assertEquals(1, resp6.getCount());

        // done by user 1. It can. asset is in site due
        ChangeRequest<Asset> req7 = clientForUser1.prepareChange(Asset.class);
        req7.setObject(testAsset);
        req7.setChangeFields("strName");
        ChangeResponse<Asset> resp7 = clientForUser1.change(req7);
        assertNotNull(resp7);
        assertNull("Unexpected error : " + resp7.getError(), resp7.getError());
        assertEquals(1, resp7.getCount());

        // done by user 2. I can't
        ChangeRequest<Asset> req8 = clientForUser2.prepareChange(Asset.class);
        req8.setObject(testAsset);
        req8.setChangeFields("strName");
        ChangeResponse<Asset> resp8 = clientForUser2.change(req8);
        assertNotNull(resp8);
        assertNotNull("An error was expected here", resp8.getError());
        assertEquals(0, resp8.getCount());

        assertEquals(2030, resp8.getError().getCode());
    }

    /**
     * Each client gets its own freshly created user to remove, because a successful remove would
     * leave nothing for the next client.
     */
    public void testRemovePermission() {
        User testUser = new User();
        testUser.setStrUserName("test__" + UUID.randomUUID());
        testUser.setStrFullName("I am just a test user");

        createUserWithAdmin(testUser);

        // done by admin. It can
        RemoveRequest<User> req = clientForAdmin.prepareRemove(User.class);
        req.setId(testUser.getId());
        RemoveResponse<User> resp = clientForAdmin.remove(req);
        assertNotNull(resp);
        assertNull("Unexpected error : " + resp.getError(), resp.getError());
        assertEquals(1, resp.getCount());

        // Untracks the deleted id so tearDown does not send a remove for a record that is already
        // gone.
        createdUsers.remove(testUser.getId());

        // Re-adds the same object; the helper replaces its id with the new record's id, which the
        // next remove targets.
        createUserWithAdmin(testUser);

        // done by user 1. I can as well
        RemoveRequest<User> req1 = clientForUser1.prepareRemove(User.class);
        req1.setId(testUser.getId());
        RemoveResponse<User> resp1 = clientForUser1.remove(req1);
        assertNotNull(resp1);
        assertNull("Unexpected error : " + resp1.getError(), resp1.getError());
        assertEquals(1, resp1.getCount());

        createdUsers.remove(testUser.getId());

        // This third user is expected to survive user 2's refused remove, so it stays tracked for
        // tearDown.
        createUserWithAdmin(testUser);

        // done by user 2. I can't
        RemoveRequest<User> req2 = clientForUser2.prepareRemove(User.class);
        req2.setId(testUser.getId());
        RemoveResponse<User> resp2 = clientForUser2.remove(req2);
        assertNotNull(resp2);
        assertNotNull("An error was expected here", resp2.getError());
        assertEquals(0, resp2.getCount());

        // 2040 is the code asserted for every refused remove.
        assertEquals(2040, resp2.getError().getCode());
    }

    /**
     * Asserted outcomes: with no site admin succeeds and both users get 2040; in 'Uno' admin and
     * user 2 succeed while user 1 is refused; in 'Due' admin and user 1 succeed while user 2 is
     * refused. Each expected success consumes the record, so a new one is created before the next
     * attempt, while a record that survived a refusal is reused.
     */
    public void testSiteSecuredRemovePermission() {
        Asset testAsset = new Asset();
        testAsset.setStrName("Teh name");
        testAsset.setStrDescription("Teh description");
        testAsset.setBolIsSite(0L);

        createAssetWithAdmin(testAsset);

        // done by admin. It can
        RemoveRequest<Asset> req = clientForAdmin.prepareRemove(Asset.class);
        req.setId(testAsset.getId());
        RemoveResponse<Asset> resp = clientForAdmin.remove(req);
        assertNotNull(resp);
        assertNull("Unexpected error : " + resp.getError(), resp.getError());
        assertEquals(1, resp.getCount());

        createdAssets.remove(testAsset.getId());

        // Both user attempts below target this same record, since neither is expected to remove
        // it; it is left for tearDown.
        createAssetWithAdmin(testAsset);

        // done by user 1. I can't
        RemoveRequest<Asset> req1 = clientForUser1.prepareRemove(Asset.class);
        req1.setId(testAsset.getId());
        RemoveResponse<Asset> resp1 = clientForUser1.remove(req1);
        assertNotNull(resp1);
        assertNotNull("An error was expected here", resp1.getError());
        assertEquals(0, resp1.getCount());

        assertEquals(2040, resp1.getError().getCode());

        // done by user 2. I can't
        RemoveRequest<Asset> req2 = clientForUser2.prepareRemove(Asset.class);
        req2.setId(testAsset.getId());
        RemoveResponse<Asset> resp2 = clientForUser2.remove(req2);
        assertNotNull(resp2);
        assertNotNull("An error was expected here", resp2.getError());
        assertEquals(0, resp2.getCount());

        assertEquals(2040, resp2.getError().getCode());

        // Updating site uno
        testAsset.setIntSiteID(siteUnoId);

        createAssetWithAdmin(testAsset);

        // done by admin. It can
        RemoveRequest<Asset> req3 = clientForAdmin.prepareRemove(Asset.class);
        req3.setId(testAsset.getId());
        RemoveResponse<Asset> resp3 = clientForAdmin.remove(req3);
        assertNotNull(resp3);
        assertNull("Unexpected error : " + resp3.getError(), resp3.getError());
        assertEquals(1, resp3.getCount());

        // Admin's removal in 'Uno' is untracked the same way as in the no-site step.
        createdAssets.remove(testAsset.getId());

        createAssetWithAdmin(testAsset);

        // done by user 1. I can't
        RemoveRequest<Asset> req4 = clientForUser1.prepareRemove(Asset.class);
        req4.setId(testAsset.getId());
        RemoveResponse<Asset> resp4 = clientForUser1.remove(req4);
        assertNotNull(resp4);
        assertNotNull("An error was expected here", resp4.getError());
        assertEquals(0, resp4.getCount());

        assertEquals(2040, resp4.getError().getCode());

        // done by user 2. I can
        RemoveRequest<Asset> req5 = clientForUser2.prepareRemove(Asset.class);
        req5.setId(testAsset.getId());
        RemoveResponse<Asset> resp5 = clientForUser2.remove(req5);
        assertNotNull(resp5);
        assertNull("Unexpected error : " + resp5.getError(), resp5.getError());
        assertEquals(1, resp5.getCount());

        // User 2's success deleted the record, so it is untracked and the 'Due' step starts from a
        // new asset.
        createdAssets.remove(testAsset.getId());

        // Updating site due
        testAsset.setIntSiteID(siteDueId);

        createAssetWithAdmin(testAsset);

        // done by admin. It can
        RemoveRequest<Asset> req6 = clientForAdmin.prepareRemove(Asset.class);
        req6.setId(testAsset.getId());
        RemoveResponse<Asset> resp6 = clientForAdmin.remove(req6);
        assertNotNull(resp6);
        assertNull("Unexpected error : " + resp6.getError(), resp6.getError());
        assertEquals(1, resp6.getCount());

        createdAssets.remove(testAsset.getId());

        createAssetWithAdmin(testAsset);

        // done by user 1. It can. asset is in site due
        RemoveRequest<Asset> req7 = clientForUser1.prepareRemove(Asset.class);
        req7.setId(testAsset.getId());
        RemoveResponse<Asset> resp7 = clientForUser1.remove(req7);
        assertNotNull(resp7);
        assertNull("Unexpected error : " + resp7.getError(), resp7.getError());
        assertEquals(1, resp7.getCount());

        createdAssets.remove(testAsset.getId());

        // User 1 just deleted the previous record, so user 2 needs a new target; this last asset
        // is left for tearDown.
        createAssetWithAdmin(testAsset);

        // done by user 2. I can't
        RemoveRequest<Asset> req8 = clientForUser2.prepareRemove(Asset.class);
        req8.setId(testAsset.getId());
        RemoveResponse<Asset> resp8 = clientForUser2.remove(req8);
        assertNotNull(resp8);
        assertNotNull("An error was expected here", resp8.getError());
        assertEquals(0, resp8.getCount());

        assertEquals(2040, resp8.getError().getCode());
    }

    /**
     * Asserts that admin and user 1 get the user back by id while user 2 gets code 2050; success
     * is judged by a non-null object, with no count involved.
     */
    public void testFindByIdPermission() {
        User testUser = new User();
        testUser.setStrUserName("test__" + UUID.randomUUID());
        testUser.setStrFullName("I am just a test user");

        createUserWithAdmin(testUser);

        // done by admin. It can
        FindByIdRequest<User> req = clientForAdmin.prepareFindById(User.class);
        req.setId(testUser.getId());
        FindByIdResponse<User> resp = clientForAdmin.findById(req);
        assertNotNull(resp);
        assertNull("Unexpected error : " + resp.getError(), resp.getError());
        assertNotNull(resp.getObject());

        // done by user 1. I can as well
        FindByIdRequest<User> req1 = clientForUser1.prepareFindById(User.class);
        req1.setId(testUser.getId());
        FindByIdResponse<User> resp1 = clientForUser1.findById(req1);
        assertNotNull(resp1);
        assertNull("Unexpected error : " + resp1.getError(), resp1.getError());
        assertNotNull(resp1.getObject());

        // done by user 2. I can't
        FindByIdRequest<User> req2 = clientForUser2.prepareFindById(User.class);
        req2.setId(testUser.getId());
        FindByIdResponse<User> resp2 = clientForUser2.findById(req2);
        assertNotNull(resp2);
        assertNotNull("An error was expected here", resp2.getError());

        // 2050 is shared by refused find-by-id and refused find calls throughout the suite.
        assertEquals(2050, resp2.getError().getCode());
    }

    /**
     * Asserted: admin always reads the record; with no site both users get 2050; in 'Uno' user 1
     * reads it and user 2 is refused; in 'Due' both users are refused. Lookups leave records in
     * place, yet a new asset is still created for each site and the earlier ones remain tracked
     * for tearDown.
     */
    public void testSiteSecuredFindByIdPermission() {
        Asset testAsset = new Asset();
        testAsset.setStrName("Teh name");
        testAsset.setStrDescription("Teh description");
        testAsset.setBolIsSite(0L);

        createAssetWithAdmin(testAsset);

        // done by admin. It can
        FindByIdRequest<Asset> req = clientForAdmin.prepareFindById(Asset.class);
        req.setId(testAsset.getId());
        FindByIdResponse<Asset> resp = clientForAdmin.findById(req);
        assertNotNull(resp);
        assertNull("Unexpected error : " + resp.getError(), resp.getError());
        assertNotNull(resp.getObject());

        // done by user 1. I can't
        FindByIdRequest<Asset> req1 = clientForUser1.prepareFindById(Asset.class);
        req1.setId(testAsset.getId());
        FindByIdResponse<Asset> resp1 = clientForUser1.findById(req1);
        assertNotNull(resp1);
        assertNotNull("An error was expected here", resp1.getError());

        assertEquals(2050, resp1.getError().getCode());

        // done by user 2. I can't
        FindByIdRequest<Asset> req2 = clientForUser2.prepareFindById(Asset.class);
        req2.setId(testAsset.getId());
        FindByIdResponse<Asset> resp2 = clientForUser2.findById(req2);
        assertNotNull(resp2);
        assertNotNull("An error was expected here", resp2.getError());

        assertEquals(2050, resp2.getError().getCode());

        // Updating site uno
        testAsset.setIntSiteID(siteUnoId);

        // testAsset now points at the new 'Uno' record.
        createAssetWithAdmin(testAsset);

        // done by admin. It can
        FindByIdRequest<Asset> req3 = clientForAdmin.prepareFindById(Asset.class);
        req3.setId(testAsset.getId());
        FindByIdResponse<Asset> resp3 = clientForAdmin.findById(req3);
        assertNotNull(resp3);
        assertNull("Unexpected error : " + resp3.getError(), resp3.getError());
        assertNotNull(resp3.getObject());

        // done by user 1. I can
        FindByIdRequest<Asset> req4 = clientForUser1.prepareFindById(Asset.class);
        req4.setId(testAsset.getId());
        FindByIdResponse<Asset> resp4 = clientForUser1.findById(req4);
        assertNotNull(resp4);
        assertNull("Unexpected error : " + resp4.getError(), resp4.getError());
        assertNotNull(resp4.getObject());

        // done by user 2. I can't
        FindByIdRequest<Asset> req5 = clientForUser2.prepareFindById(Asset.class);
        req5.setId(testAsset.getId());
        FindByIdResponse<Asset> resp5 = clientForUser2.findById(req5);
        assertNotNull(resp5);
        assertNotNull("An error was expected here", resp5.getError());

        assertEquals(2050, resp5.getError().getCode());

        // Updating site due
        testAsset.setIntSiteID(siteDueId);

        // In 'Due' even user 1 is refused, so only admin can read this record.
        createAssetWithAdmin(testAsset);

        // done by admin. It can
        FindByIdRequest<Asset> req6 = clientForAdmin.prepareFindById(Asset.class);
        req6.setId(testAsset.getId());
        FindByIdResponse<Asset> resp6 = clientForAdmin.findById(req6);
        assertNotNull(resp6);
        assertNull("Unexpected error : " + resp6.getError(), resp6.getError());
        assertNotNull(resp6.getObject());

        // done by user 1. It can not. asset is in site due
        FindByIdRequest<Asset> req7 = clientForUser1.prepareFindById(Asset.class);
        req7.setId(testAsset.getId());
        FindByIdResponse<Asset> resp7 = clientForUser1.findById(req7);
        assertNotNull(resp7);
        assertNotNull("An error was expected here", resp7.getError());

        assertEquals(2050, resp7.getError().getCode());

        // done by user 2. I can't
        FindByIdRequest<Asset> req8 = clientForUser2.prepareFindById(Asset.class);
        req8.setId(testAsset.getId());
        FindByIdResponse<Asset> resp8 = clientForUser2.findById(req8);
        assertNotNull(resp8);
        assertNotNull("An error was expected here", resp8.getError());

        assertEquals(2050, resp8.getError().getCode());
    }

    /**
     * Looks up the created user with an id filter under each client; admin and user 1 get exactly
     * one object, user 2 an error with code 2050.
     */
    public void testFindPermission() {
        User testUser = new User();
        testUser.setStrUserName("test__" + UUID.randomUUID());
        testUser.setStrFullName("I am just a test user");

        createUserWithAdmin(testUser);

        // done by admin. It can
        FindRequest<User> req = clientForAdmin.prepareFind(User.class);
        FindFilter findFilter = new FindFilter();
        // One-parameter filter matching the created record's id; a new filter and request are
        // built for each client.
        findFilter.setQl("id = ?");
        findFilter.setParameters(Arrays.asList(testUser.getId()));
        req.setFilters(Arrays.asList(findFilter));
        FindResponse<User> resp = clientForAdmin.find(req);
        assertNotNull(resp);
        assertNull("Unexpected error : " + resp.getError(), resp.getError());
        assertNotNull(resp.getObjects());
        assertEquals(1, resp.getObjects().size());
        assertNotNull(resp.getObjects().get(0));

        // done by user 1. I can as well
        FindRequest<User> req1 = clientForUser1.prepareFind(User.class);
        FindFilter findFilter1 = new FindFilter();
        findFilter1.setQl("id = ?");
        findFilter1.setParameters(Arrays.asList(testUser.getId()));
        req1.setFilters(Arrays.asList(findFilter1));
        FindResponse<User> resp1 = clientForUser1.find(req1);
        assertNotNull(resp1);
        assertNull("Unexpected error : " + resp1.getError(), resp1.getError());
        assertNotNull(resp1.getObjects());
        assertEquals(1, resp1.getObjects().size());
        assertNotNull(resp1.getObjects().get(0));

        // done by user 2. I can't
        FindRequest<User> req2 = clientForUser2.prepareFind(User.class);
        FindFilter findFilter2 = new FindFilter();
        findFilter2.setQl("id = ?");
        findFilter2.setParameters(Arrays.asList(testUser.getId()));
        req2.setFilters(Arrays.asList(findFilter2));
        FindResponse<User> resp2 = clientForUser2.find(req2);
        assertNotNull(resp2);
        assertNotNull("An error was expected here", resp2.getError());

        assertEquals(2050, resp2.getError().getCode());
    }

    /**
     * Unlike find-by-id, a record user 1 may not see makes its find return an empty list with no
     * error, while user 2's find is refused with 2050 at every stage. Asserted: admin always finds
     * exactly one record; user 1 finds none with no site or in 'Due', and one in 'Uno'.
     */
    public void testSiteSecuredFindPermission() {
        Asset testAsset = new Asset();
        testAsset.setStrName("Teh name");
        testAsset.setStrDescription("Teh description");
        testAsset.setBolIsSite(0L);

        createAssetWithAdmin(testAsset);

        // done by admin. It can
        FindRequest<Asset> req = clientForAdmin.prepareFind(Asset.class);
        FindFilter findFilter = new FindFilter();
        findFilter.setQl("id = ?");
        findFilter.setParameters(Arrays.asList(testAsset.getId()));
        req.setFilters(Arrays.asList(findFilter));
        FindResponse<Asset> resp = clientForAdmin.find(req);
        assertNotNull(resp);
        assertNull("Unexpected error : " + resp.getError(), resp.getError());
        assertNotNull(resp.getObjects());
        assertEquals(1, resp.getObjects().size());
        assertNotNull(resp.getObjects().get(0));

        // done by user 1. I can as well (but the object cannot be selected, because it is in the site I cannot see)
        FindRequest<Asset> req1 = clientForUser1.prepareFind(Asset.class);
        FindFilter findFilter1 = new FindFilter();
        findFilter1.setQl("id = ?");
        findFilter1.setParameters(Arrays.asList(testAsset.getId()));
        req1.setFilters(Arrays.asList(findFilter1));
        FindResponse<Asset> resp1 = clientForUser1.find(req1);
        assertNotNull(resp1);
        assertNull("Unexpected error : " + resp1.getError(), resp1.getError());
        // Visibility here works as filtering: no error and zero matches. getObjects is read
        // without a null check, so the response must carry a list even when it is empty.
        assertEquals(0, resp1.getObjects().size());

        // done by user 2. I can't
        FindRequest<Asset> req2 = clientForUser2.prepareFind(Asset.class);
        FindFilter findFilter2 = new FindFilter();
        findFilter2.setQl("id = ?");
        findFilter2.setParameters(Arrays.asList(testAsset.getId()));
        req2.setFilters(Arrays.asList(findFilter2));
        FindResponse<Asset> resp2 = clientForUser2.find(req2);
        assertNotNull(resp2);
        assertNotNull("An error was expected here", resp2.getError());

        assertEquals(2050, resp2.getError().getCode());

        // Updating site uno
        testAsset.setIntSiteID(siteUnoId);

        createAssetWithAdmin(testAsset);

        // done by admin. It can
        FindRequest<Asset> req3 = clientForAdmin.prepareFind(Asset.class);
        FindFilter findFilter3 = new FindFilter();
        findFilter3.setQl("id = ?");
        findFilter3.setParameters(Arrays.asList(testAsset.getId()));
        req3.setFilters(Arrays.asList(findFilter3));
        FindResponse<Asset> resp3 = clientForAdmin.find(req3);
        assertNotNull(resp3);
        assertNull("Unexpected error : " + resp3.getError(), resp3.getError());
        assertNotNull(resp3.getObjects());
        assertEquals(1, resp3.getObjects().size());
        assertNotNull(resp3.getObjects().get(0));

        // done by user 1. I can
        FindRequest<Asset> req4 = clientForUser1.prepareFind(Asset.class);
        FindFilter findFilter4 = new FindFilter();
        findFilter4.setQl("id = ?");
        findFilter4.setParameters(Arrays.asList(testAsset.getId()));
        req4.setFilters(Arrays.asList(findFilter4));
        FindResponse<Asset> resp4 = clientForUser1.find(req4);
        assertNotNull(resp4);
        assertNull("Unexpected error : " + resp4.getError(), resp4.getError());
        assertNotNull(resp4.getObjects());
        assertEquals(1, resp4.getObjects().size());
        assertNotNull(resp4.getObjects().get(0));

        // done by user 2. I can't
        FindRequest<Asset> req5 = clientForUser2.prepareFind(Asset.class);
        FindFilter findFilter5 = new FindFilter();
        findFilter5.setQl("id = ?");
        findFilter5.setParameters(Arrays.asList(testAsset.getId()));
        req5.setFilters(Arrays.asList(findFilter5));
        FindResponse<Asset> resp5 = clientForUser2.find(req5);
        assertNotNull(resp5);
        assertNotNull("An error was expected here", resp5.getError());

        assertEquals(2050, resp5.getError().getCode());

        // Updating site due
        testAsset.setIntSiteID(siteDueId);

        createAssetWithAdmin(testAsset);

        // done by admin. It can
        FindRequest<Asset> req6 = clientForAdmin.prepareFind(Asset.class);
        FindFilter findFilter6 = new FindFilter();
        findFilter6.setQl("id = ?");
        findFilter6.setParameters(Arrays.asList(testAsset.getId()));
        req6.setFilters(Arrays.asList(findFilter6));
        FindResponse<Asset> resp6 = clientForAdmin.find(req6);
        assertNotNull(resp6);
        assertNull("Unexpected error : " + resp6.getError(), resp6.getError());
        assertNotNull(resp6.getObjects());
        assertEquals(1, resp6.getObjects().size());
        assertNotNull(resp6.getObjects().get(0));

        // done by user 1. It can not. asset is in site due
        FindRequest<Asset> req7 = clientForUser1.prepareFind(Asset.class);
        FindFilter findFilter7 = new FindFilter();
        findFilter7.setQl("id = ?");
        findFilter7.setParameters(Arrays.asList(testAsset.getId()));
        req7.setFilters(Arrays.asList(findFilter7));
        FindResponse<Asset> resp7 = clientForUser1.find(req7);
        assertNotNull(resp7);
        assertNull("Unexpected error : " + resp7.getError(), resp7.getError());
        // Same filtering result as the no-site case: no error and an empty list for the 'Due'
        // record.
        assertEquals(0, resp7.getObjects().size());

        // done by user 2. I can't
        FindRequest<Asset> req8 = clientForUser2.prepareFind(Asset.class);
        FindFilter findFilter8 = new FindFilter();
        findFilter8.setQl("id = ?");
        findFilter8.setParameters(Arrays.asList(testAsset.getId()));
        req8.setFilters(Arrays.asList(findFilter8));
        FindResponse<Asset> resp8 = clientForUser2.find(req8);
        assertNotNull(resp8);
        assertNotNull("An error was expected here", resp8.getError());

        assertEquals(2050, resp8.getError().getCode());
    }

    /**
     * Adds the asset as admin, fails the test unless exactly one record was created, tracks the
     * new id for tearDown and writes it onto the passed object. Callers rely on that write-back to
     * aim later requests at the record; calling it again with the same object repoints it to the
     * newer record while the older one stays tracked.
     */
    private void createAssetWithAdmin(Asset testAsset) {
        AddRequest<Asset> req = clientForAdmin.prepareAdd(Asset.class);
        req.setObject(testAsset);
        AddResponse<Asset> resp = clientForAdmin.add(req);
        assertNotNull(resp);
        assertNull("Unexpected error : " + resp.getError(), resp.getError());
        assertEquals(1, resp.getCount());

        // The tracked id and the id written back both come from the same response object, so
        // tracking and targeting always agree.
        createdAssets.add(resp.getObject().getId());

        testAsset.setId(resp.getObject().getId());
    }

    /**
     * User counterpart of createAssetWithAdmin, with the same assertions, tracking and id
     * write-back onto the passed object.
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
