/*
 * Abstract base for CRUD responses, built either empty or holding an API error passed to the
 * parent.
 */
package com.ma.cmms.api.crud;

import com.ma.cmms.api.SimpleResponse;

public abstract class CrudResponse extends SimpleResponse {

    public CrudResponse() {
        super();
    }

    public CrudResponse(com.ma.cmms.api.Error error) {
        super(error);
    }
}
