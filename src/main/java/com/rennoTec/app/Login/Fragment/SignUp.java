/*
 * Runs the email sign-up screen. It collects name, email, phone with country code, password, study
 * type, a country, state and city, and an optional profile picture, then validates them, saves a
 * User in SharedPreference and asks the server to send an OTP. Network work goes through
 * NetworkAPICall with a request-type string. getAPIB turns that same string into a Retrofit call,
 * and SuccessCallBack parses the reply under the same key. Locations load in order: countries when
 * the view is created, states after a country is picked, cities after a state is picked, and each
 * choice clears the levels below it.
 */
package com.rennoTec.app.Login.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.rennoTec.app.Login.Activity.LoginCatActivity;
import com.rennoTec.app.Login.Activity.SignInActivity;
import com.rennoTec.app.Login.Adapter.CityAdapter;
import com.rennoTec.app.Login.Adapter.CountryAdapter;
import com.rennoTec.app.Login.Adapter.StatesAdapter;
import com.rennoTec.app.Login.Interface.EventCallback;
import com.rennoTec.app.Login.Model.Cities;
import com.rennoTec.app.Login.Model.CountryNames;
import com.rennoTec.app.Login.Model.States;
import com.rennoTec.app.Login.Model.User;
import com.rennoTec.app.R;
import com.rennoTec.app.Utils.AmazonUpload.AmazonCallBack;
import com.rennoTec.app.Utils.AmazonUpload.s3ImageUploading;
import com.rennoTec.app.Utils.AppPermissionsRunTime;
import com.rennoTec.app.Utils.Common.MainFragment;
import com.rennoTec.app.Utils.CustomMediaFile;
import com.rennoTec.app.Utils.Helper;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.customCC.Country;
import com.rennoTec.app.Utils.customCC.CountryCodePicker;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Serves as its own click listener and as the callback for the image uploader. The three location
 * adapters are handed this fragment, and onCountrySelected, onStateSelected and onCitySelected
 * receive their choices.
 */
public class SignUp extends MainFragment implements View.OnClickListener, AmazonCallBack , EventCallback {


    EditText mnameET, memailET, mphonenumberET, mpasswordET, mdamsidET, mreferralET,mCountryET,mStateET,mCityET;
    EditText mDAMSET,mDAMSpasswordET;
    RelativeLayout toolbar;
    ImageView back;
    TextView title;

    Spinner spinnerStudyType;
    TextView mloginTV;
    private CircleImageView image;
    ImageView mfacebookIV, mgooglePlusIV, mlinkedInTV, mdamsIV;
    RelativeLayout parentImageLAY;
    /**
     * Request code shared by checkStoragePermission's request and onRequestPermissionsResult;
     * results with any other code go to the superclass.
     */
    private final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    /**
     * Holds the picked profile image. chooseFileGallery replaces it with an empty list and
     * setupImages adds the local file. onS3UploadData then replaces it with the uploader's result,
     * so entry 0 moves from a device path to an uploaded location.
     */
    private ArrayList<CustomMediaFile> imageArrayList;
    CountryCodePicker ccp;

    Button msignUpBtn;
    Activity activity;

    /**
     * deviceId starts from SignInActivity and falls back to a stored or fresh push token when
     * empty. mobile and the location strings start as "" so reads before validation see an empty
     * string rather than null.
     */
    String name, email, mobile = "", password,deviceId = "", c_code;
    String damsid, damspass, damstoken, referral;
    /**
     * The *ID fields hold the server ids of the chosen locations. getAPIB sends countryID for
     * states and stateID for cities, so these must be set before those requests.
     */
    String socialToken, socialType,city="",state="",country="",countryID="",stateID="",cityID="";

