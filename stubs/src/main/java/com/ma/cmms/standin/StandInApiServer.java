/*
 * Stand-in for the CMMS API server, which is not part of this project. It is a small working
 * replacement that the client test suite and the example run against: it listens on localhost,
 * takes the tenant from the first path segment (/{tenant}/api/cmmsApi/), keeps its rows in memory
 * and starts fresh from tenants.json each time.
 */
package com.ma.cmms.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInApiServer implements HttpHandler {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final String API_NAME = "_maCn";
    private static final String DTO_NAME = "className";
    private static final String AUTHORIZATION_PREFIX = "MaCmms ";

    /** The filter forms the client sends: "field = ?", "field IS NULL" and "field IS NOT NULL". */
    private static final Pattern QL = Pattern.compile(
            "\\s*(\\w+)\\s*(?:(=)\\s*\\?|IS\\s+(NOT\\s+)?NULL)\\s*", Pattern.CASE_INSENSITIVE);

    private final Map<String, Tenant> tenants = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        JsonNode data = MAPPER.readTree(StandInApiServer.class.getResourceAsStream("/tenants.json"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new StandInApiServer(data));
        server.start();
        System.out.println("Stand-in API server on http://localhost:" + port + "/{tenant}/api/");
    }

    public StandInApiServer(JsonNode data) {
        data.get("tenants").fields().forEachRemaining(e -> this.tenants.put(e.getKey(), new Tenant(e.getValue())));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Tenant tenant = path.length > 1 ? this.tenants.get(path[1]) : null;
        if (tenant == null || !"cmmsApi".equals(path[path.length - 1])
                || !"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 404, "No such tenant or endpoint");
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        JsonNode request;
        try {
            request = MAPPER.readTree(body);
        } catch (IOException e) {
            reply(exchange, 400, "The body is not JSON");
            return;
        }
        if (request == null || !request.isObject()) {
            reply(exchange, 400, "The body is not a JSON object");
            return;
        }
        ObjectNode response;
        synchronized (tenant) {
            JsonNode account = tenant.authenticate(exchange.getRequestHeaders().getFirst("Authorization"), body);
            response = account == null
                    ? fail(newResponse(request), 1000, "Unknown access key or wrong signature")
                    : tenant.execute(account, request, new HashMap<>());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        reply(exchange, 200, MAPPER.writeValueAsString(response));
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static ObjectNode newResponse(JsonNode request) {
        ObjectNode response = MAPPER.createObjectNode();
        response.put(API_NAME, request.path(API_NAME).asText().replaceFirst("Request$", "Response"));
        return response;
    }

    private static ObjectNode fail(ObjectNode response, int code, String message) {
        response.putObject("error").put("code", code).put("message", message);
        return response;
    }

    /** The names in a comma separated list; none when it is missing. */
    private static List<String> names(JsonNode list) {
        List<String> names = new ArrayList<>();
        for (String name : list.asText().split(",")) {
            if (!name.isBlank()) {
                names.add(name.trim());
            }
        }
        return names;
    }

    /** Numbers compare by value, anything else by its text; a missing or null value equals nothing. */
    private static boolean equal(JsonNode a, JsonNode b) {
        if (a == null || b == null || a.isNull() || b.isNull() || a.isMissingNode() || b.isMissingNode()) {
            return false;
        }
        if (a.isNumber() && b.isNumber()) {
            return a.decimalValue().compareTo(b.decimalValue()) == 0;
        }
        return a.asText().equals(b.asText());
    }

    private static boolean contains(JsonNode array, JsonNode value) {
        for (JsonNode each : array) {
            if (equal(each, value)) {
                return true;
            }
        }
        return false;
    }

    /** The row with only the named fields (all when none are named), tagged with its class. */
    private static ObjectNode view(String cls, ObjectNode row, List<String> fields) {
        ObjectNode out = MAPPER.createObjectNode();
        if (fields.isEmpty()) {
            out.setAll(row);
        }
        for (String field : fields) {
            if (row.has(field)) {
                out.set(field, row.get(field));
            }
        }
        return out.put(DTO_NAME, cls);
    }

    /** Puts the real id in place of a client-generated one in id and every int...ID field. */
    private static void replaceIds(JsonNode node, Map<Long, Long> ids) {
        if (!(node instanceof ObjectNode)) {
            return;
        }
        List<String> fields = new ArrayList<>();
        node.fieldNames().forEachRemaining(fields::add);
        for (String field : fields) {
            JsonNode value = node.get(field);
            if ((field.equals("id") || field.matches("int\\w*ID")) && value.canConvertToLong()
                    && ids.containsKey(value.asLong())) {
                ((ObjectNode) node).put(field, ids.get(value.asLong()));
            }
        }
    }

    /** One tenant: its settings and accounts from the data file, and its rows by class and id. */
    private static class Tenant {
        private final JsonNode config;

        private final Map<String, TreeMap<Long, ObjectNode>> tables = new HashMap<>();

        private long nextId = 1;

        Tenant(JsonNode config) {
            this.config = config;
            config.path("rows").fields().forEachRemaining(e -> {
                for (JsonNode row : e.getValue()) {
                    table(e.getKey()).put(row.get("id").asLong(), (ObjectNode) row.deepCopy());
                    this.nextId = Math.max(this.nextId, row.get("id").asLong() + 1);
                }
            });
        }

        private TreeMap<Long, ObjectNode> table(String cls) {
            return this.tables.computeIfAbsent(cls, k -> new TreeMap<>());
        }

        /** The account whose access key and signature match, the guest without a header, else null. */
        JsonNode authenticate(String header, byte[] body) {
            if (header == null) {
                return this.config.get("guest");
            }
            String[] keys = header.startsWith(AUTHORIZATION_PREFIX)
                    ? header.substring(AUTHORIZATION_PREFIX.length()).split(":") : new String[0];
            for (JsonNode account : this.config.path("accounts")) {
                if (keys.length == 3 && account.path("accessKey").asText().equals(keys[1])
                        && sign(body, account.path("secretKey").asText()).equals(keys[2])) {
                    return account;
                }
            }
            return null;
        }

        private static String sign(byte[] body, String secretKey) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                StringBuilder hex = new StringBuilder();
                for (byte b : mac.doFinal(body)) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                return hex.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Whether the account may do the action on the class: on any row when row is null, else on
         * that row, whose intSiteID must then be among the grant's sites if the grant lists any.
         */
        private static boolean may(JsonNode account, String cls, String action, JsonNode row) {
            if (account.path("admin").asBoolean()) {
                return true;
            }
            for (JsonNode grant : account.path("grants")) {
                if (grant.path("className").asText().equals(cls)
                        && grant.path("action").asText().equals(action)
                        && (row == null || !grant.has("sites") || contains(grant.get("sites"), row.path("intSiteID")))) {
                    return true;
                }
            }
            return false;
        }

        ObjectNode execute(JsonNode account, JsonNode request, Map<Long, Long> ids) {
            JsonNode clientId = request.path("object").path("id");
            request = request.deepCopy();
            replaceIds(request, ids);
            replaceIds(request.get("object"), ids);
            ObjectNode response = newResponse(request);
            String cls = request.path(DTO_NAME).asText();
            switch (request.path(API_NAME).asText()) {
                case "AddRequest":
                    return add(account, request, cls, response.put("count", 0), clientId, ids);
                case "FindByIdRequest":
                    return findById(account, request, cls, response);
                case "ChangeRequest":
                    return change(account, request, cls, response.put("count", 0));
                case "RemoveRequest":
                    return remove(account, request, cls, response.put("count", 0));
                case "FindRequest":
                    return find(account, request, cls, response);
                case "BatchRequest":
                    return batch(account, request, response);
                case "RpcRequest":
                    return rpc(account, request, response);
                default:
                    return fail(response, 1001, "Unknown request type");
            }
        }

        private ObjectNode add(JsonNode account, JsonNode request, String cls, ObjectNode response,
                JsonNode clientId, Map<Long, Long> ids) {
            ObjectNode row = request.path("object").isObject() ? (ObjectNode) request.get("object")
                    : MAPPER.createObjectNode();
            if (!may(account, cls, "add", row)) {
                return fail(response, 2020, "Not allowed to add this " + cls);
            }
            long id = this.nextId++;
            row.remove(DTO_NAME);
            row.put("id", id);
            table(cls).put(id, row);
            if (clientId.canConvertToLong() && clientId.asLong() < 0) {
                ids.put(clientId.asLong(), id);
            }
            response.put("count", 1).set("object", view(cls, row, names(request.path("fields"))));
            return response;
        }

        private ObjectNode findById(JsonNode account, JsonNode request, String cls, ObjectNode response) {
            ObjectNode row = table(cls).get(request.path("id").asLong());
            if (!may(account, cls, "find", row)) {
                return fail(response, 2050, "Not allowed to find this " + cls);
            }
            if (row != null) {
                response.set("object", view(cls, row, names(request.path("fields"))));
            }
            return response;
        }

        private ObjectNode change(JsonNode account, JsonNode request, String cls, ObjectNode response) {
            JsonNode object = request.path("object");
            ObjectNode row = table(cls).get(object.path("id").asLong());
            if (!may(account, cls, "change", row)) {
                return fail(response, 2030, "Not allowed to change this " + cls);
            }
            if (row == null) {
                return response;
            }
            for (String field : names(request.path("changeFields"))) {
                JsonNode value = object.get(field);
                if (field.equals("id")) {
                    continue;
                } else if (value == null || value.isNull()) {
                    row.remove(field);
                } else {
                    row.set(field, value);
                }
            }
            response.put("count", 1).set("object", view(cls, row, names(request.path("fields"))));
            return response;
        }

        private ObjectNode remove(JsonNode account, JsonNode request, String cls, ObjectNode response) {
            long id = request.path("id").asLong();
            ObjectNode row = table(cls).get(id);
            if (!may(account, cls, "remove", row)) {
                return fail(response, 2040, "Not allowed to remove this " + cls);
            }
            if (row != null) {
                table(cls).remove(id);
                response.put("count", 1);
            }
            return response;
        }

        /** Rows outside a site-limited grant are left out, with no error. */
        private ObjectNode find(JsonNode account, JsonNode request, String cls, ObjectNode response) {
            if (!may(account, cls, "find", null)) {
                return fail(response, 2050, "Not allowed to find " + cls);
            }
            List<Matcher> filters = new ArrayList<>();
            for (JsonNode filter : request.path("filters")) {
                Matcher ql = QL.matcher(filter.path("ql").asText());
                if (!ql.matches()) {
                    return fail(response, 2060, "Unsupported filter: " + filter.path("ql").asText());
                }
                filters.add(ql);
            }
            List<String> fields = names(request.path("fields"));
            ArrayNode objects = MAPPER.createArrayNode();
            for (ObjectNode row : table(cls).values()) {
                boolean passes = may(account, cls, "find", row);
                for (int i = 0; i < filters.size(); i++) {
                    Matcher ql = filters.get(i);
                    JsonNode value = row.path(ql.group(1));
                    passes &= ql.group(2) != null ? equal(value, request.path("filters").get(i).path("parameters").path(0))
                            : (ql.group(3) != null) != (value.isMissingNode() || value.isNull());
                }
                if (passes) {
                    objects.add(view(cls, row, fields));
                }
            }
            response.set("objects", objects);
            return response.put("totalObjects", objects.size());
        }

        /** Runs the requests in order; a client-generated id added early is replaced later on. */
        private ObjectNode batch(JsonNode account, JsonNode request, ObjectNode response) {
            JsonNode requests = request.path("requests");
            if (requests.size() == 0) {
                return fail(response, 3000, "A batch needs at least one request");
            }
            Map<Long, Long> ids = new HashMap<>();
            ArrayNode responses = response.putArray("responses");
            for (JsonNode each : requests) {
                responses.add(execute(account, each, ids));
            }
            return response;
        }

        private ObjectNode rpc(JsonNode account, JsonNode request, ObjectNode response) {
            String name = request.path("name").asText();
            if (!account.path("admin").asBoolean() && !contains(account.path("rpc"), request.path("name"))) {
                return fail(response, 2100, "Not allowed to call " + name);
            }
            ObjectNode object = MAPPER.createObjectNode();
            switch (name) {
                case "Ping":
                    break;
                case "GetTimezone":
                    object.put("timezone", this.config.path("timezone").asText());
                    break;
                case "GetAccessibleSites":
                    ArrayNode sites = object.putArray("sites");
                    for (ObjectNode asset : table("Asset").values()) {
                        if (asset.path("bolIsSite").asLong() == 1 && reaches(account, asset.get("id"))) {
                            sites.addObject().put("id", asset.get("id").asLong()).set("strName", asset.get("strName"));
                        }
                    }
                    break;
                default:
                    return fail(response, 2110, "Unknown procedure " + name);
            }
            response.set("object", object);
            return response;
        }

        /** An admin reaches every site; a grant reaches the sites it lists, or all when it lists none. */
        private static boolean reaches(JsonNode account, JsonNode siteId) {
            if (account.path("admin").asBoolean()) {
                return true;
            }
            for (JsonNode grant : account.path("grants")) {
                if (!grant.has("sites") || contains(grant.get("sites"), siteId)) {
                    return true;
                }
            }
            return false;
        }
    }
}
