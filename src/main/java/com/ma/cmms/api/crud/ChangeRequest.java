/*
 * Sends object together with changeFields; both are left out of the JSON while null, and object
 * also gets the DTO class name.
 */
package com.ma.cmms.api.crud;

import com.ma.cmms.api.client.ClientCmmsDto;

public class ChangeRequest<T extends ClientCmmsDto> extends CrudRequest<T> {
    private T object;

    private String changeFields;

    public ChangeRequest(Class<T> dtoClass) {
        super(dtoClass);
    }

    public void setObject(T object) {
        this.object = object;
    }

    public void setChangeFields(String changeFields) {
        this.changeFields = changeFields;
    }
}
