/*
 * Loads and shows the paid tab; it works the same way as the free tab but keeps its data in the
 * activity's productlistPaidTest. onViewCreated binds the adapter to that list, and fetches only
 * while the list is empty. The request and the parsing are keyed by one shared API-type string,
 * which must match in NetworkAPICall, getAPIB and SuccessCallBack. Items stay on the activity, so
 * recreating the view shows them again without a new request.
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

public class text_paid_fregment extends MainFragment{

    RecyclerView recyclerView;
    VideoFreePaidAdapter adapter;
    Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the layout manager, the adapter and the casts to BaseABNavActivity in the other
        // methods.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching; the fragment manager places it in the
        // container.
        return inflater.inflate( R.layout.activity_text_paid_fregment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.textpaidrecycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Binding the adapter first means a response arriving later always has an adapter to
        // notify.
        setAdapter();
        // size() < 1 means the list is empty, so a list that was already filled stops a repeated
        // fetch.
        if (((BaseABNavActivity) activity).productlistPaidTest.size() < 1) {
            NetworkAPICall("http://203.0.113.10/index.php/data_model/courses/course/get_landing_page_data_exam", true);
        }
    }

    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {
        Call<String> call = null;
        // Any apitype other than the landing-page key leaves call as null.
        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/courses/course/get_landing_page_data_exam":
                // The "1" in second position is what separates this request from the free tab's,
                // which sends "0" there.
                call = service.getTestVideoLandingData(SharedPreference.getInstance().getLoggedInUser().
                        getId(), "1", "1", Helper.getAppOwnerValue());
                break;
        }
        return call;
    }

    @Override
    public void SuccessCallBack(JSONObject jsonResp, String apiType) throws JSONException {
        Gson gson = new Gson();
        switch (apiType) {
            case "http://203.0.113.10/index.php/data_model/courses/course/get_landing_page_data_exam":
                // Anything other than the exact text "true", including an absent status, goes to
                // ErrorCallBack with the "message" field.
                if (jsonResp.optString("status").equals("true")) {
                    JSONArray jsonArray = jsonResp.optJSONArray("data");
                    // Each element of "data" is serialized back to text and parsed by Gson into
                    // one FreePaidVideoPojo, which is appended to the activity's paid list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        FreePaidVideoPojo item = gson.fromJson(jsonArray.opt(i).toString(), FreePaidVideoPojo.class);
                        ((BaseABNavActivity) activity).productlistPaidTest.add(item);
                    }
                    // The adapter shares the list, so one notify redraws all the rows added above.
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

    private void setAdapter() {
        // Passing the activity's list and this fragment ties the rows to data that outlives this
        // view.
        adapter = new VideoFreePaidAdapter(activity, ((BaseABNavActivity) activity).productlistPaidTest, this);
        recyclerView.setAdapter(adapter);
    }

}
