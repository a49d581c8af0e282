/*
 * Joins a site identifier and a user identifier under its own id. All three fields are nullable
 * Long values with plain accessors.
 */
package com.ma.cmms.api.client.dto;

import com.ma.cmms.api.client.ClientCmmsDto;

public class SiteUser extends ClientCmmsDto {
    private Long id;

    private Long intSiteID;

    private Long intUserID;

    /**
     * Implements the ClientCmmsDto identifier accessor by returning id as stored.
     */
    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIntSiteID() {
        return this.intSiteID;
    }

    public void setIntSiteID(Long intSiteID) {
        this.intSiteID = intSiteID;
    }

    public Long getIntUserID() {
        return this.intUserID;
    }

    public void setIntUserID(Long intUserID) {
        this.intUserID = intUserID;
    }
}
