package com.ma.cmms.api;

/**
 * Base of every response. The error is null when the call succeeded.
 */
public abstract class SimpleResponse {
    private Error error;

    public SimpleResponse() {
    }

    public SimpleResponse(Error error) {
        this.error = error;
    }

    public Error getError() {
        return this.error;
    }

    public void setError(Error error) {
        this.error = error;
    }
}
