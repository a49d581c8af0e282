package com.ma.cmms.api;

/**
 * An error reported by the server or raised by the client while making a call: a numeric code and
 * a message.
 */
public class Error {
    private int code;

    private String message;

    private Error() {
    }

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return "Error " + this.code + ": " + this.message;
    }
}
