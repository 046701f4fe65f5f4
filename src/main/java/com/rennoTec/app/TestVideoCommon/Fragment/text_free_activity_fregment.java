/*
 * Loads items for one tab into a list owned by the hosting BaseABNavActivity and shows them
 * through a VideoFreePaidAdapter in a vertical RecyclerView. When the view is created, the adapter
 * is bound to that shared list, and a request is started only if the list is still empty. The same
 * API-type string is the key in NetworkAPICall, getAPIB and SuccessCallBack, so all three must use
 * identical text. Because the list lives on the activity, loaded items outlive this fragment's
 * view and are reused without another request.
 */
package com.rennoTec.app.TestVideoCommon.Fragment;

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
import com.rennoTec.app.TestVideoCommon.VideoFreePaidAdapter;
import com.rennoTec.app.Utils.Common.BaseABNavActivity;
import com.rennoTec.app.Utils.Common.MainFragment;
import com.rennoTec.app.Utils.Helper;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class text_free_activity_fregment extends MainFragment {

    Activity activity;
    RecyclerView recyclerView;
    VideoFreePaidAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because the view setup and the callbacks read it; every later use casts it
        // to BaseABNavActivity, so the host must be that type.
        activity = getActivity();
    }

    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {
        Call<String> call = null;
        // Only the landing-page key builds a request; any other apitype falls through and returns
        // null.
        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/courses/course/get_landing_page_data_exam":
                // Sends the logged-in user's id, then "0" and "1", then the app-owner value; the
                // paid fragment differs only in sending "1" as the second argument.
                call = service.getTestVideoLandingData(SharedPreference.getInstance().getLoggedInUser().
                        getId(), "0", "1", Helper.getAppOwnerValue());
                break;
        }
        return call;
    }

    @Override
    public void SuccessCallBack(JSONObject jsonResp, String apiType) throws JSONException {
        Gson gson = new Gson();
        switch (apiType) {
            case "http://203.0.113.10/index.php/data_model/courses/course/get_landing_page_data_exam":
                // Status is compared as text, so a missing status (optString gives "") or any
                // value other than "true" goes to ErrorCallBack with the server message.
                if (jsonResp.optString("status").equals("true")) {
                    JSONArray jsonArray = jsonResp.optJSONArray("data");
                    // Each array element is turned back into JSON text and mapped by Gson, then
                    // appended to the activity's list rather than replacing it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        FreePaidVideoPojo item = gson.fromJson(jsonArray.opt(i).toString(), FreePaidVideoPojo.class);
                        ((BaseABNavActivity) activity).productlistFreeTest.add(item);
                    }
                    // A single notify after the loop is enough because the adapter holds the same
                    // list object that was just filled.
                    adapter.notifyDataSetChanged();
                } else {
                    ErrorCallBack(jsonResp.optString("message"), apiType);
                }
                break;
            default:
        }
    }

    @Override
    public void ErrorCallBack(String response, String apiType) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_text_free_fregment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.textrecycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is created before the request so it already exists when SuccessCallBack
        // notifies it.
        setAdapter();
        if (((BaseABNavActivity) activity).productlistFreeTest.size() < 1) {
            NetworkAPICall("http://203.0.113.10/index.php/data_model/courses/course/get_landing_page_data_exam", true);
        }
    }

    private void setAdapter() {
        // The adapter gets the activity's list itself, so additions made in SuccessCallBack become
        // visible once it is notified.
        adapter = new VideoFreePaidAdapter(activity, ((BaseABNavActivity) activity).productlistFreeTest, this);
        recyclerView.setAdapter(adapter);
    }
}
