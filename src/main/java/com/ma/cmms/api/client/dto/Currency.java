/*
 * Carries one Currency row; JsonFormat matches fields by their exact names, so strISOCode must
 * keep its spelling to be filled from a reply.
 */
package com.ma.cmms.api.client.dto;

import com.ma.cmms.api.client.ClientCmmsDto;

public class Currency extends ClientCmmsDto {
    private Long id;

    private String strName;

    private String strISOCode;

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

    public String getStrISOCode() {
        return this.strISOCode;
    }

    public void setStrISOCode(String strISOCode) {
        this.strISOCode = strISOCode;
    }
}
