/*
 * Reply to a FindByIdRequest; object is read as the request's DTO class.
 */
package com.ma.cmms.api.crud;

import com.ma.cmms.api.client.ClientCmmsDto;

public class FindByIdResponse<T extends ClientCmmsDto> extends CrudResponse {
    private T object;

    public T getObject() {
        return this.object;
    }
}
