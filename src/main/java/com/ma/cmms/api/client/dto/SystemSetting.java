package com.ma.cmms.api.client.dto;

import com.ma.cmms.api.client.ClientCmmsDto;

/**
 * Holds two settings values under an id: bolRequiredContactInfo as a Long and
 * strShowContactInfoInputs as a String. Each is stored and returned exactly as given.
 */
public class SystemSetting extends ClientCmmsDto {
    private Long id;

    /**
     * Typed as Long rather than boolean, so it may be null or any number, and no mapping to true
     * or false happens in this class.
     */
    private Long bolRequiredContactInfo;

    private String strShowContactInfoInputs;

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBolRequiredContactInfo() {
        return this.bolRequiredContactInfo;
    }

    public void setBolRequiredContactInfo(Long bolRequiredContactInfo) {
        this.bolRequiredContactInfo = bolRequiredContactInfo;
    }

    public String getStrShowContactInfoInputs() {
        return this.strShowContactInfoInputs;
    }

    public void setStrShowContactInfoInputs(String strShowContactInfoInputs) {
        this.strShowContactInfoInputs = strShowContactInfoInputs;
    }
}
