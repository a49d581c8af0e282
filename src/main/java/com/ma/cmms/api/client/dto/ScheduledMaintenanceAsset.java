/*
 * Links one asset identifier to one scheduled maintenance identifier under its own id. Each is
 * held as a nullable Long with plain setters and getters, and nothing here checks the two against
 * each other.
 */
package com.ma.cmms.api.client.dto;

import com.ma.cmms.api.client.ClientCmmsDto;

public class ScheduledMaintenanceAsset extends ClientCmmsDto {
    private Long id;

    private Long intAssetID;

    private Long intScheduledMaintenanceID;

    /**
     * Returns the id field for the ClientCmmsDto contract, which is null until setId runs.
     */
    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIntAssetID() {
        return this.intAssetID;
    }

    public void setIntAssetID(Long intAssetID) {
        this.intAssetID = intAssetID;
    }

    public Long getIntScheduledMaintenanceID() {
        return this.intScheduledMaintenanceID;
    }

    public void setIntScheduledMaintenanceID(Long intScheduledMaintenanceID) {
        this.intScheduledMaintenanceID = intScheduledMaintenanceID;
    }
}
