/*
 * Turns typed requests into server calls and typed responses. A prepare method builds a request
 * bound to a DTO class, the caller fills it in, and the matching call method hands it to send.
 * send writes the request as JSON, passes the text to the current Transport with the current base
 * URI and credentials, and reads the reply into the response class that the request implies. A
 * transport failure, an empty reply or an unreadable reply becomes a response of that same class
 * carrying an Error.
 */
package com.ma.cmms.api.client;

import com.ma.cmms.api.Error;
import com.ma.cmms.api.SimpleRequest;
import com.ma.cmms.api.SimpleResponse;
import com.ma.cmms.api.batch.BatchRequest;
import com.ma.cmms.api.batch.BatchResponse;
import com.ma.cmms.api.client.transport.Transport;
import com.ma.cmms.api.client.transport.http.HttpTransport;
import com.ma.cmms.api.client.transport.http.exception.UnexpectedHttpStatusException;
import com.ma.cmms.api.crud.AddRequest;
import com.ma.cmms.api.crud.AddResponse;
import com.ma.cmms.api.crud.ChangeRequest;
import com.ma.cmms.api.crud.ChangeResponse;
import com.ma.cmms.api.crud.FindByIdRequest;
import com.ma.cmms.api.crud.FindByIdResponse;
import com.ma.cmms.api.crud.FindRequest;
import com.ma.cmms.api.crud.FindResponse;
import com.ma.cmms.api.crud.RemoveRequest;
import com.ma.cmms.api.crud.RemoveResponse;
import com.ma.cmms.api.format.json.JsonFormat;
import com.ma.cmms.api.rpc.RpcRequest;
import com.ma.cmms.api.rpc.RpcResponse;

import org.apache.http.conn.ConnectTimeoutException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Client of the CMMS web API for one tenant, at baseUri. Calls are signed with the credentials,
 * or sent as the tenant's guest when they are null. A call never throws for a failure to reach
 * the server or to read its reply: it returns its response with the error set.
 */
public class MaCmmsClient {
    /**
     * These are the codes send sets when it reads no server response: 100 for a reply that cannot
     * be read, 101 for a null or empty reply, 110 for a status other than 200, 120 for a connect
     * or read timeout, and 130 for an unknown host, a refused connection or a rejected base URI.
     */
    private static final int ERROR_PARSING_RESPONSE = 100;
    private static final int ERROR_EMPTY_RESPONSE = 101;
    private static final int ERROR_HTTP_STATUS = 110;
    private static final int ERROR_TIMEOUT = 120;
    private static final int ERROR_CONNECTION = 130;

    private final Credentials credentials;

    private String baseUri;

    private Transport transport;

    private final JsonFormat format = new JsonFormat();

    public MaCmmsClient(Credentials credentials, String baseUri) {
        this.credentials = credentials;
        this.baseUri = baseUri;
        this.transport = new HttpTransport();
    }

    /**
     * Each prepare method only builds the request with its DTO class. That class is what
     * JsonFormat later uses to read T from the reply, because the generic type is not kept at run
     * time.
     */
    public <T extends ClientCmmsDto> AddRequest<T> prepareAdd(Class<T> dtoClass) {
        return new AddRequest<T>(dtoClass);
    }

    /**
     * The unchecked cast holds because both read and error in send build the response class that
     * JsonFormat maps to AddRequest.
     */
    @SuppressWarnings("unchecked")
    public <T extends ClientCmmsDto> AddResponse<T> add(AddRequest<T> request) {
        return (AddResponse<T>) send(request);
    }

    public <T extends ClientCmmsDto> ChangeRequest<T> prepareChange(Class<T> dtoClass) {
        return new ChangeRequest<T>(dtoClass);
    }

    @SuppressWarnings("unchecked")
    public <T extends ClientCmmsDto> ChangeResponse<T> change(ChangeRequest<T> request) {
        return (ChangeResponse<T>) send(request);
    }

