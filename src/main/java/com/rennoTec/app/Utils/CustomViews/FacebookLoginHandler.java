/*
 * Handles one sign-in attempt: login() starts the SDK if needed, registers the result callback and
 * then opens the login dialog. A successful login triggers a Graph "me" request, and the progress
 * dialog stays up until it answers. A cancel or an SDK error goes straight to the caller's
 * callback.
 */
package com.rennoTec.app.Utils.CustomViews;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook sign-in on the Facebook SDK: login() asks for the public profile and e-mail, then the
 * profile (id, name, email, gender, picture) goes to the FacebookLoginCallback. The host activity
 * hands its onActivityResult to callbackManager.
 */
public class FacebookLoginHandler {

    public interface FacebookLoginCallback {
        void facebookOnSuccess(JSONObject object, GraphResponse response);

        void facebookOnCancel();

        void facebookOnError(FacebookException exception);
    }

    /**
     * Public so the host activity can call callbackManager.onActivityResult; without that call the
     * login result never reaches the callback.
     */
    public CallbackManager callbackManager;
    private Activity activity;
    private FacebookLoginCallback callback;
    private Progress mprogress;

    public FacebookLoginHandler(Activity activity, FacebookLoginCallback callback, Progress mprogress) {
        this.activity = activity;
        this.callback = callback;
        this.mprogress = mprogress;
        callbackManager = CallbackManager.Factory.create();
    }

    public void login() {
        // The SDK starts on first use, reading the app id from the manifest.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        // The callback is registered anew on every login call, before the dialog opens, so it is
        // in place when the result arrives.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The dialog covers only the Graph request; onCompleted dismisses it on both
                // outcomes.
                mprogress.show();
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        mprogress.dismiss();
                        if (object != null) {
                            callback.facebookOnSuccess(object, response);
                        } else {
                            // A null object means the request failed, and the error in response
                            // carries the exception.
                            callback.facebookOnError(response.getError().getException());
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // Only these fields come back; picture.type(large) asks for the large version of
                // the profile picture.
                parameters.putString("fields", "id,name,email,gender,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                callback.facebookOnCancel();
            }

            @Override
            public void onError(FacebookException exception) {
                callback.facebookOnError(exception);
            }
        });
        // Only read permissions are requested; no publish permission is asked for.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }
}
