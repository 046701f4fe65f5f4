/*
 * Shows the paid-video landing list in a RecyclerView whose backing list lives on the hosting
 * BaseABNavActivity, so the rows outlive this fragment's view. When the view is created, the
 * adapter is bound to that shared list. If the list is empty, NetworkAPICall is fired with the
 * landing-page endpoint string, which is also the key that getAPIB and SuccessCallBack switch on.
 * A successful reply is decoded item by item into FreePaidVideoPojo, appended to the shared list,
 * and the adapter is told to refresh.
 */
package com.rennoTec.app.TestVideoCommon;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.Model.FreePaidVideoPojo;
import com.rennoTec.app.Utils.Common.BaseABNavActivity;
import com.rennoTec.app.Utils.Common.MainFragment;
import com.rennoTec.app.Utils.Helper;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PaidVideoFragment extends MainFragment {
    RecyclerView recyclerView;
    Activity activity;
    VideoFreePaidAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because every later step casts it to BaseABNavActivity to reach
        // productlistPaidVideo, so this fragment must be hosted by that activity type or the cast
        // throws ClassCastException.
        activity = getActivity();
    }

    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {
        // Any apitype other than the landing-page key leaves call null, so that endpoint is the
        // only one this fragment can build a request for.
        Call<String> call = null;
        switch (apitype)
        {
            case "http://203.0.113.10/index.php/data_model/courses/course/get_landing_page_data_exam":
                // The logged-in user's id, fixed arguments "1" and "2" and the app-owner value are
                // sent; getLoggedInUser must return a user here, since getId is called on it
                // directly.
                call = service.getTestVideoLandingData(SharedPreference.getInstance().getLoggedInUser().getId(),"1", "2", Helper.getAppOwnerValue());
                break;
        }
        return call;
    }
    @Override
    public void SuccessCallBack(JSONObject jsonobject, String apitype) throws JSONException {
        Gson gson = new Gson();
        switch (apitype)
        {
            case "http://203.0.113.10/index.php/data_model/courses/course/get_landing_page_data_exam":
                // Status is compared as the exact string "true"; any other value, or a missing
                // status, sends the reply's message to ErrorCallBack instead.
                if (jsonobject.optString("status").equals("true"))
                {
                    JSONArray jsonArray = jsonobject.optJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        // Each array element is turned back into JSON text and parsed by Gson;
                        // items are appended rather than replacing the list, so earlier entries
                        // stay.
                        FreePaidVideoPojo freePaidVideoPojo = gson.fromJson(jsonArray.opt(i).toString(), FreePaidVideoPojo.class);
                        ((BaseABNavActivity)activity).productlistPaidVideo.add(freePaidVideoPojo);
                    }
                    // The refresh shows the new rows because setAdapter handed the adapter the
                    // same list object that was just appended to.
                    adapter.notifyDataSetChanged();
                    return ;
                }
                ErrorCallBack(jsonobject.optString("message"),apitype);
                return;
        }
    }

    @Override
    public void ErrorCallBack(String jsonstring, String apitype) {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycleview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is created before the fetch so that adapter is non-null by the time
        // SuccessCallBack calls notifyDataSetChanged.
        setAdapter();
        // Only load when the activity has no cached paid videos yet
        if(((BaseABNavActivity)activity).productlistPaidVideo.size()<1) {
            getPaidVideoData();
        }
    }

    private void getPaidVideoData() {
        NetworkAPICall("http://203.0.113.10/index.php/data_model/courses/course/get_landing_page_data_exam",true);
    }

    private void setAdapter() {
        adapter = new VideoFreePaidAdapter(activity, ((BaseABNavActivity)activity).productlistPaidVideo,PaidVideoFragment.this);
        recyclerView.setAdapter(adapter);

    }
}
