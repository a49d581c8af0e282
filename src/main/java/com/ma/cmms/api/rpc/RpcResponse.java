/*
 * Reply to an RpcRequest; object is read from the reply JSON as a plain map.
 */
package com.ma.cmms.api.rpc;

import com.ma.cmms.api.SimpleResponse;

import java.util.Map;

public class RpcResponse extends SimpleResponse {
    private Map<String, Object> object;

    public Map<String, Object> getObject() {
        return this.object;
    }
}
