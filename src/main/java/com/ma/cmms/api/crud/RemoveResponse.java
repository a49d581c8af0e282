/*
 * Reply to a RemoveRequest; count is read from the reply and is 0 when absent.
 */
package com.ma.cmms.api.crud;

import com.ma.cmms.api.client.ClientCmmsDto;

public class RemoveResponse<T extends ClientCmmsDto> extends CrudResponse {
    private int count;

    public int getCount() {
        return this.count;
    }
}
