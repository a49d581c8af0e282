/*
 * Asks for the row of the DTO class with the given id; id is left out while null.
 */
package com.ma.cmms.api.crud;

import com.ma.cmms.api.client.ClientCmmsDto;

public class FindByIdRequest<T extends ClientCmmsDto> extends CrudRequest<T> {
    private Long id;

    public FindByIdRequest(Class<T> dtoClass) {
        super(dtoClass);
    }

    public void setId(Long id) {
        this.id = id;
    }
}