    CheckBox mdamsuserCB;
    /**
     * Static, so each new dialog replaces the previous one; the selection callbacks cancel
     * whichever dialog is current.
     */
    public static Dialog searchCountryDialog,searchCityDialog,searchStatesDialog;
    CountryAdapter searchCountryAdapter;
    StatesAdapter searchStatesAdapter;
    CityAdapter searchCityAdapter;
    Boolean isDamsUser;
    /**
     * Set only when the image area is tapped, so a later permission grant opens the picker only
     * after that tap.
     */
    boolean isPickingImage = false;
    User user;
    private ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;
    /**
     * Counts denied permission rounds; reaching 2 switches from asking again to the
     * denied-permission dialog.
     */
    private int multiplePermissionCounter = 0;
    private s3ImageUploading s3IU;
    /**
     * Each location level keeps the full server list plus a filtered list that the search dialog's
     * adapter displays.
     */
    private List<CountryNames> countryList = new ArrayList<>();
    private List<CountryNames> countryListFilterd = new ArrayList<>();
    private List<States> statesList = new ArrayList<>();
    private List<States> statesListFiltered = new ArrayList<>();
    private List<Cities> citiesList = new ArrayList<>();
    private List<Cities> citiesListFiltered = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because the later toasts, dialogs, Glide loads and intents all use this
        // reference.
        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ibt_fragment_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be SignInActivity; any other host throws
        // ClassCastException here.
        deviceId = ((SignInActivity) activity).deviceId;
        Log.e("register", "deviceId: " + deviceId);

        mnameET = view.findViewById(R.id.nameTV);
        memailET = view.findViewById(R.id.emailTV);
        mphonenumberET = view.findViewById(R.id.mobileTV);
        mpasswordET = view.findViewById(R.id.passwordET);
        mdamsidET = view.findViewById(R.id.damsidET);
        mreferralET = view.findViewById(R.id.referralET);
        image = view.findViewById(R.id.image);
        spinnerStudyType = view.findViewById(R.id.spin);
        mdamsIV = view.findViewById(R.id.damsIV);
        msignUpBtn = view.findViewById(R.id.signupBtn);
        mdamsuserCB = view.findViewById(R.id.damsidCB);
        mloginTV = view.findViewById(R.id.loginTV);
        parentImageLAY = view.findViewById(R.id.parentImageLAY);

        mfacebookIV = view.findViewById(R.id.fbIV);
        mgooglePlusIV = view.findViewById(R.id.googleIV);
        mlinkedInTV = view.findViewById(R.id.inIV);

