/*
 * Abstract base activity that hosts one fragment container under a toolbar, a locked navigation
 * drawer and a four-tab bottom bar for home, videos, tests and profile. onCreate binds the shared
 * views, runs the subclass hook InitViews, then asks getFragment for the start screen and opens
 * the home tab if that screen is a HomeFragment. Tab clicks carry a key in the view tag, which
 * CustomNavigationClick turns into a title and a new fragment before ChangeTabColor and
 * replaceFragment apply it. Request results come back through the NetworkCall callbacks, which
 * parse master content, keep the notification badge count in shared preferences, or show an error
 * toast.
 */
package com.rennoTec.app.Utils.Common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rennoTec.app.Home.Fragment.HomeFragment;
import com.rennoTec.app.Home.Model.MasterFeedsHitResponse;
import com.rennoTec.app.Login.Activity.SplashScreen;
import com.rennoTec.app.Login.Model.User;
import com.rennoTec.app.MyProfile.ProfileFragment;
import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.Model.FreePaidVideoPojo;
import com.rennoTec.app.TestVideoCommon.TestFragment;
import com.rennoTec.app.TestVideoCommon.VideoFragment;
import com.rennoTec.app.Utils.BaseApplication;
import com.rennoTec.app.Utils.Helper;
import com.rennoTec.app.Utils.Network.NetworkCall;
import com.rennoTec.app.Utils.OfflineData.OnClearFromRecentService;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Subclasses supply InitViews and getFragment; both run inside onCreate after every shared view
 * below is bound, so they can rely on these fields being set.
 */
public abstract class BaseABNavActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, NetworkCall.MyNetworkCallBack {
    public ImageView notificationiconIV;
    public Toolbar toolbar;
    public TextView toolbartitleTV;
    public LinearLayout bottomPanelRL;
    public User user;
    public LinearLayout videoLL;
    /**
     * Holds the current or pending content fragment; CustomNavigationClick overwrites it before
     * replaceFragment commits it, and the back, refresh and retry handlers reassign it from the
     * container, so its value depends on the last caller.
     */
    public Fragment fragment;
    public ImageView profileImage, profileImageText;
    public TextView notifyTV;
    public TextView streamTV;
    public TextView profileName;
    public TextView specialityTV;
    public TextView damsidTV;
    public Button medicalbtn;
    public Button dentalbtn;
    public TextView versionnameTV;
    /**
     * retryApiButton acts only when this is non-empty; TextUtils.isEmpty treats null as empty.
     */
    public String apiType;
    public MasterFeedsHitResponse masterFeedsHitResponse;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * These four lists are created empty in onCreate, so code that reads them later gets an empty
     * list rather than null unless a list is reassigned.
     */
    public List<FreePaidVideoPojo> productlistFreeVideo;
    public List<FreePaidVideoPojo> productlistPaidVideo;
    public List<FreePaidVideoPojo> productlistFreeTest;
    public List<FreePaidVideoPojo> productlistPaidTest;
    ActionBarDrawerToggle toggle;
    DrawerLayout drawer;
    LinearLayout errorLayout, testLL, homeLL;
    Button tryAgainBtn;
    RelativeLayout mFragmentLayout;
    private LinearLayout profileLL;
    private FragmentManager fragmentManager;
    NetworkCall networkCall;
    ListView listView;
    LinearLayout nav_buttonLL, navheaderLL;
    /**
     * Time in milliseconds of the last back press on a tab screen; starting at 0 means the first
     * press always falls outside the 3-second window.
     */
    long backPressed = 0;
    LinearLayout navStreamLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.stopTakingScreenshot(this);
        setContentView(R.layout.activity_main);
        // The activity is both the context and the callback, so this call's results arrive in
        // SuccessCallBack and ErrorCallBack below, and onDestroy reads its progress dialog.
        networkCall = new NetworkCall(this, this);
        //Api Response List Store Video & Test , Free and Paid
        productlistFreeVideo = new ArrayList<>();
        productlistPaidVideo = new ArrayList<>();
        productlistFreeTest = new ArrayList<>();
        productlistPaidTest = new ArrayList<>();

        //Initialize Toolbar
        toolbar = findViewById(R.id.feeds_toolbar);
        setSupportActionBar(toolbar);


        //Start the OnClearFromRecentService if it has not been started yet
        if (SplashScreen.intent == null) {
            SplashScreen.intent = new Intent(BaseApplication.getAppContext(), OnClearFromRecentService.class);
            if (SplashScreen.intent != null) {
                startService(SplashScreen.intent);
            }
        }




