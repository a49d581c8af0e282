package com.ma.cmms.api.batch;

import com.ma.cmms.api.SimpleResponse;

import java.util.List;

/**
 * The i-th response answers the i-th request of the batch. It is null when the batch was refused.
 */
public class BatchResponse extends SimpleResponse {
    private List<SimpleResponse> responses;

    public List<SimpleResponse> getResponses() {
        return this.responses;
    }

    public void setResponses(List<SimpleResponse> responses) {
        this.responses = responses;
    }
}
