/*
 * Reply to a FindRequest; each element of objects is read as the request's DTO class, and
 * totalObjects is 0 when absent.
 */
package com.ma.cmms.api.crud;

import com.ma.cmms.api.client.ClientCmmsDto;

import java.util.List;

public class FindResponse<T extends ClientCmmsDto> extends CrudResponse {
    private List<T> objects;

    private int totalObjects;

    public List<T> getObjects() {
        return this.objects;
    }

    public int getTotalObjects() {
        return this.totalObjects;
    }
}
