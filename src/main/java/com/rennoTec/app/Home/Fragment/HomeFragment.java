/*
 * Shows the home screen: it sets up the host activity's toolbar, then fills a vertical
 * RecyclerView with a HomeAdapter once the activity holds a MasterFeedsHitResponse. onViewCreated
 * runs initView and then HitAPI, which reuses a response already on the activity or else calls
 * NetworkAPICall with the master-hit endpoint string. getAPIB and SuccessCallBack switch on that
 * same string, building the request from the logged-in user's id and, on a "true" status, parsing
 * the data object into the activity field before creating the adapter.
 */
package com.rennoTec.app.Home.Fragment;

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
import com.rennoTec.app.Home.Adapter.HomeAdapter;
import com.rennoTec.app.Home.Model.MasterFeedsHitResponse;
import com.rennoTec.app.R;
import com.rennoTec.app.Utils.Common.BaseABNavActivity;
import com.rennoTec.app.Utils.Common.MainFragment;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import org.json.JSONObject;

import retrofit2.Call;

public class HomeFragment extends MainFragment {

    private HomeAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Set in initView and read by every later method; the casts in HitAPI, SuccessCallBack and
     * onResume expect a BaseABNavActivity.
     */
    private Activity activity;


    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    private void initView(View view) {

        activity = getActivity();
        // Only this block checks the host type before casting.
        if (activity instanceof BaseABNavActivity) {
            ((BaseABNavActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(false);
            ((BaseABNavActivity) activity).toolbar.setTitle(getString(R.string.home));
            ((BaseABNavActivity) activity).toolbar.setVisibility(View.VISIBLE);
            ((BaseABNavActivity) activity).swipeRefreshLayout.setEnabled(false);
        }
        recyclerView = view.findViewById(R.id.fragment_practice_child_RV2);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, since HitAPI reads activity and may attach an adapter to
        // recyclerView.
        initView(getView());
        HitAPI();
    }

    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {

        Call<String> call = null;

        // Any endpoint string other than the master-hit one leaves call null.
        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/fanwall/master_hit/content":
                call = service.getMasterHitData(SharedPreference.getInstance().getLoggedInUser().getId());
                break;
        }

        return call;
    }

    private void InitLandingPageAdapter() {
        // Creates a new HomeAdapter on each call, replacing any earlier one on the RecyclerView.
        adapter = new HomeAdapter(activity);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void SuccessCallBack(JSONObject jsonobject, String apitype) {

        Gson gson = new Gson();

        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/fanwall/master_hit/content":
                // status is compared as the string "true"; a missing status gives an empty string
                // and goes to ErrorCallBack, which does nothing, so the list stays empty.
                if (jsonobject.optString("status").equals("true")) {
                    ((BaseABNavActivity) activity).masterFeedsHitResponse = gson.fromJson(jsonobject.optJSONObject("data").toString(), MasterFeedsHitResponse.class);
                    // The activity field is set before the adapter is built, so a later HitAPI on
                    // this activity takes the cached path with no network call.
                    SharedPreference.getInstance().setMasterHitData(((BaseABNavActivity) activity).masterFeedsHitResponse);
                    InitLandingPageAdapter();
                } else {
                    ErrorCallBack(jsonobject.optString("message"), apitype);
                }
                break;
        }
    }

    @Override
    public void ErrorCallBack(String jsonstring, String apitype) {

    }

    @Override
    public void onResume() {
        // Reapplies the home toolbar state on every resume, hiding the home and up affordances and
        // clearing the navigation icon; the title here is the literal Home, not the string
        // resource used in initView.
        super.onResume();
        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((BaseABNavActivity) activity).toolbar.setNavigationIcon(null);
        ((BaseABNavActivity) activity).toolbar.setTitle("Home");
        ((BaseABNavActivity) activity).toolbar.setVisibility(View.VISIBLE);
    }

    public void HitAPI() {

        if (((BaseABNavActivity) activity).masterFeedsHitResponse != null) {
            InitLandingPageAdapter();
        } else {
            NetworkAPICall("http://203.0.113.10/index.php/data_model/fanwall/master_hit/content", true);
        }

    }
}
