/*
 * Stand-in for the app's API server, the video store and the image store (the real ones can't be
 * had here). The JDK's HttpServer and Gson; state in memory, seeded from seed.json beside this file.
 * Start: java stub.server.ApiServer PORT, or ApiServer.start(0) in-process (a free port).
 * API calls are routed by the last segment of their path; each area registers its endpoints.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

    /** One API call: its form and query fields, and the user whose Jwt it carries (or null). */
    public static class Request {
        public final HttpExchange exchange;
        public final Map<String, String> fields = new HashMap<>();
        public final JsonObject user;

        Request(HttpExchange exchange, JsonObject user) {
            this.exchange = exchange;
            this.user = user;
        }

        /** The field's value, or "" when the request lacks it. */
        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    public interface Endpoint {
        JsonObject handle(Request request) throws Exception;
    }

    public final Gson gson = new Gson();
    /** seed.json as loaded; areas read their catalogue from it. */
    public final JsonObject seed;
    /** Registered users by e-mail; each keeps what registration stored plus "id" and "jwt". */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final HttpServer http;

    public ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement user : seed.getAsJsonArray("users")) {
            addUser(user.getAsJsonObject().deepCopy());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serveApi);
        UserApi.register(this);
        LoginApi.register(this);
        HomeApi.register(this);
        CourseApi.register(this);
        VideoApi.register(this);
        UploadApi.register(this);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in API server on " + server.url());
    }

    /** http://127.0.0.1:PORT/ */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The underlying server, for areas that serve files under a path of their own. */
    public HttpServer http() {
        return http;
    }

    /** Registers an API endpoint under the last segment of its path (e.g. "get_country"). */
    public void register(String lastSegment, Endpoint endpoint) {
        endpoints.put(lastSegment.toLowerCase(), endpoint);
    }

    /** Stores a new user with a fresh id and Jwt and returns it. */
    public synchronized JsonObject addUser(JsonObject user) {
        if (!user.has("id")) {
            user.addProperty("id", String.valueOf(users.size() + 1));
        }
        user.addProperty("jwt", UUID.randomUUID().toString());
        users.put(user.get("email").getAsString().toLowerCase(), user);
        return user;
    }

    public JsonObject userByJwt(String jwt) {
        if (jwt == null) return null;
        for (JsonObject user : users.values()) {
            if (jwt.equals(user.get("jwt").getAsString())) return user;
        }
        return null;
    }

    public JsonObject userById(String id) {
        for (JsonObject user : users.values()) {
            if (id.equals(user.get("id").getAsString())) return user;
        }
        return null;
    }

    /** {"status":"true","message":message,"data":data} */
    public static JsonObject ok(String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "true");
        reply.addProperty("message", message);
        if (data != null) reply.add("data", data);
        return reply;
    }

    /** {"status":"false","message":message} */
    public static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "false");
        reply.addProperty("message", message);
        return reply;
    }

    public static JsonArray array(JsonObject object, String member) {
        return object.has(member) ? object.getAsJsonArray(member) : new JsonArray();
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = endpoints.get(path.substring(path.lastIndexOf('/') + 1).toLowerCase());
        if (endpoint == null) {
            send(exchange, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Request request = new Request(exchange, userByJwt(exchange.getRequestHeaders().getFirst("Jwt")));
        parseFields(exchange.getRequestURI().getRawQuery(), request.fields);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseFields(new String(readBody(exchange), StandardCharsets.UTF_8), request.fields);
        }
        JsonObject reply;
        try {
            reply = endpoint.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseFields(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
