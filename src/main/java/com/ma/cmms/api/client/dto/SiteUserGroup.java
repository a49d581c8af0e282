/*
 * Pairs a group identifier with intSiteUserID under its own id. All three fields are nullable Long
 * values that their setters overwrite without checks.
 */
package com.ma.cmms.api.client.dto;

import com.ma.cmms.api.client.ClientCmmsDto;

public class SiteUserGroup extends ClientCmmsDto {
    private Long id;

    private Long intGroupID;

    private Long intSiteUserID;

    /**
     * Returns id for the ClientCmmsDto override, and null when setId was never called.
     */
    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIntGroupID() {
        return this.intGroupID;
    }

    public void setIntGroupID(Long intGroupID) {
        this.intGroupID = intGroupID;
    }

    public Long getIntSiteUserID() {
        return this.intSiteUserID;
    }

    public void setIntSiteUserID(Long intSiteUserID) {
        this.intSiteUserID = intSiteUserID;
    }
}
