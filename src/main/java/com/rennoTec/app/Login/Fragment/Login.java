/*
 * Runs the sign-in form inside SignInActivity, with email and password fields plus social buttons.
 * Email login checks the fields, fills a User, saves it and sends the login-authentication request
 * through MainFragment's NetworkAPICall. The social buttons hand off to
 * SignInActivity.LoginMaster, and the provider's JSON comes back through LogInTask, which sends
 * the same request. SuccessCallBack chains the next step: a successful login or registration
 * stores a Jwt and asks for the profile, and a successful profile response saves the user and
 * opens home. socialType and isAPISignUp carry state between the clicks and the callbacks.
 */
package com.rennoTec.app.Login.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.rennoTec.app.Login.Activity.LoginCatActivity;
import com.rennoTec.app.Login.Activity.SignInActivity;
import com.rennoTec.app.Login.Model.User;
import com.rennoTec.app.R;
import com.rennoTec.app.Utils.Common.MainFragment;
import com.rennoTec.app.Utils.DbAdapter;
import com.rennoTec.app.Utils.Helper;
import com.rennoTec.app.Utils.Network.NetworkCall;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The host activity must be a SignInActivity, because onViewCreated and onClick cast it to that
 * type.
 */
public class Login extends MainFragment implements View.OnClickListener {

    Activity activity;
    EditText memailET;
    EditText mpasswordET;
    EditText mDAMSET, mDAMSpasswordET;
    ImageView mfacebookIV, mgooglePlusIV, mlinkedInTV, mdamsIV, back;
    TextView mforgetpasswordTV, title;
    Button mlogInBtn;

    private TextView signupTV;
    RelativeLayout toolbar;

    public String socialType;
    public String socialToken;
    /**
     * Copied from SignInActivity when the view is created. It may be null there, in which case
     * CheckValidation or LogInTask fills it from preferences or Firebase.
     */
    public String deviceId;
    public String email;
    public String password;
    /**
     * Replaced by a fresh User on every click, so CheckValidation and LogInTask work on whatever
     * the last click created, or on a new one that LogInTask makes.
     */
    User user;
    public String damstoken;
    public String damspass;

    private User userMain;
    NetworkCall networkCall;
    /**
     * True after a login response and false after a registration response; the profile step reads
     * it to decide whether to clear the saved user first.
     */
    boolean isAPISignUp;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ibt_fragment_login, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Resume calling", "");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        deviceId = ((SignInActivity) activity).deviceId;
        Log.e("register", "deviceId present: " + (deviceId != null));

        memailET = view.findViewById(R.id.emailTV);
        mpasswordET = view.findViewById(R.id.passwordET);

        signupTV = view.findViewById(R.id.signupTV);

        mfacebookIV = view.findViewById(R.id.fbIV);
        mgooglePlusIV = view.findViewById(R.id.googleIV);
        mlinkedInTV = view.findViewById(R.id.inIV);
        mdamsIV = view.findViewById(R.id.damsIV);
        mforgetpasswordTV = view.findViewById(R.id.forgetpasswordTV);

        mlogInBtn = view.findViewById(R.id.loginBtn);

        toolbar = view.findViewById(R.id.fragment_login_toolbar);

        back = toolbar.findViewById(R.id.ibt_toolbar_back);
        title = toolbar.findViewById(R.id.title);
        title.setText(R.string.signin);

        mfacebookIV.setOnClickListener(this);
        mgooglePlusIV.setOnClickListener(this);
        mlinkedInTV.setOnClickListener(this);
        mlogInBtn.setOnClickListener(this);
        signupTV.setOnClickListener(this);

        mforgetpasswordTV.setOnClickListener(this);
        mdamsIV.setOnClickListener(this);
        back.setOnClickListener(this);

