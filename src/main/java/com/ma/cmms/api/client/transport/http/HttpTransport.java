/*
 * Makes one HTTP POST per message to the base URI with EP_CONTEXT appended, with the body encoded
 * once as JSON. When credentials are present it adds an Authorization header holding both keys and
 * a MAC of those exact bytes. It returns the reply body as text, and any status other than 200 is
 * thrown for the client to turn into an error code.
 */
package com.ma.cmms.api.client.transport.http;

import com.ma.cmms.api.client.Credentials;
import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.client.transport.Transport;
import com.ma.cmms.api.client.transport.http.exception.UnexpectedHttpStatusException;
import com.ma.cmms.api.transport.http.HttpTransportConstants;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Posts each message to the base URI + EP_CONTEXT with Apache HttpClient and returns the body of
 * a 200 reply. Calls with credentials are signed; guest calls carry no Authorization header.
 */
public class HttpTransport implements Transport, HttpTransportConstants {
    /**
     * Used for both the connect and the read timeout; exceeding either throws a timeout exception,
     * which MaCmmsClient reports as code 120.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    private final CloseableHttpClient httpClient = HttpClients.custom()
            .setDefaultRequestConfig(RequestConfig.custom()
                    .setConnectTimeout(TIMEOUT_MILLIS)
                    .setSocketTimeout(TIMEOUT_MILLIS)
                    .build())
            .build();

    @Override
    public String send(MaCmmsClient.TransportParameters pars, String message) throws Exception {
        // The same array is both sent and signed, so the MAC covers exactly the bytes on the wire.
        byte[] body = message.getBytes(CHARSET_NAME);
        HttpPost post = new HttpPost(pars.getBaseUri() + EP_CONTEXT);
        post.setEntity(new ByteArrayEntity(body, ContentType.create("application/json", CHARSET_NAME)));
        Credentials credentials = pars.getCredentials();
        if (credentials != null) {
            post.setHeader(HEADER_AUTHORIZATION, CAN_PREFIX + " " + credentials.getConsumerKey() + ":"
                    + credentials.getAccessKey() + ":" + sign(body, credentials.getSecretKey()));
        }
        try (CloseableHttpResponse response = this.httpClient.execute(post)) {
            int status = response.getStatusLine().getStatusCode();
            if (status != 200) {
                throw new UnexpectedHttpStatusException("HttpClient returned status code " + status);
            }
            HttpEntity entity = response.getEntity();
            // A 200 reply with no entity gives an empty string, which the client reports as code
            // 101.
            return entity == null ? "" : EntityUtils.toString(entity, CHARSET_NAME);
        }
    }

    /**
     * The lowercase hex of the MAC of the body, keyed with the secret key.
     */
    private static String sign(byte[] body, String secretKey) throws Exception {
        Mac mac = Mac.getInstance(MAC_ALGORITHM);
        mac.init(new SecretKeySpec(secretKey.getBytes(CHARSET_NAME), MAC_ALGORITHM));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(body)) {
            // b & 0xff turns the signed byte into 0 to 255, so %02x always gives two digits: byte
            // -1 becomes ff and byte 10 becomes 0a.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
