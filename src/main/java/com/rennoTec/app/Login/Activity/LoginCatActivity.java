/*
 * Hosts one screen of the login flow, picked by launch extras, and receives Facebook and Google
 * sign-in callbacks. initViews creates a progress indicator and the Facebook handler, then copies
 * the intent extras into fields. getFragment reads those fields to choose a fragment and set the
 * toolbar. onActivityResult passes activity results on to the Facebook callback manager. A
 * Facebook success is handed to the intro fragment's LogInTask when that fragment is showing.
 */
package com.rennoTec.app.Login.Activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.rennoTec.app.Login.Fragment.IntroFragmentIBT;
import com.rennoTec.app.Login.Fragment.changepassword;
import com.rennoTec.app.Login.Fragment.forgetpassword;
import com.rennoTec.app.Login.Fragment.mobileverification;
import com.rennoTec.app.Login.Fragment.otpverification;
import com.rennoTec.app.R;
import com.rennoTec.app.Utils.Common.BaseABNoNavActivity;
import com.rennoTec.app.Utils.CustomViews.FacebookLoginHandler;
import com.rennoTec.app.Utils.CustomViews.Progress;
import com.rennoTec.app.Utils.GooglePlus_login;

import org.json.JSONObject;

public class LoginCatActivity extends BaseABNoNavActivity implements FacebookLoginHandler.FacebookLoginCallback, GooglePlus_login.OnClientConnectedListener {

    /**
     * Selects the case in getFragment; it stays "" when the intent has no extras, which matches no
     * case, so no fragment is built.
     */
    String Frag_type="";
    String subcat="";
    String otp;
    int type;
    String title;
    public Progress mprogress;
    /**
     * Handed on to the OTP, change-password and forget-password fragments.
     */
    boolean resetpass=false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CALL THIS TO HANDLE RESULTS FROM FACEBOOK LOGIN
        facebookLoginHandler.callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void initViews() {
        mprogress = new Progress(this);
        mprogress.setCancelable(false);


        // The same progress instance is shared with the Facebook handler.
        facebookLoginHandler = new FacebookLoginHandler(this,this,mprogress);



        if (getIntent().getExtras() != null) {
            Frag_type = getIntent().getExtras().getString("frag_type");
            subcat = getIntent().getExtras().getString("sub_cat");
            otp = getIntent().getExtras().getString("otp");
            // Bundle.getInt yields 0 and getBoolean yields false when a key is absent, so type and
            // resetpass have defined values even for partial extras.
            type = getIntent().getExtras().getInt("type");
            title = getIntent().getExtras().getString("title");
            resetpass = getIntent().getExtras().getBoolean("reset_pass");
        }
    }

    @Override
    protected boolean addBackButton() {
        return true;
    }

    @Override
    protected Fragment getFragment() {
        Fragment f = null;

        // Each case sets the toolbar title and builds the matching fragment from the stored
        // extras; any other value falls through and returns null.
        switch (Frag_type) {
            case "otpverification":
                setToolbarTitle(getString(R.string.otp_verification));
                f = otpverification.newInstance(otp,type,resetpass);
                break;
            case "mobileverification":
                setToolbarTitle(getString(R.string.mobile_verification));
                f = mobileverification.newInstance(type);
                break;
            case "changepassword":
                setToolbarTitle(getString(R.string.change_password));
                f = changepassword.newInstance(otp,resetpass);
                break;case "forgetpassword":
                setToolbarTitle(getString(R.string.forget_password));
                f = forgetpassword.newInstance(resetpass);
                break;
            case "intro":
                // The intro screen hides the toolbar instead of setting a title.
                toolbar.setVisibility(View.GONE);
                f = IntroFragmentIBT.newInstance(type,subcat);
                break;
            default:
                break;
        }

        return f;
    }

    @Override
    public void onGoogleProfileFetchComplete(JSONObject object) {
        // The Google profile is only logged here; nothing else is done with it.
        Log.d("GOOGLE AUTH",object.toString());
    }
    @Override
    public void onClientFailed() {
        Toast.makeText(getApplicationContext(),"GOOGLE AUTH FAILED",Toast.LENGTH_SHORT).show();
    }
   /**
    * Assigned in initViews and read by onActivityResult.
    */
   public FacebookLoginHandler facebookLoginHandler;

    @Override
    public void facebookOnSuccess(JSONObject object, GraphResponse response) {
        // Only the intro fragment acts on a Facebook login; on any other screen the profile is
        // ignored.
        if (mFragment instanceof IntroFragmentIBT)
            ((IntroFragmentIBT) mFragment).LogInTask(object,"1");
    }

    @Override
    public void facebookOnCancel() {

    }

    @Override
    public void facebookOnError(FacebookException exception) {

    }

}
