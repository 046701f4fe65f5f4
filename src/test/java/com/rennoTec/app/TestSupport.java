package com.rennoTec.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rennoTec.app.Login.Model.User;
import com.rennoTec.app.Utils.SharedPreference;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.server.ApiServer;

/** Starts the stand-in API server for a test and waits for the app's calls to it. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in on a free loopback port and points the app's server setting at it. */
    public static ApiServer startServer() throws IOException {
        ApiServer server = ApiServer.start(0);
        System.setProperty("server.url", server.url());
        return server;
    }

    /** Stores the server's user and its Jwt as a sign-in does; returns the user. */
    public static JsonObject signIn(JsonObject user) {
        SharedPreference.getInstance().putString("Jwt", user.get("jwt").getAsString());
        SharedPreference.getInstance().setLoggedInUser(new Gson().fromJson(user, User.class));
        return user;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
