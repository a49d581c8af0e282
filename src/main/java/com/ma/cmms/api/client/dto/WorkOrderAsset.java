/*
 * Carries one WorkOrderAsset row with intWorkOrderID and intAssetID as Long fields. The server
 * sees only the simple class name, so moving the class to another package leaves the wire name the
 * same, but renaming it does not.
 */
package com.ma.cmms.api.client.dto;

import com.ma.cmms.api.client.ClientCmmsDto;

public class WorkOrderAsset extends ClientCmmsDto {
    private Long id;

    private Long intWorkOrderID;

    private Long intAssetID;

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIntWorkOrderID() {
        return this.intWorkOrderID;
    }

    public void setIntWorkOrderID(Long intWorkOrderID) {
        this.intWorkOrderID = intWorkOrderID;
    }

    public Long getIntAssetID() {
        return this.intAssetID;
    }

    public void setIntAssetID(Long intAssetID) {
        this.intAssetID = intAssetID;
    }
}
