/*
 * Stand-in for a LinkedIn sign-in SDK (none is served by a registry here). No LinkedIn app
 * answers here: a sign-in reports "not signed in" unless a test has handed it a profile with
 * setProfile; that profile ("id", "email", "name") is then answered once.
 */
package com.linkedin.platform;

import android.app.Activity;

import org.json.JSONObject;

public class LinkedInSignIn {

    public interface SignInListener {
        void onSignedIn(JSONObject profile);

        void onSignInError(String message);
    }

    private static JSONObject profile;

    /** Test hook: the profile the next sign-in answers with (null: not signed in). */
    public static void setProfile(JSONObject signedInProfile) {
        profile = signedInProfile;
    }

    public static void signIn(Activity activity, SignInListener listener) {
        JSONObject answer = profile;
        profile = null;
        if (answer == null) {
            listener.onSignInError("not signed in");
        } else {
            listener.onSignedIn(answer);
        }
    }
}
