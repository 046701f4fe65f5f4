/* Stand-in API server (see ApiServer): video and test layers, test series, course payments. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class CourseApi {
    private CourseApi() {
    }

    static void register(ApiServer server) {
        // pre_transaction_id -> {user_id, course_id} of a payment begun and not yet completed
        Map<String, JsonObject> pending = new ConcurrentHashMap<>();
        server.register("get_video_data", request -> {
            String courseId = request.get("id");
            JsonObject content = content(server, courseId);
            boolean bought = isPurchased(server, request, courseId);
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            if (request.get("layer").equals("1") && content.has("subjects")) {
                data.addProperty("layer", "1");
                for (JsonElement subject : content.getAsJsonArray("subjects")) {
                    JsonObject row = subject.getAsJsonObject().deepCopy();
                    row.remove("topics");
                    list.add(row);
                }
            } else {
                JsonArray topics = ApiServer.array(content, "topics");
                if (request.get("layer").equals("2") && content.has("subjects")) {
                    topics = null;
                    for (JsonElement subject : content.getAsJsonArray("subjects")) {
                        if (subject.getAsJsonObject().get("id").getAsString().equals(request.get("subject_id")))
                            topics = subject.getAsJsonObject().getAsJsonArray("topics");
                    }
                    if (topics == null) return ApiServer.fail("No such subject");
                }
                data.addProperty("layer", "2");
                for (JsonElement topic : topics) {
                    list.add(topic.getAsJsonObject().deepCopy());
                }
            }
            data.add("list", list);
            data.addProperty("is_purchased", bought ? "1" : "0");
            return ApiServer.ok("Video data", data);
        });
        server.register("get_test_data", request -> {
            boolean bought = isPurchased(server, request, request.get("id"));
            JsonArray list = ApiServer.array(content(server, request.get("id")), "tests").deepCopy();
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("is_purchased", bought ? "1" : "0");
            return ApiServer.ok("Test data", data);
        });
        server.register("get_test_series_with_id", request -> {
            for (Map.Entry<String, JsonElement> course : courseContent(server).entrySet()) {
                for (JsonElement test : ApiServer.array(course.getValue().getAsJsonObject(), "tests")) {
                    JsonObject row = test.getAsJsonObject();
                    if (!row.get("id").getAsString().equals(request.get("test_series_id"))) continue;
                    if (row.get("is_locked").getAsString().equals("1") && !isPurchased(server, request, course.getKey()))
                        return ApiServer.fail("Buy the course to take this test");
                    JsonObject basicInfo = new JsonObject();
                    basicInfo.addProperty("id", row.get("id").getAsString());
                    basicInfo.addProperty("title", row.get("description").getAsString());
                    JsonObject data = new JsonObject();
                    data.add("basic_info", basicInfo);
                    return ApiServer.ok("Test series", data);
                }
            }
            return ApiServer.fail("No such test series");
        });
        server.register("initialize_course_transaction", request -> {
            JsonObject course = course(server, request.get("course_id"));
            if (user(server, request) == null || course == null)
                return ApiServer.fail("No such course");
            if (!course.get("course_sp").getAsString().equals(request.get("course_price")))
                return ApiServer.fail("The course price has changed");
            JsonObject transaction = new JsonObject();
            transaction.addProperty("user_id", request.get("user_id"));
            transaction.addProperty("course_id", request.get("course_id"));
            String preTransactionId = UUID.randomUUID().toString();
            pending.put(preTransactionId, transaction);
            JsonObject data = new JsonObject();
            data.addProperty("pre_transaction_id", preTransactionId);
            return ApiServer.ok("Transaction started", data);
        });
        server.register("complete_course_transaction", request -> {
            JsonObject transaction = pending.get(request.get("pre_transaction_id"));
            JsonObject user = user(server, request);
            if (transaction == null || user == null || request.get("post_transaction_id").isEmpty()
                    || !transaction.get("user_id").getAsString().equals(request.get("user_id"))
                    || !transaction.get("course_id").getAsString().equals(request.get("course_id")))
                return ApiServer.fail("Payment not found");
            pending.remove(request.get("pre_transaction_id"));
            synchronized (user) {
                if (!user.has("purchased")) user.add("purchased", new JsonArray());
                user.getAsJsonArray("purchased").add(request.get("course_id"));
            }
            return ApiServer.ok("Course purchased", null);
        });
        server.http().createContext("/quiz/", exchange -> {
            String id = exchange.getRequestURI().getPath().substring("/quiz/".length());
            ApiServer.send(exchange, 200, "text/html", ("<html><body><h3>Quiz " + id.replaceAll("[^0-9A-Za-z]", "")
                    + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The user the request names by user_id (the app sends it with every course call). */
    private static JsonObject user(ApiServer server, ApiServer.Request request) {
        return server.userById(request.get("user_id"));
    }

    /** Whether the request's user bought the course: the ids kept in the user's "purchased" array. */
    static boolean isPurchased(ApiServer server, ApiServer.Request request, String courseId) {
        JsonObject user = user(server, request);
        if (user == null) return false;
        for (JsonElement id : ApiServer.array(user, "purchased")) {
            if (id.getAsString().equals(courseId)) return true;
        }
        return false;
    }

    private static JsonObject course(ApiServer server, String courseId) {
        for (JsonElement course : ApiServer.array(server.seed, "courses")) {
            if (course.getAsJsonObject().get("id").getAsString().equals(courseId)) return course.getAsJsonObject();
        }
        return null;
    }

    /** seed.json's "course_content": by course id, its subjects (with topics) or topics, and tests. */
    private static JsonObject courseContent(ApiServer server) {
        return server.seed.has("course_content") ? server.seed.getAsJsonObject("course_content") : new JsonObject();
    }

    /** One course's part of "course_content" (empty when it has none). */
    private static JsonObject content(ApiServer server, String courseId) {
        JsonObject all = courseContent(server);
        return all.has(courseId) ? all.getAsJsonObject(courseId) : new JsonObject();
    }
}
