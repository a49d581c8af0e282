/*
 * Asks the server to add object; JsonFormat also tags that object with its DTO class name.
 */
package com.ma.cmms.api.crud;

import com.ma.cmms.api.client.ClientCmmsDto;

public class AddRequest<T extends ClientCmmsDto> extends CrudRequest<T> {
    private T object;

    public AddRequest(Class<T> dtoClass) {
        super(dtoClass);
    }

    public void setObject(T object) {
        this.object = object;
    }
}
