/*
 * Carries one Business row; its simple name, Business, is sent as the class name, so renaming the
 * class changes what the server is asked for.
 */
package com.ma.cmms.api.client.dto;

import com.ma.cmms.api.client.ClientCmmsDto;

public class Business extends ClientCmmsDto {
    private Long id;

    private Long intSysCode;

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIntSysCode() {
        return this.intSysCode;
    }

    public void setIntSysCode(Long intSysCode) {
        this.intSysCode = intSysCode;
    }
}
