/*
 * Ties a file identifier to intTaskID, with intOrder kept alongside. All four fields are nullable
 * Long values with plain accessors and no validation.
 */
package com.ma.cmms.api.client.dto;

import com.ma.cmms.api.client.ClientCmmsDto;

public class TaskFile extends ClientCmmsDto {
    private Long id;

    private Long intFileID;

    /**
     * Stored as given: nothing here sorts by it or rejects nulls, duplicates or negative numbers.
     */
    private Long intOrder;

    private Long intTaskID;

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIntFileID() {
        return this.intFileID;
    }

    public void setIntFileID(Long intFileID) {
        this.intFileID = intFileID;
    }

    public Long getIntOrder() {
        return this.intOrder;
    }

    public void setIntOrder(Long intOrder) {
        this.intOrder = intOrder;
    }

    public Long getIntTaskID() {
        return this.intTaskID;
    }

    public void setIntTaskID(Long intTaskID) {
        this.intTaskID = intTaskID;
    }
}
