/*
 * Carries one User row with two name strings. JsonFormat maps fields rather than accessors, so a
 * field the reply lacks stays null, and a reply field not declared here is dropped.
 */
package com.ma.cmms.api.client.dto;

import com.ma.cmms.api.client.ClientCmmsDto;

public class User extends ClientCmmsDto {
    private Long id;

    private String strUserName;

    private String strFullName;

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStrUserName() {
        return this.strUserName;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    public String getStrFullName() {
        return this.strFullName;
    }

    public void setStrFullName(String strFullName) {
        this.strFullName = strFullName;
    }
}
