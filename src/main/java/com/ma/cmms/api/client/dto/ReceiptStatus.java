/*
 * Holds one receipt status record as plain mutable state. Its five fields are set and read through
 * paired accessors with no validation, conversion or defaults, so every value stays null until its
 * setter is called.
 */
package com.ma.cmms.api.client.dto;

import com.ma.cmms.api.client.ClientCmmsDto;

public class ReceiptStatus extends ClientCmmsDto {
    private Long id;

    private Long intSysCode;

    private Long intControlID;

    private String strDefaultLabel;

    private String strName;

    /**
     * Overrides the identifier accessor declared by ClientCmmsDto and returns the id field exactly
     * as set, or null if setId was never called.
     */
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

    public Long getIntControlID() {
        return this.intControlID;
    }

    public void setIntControlID(Long intControlID) {
        this.intControlID = intControlID;
    }

    public String getStrDefaultLabel() {
        return this.strDefaultLabel;
    }

    public void setStrDefaultLabel(String strDefaultLabel) {
        this.strDefaultLabel = strDefaultLabel;
    }

    public String getStrName() {
        return this.strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }
}
