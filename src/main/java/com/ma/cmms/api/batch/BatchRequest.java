package com.ma.cmms.api.batch;

import com.ma.cmms.api.SimpleRequest;

import java.util.List;

/**
 * Requests that the server runs in order, as one account, answering each in the same order.
 */
public class BatchRequest extends SimpleRequest {
    private List<SimpleRequest> requests;

    public List<SimpleRequest> getRequests() {
        return this.requests;
    }

    public void setRequests(List<SimpleRequest> requests) {
        this.requests = requests;
    }
}