    public <T extends ClientCmmsDto> RemoveRequest<T> prepareRemove(Class<T> dtoClass) {
        return new RemoveRequest<T>(dtoClass);
    }

    @SuppressWarnings("unchecked")
    public <T extends ClientCmmsDto> RemoveResponse<T> remove(RemoveRequest<T> request) {
        return (RemoveResponse<T>) send(request);
    }

    public <T extends ClientCmmsDto> FindRequest<T> prepareFind(Class<T> dtoClass) {
        return new FindRequest<T>(dtoClass);
    }

    @SuppressWarnings("unchecked")
    public <T extends ClientCmmsDto> FindResponse<T> find(FindRequest<T> request) {
        return (FindResponse<T>) send(request);
    }

    public <T extends ClientCmmsDto> FindByIdRequest<T> prepareFindById(Class<T> dtoClass) {
        return new FindByIdRequest<T>(dtoClass);
    }

    @SuppressWarnings("unchecked")
    public <T extends ClientCmmsDto> FindByIdResponse<T> findById(FindByIdRequest<T> request) {
        return (FindByIdResponse<T>) send(request);
    }

    public BatchRequest prepareBatch() {
        return new BatchRequest();
    }

    public BatchResponse batch(BatchRequest request) {
        return (BatchResponse) send(request);
    }

    public RpcRequest prepareRpc() {
        return new RpcRequest();
    }

    public RpcResponse rpc(RpcRequest request) {
        return (RpcResponse) send(request);
    }

    public Transport getTransport() {
        return this.transport;
    }

    public void setTransport(Transport transport) {
        this.transport = transport;
    }

    /**
     * Takes effect on the next call, because send builds TransportParameters from this field on
     * every call; HttpTransport appends EP_CONTEXT to it unchanged.
     */
    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    private SimpleResponse send(SimpleRequest request) {
        String reply;
        try {
            reply = this.transport.send(new TransportParameters(this.baseUri, this.credentials),
                    this.format.write(request));
        } catch (UnexpectedHttpStatusException e) {
            // The message is the transport's own text, so a 503 reply from HttpTransport gives
            // code 110 with "HttpClient returned status code 503".
            return error(request, ERROR_HTTP_STATUS, e.getMessage());
        } catch (SocketTimeoutException | ConnectTimeoutException e) {
            return error(request, ERROR_TIMEOUT, e.toString());
        } catch (UnknownHostException | ConnectException | IllegalArgumentException e) {
            // IllegalArgumentException arrives here because HttpPost rejects a base URI that is
            // not a valid URI, such as one with a space, before any connection is made.
            return error(request, ERROR_CONNECTION, e.toString());
        } catch (Exception e) {
            // Any other exception, including one thrown by write, is not turned into a response;
            // it leaves send wrapped in IllegalStateException.
            throw new IllegalStateException(e);
        }
        // HttpTransport returns an empty string for a 200 reply with no entity, so this check
        // gives code 101 instead of a parse error.
        if (reply == null || reply.isEmpty()) {
            return error(request, ERROR_EMPTY_RESPONSE, "The server returned an empty response");
        }
        try {
            return this.format.read(reply, request);
        } catch (IOException | RuntimeException e) {
            return error(request, ERROR_PARSING_RESPONSE, "Could not read the response: " + e);
        }
    }

    /**
     * Builds a fresh response of the class the request implies and sets only its error, so the
     * casts in the call methods still hold; every other field keeps its default, such as a count
     * of 0 or a null list.
     */
    private SimpleResponse error(SimpleRequest request, int code, String message) {
        SimpleResponse response = this.format.newResponse(request);
        response.setError(new Error(code, message));
        return response;
    }

    /**
     * What the transport needs to make one call.
     */
    public static class TransportParameters {
        private final String baseUri;

        private final Credentials credentials;

        public TransportParameters(String baseUri, Credentials credentials) {
            this.baseUri = baseUri;
            this.credentials = credentials;
        }

        public String getBaseUri() {
            return this.baseUri;
        }

        public Credentials getCredentials() {
            return this.credentials;
        }
    }
}
