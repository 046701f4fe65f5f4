/* Stand-in API server (see ApiServer): sign-up, OTPs, log-in, passwords, countries/states/cities. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LoginApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginApi() {
    }

    static void register(ApiServer server) {
        // The last code sent to each number, by c_code + mobile (or to an e-mail sent without one).
        Map<String, String> codes = new ConcurrentHashMap<>();

        server.register("get_country", request -> ApiServer.ok("Countries", ApiServer.array(server.seed, "countries")));
        server.register("get_states", request -> ApiServer.ok("States",
                matching(ApiServer.array(server.seed, "states"), "country_id", request.get("country_id"))));
        server.register("get_cities", request -> ApiServer.ok("Cities",
                matching(ApiServer.array(server.seed, "cities"), "state_id", request.get("state_id"))));

        server.register("send_otp", request -> {
            if (request.fields.containsKey("mobile") && request.get("mobile").isEmpty()) return ApiServer.fail("Please enter your mobile number");
            if (server.users.containsKey(request.get("email").toLowerCase())) return ApiServer.fail("This e-mail is already registered");
            return sendCode(codes, request);
        });

        server.register("registration", request -> {
            if (server.users.containsKey(request.get("email").toLowerCase())) return ApiServer.fail("This e-mail is already registered");
            JsonObject user = new JsonObject();
            for (Map.Entry<String, String> field : request.fields.entrySet()) {
                user.addProperty(field.getKey(), field.getValue());
            }
            user.remove("id");
            JsonObject data = new JsonObject();
            data.addProperty("Jwt", server.addUser(user).get("jwt").getAsString());
            return ApiServer.ok("Registered", data);
        });

        server.register("login_authentication", request -> {
            JsonObject user = server.users.get(request.get("email").toLowerCase());
            if ("1".equals(request.get("is_social"))) {
                for (JsonObject registered : server.users.values()) {
                    if (!request.get("social_tokken").isEmpty() && request.get("social_tokken").equals(text(registered, "social_tokken"))) {
                        user = registered;
                    }
                }
                if (user == null) return ApiServer.fail("User authentication failed");
            } else if (user == null || request.get("password").isEmpty() || !request.get("password").equals(text(user, "password"))) {
                return ApiServer.fail("Wrong e-mail or password");
            }
            JsonObject data = new JsonObject();
            data.addProperty("jwt", user.get("jwt").getAsString());
            return ApiServer.ok("Signed in", data);
        });

        server.register("send_otp_for_change_password", request -> {
            if (userByNumber(server, request) == null) return ApiServer.fail("This mobile number is not registered");
            return sendCode(codes, request);
        });

        server.register("update_password_via_otp", request -> {
            JsonObject user = userByNumber(server, request);
            String key = request.get("c_code") + request.get("mobile");
            if (user == null || !request.get("otp").equals(codes.get(key))) return ApiServer.fail("Wrong code");
            codes.remove(key);
            user.addProperty("password", request.get("password"));
            return ApiServer.ok("Password changed", null);
        });
    }

    /** A fresh six-digit code kept for the request's number (or, with none, its e-mail) and returned in data.otp. */
    private static JsonObject sendCode(Map<String, String> codes, ApiServer.Request request) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(request.fields.containsKey("mobile") ? request.get("c_code") + request.get("mobile") : request.get("email"), code);
        JsonObject data = new JsonObject();
        data.addProperty("otp", code);
        return ApiServer.ok("Code sent", data);
    }

    private static JsonObject userByNumber(ApiServer server, ApiServer.Request request) {
        for (JsonObject user : server.users.values()) {
            if (!request.get("mobile").isEmpty() && request.get("mobile").equals(text(user, "mobile"))
                    && request.get("c_code").equals(text(user, "c_code"))) {
                return user;
            }
        }
        return null;
    }

    private static JsonArray matching(JsonArray rows, String member, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement row : rows) {
            if (value.equals(text(row.getAsJsonObject(), member))) found.add(row);
        }
        return found;
    }

    private static String text(JsonObject object, String member) {
        return object.has(member) && !object.get(member).isJsonNull() ? object.get(member).getAsString() : "";
    }
}
