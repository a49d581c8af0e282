/*
 * Walks one Asset through add, find by id and remove with signed calls, stopping at the first
 * response that carries an error and printing it.
 */
package com.ma.cmms.api.example;

import com.ma.cmms.api.client.BasicCredentials;
import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.client.dto.Asset;
import com.ma.cmms.api.crud.AddRequest;
import com.ma.cmms.api.crud.AddResponse;
import com.ma.cmms.api.crud.FindByIdRequest;
import com.ma.cmms.api.crud.FindByIdResponse;
import com.ma.cmms.api.crud.RemoveRequest;
import com.ma.cmms.api.crud.RemoveResponse;

/**
 * Adds an Asset, reads it back by id, prints it and removes it.
 * Arguments: base URI, consumer key, access key, secret key.
 */
public class AddAssetExample {
    public static void main(String[] args) {
        // Arguments are read by position: args[0] is the base URI and args[1] to args[3] are the
        // consumer, access and secret keys; fewer than four throws.
        MaCmmsClient client = new MaCmmsClient(new BasicCredentials(args[1], args[2], args[3]), args[0]);

        AddRequest<Asset> add = client.prepareAdd(Asset.class);
        Asset asset = new Asset();
        asset.setStrName("Example pump");
        asset.setStrDescription("Added by the example");
        add.setObject(asset);
        AddResponse<Asset> added = client.add(add);
        // Errors come back inside the response, not as exceptions; printing one uses Error's
        // toString, for example "Error 130: ..." when the host cannot be reached.
        if (added.getError() != null) {
            System.out.println("Add failed: " + added.getError());
            return;
        }

        FindByIdRequest<Asset> findById = client.prepareFindById(Asset.class);
        // The id comes from the object in the add reply, because the Asset built here was sent
        // without one.
        findById.setId(added.getObject().getId());
        FindByIdResponse<Asset> found = client.findById(findById);
        if (found.getError() != null) {
            System.out.println("Find by id failed: " + found.getError());
            return;
        }
        Asset read = found.getObject();
        System.out.println("Read back asset " + read.getId() + ": " + read.getStrName() + " (" + read.getStrDescription() + ")");

        RemoveRequest<Asset> remove = client.prepareRemove(Asset.class);
        // Removes by the id that was read back, which is the same row that was added.
        remove.setId(read.getId());
        RemoveResponse<Asset> removed = client.remove(remove);
        if (removed.getError() != null) {
            System.out.println("Remove failed: " + removed.getError());
            return;
        }
        System.out.println("Removed " + removed.getCount() + " asset");
    }
}
