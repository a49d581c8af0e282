/*
 * Asks the server to remove the row with this id from the DTO class.
 */
package com.ma.cmms.api.crud;

import com.ma.cmms.api.client.ClientCmmsDto;

public class RemoveRequest<T extends ClientCmmsDto> extends CrudRequest<T> {
    private Long id;

    public RemoveRequest(Class<T> dtoClass) {
        super(dtoClass);
    }

    public void setId(Long id) {
        this.id = id;
    }
}
