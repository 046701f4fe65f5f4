/*
 * Tests the sign-up form: the country, state and city pickers (each a dialog held in a static
 * field of SignUp), a refused password, OTP verification that leads to registration, and mobile
 * verification for a stored user. It reuses start, next and type from SignInTest. signUpForm fills
 * every field and submits. awaitCall, list and pick wait for server loads and work with the picker
 * dialogs' row lists.
 */
package com.rennoTec.app.Login;

import static com.rennoTec.app.Login.SignInTest.next;
import static com.rennoTec.app.Login.SignInTest.start;
import static com.rennoTec.app.Login.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennoTec.app.Home.Activity.HomeActivity;
import com.rennoTec.app.Login.Activity.LoginCatActivity;
import com.rennoTec.app.Login.Activity.SignInActivity;
import com.rennoTec.app.Login.Fragment.SignUp;
import com.rennoTec.app.Login.Model.User;
import com.rennoTec.app.R;
import com.rennoTec.app.TestSupport;
import com.rennoTec.app.Utils.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiServer;

/** Sign-up, the OTP and registration, mobile verification. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Treats the closing of the latest dialog as the end of the pending load. A dialog must
     * already have been shown, because getLatestDialog is read without a null check.
     */
    private static void awaitCall() {
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static RecyclerView list(Dialog dialog) {
        // Idles first, so a new list or a filter result is laid out as rows before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.findViewById(R.id.rcv_list);
    }

    /**
     * Clicks the first laid-out row whose text starts with the given text. Only child views are
     * searched, so a row that was never laid out cannot match. If no row matches, it fails with
     * the searched text.
     */
    private static void pick(Dialog dialog, String text) {
        RecyclerView list = list(dialog);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().startsWith(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Fills every field with fixed values. Only the password varies, and the referral code is
     * checked after registration. Submit is clicked without waiting.
     */
    private SignInActivity signUpForm(String password) {
        SignInActivity activity = start(SignInActivity.class, new Intent().putExtra("type", "SIGNUP"));
        awaitCall();
        type(activity, R.id.nameTV, "Neha Joshi");
        type(activity, R.id.emailTV, "neha@example.com");
        type(activity, R.id.mobileTV, "9811122233");
        type(activity, R.id.passwordET, password);
        ((Spinner) activity.findViewById(R.id.spin)).setSelection(1);
        type(activity, R.id.country, "India");
        type(activity, R.id.state, "Delhi");
        type(activity, R.id.city, "New Delhi");
        type(activity, R.id.referralET, "FRIEND10");
        activity.findViewById(R.id.signupBtn).performClick();
        return activity;
    }

    @Test
    public void countriesLoadAndEachChoiceLoadsTheNextListAndTypingFilters() {
        SignInActivity activity = start(SignInActivity.class, new Intent().putExtra("type", "SIGNUP"));
        awaitCall();
        activity.findViewById(R.id.country).performClick();
        // The stub returns three countries. Typing "ind" filters the adapter to one, shown as
        // "India [IN]".
        assertEquals(3, list(SignUp.searchCountryDialog).getAdapter().getItemCount());
        ((EditText) SignUp.searchCountryDialog.findViewById(R.id.search_name)).setText("ind");
        assertEquals(1, list(SignUp.searchCountryDialog).getAdapter().getItemCount());
        pick(SignUp.searchCountryDialog, "India [IN]");
        // Choosing a country starts the state load, and choosing a state starts the city load.
        // Each must finish before the next field is opened.
        awaitCall();

        activity.findViewById(R.id.state).performClick();
        assertEquals(3, list(SignUp.searchStatesDialog).getAdapter().getItemCount());
        pick(SignUp.searchStatesDialog, "Maharashtra");
        awaitCall();

        activity.findViewById(R.id.city).performClick();
        assertEquals(2, list(SignUp.searchCityDialog).getAdapter().getItemCount());
        pick(SignUp.searchCityDialog, "Pune");
        // The fields hold the plain names, without the bracketed code shown in the rows.
        assertEquals("India", ((EditText) activity.findViewById(R.id.country)).getText().toString());
        assertEquals("Maharashtra", ((EditText) activity.findViewById(R.id.state)).getText().toString());
        assertEquals("Pune", ((EditText) activity.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void aShortPasswordIsRefused() {
        // "short12" (7 characters) must leave an error and start no screen, while "longenough1"
        // (11 characters) passes in the next test.
        SignInActivity activity = signUpForm("short12");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((EditText) activity.findViewById(R.id.passwordET)).getError());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void aValidFormGetsACodeAndOnlyTheRightCodeRegistersAndOpensHome() {
        signUpForm("longenough1");
        Intent otpIntent = next(LoginCatActivity.class);
        assertEquals("otpverification", otpIntent.getStringExtra("frag_type"));
        LoginCatActivity otp = start(LoginCatActivity.class, otpIntent);

        // Appending a digit makes the code wrong. This must set an error and store no user, so
        // registration happens only after a correct code.
        type(otp, R.id.otpET, otpIntent.getStringExtra("otp") + "1");
        otp.findViewById(R.id.verifyBtn).performClick();
        assertNotNull(((EditText) otp.findViewById(R.id.otpET)).getError());
        assertNull(server.users.get("neha@example.com"));

        type(otp, R.id.otpET, otpIntent.getStringExtra("otp"));
        otp.findViewById(R.id.verifyBtn).performClick();
        next(HomeActivity.class);
        JsonObject registered = server.users.get("neha@example.com");
        assertEquals("FRIEND10", registered.get("refer_code").getAsString());
        // The stored record carries the referral code typed into the form and a country code of
        // "+91".
        assertEquals("+91", registered.get("c_code").getAsString());
        assertEquals(registered.get("jwt").getAsString(), SharedPreference.getInstance().getString("Jwt"));
    }

    @Test
    public void mobileVerificationSendsACodeAndOpensTheOtpScreen() {
        // A stored logged-in user with only an e-mail stands in for an account that still needs a
        // mobile number. The typed number must be saved onto it.
        User user = User.newInstance();
        user.setEmail("new@example.com");
        SharedPreference.getInstance().setLoggedInUser(user);
        LoginCatActivity activity = start(LoginCatActivity.class,
                new Intent().putExtra("frag_type", "mobileverification").putExtra("type", 1));
        type(activity, R.id.mobileTV, "9000000001");
        activity.findViewById(R.id.sendOtpBtn).performClick();
        Intent otpIntent = next(LoginCatActivity.class);
        assertEquals("otpverification", otpIntent.getStringExtra("frag_type"));
        // The int type extra passed to this screen is forwarded unchanged to the OTP screen, and
        // the code sent along has six characters.
        assertEquals(1, otpIntent.getIntExtra("type", 0));
        assertEquals(6, otpIntent.getStringExtra("otp").length());
        assertEquals("9000000001", SharedPreference.getInstance().getLoggedInUser().getMobile());
    }
}
