/*
 * Shared transport settings: the UTF-8 charset, a prefix string and the HmacSHA256 algorithm name.
 */
package com.ma.cmms.api.transport;

public interface TransportConstants {
    public static final String CHARSET_NAME = "UTF-8";
    public static final String CAN_PREFIX = "MaCmms";
    public static final String MAC_ALGORITHM = "HmacSHA256";
}
