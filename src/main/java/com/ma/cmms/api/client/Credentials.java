package com.ma.cmms.api.client;

/**
 * The keys of a tenant account. Calls are signed with the secret key.
 */
public interface Credentials {
    public String getConsumerKey();

    public String getAccessKey();

    public String getSecretKey();
}
