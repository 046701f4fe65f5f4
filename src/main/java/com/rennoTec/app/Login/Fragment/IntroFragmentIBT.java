/*
 * Runs the intro screen, whose login and sign-up buttons close the host activity and open
 * SignInActivity, and whose terms link opens a web page. It also holds a social-login path.
 * LogInTask fills a User from a provider's JSON, saves it, and sends the login-authentication
 * request through NetworkCall. getAPIB turns each endpoint string passed to NetworkCall into a
 * Retrofit call. SuccessCallBack then chains the profile request, saves the server's profile and
 * opens home. The user field is shared, so LogInTask must run before getAPIB builds the login
 * call.
 */
package com.rennoTec.app.Login.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.rennoTec.app.Utils.Helper;
import com.rennoTec.app.Utils.Network.NetworkCall;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class IntroFragmentIBT extends Fragment implements View.OnClickListener, NetworkCall.MyNetworkCallBack {

    /**
     * Push token, looked up on the first LogInTask and reused by later calls in this fragment
     * instance.
     */
    private String deviceId;
    private ImageView[] dots;
    private int dotscounts;
    private Button loginBTN;
    private NetworkCall networkCall;
    private TextView termandcondition;
    /**
     * Set by a cast in onAttach, so attaching this fragment to any other activity type throws
     * ClassCastException.
     */
    LoginCatActivity activity;
    Button signupBTN;
    boolean isAPISignUp;
    RelativeLayout toolbar;
    View vpLower;
    /**
     * Holds the "sub_cat" argument when one was given, otherwise stays empty.
     */
    String title = "";
    String socialType;
    Context context;
    /**
     * Created lazily by LogInTask; getAPIB reads it without a null check, so it must be set before
     * the login request is built.
     */
    private User user;

    /**
     * Packs both values into the argument bundle; onCreate reads back only "sub_cat" into title.
     */
    public static IntroFragmentIBT newInstance(int type, String sub_cat_id) {
        IntroFragmentIBT fragment = new IntroFragmentIBT();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("sub_cat", sub_cat_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (LoginCatActivity) context;
        // NetworkCall receives this fragment as its callback, so responses come back to getAPIB,
        // SuccessCallBack and ErrorCallBack here.
        networkCall = new NetworkCall(this, context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("sub_cat")) {
            title = getArguments().getString("sub_cat");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_activity_intro, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        signupBTN = view.findViewById(R.id.signupBTN);
        loginBTN = view.findViewById(R.id.loginBTN);
        termandcondition = view.findViewById(R.id.termandcondition);
        loginBTN.setOnClickListener(this);
        signupBTN.setOnClickListener(this);
        termandcondition.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Provider type "1" reads the picture from picture.data.url and "2" from img_url; any other
     * type leaves the picture unchanged. The keys id, email and name are required: a missing one
     * throws JSONException, shows a toast, and sends no request. The gender key is optional and
     * becomes an empty string.
     */
    public void LogInTask(JSONObject jsonObject, String type) {

        if (user == null) {
            user = User.newInstance();
        }

        socialType = type;

        try {

            switch (type) {
                case "1":
                    user.setProfile_picture(jsonObject.optJSONObject("picture").optJSONObject("data").optString("url"));
                    break;
                case "2":
                    user.setProfile_picture(jsonObject.optString("img_url"));
                    break;
                default:
                    break;
            }

            // Use the stored push token, or ask Firebase when none is stored
            if (deviceId == null) {
                deviceId = SharedPreference.getInstance().getString("firebase_token_id");
                if (deviceId == null || deviceId.isEmpty()) {
                    deviceId = FirebaseInstanceId.getInstance().getToken();
                }
            }

            // Marks the user as a social login and sets the device type to "1"; the password field
            // is not set here.
            user.setIs_social("1");
            user.setSocial_tokken(jsonObject.getString("id"));
            user.setEmail(jsonObject.getString("email"));
            user.setSocial_type(socialType);
            user.setName(jsonObject.getString("name"));
            user.setGender(jsonObject.optString("gender"));

            user.setDevice_type("1");
            user.setDevice_tokken(deviceId);

            // The user is saved locally before the request is sent, so it stays saved even if the
            // request later fails.
            SharedPreference.getInstance().setLoggedInUser(user);

            networkCall.NetworkAPICall("http://203.0.113.10/index.php/data_model/user/registration/login_authentication", true);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.jsonparsing_error_message, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns null for any endpoint other than the login and profile ones.
     */
    @Override
    public Call<String> getAPIB(String apiType, APIInterface service) {
        switch (apiType) {
            case "http://203.0.113.10/index.php/data_model/user/registration/login_authentication":
                return service.getLoginAuthentication(user.getEmail(), user.getPassword(), user.getIs_social(), user.getSocial_type(), user.getSocial_tokken(), user.getDevice_type(), user.getDevice_tokken());
            case "http://203.0.113.10/index.php/data_model/user/user_profile/user_profile_with_token":
                return service.getProfileToken();
        }
        return null;
    }

    /** As the sign-in screen does: the login's Jwt, then the profile it belongs to, then Home. */
    @Override
    public void SuccessCallBack(JSONObject jsonObject, String apiCall) throws JSONException {
        // Status is compared as the text "true", so a missing or "false" status on either response
        // shows the server's message and stops the chain.
        if (!jsonObject.optString("status").equals("true")) {
            Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
        } else if (apiCall.equals("http://203.0.113.10/index.php/data_model/user/registration/login_authentication")) {
            SharedPreference.getInstance().putBoolean("is_user_logged_in", true);
            // The token sits under data.jwt; a response without a data object throws
            // JSONException, which is passed on to the caller.
            SharedPreference.getInstance().putString("Jwt", jsonObject.getJSONObject("data").optString("jwt"));
            // The profile request is sent only after the Jwt has been stored.
            networkCall.NetworkAPICall("http://203.0.113.10/index.php/data_model/user/user_profile/user_profile_with_token", true);
        } else {
            // Any successful response that is not the login response lands here, so it is treated
            // as the profile. The parsed profile replaces the user saved in LogInTask.
            SharedPreference.getInstance().setLoggedInUser(new Gson().fromJson(jsonObject.getJSONObject("data").toString(), User.class));
            SharedPreference.getInstance().putBoolean("is_user_reg_done", true);
            Helper.GoToHomeActivity(activity);
        }
    }

    /** NetworkCall has shown the error already. */
    @Override
    public void ErrorCallBack(String message, String apiCall) {
    }

    /**
     * Maps page 0 to intro1, 1 to intro3, 2 to intro2 and 3 to intro4 for both views. Any other
     * index does nothing, as does a call made while the fragment is detached.
     */
    private void setBG(int i) {
        if (activity != null && isAdded()) {
            if (i == 0) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.intro1));
                vpLower.setBackgroundColor(getResources().getColor(R.color.intro1));
            } else if (i == 1) {
                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.intro3));
                vpLower.setBackgroundColor(activity.getResources().getColor(R.color.intro3));
            } else if (i == 2) {
                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.intro2));
                vpLower.setBackgroundColor(activity.getResources().getColor(R.color.intro2));
            } else if (i == 3) {
                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.intro4));
                vpLower.setBackgroundColor(activity.getResources().getColor(R.color.intro4));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBTN:
                // The login and sign-up cases differ only in the "type" extra, "signin" or
                // "SIGNUP"; both finish the host activity before starting the new one.
                Intent signInIntent = new Intent(activity, SignInActivity.class);
                signInIntent.putExtra("type", "signin");
                activity.finish();
                startActivity(signInIntent);

                break;
            case R.id.signupBTN:
                Intent intent = new Intent(activity, SignInActivity.class);
                intent.putExtra("type", "SIGNUP");
                activity.finish();
                startActivity(intent);
                break;
            case R.id.termandcondition:
                // Casts the attached context to Activity to open the privacy-policy page in the
                // web view.
                Helper.GoToWebViewActivity((Activity) context,"http://medsportal.example/privacy-policy/");
                break;

        }
    }


}
