/*
 * Works in two steps: signIn() opens Google's account picker under RC_SIGN_IN, and the host
 * activity must forward its onActivityResult here. There the account becomes a JSON profile for
 * the listener, or the listener gets a failure call.
 */
package com.rennoTec.app.Utils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google sign-in on play-services-auth: signIn() opens Google's account picker; its result, handed
 * on through onActivityResult, gives the listener the profile as id, email, name and img_url.
 */
public class GooglePlus_login {

    public static final int RC_SIGN_IN = 9001;

    public interface OnClientConnectedListener {
        void onGoogleProfileFetchComplete(JSONObject object);

        void onClientFailed();
    }

    private Activity activity;
    private OnClientConnectedListener listener;

    public GooglePlus_login(Activity activity, OnClientConnectedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void signIn() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options).getSignInIntent(), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so the activity may forward every result.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, which ends in
            // onClientFailed.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            JSONObject profile = new JSONObject();
            profile.put("id", account.getId());
            profile.put("email", account.getEmail());
            profile.put("name", account.getDisplayName());
            // An account without a photo gets an empty img_url rather than a missing key.
            profile.put("img_url", account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString());
            listener.onGoogleProfileFetchComplete(profile);
        } catch (ApiException | JSONException e) {
            listener.onClientFailed();
        }
    }
}