        mCountryET = view.findViewById(R.id.country);
        // Not focusable or long-clickable, so a tap opens the search dialog instead of the
        // keyboard, and the text is set by picks.
        mCountryET.setFocusable(false);
        mCountryET.setLongClickable(false);
        mCountryET.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                searchDialogueCountry();
            }
        });

        mStateET = view.findViewById(R.id.state);
        // Same tap-to-search pattern; the state list stays empty until a country pick has loaded
        // it.
        mStateET.setFocusable(false);
        mStateET.setLongClickable(false);
        mStateET.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                searchDialogueStates();
            }
        });

        mCityET = view.findViewById(R.id.city);
        // Same pattern again; cities are loaded only after a state pick.
        mCityET.setFocusable(false);
        mCityET.setLongClickable(false);
        mCityET.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                searchDialogueCity();
            }
        });

        toolbar = view.findViewById(R.id.fragment_signup_toolbar);
        back = toolbar.findViewById(R.id.ibt_toolbar_back);
        title = toolbar.findViewById(R.id.title);
        title.setText(R.string.signup);
        msignUpBtn.setOnClickListener(this);
        mloginTV.setOnClickListener(this);
        mfacebookIV.setOnClickListener(this);
        mgooglePlusIV.setOnClickListener(this);
        mlinkedInTV.setOnClickListener(this);
        mdamsIV.setOnClickListener(this);
        back.setOnClickListener(this);
        parentImageLAY.setOnClickListener(this);
        ccp = view.findViewById(R.id.ccp);
        ccp.enableHint(false);
        // Binds the picker to the phone field, so the typed number and the selected country code
        // are read together when CheckValidation runs.
        ccp.registerPhoneNumberTextView(mphonenumberET);


        mdamsuserCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The id field is enabled and shown only while the box is ticked. Unticking also
                // removes any error, because CheckValidation checks the id only for ticked users.
                mdamsidET.setEnabled(isChecked);
                if (!mdamsuserCB.isChecked()) {
                    if (mdamsidET.getError() != null) {
                        mdamsidET.setError(null);
                    }
                }

                if (mdamsuserCB.isChecked()) {
                    mdamsidET.setVisibility(View.VISIBLE);
                } else {
                    mdamsidET.setVisibility(View.GONE);

                }
            }
        });

        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                // Clear a stale phone number error once the country changes
                if (mphonenumberET.getError() != null) {
                    mphonenumberET.setError(null);
                }

            }
        });

        Helper.CaptializeFirstLetter(mnameET);
        // getExtras() must not be null here, or the chain throws. Only the value "2" sets
        // socialType; otherwise it stays null until a social button sets it.
        if (activity.getIntent().getExtras().getString("social_type") != null && activity.getIntent().getExtras().getString("social_type").equals("2")) {
            socialType = "2";
        }


        // Seeds the stored user with blank values and device type "1", so whatever reads
        // SharedPreference before validation sees an empty sign-up.
        user = User.newInstance();
        user.setName("");
        user.setEmail("");
        user.setMobile("");
        user.setC_code("");
        user.setPassword("");
        user.setIs_social("0");
        user.setSocial_type("");
        user.setSocial_tokken("");
        user.setDevice_type("1");
        user.setDevice_tokken("");
        user.setDams_tokken("");
        SharedPreference.getInstance().setLoggedInUser(user);

        // Starts the location chain; states and cities depend on the ids picked from this list.
        getCountry();
    }

    @Override
    public void onClick(View view) {
        // Reassigned on every click, so later steps use whatever User.newInstance() returns at
        // this point.
        user = User.newInstance();
        switch (view.getId()) {
            case R.id.signupBtn: {
                Log.e("number", ccp.getFullNumberWithPlus() + " " + ccp.getNumber() + " " + ccp.getPhoneNumber() + " getSelectedCountryCodeWithPlus " + ccp.getSelectedCountryCodeWithPlus() + " " + ccp.isValid());
                ccp.isValid();

                // The checks, the saving of the user and the OTP request all happen inside
                // CheckValidation.
                CheckValidation();
                break;
            }
            case R.id.ibt_toolbar_back: {
                Intent intent = new Intent(activity, LoginCatActivity.class);
                intent.putExtra("frag_type", "intro");
                // Opens the intro screen without finishing this activity.
                activity.startActivity(intent);

                break;
            }

            case R.id.parentImageLAY: {
                // Marks that the permission flow began at the picker, so a later grant resumes it.
                isPickingImage = true;
                checkStoragePermission();
                break;
            }

            case R.id.googleIV:
                // Sets socialType before the host runs its social login; SignUpTask later copies
                // this field into the user.
                socialType = "2";
                ((SignInActivity) activity).LoginMaster(socialType);
                break;


            case R.id.loginTV:
                Intent intent = new Intent(activity, SignInActivity.class);
                intent.putExtra("type", "signin");
                // The activity finishes before a fresh SignInActivity starts in sign-in mode, so
                // going back does not return here.
                activity.finish();
                startActivity(intent);
                break;


            default:
                break;
        }
    }

    private void checkStoragePermission() {
        // Below Android 6.0 permissions are granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_CAMERA);

            // When checkPermission reports all three permissions granted, the picker opens now;
            // otherwise opening waits for onRequestPermissionsResult.
            if (AppPermissionsRunTime.checkPermission(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                chooseFileGallery(true, false, false, false, 2222);
            }
        } else {
            chooseFileGallery(true, false, false, false, 2222);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            boolean isDenied = false;
            // One denied entry is enough, and the counter rises once per result. Example: the
            // first denial makes it 1 and the request is repeated; a second denial makes it 2 and
            // the dialog appears instead.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isDenied = true;
                    multiplePermissionCounter++;
                    break;
                }
            }

            if (isDenied) {
                if (multiplePermissionCounter >= 2) {
                    Helper.aDialogOnPermissionDenied(activity);
                } else {
                    AppPermissionsRunTime.checkPermission(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }

            } else {
                // Opens the picker only if the request came from the image tap.
                if (isPickingImage)
                    chooseFileGallery(true, false, false, false, 2222);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reads every field, then checks them in a fixed order where the first failure stops the
     * chain, so only one problem is flagged per tap. On success it fills the User, saves it and
     * calls OTPHit. That order matters because the send_otp call in getAPIB reads mobile, country
     * code and email from user.
     */
    public void CheckValidation() {
        name = Helper.GetText(mnameET);
        email = Helper.GetText(memailET);
        mobile = Helper.GetText(mphonenumberET);
        city = Helper.GetText(mCityET);
        state = Helper.GetText(mStateET);
        country = Helper.GetText(mCountryET);

        c_code = "+91";
        // The code sent is the picker's current selection, including its leading plus.
        c_code = ccp.getSelectedCountryCodeWithPlus();

        password = Helper.GetText(mpasswordET);
        damsid = Helper.GetText(mdamsidET);
        referral = Helper.GetText(mreferralET);
        isDamsUser = mdamsuserCB.isChecked();
        boolean isDataValid = true;


        if (TextUtils.isEmpty(name)) {
            isDataValid = Helper.DataNotValid(mnameET);
        } else if (TextUtils.isEmpty(email)) {
            isDataValid = Helper.DataNotValid(memailET);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            isDataValid = Helper.DataNotValid(memailET, 1);
        } else if (TextUtils.isEmpty(password) || password.trim().length() < 8) {
            isDataValid = Helper.DataNotValid(mpasswordET);
        }else if (spinnerStudyType.getSelectedItem().toString().equals("Select")) {
            isDataValid = false;
            Toast.makeText(activity, "Select Study From...", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(country)) {
            isDataValid = Helper.DataNotValid(mCountryET);
        }else if (TextUtils.isEmpty(state)) {
            isDataValid = Helper.DataNotValid(mStateET);
        }
        else if (TextUtils.isEmpty(city)) {
            isDataValid = Helper.DataNotValid(mCityET);
        }
        else if (imageArrayList != null && imageArrayList.size() > 0 && !URLUtil.isNetworkUrl(imageArrayList.get(0).getFile())) {
            // The picked picture is not in the image store yet
            isDataValid = false;
            Toast.makeText(activity, R.string.image_uploading, Toast.LENGTH_SHORT).show();
        }

        else if (isDamsUser) {
            if (TextUtils.isEmpty(damsid)) {
                isDataValid = Helper.DataNotValid(mdamsidET);
            }
        }

        if (isDataValid) {
            // Fallback order for the push token: the value from SignInActivity, then
            // "firebase_token_id" in SharedPreference, then the token from FirebaseInstanceId.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = SharedPreference.getInstance().getString("firebase_token_id");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = FirebaseInstanceId.getInstance().getToken();
                }
            }
            user.setName(name);
            user.setEmail(email);
            user.setMobile(mobile);
            user.setC_code(c_code);
            user.setPassword(password);
            user.setStudy_type(spinnerStudyType.getSelectedItem().toString());
            user.setCountry(country);
            user.setState(state);
            user.setCity(city);
            user.setIs_social("0");
            // is_social stays "0" for this form even when socialType holds a value.
            user.setSocial_type(socialType);
            user.setSocial_tokken(socialToken);
            user.setDevice_type("1");
            user.setDevice_tokken(deviceId);
            user.setDams_tokken(damsid);
            user.setRefer_code(referral);
            // The picture is copied only when an image exists; after a finished upload it is the
            // uploaded location.
            if (imageArrayList != null && imageArrayList.size() > 0) {
                user.setProfile_picture(imageArrayList.get(0).getFile());
            }
            SharedPreference.getInstance().setLoggedInUser(user);
            OTPHit();
        }
    }

    /**
     * Builds a social sign-up user from profile JSON and then requests the OTP, as the form does.
     * type picks where the picture sits: "1" reads picture.data.url, "2" reads img_url, and any
     * other value leaves it unset. A missing id, email or name throws JSONException, which ends in
     * a parsing toast.
     */
    public void SignUpTask(JSONObject object, String type) {
        try {
            user = User.newInstance();
            switch (type) {
                case "1":
                    user.setProfile_picture(object.optJSONObject("picture").optJSONObject("data").optString("url"));
                    break;
                case "2":
                    user.setProfile_picture(object.optString("img_url"));
                    break;
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = SharedPreference.getInstance().getString("firebase_token_id");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = FirebaseInstanceId.getInstance().getToken();
                }
            }
            user.setSocial_type(socialType);
            user.setDevice_type("1");
            user.setDevice_tokken(deviceId);
            user.setIs_social("1");
            // The id from the profile JSON becomes the social token.
            user.setSocial_tokken(object.getString("id"));
            user.setEmail(object.getString("email"));
            user.setName(object.getString("name"));
            try {
                // Gender is optional: any failure reading it defaults to "M".
                user.setGender(object.getString("gender"));
            } catch (Exception e) {
                user.setGender("M");
            }


            SharedPreference.getInstance().setLoggedInUser(user);

            OTPHit();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.jsonparsing_error_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {
        Call<String> stringCall = null;
        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/user/mobile_auth/send_otp":
                stringCall = service.getOtp(user.getMobile(), user.getC_code(), user.getEmail());
                break;

            case "http://203.0.113.10/index.php/data_model/user/Registration/get_country":
                stringCall = service.getCountry();
                break;

            case "http://203.0.113.10/index.php/data_model/user/Registration/get_states":
                stringCall = service.getState(countryID);
                break;

            case "http://203.0.113.10/index.php/data_model/user/Registration/get_cities":
                stringCall = service.getCity(stateID);
                break;
        }
        return stringCall;
    }

    @Override
    public void SuccessCallBack(JSONObject jsonObject, String apitype) throws JSONException {
        Log.e("SignUp", "SuccessCallBack " + apitype);
        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/user/mobile_auth/send_otp":
                if (jsonObject.optString("status").equals("true")) {
                    // The OTP read from data.otp is handed to the verification screen with mode 1.
                    String otp = jsonObject.getJSONObject("data").getString("otp");
                    Helper.GoToOtpVerificationActivity(activity, otp, 1, "otpverification", false);

                } else {
                    ErrorCallBack(jsonObject.getString("message"), apitype);
                }
                break;

            case "http://203.0.113.10/index.php/data_model/user/Registration/get_country":
                if (jsonObject.optString("status").equals("true")) {
                    countryList.clear();

                    Type listType = new TypeToken<List<CountryNames>>() {
                    }.getType();
                    // Replaces the whole list with Gson's result, so the clear above affects only
                    // the old list object. A search dialog copies countryList when it opens, so a
                    // dialog opened before this reply shows the older contents.
                    countryList = (new Gson().fromJson("" + jsonObject.getJSONArray("data"), listType));
                    Log.e("total1: ",""+countryList.size());

                } else {
                    ErrorCallBack(jsonObject.getString("message"), apitype);
                }
                break;

            case "http://203.0.113.10/index.php/data_model/user/Registration/get_states":
                if (jsonObject.optString("status").equals("true")) {
                    statesList.clear();

                    Type listType = new TypeToken<List<States>>() {
                    }.getType();
                    // Same replacement for states; the states dialog reads this list when it is
                    // next opened.
                    statesList = (new Gson().fromJson("" + jsonObject.getJSONArray("data"), listType));
                    Log.e("total2: ",""+statesList.size());
                } else {
                    ErrorCallBack(jsonObject.getString("message"), apitype);
                }
                break;

            case "http://203.0.113.10/index.php/data_model/user/Registration/get_cities":
                if (jsonObject.optString("status").equals("true")) {
                    citiesList.clear();

                    Type listType = new TypeToken<List<Cities>>() {
                    }.getType();
                    // Same replacement for cities.
                    citiesList = (new Gson().fromJson("" + jsonObject.getJSONArray("data"), listType));
                    Log.e("total3: ",""+citiesList.size());
                } else {
                    ErrorCallBack(jsonObject.getString("message"), apitype);
                }
                break;
        }
    }

    /**
     * Depends on user having been saved first, since getAPIB reads the OTP fields from it.
     */
    private void OTPHit() {
        NetworkAPICall("http://203.0.113.10/index.php/data_model/user/mobile_auth/send_otp", true);
    }

    /**
     * Clears all three ids before loading countries, so states and cities cannot be requested
     * until a new country is picked.
     */
    private void getCountry() {
        countryID = "";
        stateID = "";
        cityID = "";
        NetworkAPICall("http://203.0.113.10/index.php/data_model/user/Registration/get_country", true);
    }

    private void getStates() {
        // States need a chosen country; with none, only a toast is shown and no request is made.
        if(countryID.isEmpty())
            Toast.makeText(activity, "Select Country", Toast.LENGTH_SHORT).show();
        else
            NetworkAPICall("http://203.0.113.10/index.php/data_model/user/Registration/get_states", true);
    }

    private void getCities() {
        // Cities need a chosen state; with none, only a toast is shown.
        if(stateID.isEmpty())
            Toast.makeText(activity, "Select Country", Toast.LENGTH_SHORT).show();
        else
            NetworkAPICall("http://203.0.113.10/index.php/data_model/user/Registration/get_cities", true);
    }

    @Override
    public void ErrorCallBack(String jsonstring, String apitype) {
        // Shows the server or parsing message for any request type.
        Toast.makeText(activity, jsonstring, Toast.LENGTH_SHORT).show();
        if (apitype.contains("http://203.0.113.10/index.php/data_model/user/registration")) {
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2222 matches the code chooseFileGallery uses. Only an OK result with data is handled,
        // and an empty MEDIA_FILES list asks the user to pick an image.
        if (requestCode == 2222 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<MediaFile> media = data.getParcelableArrayListExtra("MEDIA_FILES");
            if (media != null && media.size() > 0) {
                setupImages(media);
            } else {
                Toast.makeText(activity, R.string.please_choose_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses only the first pick, matching the picker's limit of one. It keeps the path, the name
     * and a thumbnail decoded to about 200 by 200, then starts the preview and upload.
     * imageArrayList must already be a list, which chooseFileGallery ensures before the picker
     * opens.
     */
    public void setupImages(ArrayList<MediaFile> medias) {
        CustomMediaFile media = new CustomMediaFile();
        media.setFile(medias.get(0).getPath());
        media.setFile_name(medias.get(0).getName());
        Bitmap bitmap = Helper.decodeSampledBitmap(medias.get(0).getPath(), 200, 200);
        media.setImage(bitmap);
        media.setFile_type("image");
        imageArrayList.add(media);
        InitImageAdapter();
    }

    private void chooseFileGallery(boolean isImgVisible, boolean isVideoVisible, boolean isAudioVisible, boolean isFileVisible, int type) {
        // A fresh empty list on each picker launch, so a new pick drops the previous image.
        imageArrayList = new ArrayList<>();
        Intent filePickerIntent = new Intent(activity, FilePickerActivity.class);
        filePickerIntent.putExtra("CONFIGS", new Configurations.Builder()
                .setCheckPermission(true)
                .setMaxSelection(1)
                .setShowImages(isImgVisible)
                .enableImageCapture(isImgVisible)
                .setShowVideos(isVideoVisible)
                .setShowAudios(isAudioVisible)
                .setShowFiles(isFileVisible)
                .build());
        // Started through the activity with the given request code.
        activity.startActivityForResult(filePickerIntent, type);
    }

    /**
     * Loads the picked path with Glide at original size. On failure the default picture comes back
     * and the list is cleared; on success the bitmap is shown and uploaded.
     */
    public void InitImageAdapter() {
        if (imageArrayList.size() > 0) {
            Glide.with(activity).asBitmap().load(imageArrayList.get(0).getFile()).override(Target.SIZE_ORIGINAL).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    image.setImageResource(R.drawable.default_profile);
                    imageArrayList.clear();
                    // Returning false lets Glide go on to update the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    image.setImageBitmap(resource);
                    // The uploader receives the decoded bitmap rather than the file path, along
                    // with the folder name given here.
                    s3IU = new s3ImageUploading("patho-project/path_profile_images", activity, SignUp.this, null);
                    ArrayList<CustomMediaFile> imgArrayList = new ArrayList<>();
                    CustomMediaFile data = new CustomMediaFile();
                    data.setFile_type("image");
                    data.setImage(resource);
                    imgArrayList.add(data);
                    s3IU.execute(imgArrayList);
                    return false;
                }
            }).into(image);
        }
    }

    @Override
    public void onS3UploadData(ArrayList<CustomMediaFile> imgArrayList) {
        if (imgArrayList != null && !imgArrayList.isEmpty()) {
            imageArrayList = imgArrayList;
            user.setProfile_picture(imgArrayList.get(0).getFile());
        } else {
            imageArrayList.clear();
            image.setImageResource(R.drawable.default_profile);
            Toast.makeText(activity, R.string.exception_api_error_message, Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * Opens a searchable country list. The filtered list starts as a copy of all countries and is
     * cleared and refilled in place on each keystroke, so the adapter built on it sees the changes
     * after notifyDataSetChanged.
     */
    private void searchDialogueCountry()
    {
        countryListFilterd.clear();
        countryListFilterd.addAll(countryList);

        searchCountryDialog = new Dialog(activity);
        searchCountryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchCountryDialog.setCancelable(true);
        searchCountryDialog.setContentView(R.layout.layout_list_item);

        EditText edtSearch = searchCountryDialog.findViewById(R.id.search_name);
        RecyclerView list = searchCountryDialog.findViewById(R.id.rcv_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        searchCountryAdapter = new CountryAdapter(countryListFilterd, activity, this);
        list.setAdapter(searchCountryAdapter);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-insensitive substring match: typing "IND" becomes "ind" and keeps "India".
                // An empty query restores the full list.
                String query = s.toString().toLowerCase();
                countryListFilterd.clear();

                if (query.length()>0) {
                    for (int p=0;p<countryList.size();p++ )
                    {
                        if (countryList.get(p).getName().toLowerCase().contains(query)) {
                            countryListFilterd.add(countryList.get(p));
                        }
                    }
                } else {
                    countryListFilterd.addAll(countryList);
                }
                searchCountryAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchCountryDialog.show();
    }

    /**
     * Same search dialog pattern, over the states loaded for the chosen country.
     */
    private void searchDialogueStates() {
        statesListFiltered.clear();
        statesListFiltered.addAll(statesList);

        searchStatesDialog = new Dialog(activity);
        searchStatesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchStatesDialog.setCancelable(true);
        searchStatesDialog.setContentView(R.layout.layout_list_item);

        EditText edtSearch = searchStatesDialog.findViewById(R.id.search_name);
        RecyclerView list = searchStatesDialog.findViewById(R.id.rcv_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        searchStatesAdapter = new StatesAdapter(statesListFiltered, activity, this);
        list.setAdapter(searchStatesAdapter);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString().toLowerCase();
                statesListFiltered.clear();

                if (query.length()>0) {
                    for (int p=0;p<statesList.size();p++ )
                    {
                        if (statesList.get(p).getName().toLowerCase().contains(query)) {
                            statesListFiltered.add(statesList.get(p));
                        }
                    }
                } else {
                    statesListFiltered.addAll(statesList);
                }
                searchStatesAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchStatesDialog.show();
    }

    /**
     * Same search dialog pattern, over the cities loaded for the chosen state.
     */
    private void searchDialogueCity() {
        citiesListFiltered.clear();
        citiesListFiltered.addAll(citiesList);

        searchCityDialog = new Dialog(activity);
        searchCityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchCityDialog.setCancelable(true);
        searchCityDialog.setContentView(R.layout.layout_list_item);

        EditText edtSearch = searchCityDialog.findViewById(R.id.search_name);
        RecyclerView list = searchCityDialog.findViewById(R.id.rcv_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        searchCityAdapter = new CityAdapter(citiesListFiltered, activity, this);
        list.setAdapter(searchCityAdapter);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString().toLowerCase();
                citiesListFiltered.clear();

                if (query.length()>0) {
                    for (int p=0;p<citiesList.size();p++ )
                    {
                        if (citiesList.get(p).getName().toLowerCase().contains(query)) {
                            citiesListFiltered.add(citiesList.get(p));
                        }
                    }
                } else {
                    citiesListFiltered.addAll(citiesList);
                }
                searchCityAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchCityDialog.show();
    }






    @Override
    public void onCountrySelected(CountryNames countryData)
    {
        searchCountryDialog.cancel();
        countryID = countryData.getId();
        mCountryET.setText(countryData.getName());
        mStateET.setText("");
        mCityET.setText("");
        stateID = "";
        cityID = "";
        getStates();

    }

    @Override
    public void onStateSelected(States statesData) {
        searchStatesDialog.cancel();
        stateID = statesData.getId();
        mStateET.setText(statesData.getName());
        mCityET.setText("");
        cityID = "";
        getCities();
    }

    @Override
    public void onCitySelected(Cities citiesData) {
        searchCityDialog.cancel();
        cityID = citiesData.getId();
        mCityET.setText(citiesData.getName());
    }


}