        // The "social_type" extra starts a provider login at once only for "1"; for "2" it just
        // records the type. With no such extra the form waits for a click.
        if (activity.getIntent().getExtras().getString("social_type") != null) {
            if (activity.getIntent().getExtras().getString("social_type").equals("1")) {
                socialType = "1";
                ((SignInActivity) activity).LoginMaster(socialType);
            }else if(activity.getIntent().getExtras().getString("social_type").equals("2")){
                socialType = "2";
            }
        }

    }

    /**
     * The checks run in order (empty email, email pattern, empty password), and only the first one
     * that fails is flagged. For example, "name@host" is not empty but has no dot in its domain,
     * so it fails Patterns.EMAIL_ADDRESS and the email field is flagged with code 1. isDataValid
     * takes the value Helper.DataNotValid returns.
     */
    public void CheckValidation() {

        email = Helper.GetText(memailET);
        password = Helper.GetText(mpasswordET);

        boolean isDataValid = true;

        if (TextUtils.isEmpty(email)) {
            isDataValid = Helper.DataNotValid(memailET);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            isDataValid = Helper.DataNotValid(memailET, 1);
        } else if (TextUtils.isEmpty(password)) {
            isDataValid = Helper.DataNotValid(mpasswordET);
        }

        if (isDataValid) {

            // Use the stored push token, or ask Firebase when none is stored
            if (deviceId == null) {
                deviceId = SharedPreference.getInstance().getString("firebase_token_id");
                if (deviceId == null || deviceId.isEmpty()) {
                    deviceId = FirebaseInstanceId.getInstance().getToken();
                }
            }

            // Uses the user object made by the click in onClick, so this runs only after that
            // click; socialType is "" here for a form login.
            user.setEmail(email);
            user.setPassword(password);
            user.setIs_social("0");
            user.setSocial_type(socialType);
            user.setSocial_tokken(socialToken);

            user.setDevice_type("1");
            user.setDevice_tokken(deviceId);
            SharedPreference.getInstance().setLoggedInUser(user);

            // getAPIB builds this request from User.getInstance(), not from the user field.
            NetworkAPICall("http://203.0.113.10/index.php/data_model/user/registration/login_authentication", true);
        }
    }

    public void LogInTask(JSONObject jsonObject, String type) {

        if (user == null) {
            user = User.newInstance();
        }

        socialType = type;

        try {

            // Types "1" and "2" read the picture as the intro screen does, and type "3" stores the
            // text "pictureUrl" as the picture.
            switch (type) {
                case "1":
                    user.setProfile_picture(jsonObject.optJSONObject("picture").optJSONObject("data").optString("url"));
                    break;
                case "2":
                    user.setProfile_picture(jsonObject.optString("img_url"));
                    break;
                case "3":
                    user.setProfile_picture("pictureUrl");
                    break;
                default:
                    break;
            }

            if (deviceId == null) {
                deviceId = SharedPreference.getInstance().getString("firebase_token_id");
                if (deviceId == null || deviceId.isEmpty()) {
                    deviceId = FirebaseInstanceId.getInstance().getToken();
                }
            }

            user.setIs_social("1");
            // id, email and name are required; if one is missing the JSONException is caught, a
            // toast is shown and no request is sent.
            user.setSocial_tokken(jsonObject.getString("id"));
            user.setEmail(jsonObject.getString("email"));
            user.setSocial_type(socialType);
            user.setName(jsonObject.getString("name"));
            user.setGender(jsonObject.optString("gender"));

            user.setDevice_type("1");
            user.setDevice_tokken(deviceId);

            SharedPreference.getInstance().setLoggedInUser(user);

            NetworkAPICall("http://203.0.113.10/index.php/data_model/user/registration/login_authentication", true);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.jsonparsing_error_message, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        // A new User is made before every click is handled, which drops any fields set by an
        // earlier attempt.
        user = User.newInstance();
        switch (v.getId()) {
            case R.id.fbIV:
            // Both the Facebook and the Google buttons send provider type "2" to LoginMaster.
            case R.id.googleIV:
                socialType = "2";
                ((SignInActivity) activity).LoginMaster(socialType);
                break;

            case R.id.ibt_toolbar_back:
                // Opens the intro screen in LoginCatActivity without finishing this activity.
                Intent introIntent = new Intent(activity, LoginCatActivity.class);
                introIntent.putExtra("frag_type", "intro");
                activity.startActivity(introIntent);
                break;

            case R.id.loginBtn:
                socialType = "";
                CheckValidation();
                break;

            case R.id.forgetpasswordTV:
                // Opens the forgot-password screen with reset_pass set to false.
                Intent forgetPasswordIntent = new Intent(activity, LoginCatActivity.class);
                forgetPasswordIntent.putExtra("frag_type", "forgetpassword");
                forgetPasswordIntent.putExtra("reset_pass", false);
                activity.startActivity(forgetPasswordIntent);
                break;

            case R.id.signupTV:
                Intent signupIntent = new Intent(activity, SignInActivity.class);
                signupIntent.putExtra("type", "SIGNUP");
                activity.finish();
                startActivity(signupIntent);
                break;

            case R.id.inIV:
                // LinkedIn uses provider type "3", which LogInTask handles with its own picture
                // case.
                socialType = "3";
                ((SignInActivity) activity).LoginMaster(socialType);

                break;

        }
    }

    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {
        Call<String> stringCall = null;
        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/user/registration/login_authentication":
                User user = User.getInstance();
                stringCall = service.getLoginAuthentication(user.getEmail(), user.getPassword(), user.getIs_social(), user.getSocial_type(), user.getSocial_tokken(), user.getDevice_type(), user.getDevice_tokken());
                break;
            case "http://203.0.113.10/index.php/data_model/user/user_profile/user_profile_with_token":
                stringCall = service.getProfileToken();
                break;
        }
        return stringCall;
    }

    @Override
    public void SuccessCallBack(JSONObject object, String apitype) throws JSONException {
        Gson gson = new Gson();
        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/user/registration/login_authentication":
                try {

                    Log.e("String Login", object.optString("status"));

                    if (object.optString("status").equals("true")) {
                        SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                        // Before storing the new session, a successful login clears the
                        // notification-blocked flag and empties the "colorcode" table.
                        DbAdapter.getInstance(activity).deleteAll("colorcode");

                        JSONObject jsonObject = object.getJSONObject("data");
                        SharedPreference.getInstance().putBoolean("is_user_logged_in", true);
                        // The login response carries the token under "jwt" in lower case, and the
                        // registration response further down under "Jwt".
                        SharedPreference.getInstance().putString("Jwt", jsonObject.optString("jwt"));
                        isAPISignUp = true;
                        NetworkAPICall("http://203.0.113.10/index.php/data_model/user/user_profile/user_profile_with_token", true);

                    } else {
                        SharedPreference.getInstance().putBoolean("is_notification_blocked", false);

                        // A failed social login shows no error
                        if ((object.optString("message")).contains("User authentication failed") && (socialType.equals("2") || socialType.equals("1"))) {
                            break;
                        } else {
                            ErrorCallBack(object.getString("message"), apitype);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this step, including a missing data object, is turned into
                    // the text "message : localized message" and shown through ErrorCallBack.
                    ErrorCallBack(e.getMessage() + " : " + e.getLocalizedMessage(), apitype);
                    e.printStackTrace();
                }
                break;
            // A successful registration stores its Jwt and sets isAPISignUp to false, so the
            // profile step clears the saved user before saving the new one.
            case "http://203.0.113.10/index.php/data_model/user/registration":
                SharedPreference.getInstance().putBoolean("is_notification_blocked", false);

                if (object.optString("status").equals("true")) {
                    JSONObject jsonObject = object.getJSONObject("data");

                    DbAdapter.getInstance(activity).deleteAll("colorcode");
                    SharedPreference.getInstance().putBoolean("is_user_logged_in", true);
                    isAPISignUp = false;
                    SharedPreference.getInstance().putString("Jwt", jsonObject.optString("Jwt"));
                    NetworkAPICall("http://203.0.113.10/index.php/data_model/user/user_profile/user_profile_with_token", true);

                } else {
                    ErrorCallBack(object.optString("message"), apitype);
                }
                break;
            case "http://203.0.113.10/index.php/data_model/user/user_profile/user_profile_with_token":
                if (object.optString("status").equals("true")) {

                    SharedPreference.getInstance().putBoolean("is_user_reg_done", true);
                    SharedPreference.getInstance().putBoolean("is_notification_blocked", false);
                    JSONObject jsonObject = object.getJSONObject("data");
                    SharedPreference.getInstance().putBoolean("is_user_logged_in", true);

                    // The profile's data object is parsed with Gson straight into a User.
                    User profileUser = gson.fromJson(jsonObject.toString(), User.class);

                    // After a login the profile simply overwrites the saved user; after a
                    // registration the old user is cleared first.
                    if (isAPISignUp) {
                        SharedPreference.getInstance().setLoggedInUser(profileUser);
                    } else {
                        SharedPreference.getInstance().ClearLoggedInUser();
                        SharedPreference.getInstance().setLoggedInUser(profileUser);
                    }

                    SharedPreference.getInstance().putBoolean("is_user_reg_done", true);

                    Helper.GoToHomeActivity(activity);
                } else {
                    ErrorCallBack(object.optString("message"), apitype);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void ErrorCallBack(String string, String type) {
        switch (type) {
            case "http://203.0.113.10/index.php/data_model/user/registration/login_authentication":
                Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                break;
        }
    }


}
