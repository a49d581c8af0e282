/*
 * Carries the filters of a find on one DTO class; a null list is left out of the JSON, not sent as
 * empty.
 */
package com.ma.cmms.api.crud;

import com.ma.cmms.api.client.ClientCmmsDto;

import java.util.List;

/**
 * Finds the rows that pass every filter.
 */
public class FindRequest<T extends ClientCmmsDto> extends CrudRequest<T> {
    private List<FindFilter> filters;

    public FindRequest(Class<T> dtoClass) {
        super(dtoClass);
    }

    public void setFilters(List<FindFilter> filters) {
        this.filters = filters;
    }
}
