/*
 * Compares the typed code with the one the server sent, then picks the next step by type. For type
 * 1 it registers the stored user; on success it saves the returned Jwt and the login flags,
 * requests the profile, replaces the stored user with the fetched one and goes Home. getAPIB and
 * SuccessCallBack both switch on the endpoint string, so the two requests share them and run in
 * that order. For any other type it opens changepassword inside LoginCatActivity and passes on the
 * code and the reset flag.
 */
package com.rennoTec.app.Login.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.rennoTec.app.Login.Activity.LoginCatActivity;
import com.rennoTec.app.Login.Model.User;
import com.rennoTec.app.R;
import com.rennoTec.app.Utils.Common.MainFragment;
import com.rennoTec.app.Utils.DbAdapter;
import com.rennoTec.app.Utils.Helper;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Checks the code that was sent. With type 1 (sign-up) the right code registers the stored user,
 * reads the profile and opens Home; otherwise (forgotten password) it opens changepassword.
 */
public class otpverification extends MainFragment implements View.OnClickListener {

    EditText motpET;
    Button mverifyBtn;
    /**
     * Compared with the typed text by exact string equality.
     */
    String otp;
    int type;
    boolean resetpass;

    public static otpverification newInstance(String otp, int type, boolean resetpass) {
        otpverification fragment = new otpverification();
        Bundle args = new Bundle();
        args.putString("otp", otp);
        args.putInt("type", type);
        args.putBoolean("reset_pass", resetpass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otp = getArguments().getString("otp");
        type = getArguments().getInt("type");
        resetpass = getArguments().getBoolean("reset_pass");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otpverification, container, false);
        motpET = view.findViewById(R.id.otpET);
        mverifyBtn = view.findViewById(R.id.verifyBtn);
        mverifyBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Example: "1234" typed against a sent "01234" fails, because the codes are compared as
        // text, not as numbers.
        if (!Helper.GetText(motpET).equals(otp)) {
            motpET.setError(getString(R.string.wrong_otp));
            motpET.requestFocus();
        } else if (type == 1) {
            NetworkAPICall("http://203.0.113.10/index.php/data_model/user/registration", true);
        } else {
            // The code and the reset flag travel on as extras to the changepassword screen.
            Intent intent = new Intent(activity, LoginCatActivity.class);
            intent.putExtra("frag_type", "changepassword");
            intent.putExtra("otp", otp);
            intent.putExtra("reset_pass", resetpass);
            activity.finish();
            startActivity(intent);
        }
    }

    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {
        // Stays null for an endpoint that has no case below.
        Call<String> stringCall = null;
        switch (apitype) {
            // Each case must match, character for character, the string passed to NetworkAPICall.
            case "http://203.0.113.10/index.php/data_model/user/registration":
                User user = SharedPreference.getInstance().getLoggedInUser();
                // Every sign-up field comes from the stored user that earlier screens filled;
                // getCity is passed twice, in two argument positions.
                stringCall = service.userRegistration(user.getName(), user.getEmail(), user.getPassword(), user.getStudy_type(),
                        user.getMobile(), user.getC_code(), user.getCountry(), user.getState(), user.getCity(),
                        user.getIs_social(), user.getSocial_type(), user.getSocial_tokken(), user.getDevice_type(),
                        user.getDevice_tokken(), user.getDams_tokken(), user.getProfile_picture(),
                        Helper.getAppOwnerValue(), user.getCity(), user.getRefer_code());
                break;
            case "http://203.0.113.10/index.php/data_model/user/user_profile/user_profile_with_token":
                stringCall = service.getProfileToken();
                break;
        }
        return stringCall;
    }

    @Override
    public void SuccessCallBack(JSONObject object, String apitype) throws JSONException {
        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/user/registration":
                SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                // The new user starts with notifications unblocked and no stored "colorcode" rows.
                DbAdapter.getInstance(activity).deleteAll("colorcode");
                SharedPreference.getInstance().putBoolean("is_user_logged_in", true);
                // optString does not throw when "Jwt" is absent, but getJSONObject does throw when
                // "data" is absent.
                SharedPreference.getInstance().putString("Jwt", object.getJSONObject("data").optString("Jwt"));
                // Starts the second request; its reply arrives in the case below.
                NetworkAPICall("http://203.0.113.10/index.php/data_model/user/user_profile/user_profile_with_token", true);
                break;
            case "http://203.0.113.10/index.php/data_model/user/user_profile/user_profile_with_token":
                // Gson fills the User fields whose names match the keys of "data"; keys without a
                // field are ignored.
                User user = new Gson().fromJson(object.getJSONObject("data").toString(), User.class);
                // The fetched profile replaces the user entered while signing up.
                SharedPreference.getInstance().ClearLoggedInUser();
                SharedPreference.getInstance().setLoggedInUser(user);
                SharedPreference.getInstance().putBoolean("is_user_reg_done", true);
                Helper.GoToHomeActivity(activity);
                break;
        }
    }

    /**
     * MainFragment has already shown the message.
     */
    @Override
    public void ErrorCallBack(String message, String apitype) {

    }
}
