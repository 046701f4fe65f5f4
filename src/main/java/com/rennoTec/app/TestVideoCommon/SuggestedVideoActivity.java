/*
 * Hosts the screen opened from a course or test card. It reads the card's details from the
 * launching Intent, shows a toolbar with the title, and requests either video-layer data or a test
 * list depending on the "type" extra. Requests go through a NetworkCall that holds this activity
 * as its callback. getAPIB builds the Retrofit call for each endpoint key. SuccessCallBack decodes
 * the reply and swaps a fragment into fragment_container. The course fields, the decoded layer
 * pojo and testPojoList are public so other classes can read them.
 */
package com.rennoTec.app.TestVideoCommon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.Fragment.ExamPrepLayer1;
import com.rennoTec.app.TestVideoCommon.Fragment.ExamPrepLayer2;
import com.rennoTec.app.TestVideoCommon.Fragment.RelatedTimeFrameVideoFrag;
import com.rennoTec.app.TestVideoCommon.Fragment.SuggestedVideoLayer2Pojo;
import com.rennoTec.app.TestVideoCommon.Model.TestPojo;
import com.rennoTec.app.Utils.Common.CourseInvoice;
import com.rennoTec.app.Utils.Helper;
import com.rennoTec.app.Utils.Network.NetworkCall;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class SuggestedVideoActivity extends AppCompatActivity implements NetworkCall.MyNetworkCallBack {

    private RelativeLayout activity_daily_dose_toolbar;
    private ImageView ibt_toolbar_back;
    public SuggestedVideoLayer2Pojo suggestedVideoLayer1Pojo, suggestedVideoLayer2Pojo;
    public String id, title;
    private String type;
    public ArrayList<TestPojo> testPojoList;

    public String courseSP;
    public String courseMRP;
    public String imageUrl;
    public String byText;
    public String totalCourses;
    public String isPurchased;
    public int position;
    public TextView titleTV;
    private NetworkCall networkCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.stopTakingScreenshot(this);
        setContentView(R.layout.activity_suggested_video);
        // Order matters: getBundleData fills id, title and type before setToolbarTitle and apiHit
        // read them, and initViews assigns titleTV, the toolbar and networkCall before they are
        // used.
        getBundleData();
        initViews();
        setToolbarTitle(title,View.VISIBLE);
        apiHit();
    }

    private void apiHit() {
        // Switching on a null type throws NullPointerException, so the Intent must carry a "type"
        // extra; values other than "video" and "test" send no request at all.
        switch (type)
        {
            case "video":
                networkCall.NetworkAPICall("http://203.0.113.10/index.php/data_model/courses/exam/get_video_data", true);
                break;
            case "test":
                networkCall.NetworkAPICall("http://203.0.113.10/index.php/data_model/courses/exam/get_test_data", true);
                break;
        }
    }

    private void getBundleData() {
        // Without extras, every field stays null and position stays 0.
        if (getIntent().getExtras()!=null)
        {
            id = getIntent().getExtras().getString("id");
            title = getIntent().getExtras().getString("title");
            type = getIntent().getExtras().getString("type");
            position = getIntent().getExtras().getInt("position");
            courseSP = getIntent().getExtras().getString("course_sp");
            courseMRP = getIntent().getExtras().getString("course_mrp");
            imageUrl = getIntent().getExtras().getString("image_url");
            byText = getIntent().getExtras().getString("by_txt");
            totalCourses = getIntent().getExtras().getString("total_courses");
            isPurchased = getIntent().getExtras().getString("purchase");
        }
    }

    public void setToolbarTitle(String title,int visibility) {
        // On the call from onCreate the container is still empty, so no branch matches and only
        // the title text changes; visibility is applied only when one of the four listed fragment
        // types is showing.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (currentFragment instanceof ExamPrepLayer1) {
            activity_daily_dose_toolbar.setVisibility(visibility);
        }else if (currentFragment instanceof ExamPrepLayer2){
            activity_daily_dose_toolbar.setVisibility(visibility);
        }else if (currentFragment instanceof RelatedTimeFrameVideoFrag){
            activity_daily_dose_toolbar.setVisibility(visibility);
        }else if (currentFragment instanceof CourseInvoice){
            activity_daily_dose_toolbar.setVisibility(visibility);
        }
        titleTV.setText(title);
    }

    private void initViews() {
        // Allocated before any request so the test branch of SuccessCallBack has a list to append
        // to.
        testPojoList = new ArrayList<>();
        activity_daily_dose_toolbar = findViewById(R.id.activity_daily_dose_toolbar);
        ibt_toolbar_back = activity_daily_dose_toolbar.findViewById(R.id.ibt_toolbar_back);
        titleTV = activity_daily_dose_toolbar.findViewById(R.id.title);
        // The activity is passed both as the context and as the MyNetworkCallBack implementation
        // whose getAPIB and SuccessCallBack serve the requests.
        networkCall = new NetworkCall(this,this);
        ibt_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Replaces whatever occupies fragment_container; with isAddBackStack true, the transaction is
     * tagged with the fragment's simple class name so Back can undo it. Both calls in this class
     * pass false, so those swaps are not put on the back stack.
     */
    public void replaceFragment(Fragment fragment, boolean isAddBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        if (isAddBackStack)
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }

    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {
        Call<String> call = null;
        switch (apitype)
        {
            case "http://203.0.113.10/index.php/data_model/courses/exam/get_video_data":
                // The video request sends the user id, the course id from the Intent, a fixed "1"
                // and an empty string; the test request below sends the same first three values.
                call = service.getVideoLayerData(SharedPreference.getInstance().getLoggedInUser().getId(),id, "1","");
                break;
            case "http://203.0.113.10/index.php/data_model/courses/exam/get_test_data":
                call = service.getTestSuggestedData(SharedPreference.getInstance().getLoggedInUser().getId(),id, "1");
                break;
        }
        return call;
    }

    @Override
    public void SuccessCallBack(JSONObject jsonstring, String apitype) throws JSONException {
        Gson gson = new Gson();
        switch (apitype)
        {
            case "http://203.0.113.10/index.php/data_model/courses/exam/get_video_data":
                if (jsonstring.optString("status").equals("true")) {
                    Log.e("suggest:",""+jsonstring);
                    // The "data" value is read back as text and parsed into
                    // SuggestedVideoLayer2Pojo. Its layer picks the screen: "1" opens
                    // ExamPrepLayer1 with the course id, "2" opens ExamPrepLayer2 with a null id,
                    // and any other layer leaves the container empty.
                    suggestedVideoLayer1Pojo = gson.fromJson(jsonstring.optString("data"), SuggestedVideoLayer2Pojo.class);
                    if (suggestedVideoLayer1Pojo.getLayer().equalsIgnoreCase("1"))
                        replaceFragment(ExamPrepLayer1.getInstance(id, "video",title), false);
                    else if (suggestedVideoLayer1Pojo.getLayer().equalsIgnoreCase("2"))
                        replaceFragment(ExamPrepLayer2.getInstance(null, "video",title),false);
                }else {
                    ErrorCallBack(jsonstring.optString("message"), apitype);
                }
                break;

            case "http://203.0.113.10/index.php/data_model/courses/exam/get_test_data":
                if (jsonstring.optString("status").equals("true")) {
                    // Unlike the opt calls elsewhere, getJSONObject and getJSONArray throw
                    // JSONException when "data" or "list" is missing, and that exception leaves
                    // this method through its throws clause.
                    JSONArray jsonArray = jsonstring.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TestPojo  testPojo = gson.fromJson(jsonArray.optJSONObject(i).toString(), TestPojo.class);
                        testPojoList.add(testPojo);
                    }
                    // Example: a list of 3 entries gives size 3 and opens ExamPrepLayer2 in test
                    // mode with the course id; an empty list shows the no-data toast and leaves
                    // the container empty.
                    if (testPojoList.size() > 0)
                        replaceFragment(ExamPrepLayer2.getInstance(id, "test", title),false);
                    else
                        Toast.makeText(this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                }else {
                    ErrorCallBack(jsonstring.optString("message"), apitype);
                }
                break;
        }
    }


    @Override
    public void ErrorCallBack(String jsonstring, String apitype) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed on only when the fragment in fragment_container is a CourseInvoice;
        // otherwise this method does nothing with them.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof CourseInvoice) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
