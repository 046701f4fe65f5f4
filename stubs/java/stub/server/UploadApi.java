/* Stand-in API server (see ApiServer): questions and the image store. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class UploadApi {
    private UploadApi() {
    }

    static void register(ApiServer server) {
        // submit_query: the question joins the user's "queries".
        server.register("submit_query", request -> {
            JsonObject user = server.userById(request.get("user_id"));
            if (user == null) return ApiServer.fail("User not found.");
            if (request.get("title").isEmpty() || request.get("description").isEmpty()) {
                return ApiServer.fail("Subject and description are required.");
            }
            JsonObject query = new JsonObject();
            for (String field : new String[]{"title", "description", "category", "file"}) {
                query.addProperty(field, request.get(field));
            }
            synchronized (user) {
                if (!user.has("queries")) user.add("queries", new JsonArray());
                user.getAsJsonArray("queries").add(query);
            }
            return ApiServer.ok("Thank you for your question. Our teachers will answer it soon.", null);
        });

        // The image store: PUT keeps the image at its path, GET serves it back.
        Map<String, byte[]> images = new ConcurrentHashMap<>();
        server.http().createContext("/images/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if ("PUT".equals(exchange.getRequestMethod())) {
                images.put(path, ApiServer.readBody(exchange));
                ApiServer.send(exchange, 200, "text/plain", new byte[0]);
            } else if (images.containsKey(path)) {
                ApiServer.send(exchange, 200, "image/jpeg", images.get(path));
            } else {
                ApiServer.send(exchange, 404, "text/plain", "no such image".getBytes());
            }
        });
    }
}
