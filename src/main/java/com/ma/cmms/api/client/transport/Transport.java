/*
 * Sends a message string using the client's transport parameters and returns the reply string.
 */
package com.ma.cmms.api.client.transport;

import com.ma.cmms.api.client.MaCmmsClient;

public interface Transport {
    public String send(MaCmmsClient.TransportParameters pars, String message) throws Exception;
}