        user = SharedPreference.getInstance().getLoggedInUser();
        drawer = findViewById(R.id.drawer_layout);
        //Disable Navigation Drawer controlled by swiping
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setDrawerIndicatorEnabled(false);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        errorLayout = findViewById(R.id.errorLL);
        tryAgainBtn = findViewById(R.id.tryAgainBtn);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        //to hide bottom buttons on different screen
        bottomPanelRL = findViewById(R.id.RL1);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh starts disabled, so onRefresh runs only after something enables the
        // layout.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.colorAccent, R.color.colorPrimaryDark);
        notifyTV = findViewById(R.id.notifyTV);
        streamTV = findViewById(R.id.streamTV);
        profileName = findViewById(R.id.profileName);
        specialityTV = findViewById(R.id.specialityTV);
        damsidTV = findViewById(R.id.damsidTV);
        medicalbtn = findViewById(R.id.medicalbtn);
        dentalbtn = findViewById(R.id.dentalbtn);
        versionnameTV = findViewById(R.id.vNameTV);
        toolbartitleTV = findViewById(R.id.toolbartitleTV);
        profileLL = findViewById(R.id.profileLL);
        navStreamLL = findViewById(R.id.navStreamLL);
        notificationiconIV = findViewById(R.id.imageIV);
        homeLL = findViewById(R.id.homeLL);
        videoLL = findViewById(R.id.videoLL);
        testLL = findViewById(R.id.testLL);
        profileImage = findViewById(R.id.profileImage);
        profileImageText = findViewById(R.id.profileImageText);
        listView = findViewById(R.id.navLV);
        navheaderLL = findViewById(R.id.nav_headerLL);
        nav_buttonLL = findViewById(R.id.nav_buttonLL);


        //set onClick for notification Icon
        notificationiconIV.setOnClickListener(this);

        //on CLick for home Test Video etc on BottomBar
        homeLL.setOnClickListener(this);
        testLL.setOnClickListener(this);
        videoLL.setOnClickListener(this);
        profileLL.setOnClickListener(this);

        //Track of Medical Button on Side Panel
        medicalbtn.setOnClickListener(this);
        //Track of Dental Button on Side Panel
        dentalbtn.setOnClickListener(this);
        navStreamLL.setOnClickListener(this);



//      Used for Transaction  Management setTag on LL(HOME,TEST,Video,PROFILE Buttons)
        homeLL.setTag("home");
        videoLL.setTag("Videos");
        testLL.setTag("test");
        profileLL.setTag("PROFILE");


