/*
 * Pairs a scheduled maintenance identifier with a user identifier under its own id. Every field is
 * a nullable Long that its setter overwrites as given, with no check on the values.
 */
package com.ma.cmms.api.client.dto;

import com.ma.cmms.api.client.ClientCmmsDto;

public class ScheduledMaintenanceUser extends ClientCmmsDto {
    private Long id;

    private Long intScheduledMaintenanceID;

    private Long intUserID;

    /**
     * Exposes this link's own id through the ClientCmmsDto override, not either of the paired
     * identifiers.
     */
    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIntScheduledMaintenanceID() {
        return this.intScheduledMaintenanceID;
    }

    public void setIntScheduledMaintenanceID(Long intScheduledMaintenanceID) {
        this.intScheduledMaintenanceID = intScheduledMaintenanceID;
    }

    public Long getIntUserID() {
        return this.intUserID;
    }

    public void setIntUserID(Long intUserID) {
        this.intUserID = intUserID;
    }
}
