/*
 * Holds the three keys of a tenant account, fixed at construction and returned as given;
 * HttpTransport puts the consumer and access keys in the Authorization header and keys the body's
 * MAC with the secret key.
 */
package com.ma.cmms.api.client;

public class BasicCredentials implements Credentials {
    private final String consumerKey;

    private final String accessKey;

    private final String secretKey;

    public BasicCredentials(String consumerKey, String accessKey, String secretKey) {
        this.consumerKey = consumerKey;
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    @Override
    public String getConsumerKey() {
        return this.consumerKey;
    }

    @Override
    public String getAccessKey() {
        return this.accessKey;
    }

    @Override
    public String getSecretKey() {
        return this.secretKey;
    }
}
