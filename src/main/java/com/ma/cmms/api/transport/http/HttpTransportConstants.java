/*
 * Adds HTTP constants to the transport ones: the Authorization header name and the endpoint
 * context path.
 */
package com.ma.cmms.api.transport.http;

import com.ma.cmms.api.transport.TransportConstants;

public interface HttpTransportConstants extends TransportConstants {
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String EP_CONTEXT = "cmmsApi/";
}
