package com.rennoTec.app.Login.Fragment;

import android.os.Bundle;

import com.rennoTec.app.Utils.retrofit.APIInterface;

import retrofit2.Call;

/**
 * Sends a code to a registered mobile number (kept on the stored user for changepassword) and
 * opens the OTP screen of the password flow (type 2).
 */
public class forgetpassword extends mobileverification {

    public static forgetpassword newInstance(boolean resetpass) {
        forgetpassword fragment = new forgetpassword();
        Bundle args = new Bundle();
        args.putInt("type", 2);
        args.putBoolean("reset_pass", resetpass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiCall = "http://203.0.113.10/index.php/data_model/user/Mobile_auth/send_otp_for_change_password";
    }

    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {
        return service.sendOtpForChngPWD(user.getC_code(), user.getMobile());
    }
}
