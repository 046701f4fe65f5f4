/* Stand-in API server (see ApiServer): the profile by Jwt. */
package stub.server;

import com.google.gson.JsonObject;

final class UserApi {
    private UserApi() {
    }

    static void register(ApiServer server) {
        // The user whose Jwt the request carries, as registration stored it, less password and Jwt.
        server.register("user_profile_with_token", request -> {
            if (request.user == null) {
                JsonObject reply = ApiServer.fail("Your session has expired, please sign in again");
                reply.addProperty("auth_code", "100100");
                return reply;
            }
            JsonObject profile = request.user.deepCopy();
            profile.remove("password");
            profile.remove("jwt");
            return ApiServer.ok("User profile", profile);
        });
    }
}
