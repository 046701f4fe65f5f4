/*
 * Runs each reply rule through two callers, a MainFragment subclass attached to its own
 * FragmentActivity and a NetworkCall built with a callback and an activity, each recording what
 * reaches SuccessCallBack and ErrorCallBack. Both send the request through Caller.request, which
 * calls APIInterface.getStreamingVideoUrl with the full url. setUp registers server endpoints for
 * an outdated version and for a counted hit, plus raw contexts for an empty body and an HTML body;
 * hits counts each call that reaches "counted". tearDown also clears server.url, since one test
 * points it at a closed port.
 */
package com.rennoTec.app.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.rennoTec.app.Login.Activity.LoginCatActivity;
import com.rennoTec.app.R;
import com.rennoTec.app.TestSupport;
import com.rennoTec.app.Utils.Common.MainFragment;
import com.rennoTec.app.Utils.Network.NetworkCall;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import stub.server.ApiServer;

/** The reply rules of MainFragment.NetworkAPICall and NetworkCall, each case run through both. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatusTest {

    private static final String PROFILE = "http://203.0.113.10/index.php/data_model/user/user_profile/user_profile_with_token";
    /**
     * Replies come from the local server for these paths, and the closed-port case shows a changed
     * server.url alone makes the call fail.
     */
    private static final String API = "http://203.0.113.10/index.php/data_model/test/";

    /** One way into the rules: the callbacks it got, on a screen of its own. */
    private abstract static class Caller {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JSONObject success;
        String error;

        abstract void call(String url);

        Call<String> request(String url, APIInterface service) {
            return service.getStreamingVideoUrl(url);
        }
    }

    /**
     * Public and static, as fragments need for a public no-argument constructor; caller must be
     * set before the fragment gets any reply.
     */
    public static class ProbeFragment extends MainFragment {
        Caller caller;

        @Override
        public void SuccessCallBack(JSONObject jsonObject, String apiCall) {
            caller.success = jsonObject;
        }

        @Override
        public void ErrorCallBack(String message, String apiCall) {
            caller.error = message;
        }

        @Override
        public Call<String> getAPIB(String apiType, APIInterface service) {
            return caller.request(apiType, service);
        }
    }

    private static Caller fragmentCaller() {
        return new Caller() {
            final ProbeFragment fragment = new ProbeFragment();

            @Override
            void call(String url) {
                if (fragment.caller == null) {
                    fragment.caller = this;
                    activity.getSupportFragmentManager().beginTransaction().add(fragment, "probe").commitNow();
                }
                fragment.NetworkAPICall(url, true);
            }
        };
    }

    private static Caller networkCallCaller() {
        return new Caller() {
            final NetworkCall networkCall = new NetworkCall(new NetworkCall.MyNetworkCallBack() {
                @Override
                public Call<String> getAPIB(String apiType, APIInterface service) {
                    return request(apiType, service);
                }

                @Override
                public void SuccessCallBack(JSONObject jsonObject, String apiCall) {
                    success = jsonObject;
                }

                @Override
                public void ErrorCallBack(String message, String apiCall) {
                    error = message;
                }
            }, activity);

            @Override
            void call(String url) {
                networkCall.NetworkAPICall(url, true);
            }
        };
    }

    private ApiServer server;
    /**
     * Each test expects 0, showing that no request ever reached the counted endpoint.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // A failing reply carrying this auth_code and message is what the test expects to bring up
        // the update dialog.
        server.register("old_version", request -> {
            JsonObject reply = ApiServer.fail("Please update the app");
            reply.addProperty("auth_code", "100101");
            return reply;
        });
        server.register("counted", request -> {
            hits.incrementAndGet();
            return ApiServer.ok("counted", null);
        });
        // Raw contexts answer 200 with no bytes and with HTML, which the registered JSON endpoints
        // can't produce.
        server.http().createContext("/index.php/data_model/test/empty",
                exchange -> ApiServer.send(exchange, 200, "application/json", new byte[0]));
        server.http().createContext("/index.php/data_model/test/not_json",
                exchange -> ApiServer.send(exchange, 200, "text/html", "<html>Bad gateway</html>".getBytes()));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("server.url");
    }

    private static Caller[] callers() {
        // New instances on each call, so every test gets fresh activities and empty results for
        // both paths.
        return new Caller[]{fragmentCaller(), networkCallCaller()};
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void profileComesByJwtAndAnUnknownJwtSignsOutToTheIntro() {
        // A seed account already on the server.
        JsonObject asha = server.users.get("asha@example.com");
        for (Caller caller : callers()) {
            // Set at the start of each pass, since the previous pass's sign-out clears it.
            SharedPreference.getInstance().putBoolean("is_user_logged_in", true);
            SharedPreference.getInstance().putString("Jwt", asha.get("jwt").getAsString());
            caller.call(PROFILE);
            TestSupport.waitUntil(() -> caller.success != null);
            assertEquals("asha@example.com", caller.success.optJSONObject("data").optString("email"));
            // The profile comes back by Jwt without a password field.
            assertFalse(caller.success.optJSONObject("data").has("password"));

            // A Jwt the server doesn't know signs the user out, opens the intro screen and clears
            // the Jwt to "", with no ErrorCallBack.
            SharedPreference.getInstance().putString("Jwt", "expired-token");
            caller.call(PROFILE);
            TestSupport.waitUntil(() -> shadowOf(caller.activity).peekNextStartedActivity() != null);
            Intent intro = shadowOf(caller.activity).getNextStartedActivity();
            assertEquals(LoginCatActivity.class.getName(), intro.getComponent().getClassName());
            assertEquals("intro", intro.getStringExtra("frag_type"));
            assertFalse(SharedPreference.getInstance().getBoolean("is_user_logged_in"));
            assertEquals("", SharedPreference.getInstance().getString("Jwt"));
            assertNull(caller.error);
        }
    }

    @Test
    public void outdatedVersionShowsTheUpdateDialogAndTheServersMessage() {
        for (Caller caller : callers()) {
            // The latest dialog persists across callers, so the test waits for a different one
            // rather than any one.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            caller.call(API + "old_version");
            TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // Neither callback fires: the user only sees the dialog and the server's message as a
            // toast.
            assertEquals("Please update the app", ShadowToast.getTextOfLatestToast());
            assertNull(caller.success);
            assertNull(caller.error);
        }
    }

    @Test
    public void emptyOrUnreadableBodyRefusedReplyAndFailedCallReachErrorCallBack() throws Exception {
        for (Caller caller : callers()) {
            for (String unreadable : new String[]{"empty", "not_json"}) {
                caller.error = null;
                caller.call(API + unreadable);
                TestSupport.waitUntil(() -> caller.error != null);
                // An empty body and an HTML body both end in the JSON parsing message.
                assertEquals(text(R.string.jsonparsing_error_message), caller.error);
            }

            caller.error = null;
            caller.call(API + "no_such_endpoint");
            TestSupport.waitUntil(() -> caller.error != null);
            // An unknown endpoint's reply gives the API error message.
            assertEquals(text(R.string.exception_api_error_message), caller.error);

            int closedPort;
            // Binding port 0 picks a free port, and closing the socket on leaving the try leaves
            // nothing listening there.
            try (ServerSocket socket = new ServerSocket(0)) {
                closedPort = socket.getLocalPort();
            }
            System.setProperty("server.url", "http://127.0.0.1:" + closedPort + "/");
            caller.error = null;
            caller.call(API + "counted");
            TestSupport.waitUntil(() -> caller.error != null);
            assertEquals(text(R.string.exception_api_error_message), caller.error);
            // Restored for the next caller; tearDown clears it if an assertion stops the loop
            // first.
            System.setProperty("server.url", server.url());
        }
        assertEquals(0, hits.get());
    }

    @Test
    public void aReplyThatComesAfterTheScreenIsGoneIsDropped() {
        Caller caller = fragmentCaller();
        caller.call(API + "no_such_endpoint");
        // The fragment goes before the reply arrives.
        caller.activity.getSupportFragmentManager().beginTransaction()
                .remove(caller.activity.getSupportFragmentManager().findFragmentByTag("probe")).commitNow();
        OkHttpClient client = (OkHttpClient) BaseApplication.getRetrofitInstance().callFactory();
        // Once OkHttp has no running calls the response has been handled, and idling the looper
        // then runs any callback it posted; error must stay null.
        TestSupport.waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(caller.error);
    }

    @Test
    public void noConnectionMakesNoCall() {
        for (Caller caller : callers()) {
            ConnectivityManager manager = (ConnectivityManager) caller.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(manager).setActiveNetworkInfo(null);
            caller.call(API + "counted");
            // With no active network the error is set right away without waiting, and after one
            // idle hits is still 0, so no request was sent.
            assertEquals(text(R.string.internet_error_message), caller.error);
        }
        TestSupport.waitUntil(() -> true);
        assertEquals(0, hits.get());
    }
}
