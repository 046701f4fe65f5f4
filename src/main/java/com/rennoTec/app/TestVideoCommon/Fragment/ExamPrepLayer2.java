/*
 * Shows the second level of a suggested-video or test listing inside SuggestedVideoActivity, with
 * a buy panel for unpurchased courses. onViewCreated reads the arguments, and then initView binds
 * the views and chooses the list source. For video, that source is the host's layer-1 data when id
 * is not valid, otherwise the host's cached layer-2 data, and otherwise a network request whose
 * parsed result is cached on the host and shown. For test, it is the host's test list. setData
 * then fills the price panel from the host's purchase and price strings.
 */
package com.rennoTec.app.TestVideoCommon.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.Adapter.ExamPrepLayer2Adapter;
import com.rennoTec.app.TestVideoCommon.ExamPrepLayer3Adapter;
import com.rennoTec.app.TestVideoCommon.SuggestedVideoActivity;
import com.rennoTec.app.Utils.Common.CourseInvoice;
import com.rennoTec.app.Utils.Common.MainFragment;
import com.rennoTec.app.Utils.Helper;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ExamPrepLayer2 extends MainFragment
{

    RelativeLayout parentLL;
    RecyclerView examPrepLayerRV;
    private String id;
    public String contentType;
    private Button buyBTN;
    private TextView priceTV;
    private TextView mrpCutTV;

    private ExamPrepLayer2Adapter adapter;
    Activity activity;
    public String title;
    private CardView parentBuyCV;

    /**
     * Stores the type under "content_type", unlike ExamPrepLayer1, which uses "type";
     * getBundleArgument reads this same key.
     */
    public static ExamPrepLayer2 getInstance(String id, String type, String title)
    {
        ExamPrepLayer2 fragment = new ExamPrepLayer2();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("content_type", type);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    private void getBundleArgument()
    {
        if (getArguments() != null)
        {
            id = getArguments().getString("id");
            contentType = getArguments().getString("content_type");
            title = getArguments().getString("title");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_exam_prep_layer2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // getBundleArgument must run first because initView branches on contentType and id.
        // setData must follow initView because it writes to views bound there.
        getBundleArgument();
        initView(getView());
        setData();
    }

    private void setData()
    {

        if (activity instanceof SuggestedVideoActivity)
        {
            // Only an isPurchased value of "0" can show the buy panel; any other value hides it.
            if (((SuggestedVideoActivity) activity).isPurchased.equalsIgnoreCase("0"))
            {
                // A selling price of exactly "0" counts as free: the panel stays hidden, although
                // priceTV still receives the free label.
                if (((SuggestedVideoActivity) activity).courseSP.equals("0"))
                {
                    parentBuyCV.setVisibility(View.GONE);
                    priceTV.setText(activity.getResources().getString(R.string.free));
                    mrpCutTV.setVisibility(View.GONE);
                } else
                {
                    parentBuyCV.setVisibility(View.VISIBLE);
                    // The prices are compared as strings, ignoring case, so "499" and "499.00"
                    // count as different and both get shown.
                    if (!((SuggestedVideoActivity) activity).courseSP.equalsIgnoreCase(((SuggestedVideoActivity) activity).courseMRP))
                    {
                        priceTV.setText(activity.getResources().getString(R.string.rs) + ((SuggestedVideoActivity) activity).courseSP);
                        // The SPANNABLE buffer type is what lets the next line cast getText to
                        // Spannable.
                        mrpCutTV.setText(String.format("%s %s", activity.getResources().getString(R.string.rs), ((SuggestedVideoActivity) activity).courseMRP), TextView.BufferType.SPANNABLE);
                        Spannable spannable = (Spannable) mrpCutTV.getText();
                        mrpCutTV.setVisibility(View.VISIBLE);
                        // The strike range starts at index 2, which skips the rs string and the
                        // following space only when that string is one character long. For an MRP
                        // of "499" the span covers indices 2 to 5, exactly the digits.
                        spannable.setSpan(
                                new StrikethroughSpan(), 2, ((SuggestedVideoActivity) activity).courseMRP.length() + 2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else
                    {
                        // When the prices are equal, a single price is shown and there is no
                        // struck-through MRP.
                        mrpCutTV.setVisibility(View.GONE);
                        priceTV.setText(activity.getResources().getString(R.string.rs) + ((SuggestedVideoActivity) activity).courseMRP);
                    }
                }
            } else
            {
                parentBuyCV.setVisibility(View.GONE);

            }
        }
    }

    private void initView(View view)
    {

        parentLL = view.findViewById(R.id.parentLL);
        examPrepLayerRV = view.findViewById(R.id.examPrepLayerRV);
        buyBTN = view.findViewById(R.id.buyBTN);
        priceTV = view.findViewById(R.id.priceTV);
        mrpCutTV = view.findViewById(R.id.mrpCutTV);
        parentBuyCV = view.findViewById(R.id.parentBuyCV);
        examPrepLayerRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // For video with no valid id, the host's layer-1 data is shown directly. With an id,
        // cached layer-2 data on the host is reused, or else it is fetched. Any type other than
        // video or test leaves the list without an adapter.
        if (activity instanceof SuggestedVideoActivity && contentType.equalsIgnoreCase("video"))
        {
            if (!Helper.isStringValid(id))
            {
                InitLayer2ListAdapter(((SuggestedVideoActivity) activity).suggestedVideoLayer1Pojo);
            } else if (((SuggestedVideoActivity) activity).suggestedVideoLayer2Pojo != null)
            {
                InitLayer2ListAdapter(((SuggestedVideoActivity) activity).suggestedVideoLayer2Pojo);
            } else
            {
                RefreshDataList();
            }
        } else if (activity instanceof SuggestedVideoActivity && contentType.equalsIgnoreCase("test"))
        {

            // Test content skips the fetch and shows the host's test list through the layer-3
            // adapter.
            ExamPrepLayer3Adapter layer3Adapter = new ExamPrepLayer3Adapter(activity, ((SuggestedVideoActivity) activity).testPojoList, contentType);
            examPrepLayerRV.setAdapter(layer3Adapter);
        }


        buyBTN.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the invoice screen for this content type and the host's position in place
                // of the current fragment.
                if (activity instanceof SuggestedVideoActivity)
                    ((SuggestedVideoActivity) activity).replaceFragment(CourseInvoice.getInstance(contentType, ((SuggestedVideoActivity) activity).position), true);
            }
        });
    }

    private void InitLayer2ListAdapter(SuggestedVideoLayer2Pojo examPrepItem)
    {
        adapter = new ExamPrepLayer2Adapter(activity, examPrepItem, ExamPrepLayer2.this, contentType);
        examPrepLayerRV.setAdapter(adapter);
    }

    private void RefreshDataList()
    {
        // Only video has a request; any other type does nothing. The endpoint string passed here
        // must equal the case labels in getAPIB and SuccessCallBack, because both switch on it.
        switch (contentType)
        {
            case "video":
                NetworkAPICall("http://203.0.113.10/index.php/data_model/courses/exam/get_video_data", true);
                break;
        }
    }

    @Override
    public void onResume()
    {
        // Restores this level's title in the host toolbar on every resume.
        super.onResume();
        if (activity instanceof SuggestedVideoActivity)
        {
            ((SuggestedVideoActivity) activity).setToolbarTitle(title, View.VISIBLE);
        }
    }


    @Override
    public Call<String> getAPIB(String apitype, APIInterface service)
    {
        Call<String> call = null;

        // An apitype with no matching case returns null.
        switch (apitype)
        {

            case "http://203.0.113.10/index.php/data_model/courses/exam/get_video_data":
                Log.e("user", SharedPreference.getInstance().getLoggedInUser().getId() + ":" + ((SuggestedVideoActivity) activity).id + ":2:" + id);
                // Sends the logged-in user's id, the host activity's id, the fixed value "2" and
                // this fragment's id.
                call = service.getVideoLayerData(SharedPreference.getInstance().getLoggedInUser().getId(),
                        ((SuggestedVideoActivity) activity).id, "2", id);
                break;

        }
        return call;
    }

    @Override
    public void SuccessCallBack(JSONObject jsonobject, String apitype) throws JSONException
    {
        Gson gson = new Gson();

        switch (apitype)
        {
            case "http://203.0.113.10/index.php/data_model/courses/exam/get_video_data":
                // status is compared as the string "true". A missing status makes optString return
                // an empty string, so that response takes the error path.
                if (jsonobject.optString("status").equals("true"))
                {
                    Log.e("exam:", "" + jsonobject);
                    ((SuggestedVideoActivity) activity).suggestedVideoLayer2Pojo = gson.fromJson(jsonobject.optString("data"), SuggestedVideoLayer2Pojo.class);
                    // The parsed data is stored on the host before display. Reopening this
                    // fragment with a valid id therefore reuses it instead of fetching again,
                    // until ExamPrepLayer1 clears it.
                    InitLayer2ListAdapter(((SuggestedVideoActivity) activity).suggestedVideoLayer2Pojo);
                } else
                {
                    // Forwards the server's message; no adapter is set on this path.
                    ErrorCallBack(jsonobject.optString("message"), apitype);
                }
                break;

        }

    }

    @Override
    public void ErrorCallBack(String jsonstring, String apitype)
    {

    }
}
