/*
 * Ties a file identifier to a scheduled task identifier, with intOrder held alongside. All four
 * fields are nullable Long values, stored and returned exactly as given.
 */
package com.ma.cmms.api.client.dto;

import com.ma.cmms.api.client.ClientCmmsDto;

public class ScheduledTaskFile extends ClientCmmsDto {
    private Long id;

    private Long intFileID;

    /**
     * Nothing here sorts by intOrder or checks it, so any value, including a duplicate or a null,
     * is kept as set.
     */
    private Long intOrder;

    private Long intScheduledTaskID;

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

    public Long getIntScheduledTaskID() {
        return this.intScheduledTaskID;
    }

    public void setIntScheduledTaskID(Long intScheduledTaskID) {
        this.intScheduledTaskID = intScheduledTaskID;
    }
}
