/*
 * Carries a child and parent pair of Long identifiers plus its own id. Setters store values
 * unchanged, and getters return null for any field left unset.
 */
package com.ma.cmms.api.client.dto;

import com.ma.cmms.api.client.ClientCmmsDto;

public class ReportsToResolved extends ClientCmmsDto {
    private Long id;

    private Long intChildID;

    private Long intParentID;

    /**
     * Satisfies the ClientCmmsDto identifier accessor with this object's own id rather than either
     * linked identifier.
     */
    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIntChildID() {
        return this.intChildID;
    }

    public void setIntChildID(Long intChildID) {
        this.intChildID = intChildID;
    }

    public Long getIntParentID() {
        return this.intParentID;
    }

    public void setIntParentID(Long intParentID) {
        this.intParentID = intParentID;
    }
}
