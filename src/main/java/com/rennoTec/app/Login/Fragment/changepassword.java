/*
 * Lets the user set a new password after the code step. newInstance puts the code into the
 * arguments and onCreate reads it back. A tap checks the typed password before NetworkAPICall
 * starts the update, and getAPIB builds that request from the stored user's country code and
 * mobile together with the code and the password. On success it shows the server's message and
 * replaces the current activity with the sign-in screen.
 */
package com.rennoTec.app.Login.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rennoTec.app.Login.Activity.SignInActivity;
import com.rennoTec.app.Login.Model.User;
import com.rennoTec.app.R;
import com.rennoTec.app.Utils.Common.MainFragment;
import com.rennoTec.app.Utils.Helper;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Sets a new password (8 characters at least) for the number forgetpassword stored, with the code
 * sent to it, then opens the sign-in screen.
 */
public class changepassword extends MainFragment implements View.OnClickListener {

    EditText mpasswordET;
    Button mchangeBtn;
    /**
     * Sent unchanged with the new password in getAPIB.
     */
    String otp;
    /**
     * Refreshed on each click and read by getAPIB, so the request carries the last value typed.
     */
    String password;

    public static changepassword newInstance(String otp, boolean resetpass) {
        changepassword fragment = new changepassword();
        Bundle args = new Bundle();
        args.putString("otp", otp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otp = getArguments().getString("otp");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_changepassword, container, false);
        mpasswordET = view.findViewById(R.id.passwordET);
        mchangeBtn = view.findViewById(R.id.changeBtn);
        mchangeBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        password = Helper.GetText(mpasswordET);
        // Example: 7 characters such as "abc1234" mark the field as invalid; 8 such as "abc12345"
        // start the request.
        if (TextUtils.isEmpty(password) || password.length() < 8) {
            Helper.DataNotValid(mpasswordET);
        } else {
            NetworkAPICall("http://203.0.113.10/index.php/data_model/user/registration/update_password_via_otp", true);
        }
    }

    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {
        // The country code and mobile come from the stored user that forgetpassword saved, not
        // from this screen.
        User user = SharedPreference.getInstance().getLoggedInUser();
        return service.updatePassword(user.getC_code(), otp, user.getMobile(), password);
    }

    @Override
    public void SuccessCallBack(JSONObject object, String apitype) throws JSONException {
        Toast.makeText(activity, object.optString("message"), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, SignInActivity.class);
        // The lower-case "signin" is not "SIGNUP", so SignInActivity opens Login.
        intent.putExtra("type", "signin");
        activity.finish();
        startActivity(intent);
    }

    /**
     * MainFragment has already shown the message.
     */
    @Override
    public void ErrorCallBack(String message, String apitype) {

    }
}
