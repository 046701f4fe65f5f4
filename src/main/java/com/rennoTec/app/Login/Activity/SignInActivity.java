/*
 * Builds the sign-in screen and routes social sign-in through it. initViews creates one Progress
 * dialog, which it shares with the Facebook handler, sets up the Google helper and resolves the
 * push token; getFragment picks Login or SignUp from the "type" extra. A fragment calls
 * LoginMaster with a social type, which is remembered in socialType and starts the matching
 * provider. Each provider's success callback goes to onSocialProfile, which hands the profile and
 * that remembered type to the fragment that is showing. Activity results go to both providers and
 * the fragment; permission results go to the fragment.
 */
package com.rennoTec.app.Login.Activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.google.firebase.iid.FirebaseInstanceId;
import com.linkedin.platform.LinkedInSignIn;
import com.rennoTec.app.Login.Fragment.Login;
import com.rennoTec.app.Login.Fragment.SignUp;
import com.rennoTec.app.Utils.Common.BaseABNoNavActivity;
import com.rennoTec.app.Utils.CustomViews.FacebookLoginHandler;
import com.rennoTec.app.Utils.CustomViews.Progress;
import com.rennoTec.app.Utils.GooglePlus_login;
import com.rennoTec.app.Utils.SharedPreference;

import org.json.JSONObject;

/**
 * Hosts the sign-in (Login, "type" "signin") or sign-up (SignUp, "type" "SIGNUP") screen and starts
 * the social sign-ins for it; the profile a provider returns goes to the showing fragment.
 */
public class SignInActivity extends BaseABNoNavActivity implements FacebookLoginHandler.FacebookLoginCallback,
        GooglePlus_login.OnClientConnectedListener, LinkedInSignIn.SignInListener {

    /**
     * Holds the stored token when there is one, otherwise Firebase's; getToken can return null
     * when Firebase has no token yet, so the field may stay null.
     */
    public String deviceId;
    /**
     * Set by LoginMaster and read in onSocialProfile, so the provider's reply is forwarded with
     * the type that started it.
     */
    String socialType;
    /**
     * Built non-cancellable and shared with FacebookLoginHandler, so the user cannot dismiss it
     * while Facebook works.
     */
    public Progress mprogress;
    public FacebookLoginHandler facebookLoginHandler;
    GooglePlus_login googlePlusLogin;

    @Override
    protected void initViews() {
        mprogress = new Progress(this);
        mprogress.setCancelable(false);
        facebookLoginHandler = new FacebookLoginHandler(this, this, mprogress);
        googlePlusLogin = new GooglePlus_login(this, this);

        // Use the stored push token, or ask Firebase when none is stored
        deviceId = SharedPreference.getInstance().getString("firebase_token_id");
        // An empty stored string is treated like a missing one.
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = FirebaseInstanceId.getInstance().getToken();
        }
    }

    @Override
    protected boolean addBackButton() {
        return false;
    }

    @Override
    protected Fragment getFragment() {
        // Both screens bring their own toolbar.
        toolbar.setVisibility(View.GONE);
        // Only the exact value "SIGNUP" gives SignUp; "signin", which changepassword sends, or any
        // other value gives Login.
        switch (getIntent().getStringExtra("type")) {
            case "SIGNUP":
                return new SignUp();
            default:
                return new Login();
        }
    }

    /**
     * Starts the sign-in of socialType: "1" Facebook, "2" Google, "3" LinkedIn.
     */
    public void LoginMaster(String socialType) {
        this.socialType = socialType;
        // A type other than these three starts nothing, though it is still stored.
        switch (socialType) {
            case "1":
                facebookLoginHandler.login();
                break;
            case "2":
                googlePlusLogin.signIn();
                break;
            case "3":
                LinkedInSignIn.signIn(this, this);
                break;
        }
    }

    private void onSocialProfile(JSONObject profile) {
        // If any other fragment is showing, or none, the profile is dropped without a message.
        if (mFragment instanceof Login) {
            ((Login) mFragment).LogInTask(profile, socialType);
        } else if (mFragment instanceof SignUp) {
            ((SignUp) mFragment).SignUpTask(profile, socialType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Facebook, Google and the fragment in turn; this method does not
        // filter by request code.
        facebookLoginHandler.callbackManager.onActivityResult(requestCode, resultCode, data);
        googlePlusLogin.onActivityResult(requestCode, resultCode, data);
        // SignUp starts its image picker from this activity.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // SignUp asks for its permissions through this activity.
        if (mFragment != null) {
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void facebookOnSuccess(JSONObject object, GraphResponse response) {
        onSocialProfile(object);
    }

    /**
     * A cancelled Facebook sign-in shows nothing and leaves the screen as it was.
     */
    @Override
    public void facebookOnCancel() {

    }

    @Override
    public void facebookOnError(FacebookException exception) {
        Toast.makeText(getApplicationContext(), "FACEBOOK AUTH FAILED", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGoogleProfileFetchComplete(JSONObject object) {
        onSocialProfile(object);
    }

    @Override
    public void onClientFailed() {
        Toast.makeText(getApplicationContext(), "GOOGLE AUTH FAILED", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSignedIn(JSONObject profile) {
        onSocialProfile(profile);
    }

    @Override
    public void onSignInError(String message) {
        // LinkedIn's own error text is shown as it arrives, unlike the fixed texts for Facebook
        // and Google.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
