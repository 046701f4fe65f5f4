/* Stand-in API server (see ApiServer): home feed and landing lists. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The seed's "courses" (course_type "1" test, "2" video; is_free "1"/"0"; category an id of
 * "categories"), "banners" and "quiz_of_day". A user has bought a course when its id is in the
 * user's "purchased" array.
 */
final class HomeApi {
    private HomeApi() {
    }

    static void register(ApiServer server) {
        server.register("content", request -> masterHit(server, request));
        server.register("get_landing_page_data_exam", request -> landingPage(server, request));
    }

    /** master_hit/content: banners, suggested videos and tests, the quiz of the day. */
    private static JsonObject masterHit(ApiServer server, ApiServer.Request request) {
        JsonObject user = server.userById(request.get("user_id"));
        if (user == null) return ApiServer.fail("User not found");
        JsonArray videos = new JsonArray();
        JsonArray tests = new JsonArray();
        for (JsonElement course : ApiServer.array(server.seed, "courses")) {
            JsonObject row = courseRow(course.getAsJsonObject(), user);
            (row.get("course_type").getAsString().equals("1") ? tests : videos).add(row);
        }
        JsonObject data = new JsonObject();
        data.add("banner_list", ApiServer.array(server.seed, "banners"));
        data.add("suggested_videos", videos);
        data.add("suggested_test", tests);
        data.add("quiz_of_day", server.seed.get("quiz_of_day"));
        data.add("expert_list", new JsonArray());
        JsonArray types = new JsonArray();
        types.add(courseType("1", "Test"));
        types.add(courseType("2", "Video"));
        data.add("course_type_master", types);
        return ApiServer.ok("Master data", data);
    }

    /** get_landing_page_data_exam: categories with their courses of one type, free ("0") or paid ("1"). */
    private static JsonObject landingPage(ApiServer server, ApiServer.Request request) {
        JsonObject user = server.userById(request.get("user_id"));
        if (user == null) return ApiServer.fail("User not found");
        String isFree = request.get("state").equals("0") ? "1" : "0";
        JsonArray groups = new JsonArray();
        for (JsonElement element : ApiServer.array(server.seed, "categories")) {
            JsonObject category = element.getAsJsonObject();
            JsonArray courses = new JsonArray();
            for (JsonElement course : ApiServer.array(server.seed, "courses")) {
                JsonObject row = course.getAsJsonObject();
                if (row.get("category").equals(category.get("id"))
                        && row.get("course_type").getAsString().equals(request.get("course_type"))
                        && row.get("is_free").getAsString().equals(isFree)) {
                    courses.add(courseRow(row, user));
                }
            }
            if (courses.size() > 0) {
                JsonObject group = new JsonObject();
                group.add("category_info", category);
                group.add("course_list", courses);
                groups.add(group);
            }
        }
        return ApiServer.ok("Landing data", groups);
    }

    /** The course as the app's lists read it, with is_purchased for this user. */
    static JsonObject courseRow(JsonObject course, JsonObject user) {
        JsonObject row = course.deepCopy();
        row.addProperty("is_purchased", ApiServer.array(user, "purchased").contains(course.get("id")) ? "1" : "0");
        return row;
    }

    private static JsonObject courseType(String id, String name) {
        JsonObject type = new JsonObject();
        type.addProperty("id", id);
        type.addProperty("name", name);
        return type;
    }
}
