/*
 * Converts requests to JSON text and replies back into response objects. write turns a request
 * into a tree, adds the class names the server needs, and rebuilds nested batch requests the same
 * way. read parses the reply and takes its Java type from the request, recursing through batches
 * so that each nested reply matches its own request. newResponse gives MaCmmsClient an empty
 * response of that same type to carry client-side errors.
 */
package com.ma.cmms.api.format.json;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ma.cmms.api.SimpleRequest;
import com.ma.cmms.api.SimpleResponse;
import com.ma.cmms.api.batch.BatchRequest;
import com.ma.cmms.api.batch.BatchResponse;
import com.ma.cmms.api.crud.AddRequest;
import com.ma.cmms.api.crud.AddResponse;
import com.ma.cmms.api.crud.ChangeRequest;
import com.ma.cmms.api.crud.ChangeResponse;
import com.ma.cmms.api.crud.CrudRequest;
import com.ma.cmms.api.crud.FindByIdRequest;
import com.ma.cmms.api.crud.FindByIdResponse;
import com.ma.cmms.api.crud.FindRequest;
import com.ma.cmms.api.crud.FindResponse;
import com.ma.cmms.api.crud.RemoveRequest;
import com.ma.cmms.api.crud.RemoveResponse;
import com.ma.cmms.api.rpc.RpcRequest;
import com.ma.cmms.api.rpc.RpcResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes requests and reads responses as JSON. Every request and response carries its simple
 * class name under MAGICK_API_OBJECT_JSON_FIELD_NAME, every DTO under MAGICK_DTO_JSON_FIELD_NAME.
 * A response is read into the type its request implies.
 */
public class JsonFormat implements JsonFormatConstants {
    /**
     * Maps each request class to its response class; lookups use the request's exact runtime
     * class.
     */
    private static final Map<Class<?>, Class<?>> RESPONSE_CLASSES = new HashMap<Class<?>, Class<?>>();

    static {
        RESPONSE_CLASSES.put(AddRequest.class, AddResponse.class);
        RESPONSE_CLASSES.put(ChangeRequest.class, ChangeResponse.class);
        RESPONSE_CLASSES.put(RemoveRequest.class, RemoveResponse.class);
        RESPONSE_CLASSES.put(FindRequest.class, FindResponse.class);
        RESPONSE_CLASSES.put(FindByIdRequest.class, FindByIdResponse.class);
        RESPONSE_CLASSES.put(BatchRequest.class, BatchResponse.class);
        RESPONSE_CLASSES.put(RpcRequest.class, RpcResponse.class);
    }

    /**
     * Only fields are seen, at any visibility, so private fields are written and read without
     * accessors. Null fields are left out of requests, and reply fields with no matching Java
     * field are skipped instead of failing the read.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public String write(SimpleRequest request) throws IOException {
        return this.mapper.writeValueAsString(toTree(request));
    }

    /**
     * Throws when the body is not JSON, or not the JSON of the response to this request.
     */
    public SimpleResponse read(String body, SimpleRequest request) throws IOException {
        return fromTree(this.mapper.readTree(body), request);
    }

    /**
     * Creates the empty response of the type that answers this request.
     */
    public SimpleResponse newResponse(SimpleRequest request) {
        try {
            // Needs a public no-argument constructor, which each mapped response class has
            // implicitly.
            return (SimpleResponse) RESPONSE_CLASSES.get(request.getClass()).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private ObjectNode toTree(SimpleRequest request) {
        ObjectNode node = this.mapper.valueToTree(request);
        // Adds the simple class name to every request, nested ones included; a FindRequest, for
        // example, gets "FindRequest".
        node.put(MAGICK_API_OBJECT_JSON_FIELD_NAME, request.getClass().getSimpleName());
        // Only AddRequest and ChangeRequest have an object field, and it is absent when null, so
        // the cast runs only for a set object; an AddRequest<Asset> gets "Asset" inside its
        // object.
        if (node.get("object") instanceof ObjectNode) {
            ((ObjectNode) node.get("object")).put(MAGICK_DTO_JSON_FIELD_NAME,
                    ((CrudRequest<?>) request).getDtoClass().getSimpleName());
        }
        // valueToTree already wrote the nested requests, but without the class-name tags, so
        // putArray replaces that array with one built by toTree for each element.
        if (request instanceof BatchRequest && ((BatchRequest) request).getRequests() != null) {
            ArrayNode requests = node.putArray("requests");
            for (SimpleRequest each : ((BatchRequest) request).getRequests()) {
                requests.add(toTree(each));
            }
        }
        return node;
    }

    private SimpleResponse fromTree(JsonNode node, SimpleRequest request) throws IOException {
        if (!node.isObject()) {
            throw new IOException("Not a JSON object: " + node);
        }
        if (request instanceof BatchRequest) {
            // Works on a copy, so the parsed tree is left untouched. The copy without responses is
            // bound directly, because Jackson cannot build the abstract SimpleResponse elements of
            // that list by itself.
            ObjectNode rest = ((ObjectNode) node).deepCopy();
            JsonNode responses = rest.remove("responses");
            BatchResponse response = this.mapper.treeToValue(rest, BatchResponse.class);
            if (responses != null && responses.isArray()) {
                List<SimpleRequest> requests = ((BatchRequest) request).getRequests();
                List<SimpleResponse> list = new ArrayList<SimpleResponse>();
                for (int i = 0; i < responses.size(); i++) {
                    // Element i is read against request i, so a nested batch recurses and a
                    // FindRequest<Asset> at i gives a FindResponse<Asset> at i.
                    list.add(fromTree(responses.get(i), requests.get(i)));
                }
                response.setResponses(list);
            }
            return response;
        }
        Class<?> responseClass = RESPONSE_CLASSES.get(request.getClass());
        // For a CrudRequest the response type takes the DTO class as its argument, as in
        // FindResponse<Asset>, so object or objects become Asset instances rather than maps;
        // RpcResponse has no type parameter and is built as a plain type.
        JavaType type = request instanceof CrudRequest
                ? this.mapper.getTypeFactory().constructParametricType(responseClass,
                        ((CrudRequest<?>) request).getDtoClass())
                : this.mapper.getTypeFactory().constructType(responseClass);
        return this.mapper.treeToValue(node, type);
    }
}
