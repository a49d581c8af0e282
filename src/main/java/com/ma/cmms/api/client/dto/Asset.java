/*
 * Carries one Asset row between client and server. JsonFormat reads and writes its private fields
 * directly, so the getters and setters have no part in the JSON. A field left null is left out of
 * a request.
 */
package com.ma.cmms.api.client.dto;

import com.ma.cmms.api.client.ClientCmmsDto;

public class Asset extends ClientCmmsDto {
    private Long id;

    private String strName;

    private String strDescription;

    private String strCode;

    /**
     * This is a Long like the other numeric fields here, so an unset value stays null and is left
     * out of the JSON instead of being sent as 0.
     */
    private Long bolIsSite;

    private Long intSiteID;

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStrName() {
        return this.strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrDescription() {
        return this.strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getStrCode() {
        return this.strCode;
    }

    public void setStrCode(String strCode) {
        this.strCode = strCode;
    }

    public Long getBolIsSite() {
        return this.bolIsSite;
    }

    public void setBolIsSite(Long bolIsSite) {
        this.bolIsSite = bolIsSite;
    }

    public Long getIntSiteID() {
        return this.intSiteID;
    }

    public void setIntSiteID(Long intSiteID) {
        this.intSiteID = intSiteID;
    }
}
