/*
 * Robolectric tests drive the intro and sign-in screens against a stub API server that is started
 * before each test and stopped after it. Other login tests reuse the static helpers. start builds
 * an activity from an intent and sets it up. type fills an EditText by id. next takes the
 * application's next started-activity intent and checks its target class. A test clicks views,
 * passes each intent the app started back into start to step from screen to screen, and then
 * checks the server's user records and the JWT and logged-in user that SharedPreference holds.
 */
package com.rennoTec.app.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.linkedin.platform.LinkedInSignIn;
import com.rennoTec.app.Home.Activity.HomeActivity;
import com.rennoTec.app.Login.Activity.LoginCatActivity;
import com.rennoTec.app.Login.Activity.SignInActivity;
import com.rennoTec.app.R;
import com.rennoTec.app.TestSupport;
import com.rennoTec.app.Utils.Common.WebViewActivity;
import com.rennoTec.app.Utils.SharedPreference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import stub.server.ApiServer;

/** The intro, sign-in, a forgotten password and social sign-up and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The stub server. Its users map holds records keyed by e-mail. Tests read these records for
     * expected values such as the jwt, and change them to set up social accounts.
     */
    private ApiServer server;

    /**
     * Runs before every test, so each test talks to the server started here.
     */
    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist and
     * click handlers are attached before get() returns it.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next screen the app opens and checks its class. */
    static Intent next(Class<?> expected) {
        // Robolectric only records started activities and does not launch them. The start may come
        // only after a server reply, so the application-level queue is checked until an intent
        // appears.
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so successive next calls see successive
        // screens. A test must take every start it triggers, or a later next finds the old one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the class name is compared, since the intent's component holds the name and not the
        // class.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens sign-in with type "signin", the same extra the intro's login button sends. It fills in
     * both fields and clicks login without waiting for the result.
     */
    private SignInActivity signIn(String email, String password) {
        SignInActivity activity = start(SignInActivity.class, new Intent().putExtra("type", "signin"));
        type(activity, R.id.emailTV, email);
        type(activity, R.id.passwordET, password);
        activity.findViewById(R.id.loginBtn).performClick();
        return activity;
    }

    @Test
    public void introButtonsOpenSignInAndSignUpAndTheTermsOpenTheWebView() {
        LoginCatActivity intro = start(LoginCatActivity.class, new Intent().putExtra("frag_type", "intro"));
        intro.findViewById(R.id.loginBTN).performClick();
        // Each click queues one intent, and next takes them in click order. The type extra differs
        // in case: "signin" for login and "SIGNUP" for sign-up.
        assertEquals("signin", next(SignInActivity.class).getStringExtra("type"));
        intro.findViewById(R.id.signupBTN).performClick();
        assertEquals("SIGNUP", next(SignInActivity.class).getStringExtra("type"));
        intro.findViewById(R.id.termandcondition).performClick();
        assertNotNull(next(WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void signInReachesHomeAndAWrongPasswordShowsTheServersMessage() {
        // The failed attempt is checked only by its toast. If it had started a screen, the next
        // call below would see that screen instead of the successful sign-in's.
        signIn("asha@example.com", "wrong-password");
        TestSupport.waitUntil(() -> "Wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast()));

        signIn("asha@example.com", "password123");
        next(HomeActivity.class);
        // The stored JWT must be the exact value in the server's record for this user.
        assertEquals(server.users.get("asha@example.com").get("jwt").getAsString(), SharedPreference.getInstance().getString("Jwt"));
        assertEquals("Asha Verma", SharedPreference.getInstance().getLoggedInUser().getName());
    }

    @Test
    public void anEmptyOrMalformedEmailIsRefusedWithNoCall() {
        // An AtomicInteger is used because the replaced handler may run on the server's own
        // thread, not the test thread.
        AtomicInteger calls = new AtomicInteger();
        // The login handler is replaced with one that counts requests and fails, so any request
        // that reaches the server shows up in the count.
        server.register("login_authentication", request -> {
            calls.incrementAndGet();
            return ApiServer.fail("called");
        });
        // Covers an empty address and one with no domain part.
        for (String email : new String[]{"", "asha@"}) {
            SignInActivity activity = signIn(email, "password123");
            // Runs pending main-thread work before the field error is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(((EditText) activity.findViewById(R.id.emailTV)).getError());
        }
        // Zero calls shows that both addresses were stopped by the form check before any request
        // was sent.
        assertEquals(0, calls.get());
    }

    @Test
    public void aForgottenPasswordIsChangedAndTheNewOneSignsIn() {
        SignInActivity signInScreen = start(SignInActivity.class, new Intent().putExtra("type", "signin"));
        signInScreen.findViewById(R.id.forgetpasswordTV).performClick();
        // The intent the app started is reused as-is, so the forgot-password screen gets the
        // extras the app put in it.
        LoginCatActivity forget = start(LoginCatActivity.class, next(LoginCatActivity.class));
        type(forget, R.id.mobileTV, "9876543210");
        forget.findViewById(R.id.sendOtpBtn).performClick();

        Intent otpIntent = next(LoginCatActivity.class);
        LoginCatActivity otp = start(LoginCatActivity.class, otpIntent);
        // The code is read from the extra the app passed to the OTP screen, so the test enters the
        // value the app will compare against.
        type(otp, R.id.otpET, otpIntent.getStringExtra("otp"));
        otp.findViewById(R.id.verifyBtn).performClick();

        LoginCatActivity change = start(LoginCatActivity.class, next(LoginCatActivity.class));
        // "short" (5 characters) must leave an error on the field. "brandnew99" (10 characters) is
        // then accepted.
        type(change, R.id.passwordET, "short");
        change.findViewById(R.id.changeBtn).performClick();
        assertNotNull(((EditText) change.findViewById(R.id.passwordET)).getError());
        type(change, R.id.passwordET, "brandnew99");
        change.findViewById(R.id.changeBtn).performClick();
        assertEquals("signin", next(SignInActivity.class).getStringExtra("type"));

        // Reaching home with the new password shows that the server stored the change.
        signIn("asha@example.com", "brandnew99");
        next(HomeActivity.class);
    }

    @Test
    public void aProviderProfileSignsUpThroughTheOtpScreenAndThenSignsIn() throws Exception {
        SignInActivity signUp = start(SignInActivity.class, new Intent().putExtra("type", "SIGNUP"));
        // Waits for the dialog shown while the sign-up screen loads to close before the provider
        // sign-in is started.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The profile is set before LoginMaster("3") is called, so that call uses this id, e-mail
        // and name.
        LinkedInSignIn.setProfile(new JSONObject().put("id", "li-42").put("email", "lina@example.com").put("name", "Lina Kapoor"));
        signUp.LoginMaster("3");
        Intent otpIntent = next(LoginCatActivity.class);
        LoginCatActivity otp = start(LoginCatActivity.class, otpIntent);
        type(otp, R.id.otpET, otpIntent.getStringExtra("otp"));
        otp.findViewById(R.id.verifyBtn).performClick();
        next(HomeActivity.class);
        // The sign-up stored a record under the provider's e-mail, marked social, with the
        // provider id as social_tokken.
        JsonObject social = server.users.get("lina@example.com");
        assertEquals("1", social.get("is_social").getAsString());
        assertEquals("li-42", social.get("social_tokken").getAsString());

        SignInActivity activity = start(SignInActivity.class, new Intent().putExtra("type", "signin"));
        // The Google icon only starts Google's sign-in hub. It is taken here, so it is not what
        // the later next finds.
        activity.findViewById(R.id.googleIV).performClick();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Same id "li-42" but a different e-mail and name. Reaching home with the first record's
        // jwt shows the account was matched by provider id, not by e-mail.
        LinkedInSignIn.setProfile(new JSONObject().put("id", "li-42").put("email", "lina.k@example.org").put("name", "Lina K"));
        activity.findViewById(R.id.inIV).performClick();
        next(HomeActivity.class);
        assertEquals(social.get("jwt").getAsString(), SharedPreference.getInstance().getString("Jwt"));
    }

    @Test
    public void aFacebookProfileOnTheIntroSignsInAndReachesHome() throws Exception {
        // Rahul's record is made social with token "fb-77" before the callback, so the Facebook
        // sign-in below matches an existing account.
        JsonObject rahul = server.users.get("rahul@example.com");
        rahul.addProperty("is_social", "1");
        rahul.addProperty("social_tokken", "fb-77");
        LoginCatActivity intro = start(LoginCatActivity.class, new Intent().putExtra("frag_type", "intro"));
        // facebookOnSuccess is called directly with a profile JSON that has a nested
        // picture.data.url. The second argument is null.
        intro.facebookOnSuccess(new JSONObject().put("id", "fb-77").put("email", "rahul@example.com").put("name", "Rahul")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "https://example.com/r.jpg"))), null);
        next(HomeActivity.class);
        assertEquals(rahul.get("jwt").getAsString(), SharedPreference.getInstance().getString("Jwt"));
        assertEquals("rahul@example.com", SharedPreference.getInstance().getLoggedInUser().getEmail());
    }
}
