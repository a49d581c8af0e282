/*
 * Carries one WorkOrder row: id, intWorkOrderStatusID and strDescription. JsonFormat writes only
 * non-null fields, so a WorkOrder with only id and strDescription set sends just those two.
 */
package com.ma.cmms.api.client.dto;

import com.ma.cmms.api.client.ClientCmmsDto;

public class WorkOrder extends ClientCmmsDto {
    private Long id;

    private Long intWorkOrderStatusID;

    private String strDescription;

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIntWorkOrderStatusID() {
        return this.intWorkOrderStatusID;
    }

    public void setIntWorkOrderStatusID(Long intWorkOrderStatusID) {
        this.intWorkOrderStatusID = intWorkOrderStatusID;
    }

    public String getStrDescription() {
        return this.strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }
}
