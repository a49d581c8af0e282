package com.ma.cmms.api.crud;

import com.ma.cmms.api.SimpleRequest;
import com.ma.cmms.api.client.ClientCmmsDto;

/**
 * A request on one DTO class. It carries the simple name of that class as className, and names
 * the fields the server returns in fields (a comma separated list; all fields when null).
 */
public abstract class CrudRequest<T extends ClientCmmsDto> extends SimpleRequest {
    private final transient Class<T> dtoClass;

    private final String className;

    private String fields;

    protected CrudRequest(Class<T> dtoClass) {
        this.dtoClass = dtoClass;
        this.className = dtoClass.getSimpleName();
    }

    public Class<T> getDtoClass() {
        return this.dtoClass;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }
}
