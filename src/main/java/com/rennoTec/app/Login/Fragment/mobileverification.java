/*
 * Collects a mobile number with its country code and asks the server to send a code to it. On a
 * click, an empty number marks the field. Otherwise the number and country code are written onto
 * the stored user (a new User when none is stored), saved back, and the request at apiCall starts.
 * getAPIB reads that same user field. The success handler opens the OTP screen with the code the
 * server returned, the type and the reset flag, then closes this activity. A subclass can change
 * the endpoint by replacing apiCall in onCreate.
 */
package com.rennoTec.app.Login.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.rennoTec.app.Login.Model.User;
import com.rennoTec.app.R;
import com.rennoTec.app.Utils.Common.MainFragment;
import com.rennoTec.app.Utils.Helper;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.customCC.CountryCodePicker;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Puts a mobile number on the stored user, sends it a code and opens the OTP screen with the
 * given type (forgetpassword does the same through its own call).
 */
public class mobileverification extends MainFragment implements View.OnClickListener {

    CountryCodePicker ccp;
    EditText mphonenumberET;
    Button msendBtn;
    /**
     * Handed on to the OTP screen unchanged; otpverification treats 1 as sign-up.
     */
    int type;
    boolean resetpass;
    /**
     * The default endpoint; forgetpassword replaces it in onCreate before any click.
     */
    String apiCall = "http://203.0.113.10/index.php/data_model/user/mobile_auth/send_otp";
    /**
     * Set in onClick and read by getAPIB, so getAPIB depends on a click having set it.
     */
    User user;

    public static mobileverification newInstance(int type) {
        mobileverification fragment = new mobileverification();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        // getBoolean gives false when the key is absent, as it is for arguments built by this
        // class's newInstance.
        resetpass = getArguments().getBoolean("reset_pass");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_number, container, false);
        ccp = view.findViewById(R.id.ccp);
        mphonenumberET = view.findViewById(R.id.mobileTV);
        ccp.registerPhoneNumberTextView(mphonenumberET);
        msendBtn = view.findViewById(R.id.sendOtpBtn);
        msendBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(Helper.GetText(mphonenumberET))) {
            Helper.DataNotValid(mphonenumberET);
            return;
        }
        // Reusing the stored user keeps fields set earlier, such as the email, which getAPIB also
        // sends.
        user = SharedPreference.getInstance().getLoggedInUser();
        if (user == null) {
            user = User.newInstance();
        }
        user.setMobile(Helper.GetText(mphonenumberET));
        user.setC_code(ccp.getSelectedCountryCodeWithPlus());
        SharedPreference.getInstance().setLoggedInUser(user);
        NetworkAPICall(apiCall, true);
    }

    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {
        return service.getOtp(user.getMobile(), user.getC_code(), user.getEmail());
    }

    @Override
    public void SuccessCallBack(JSONObject object, String apitype) throws JSONException {
        // getJSONObject and getString throw JSONException if "data" or its "otp" is missing, and
        // then the OTP screen is not opened.
        Helper.GoToOtpVerificationActivity(activity, object.getJSONObject("data").getString("otp"), type, "otpverification", resetpass);
        activity.finish();
    }

    /**
     * MainFragment has already shown the message.
     */
    @Override
    public void ErrorCallBack(String message, String apitype) {

    }
}
