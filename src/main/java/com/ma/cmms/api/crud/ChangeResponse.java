/*
 * Reply to a ChangeRequest, read from JSON; count is 0 and object is null when the reply lacks
 * them.
 */
package com.ma.cmms.api.crud;

import com.ma.cmms.api.client.ClientCmmsDto;

public class ChangeResponse<T extends ClientCmmsDto> extends CrudResponse {
    private int count;

    private T object;

    public int getCount() {
        return this.count;
    }

    public T getObject() {
        return this.object;
    }
}