        fragmentManager = getSupportFragmentManager();
        mFragmentLayout = findViewById(R.id.fragment_container);
        // InitViews runs after all shared views and the fragment manager are set and before
        // getFragment, so a subclass can prepare any state its start fragment needs.
        InitViews();
        fragment = getFragment();
        // A HomeFragment start screen opens through the home tab, which builds a new HomeFragment;
        // any other non-null result is stored in fragment but not committed here.
        if (fragment != null) {
            if (fragment instanceof HomeFragment) {
                CustomNavigationClick("home");
            }
        }
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryApiButton();
            }
        });
        // Html.fromHtml renders the bold tag, so only the prefix appears bold before the version
        // name.
        versionnameTV.setText(Html.fromHtml("<b>Version- </b>" + Helper.getVersionName(this)));

    }


    public void hideBackbtn() {
        toggle.setDrawerIndicatorEnabled(false);
    }

    public void ShowBackbtn() {
        //Show the home icon on the action bar without the up arrow
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        getSupportActionBar().setDisplayShowHomeEnabled(true);


    }

    /**
     * Maps a tab key to a toolbar title and a fresh fragment instance. The bottom bar is hidden
     * first and shown again by each known key, so an unknown key leaves it hidden and fragtitle
     * empty, and nothing is committed. Example: "Videos" shows the toolbar, sets the video title
     * and creates a VideoFragment; then the video tab is highlighted and the container is replaced
     * with back-stack entry "VideoFragment".
     */
    public void CustomNavigationClick(String title) {
        String fragtitle = "";
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        bottomPanelRL.setVisibility(View.GONE);

        switch (title) {
            case "home":
                toolbar.setVisibility(View.VISIBLE);
                bottomPanelRL.setVisibility(View.VISIBLE);
                fragtitle = getString(R.string.pathology_pathshala);
                fragment = HomeFragment.newInstance();
                break;
            case "test":
                toolbar.setVisibility(View.VISIBLE);
                fragtitle = getString(R.string.test);
                fragment = new TestFragment();
                bottomPanelRL.setVisibility(View.VISIBLE);

                break;
            case "Videos":
                toolbar.setVisibility(View.VISIBLE);
                fragtitle = getString(R.string.video);
                bottomPanelRL.setVisibility(View.VISIBLE);
                fragment = new VideoFragment();
                break;
            // Only the profile key hides the whole toolbar and the notification icon; for the
            // other keys the icon is hidden anyway by replaceFragment.
            case "PROFILE":
                bottomPanelRL.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                toolbartitleTV.setVisibility(View.VISIBLE);
                notificationiconIV.setVisibility(View.GONE);
                fragtitle = getString(R.string.my_profile);
                // The profile id is read fresh from shared preferences instead of from the user
                // field set in onCreate.
                fragment = ProfileFragment.newInstance(SharedPreference.getInstance().getLoggedInUser().getId());
                break;
        }
        if (fragtitle != "") {
            ChangeTabColor(title);
            toolbartitleTV.setText(fragtitle);
            replaceFragment(true);
        }

    }

    @Override
    public void onDestroy() {
        //Dismiss the progress dialog if it is still showing when the activity is destroyed
        super.onDestroy();
        // The progress dialog belongs to NetworkCall; it is dismissed here if it is still showing
        // as the activity is torn down.
        if (networkCall.mprogress.isShowing())
            networkCall.mprogress.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
//      Check if Notification Count Saved In Shared Preference is More than Zero showNotification Count else hide Notification Count
        if (SharedPreference.getInstance().getInt("notification_count") > 0) {
            notifyTV.setVisibility(View.VISIBLE);
            notifyTV.setText(String.valueOf(SharedPreference.getInstance().getInt("notification_count")));
        } else
            notifyTV.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        onCustomBackPress();
    }

    /**
     * The four tab fragments act as roots, so back never pops a fragment from them: the first
     * press records the time and shows a toast, and a second press within 3000 ms calls
     * finishAffinity and stops the service. Example: presses at 10000 and 12500 ms exit, since
     * 10000 + 3000 > 12500; a second press at 14000 only restarts the window.
     */
    public void onCustomBackPress() {
        fragmentManager = getSupportFragmentManager();
        fragment = fragmentManager.findFragmentById(R.id.fragment_container);


//      On a bottom bar screen a second back press within 3 seconds exits the app
        if ((fragment instanceof HomeFragment) || (fragment instanceof VideoFragment) || (fragment instanceof TestFragment)
                || (fragment instanceof ProfileFragment)) {
            if (backPressed + 3000 > System.currentTimeMillis()) {
                finishAffinity();
                if (SplashScreen.intent != null)
                    stopService(SplashScreen.intent);
            } else {
                backPressed = System.currentTimeMillis();
                Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
            }
        }
        //Any other screen just closes the activity
        else {
            // Back-stack entries added by replaceFragment are not popped here; the activity ends
            // instead.
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        // The notification icon and the medical, dental and stream views also use this listener,
        // but only the four bottom-bar ids match the switch, so clicks on the others do nothing
        // here.
        switch (v.getId()) {
            case R.id.homeLL:
            case R.id.videoLL:
            case R.id.testLL:
            case R.id.profileLL:
                // The tag set in onCreate is the tab key; a view without a String tag would fail
                // this cast.
                CustomNavigationClick((String) v.getTag());
                break;
        }
    }


    /**
     * Each tab layout must hold an ImageView at child 0 and a TextView at child 1, or the casts
     * fail. All four tabs are reset to their default icon and black text, then the matching key
     * gets its active icon and primary color, so an unknown key leaves every tab in the default
     * state.
     */
    public void ChangeTabColor(String tag) {
        ((ImageView) (homeLL.getChildAt(0))).setImageResource(R.drawable.home_default);
        ((TextView) (homeLL.getChildAt(1))).setTextColor(getResources().getColor(R.color.black));
        ((ImageView) (videoLL.getChildAt(0))).setImageResource(R.drawable.videos_default);
        ((TextView) (videoLL.getChildAt(1))).setTextColor(getResources().getColor(R.color.black));
        ((ImageView) (testLL.getChildAt(0))).setImageResource(R.drawable.test_default);
        ((TextView) (testLL.getChildAt(1))).setTextColor(getResources().getColor(R.color.black));
        ((ImageView) (profileLL.getChildAt(0))).setImageResource(R.drawable.profile_default);
        ((TextView) (profileLL.getChildAt(1))).setTextColor(getResources().getColor(R.color.black));


        switch (tag) {
            case "home":
                ((ImageView) (homeLL.getChildAt(0))).setImageResource(R.drawable.home_active);
                ((TextView) (homeLL.getChildAt(1))).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "test":
                ((ImageView) (testLL.getChildAt(0))).setImageResource(R.drawable.test_active);
                ((TextView) (testLL.getChildAt(1))).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "Videos":
                ((ImageView) (videoLL.getChildAt(0))).setImageResource(R.drawable.videos_active);
                ((TextView) (videoLL.getChildAt(1))).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "PROFILE":
                ((ImageView) (profileLL.getChildAt(0))).setImageResource(R.drawable.profile_active);
                ((TextView) (profileLL.getChildAt(1))).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;

        }

    }


    @Override
    public void onRefresh() {
        // Only reassigns fragment from the container; it starts no request and does not stop the
        // refresh spinner.
        fragment = fragmentManager.findFragmentById(R.id.fragment_container);
    }


    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {
        // The method returns null for every type, including the notification counter type listed
        // in the switch.
        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/notification_genrator/activity_logger/all_notification_counter":
                break;
        }
        return null;
    }

    @Override
    public void SuccessCallBack(JSONObject jsonstring, String apitype) throws JSONException {
        Gson gson = new Gson();
        JSONObject jsonObject;

        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/fanwall/master_hit/content":
                if (jsonstring.optString("status").equals("true")) {

                    masterFeedsHitResponse = gson.fromJson(jsonstring.optJSONObject("data").toString(), MasterFeedsHitResponse.class);

                }
                //Shows the error
                else {
                    ErrorCallBack(jsonstring.optString("message"), apitype);
                }


                break;
            case "http://203.0.113.10/index.php/data_model/notification_genrator/activity_logger/all_notification_counter":
                if (jsonstring.optString("status").equals("true")) {
                    jsonObject = jsonstring.optJSONObject("data");
                    // The counter arrives as a string, is parsed as a decimal int and stored for
                    // onResume, then compared with zero. Example: "4" stores 4 and shows "4" on
                    // the badge, while "0" stores 0 and hides it; a non-numeric counter makes
                    // parseInt throw NumberFormatException. If the status is not "true", the
                    // stored count and the badge stay as they were.
                    SharedPreference.getInstance().putInt("notification_count", Integer.parseInt(jsonObject.optString("counter")));
                    if (Integer.parseInt(jsonObject.optString("counter")) > 0) {
                        notifyTV.setVisibility(View.VISIBLE);
                        notifyTV.setText(jsonObject.optString("counter"));
                    } else {
                        notifyTV.setVisibility(View.GONE);
                    }
                }


                break;
        }

    }

    @Override
    public void ErrorCallBack(String jsonstring, String apitype) {

        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/user/registration/get_all_category_db":
                //Retry again when Api fails The Error You Get is Something went wrong
                if (jsonstring.equalsIgnoreCase("Something went wrong")) {
                    networkCall.NetworkAPICall("http://203.0.113.10/index.php/data_model/user/registration/get_all_category_db", true);
                } else
                    Toast.makeText(BaseABNavActivity.this, jsonstring, Toast.LENGTH_SHORT).show();
                return;
            default:
                break;

        }
        Toast.makeText(BaseABNavActivity.this, jsonstring, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Commits whatever fragment holds, so callers must assign it first. Back-stack entries are
     * named by the fragment's simple class name, for example "TestFragment", and the notification
     * icon is hidden on every switch.
     */
    public void replaceFragment(boolean isAddBackStack) {
        notificationiconIV.setVisibility(View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        if (isAddBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commit();
    }

    /**
     * Supplies the start screen during onCreate, after InitViews.
     */
    protected abstract Fragment getFragment();

    protected abstract void InitViews();

    /**
     * layoutType 1 shows the no-internet image and text. Type 2 shows the search message when a
     * "searched_query" string is stored and the generic API error otherwise, and any other type
     * keeps the current image and text. isError 1 shows the error layout and hides the swipe
     * container, while any other value does the reverse. Example: (1, 2) with no stored query
     * shows the something-went-wrong screen.
     */
    public void replaceErrorLayout(int isError, int layoutType) {
        if (layoutType == 1) {
            ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.no_internet);
            ((TextView) findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.internet_error_message));
        } else if (layoutType == 2) {
            if (!TextUtils.isEmpty(SharedPreference.getInstance().getString("searched_query"))) {
                ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.drawable.search_icon);
                ((TextView) findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.searched_query_error));
            } else {
                ((TextView) findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.exception_api_error_message));
                ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.something_went_wrong);
            }
        }
        swipeRefreshLayout.setVisibility(isError == 1 ? View.GONE : View.VISIBLE);
        errorLayout.setVisibility(isError == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by the try-again button; when apiType is non-empty it only reassigns fragment from
     * the container, and when it is empty or null it does nothing.
     */
    public void retryApiButton() {
        if (!TextUtils.isEmpty(apiType)) {
            fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        }
    }

}
