package com.ma.cmms.api.rpc;

import com.ma.cmms.api.SimpleRequest;

import java.util.Map;

/**
 * Calls a named server procedure, such as "GetTimezone", with an action and parameters.
 */
public class RpcRequest extends SimpleRequest {
    private String name;

    private String action;

    private Map<String, Object> parameters;

    public RpcRequest() {
    }

    public RpcRequest(String name, String action, Map<String, Object> parameters) {
        this.name = name;
        this.action = action;
        this.parameters = parameters;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
