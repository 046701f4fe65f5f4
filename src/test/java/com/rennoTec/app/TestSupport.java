package com.rennoTec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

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

    /**
     * Binds one row of a list of groups to group 0 (one item) and reuses it for group 1 (none), as
     * a scrolled list does: the row then shows group 1's title and no inner list.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void assertReusedRowDropsItsItems(RecyclerView.Adapter adapter, Context context, String secondTitle) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        RecyclerView items = holder.itemView.findViewById(R.id.recyclerView);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(1, items.getAdapter().getItemCount());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(secondTitle, ((TextView) holder.itemView.findViewById(R.id.courseNameTV)).getText().toString());
        assertNull(items.getAdapter());
    }
}
