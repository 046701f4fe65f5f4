/*
 * Shows a numbered list of either video children or test items, chosen by contentType: "video"
 * reads the children array, "test" reads the TestPojo list, and any other value shows nothing.
 * Inside SuggestedVideoActivity each row shows a lock icon, and taps are gated by the row's
 * is_locked flag and the activity's isPurchased and courseSP strings. A tap on an open video swaps
 * in RelatedTimeFrameVideoFrag. A tap on an open test stores its id in quizId and asks NetworkCall
 * for the full test series, and the reply in SuccessCallBack launches QuizWebView.
 */
package com.rennoTec.app.TestVideoCommon;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.Fragment.RelatedTimeFrameVideoFrag;
import com.rennoTec.app.TestVideoCommon.Fragment.SuggestedVideoLayer2Pojo;
import com.rennoTec.app.TestVideoCommon.Model.Child;
import com.rennoTec.app.TestVideoCommon.Model.FileMeta;
import com.rennoTec.app.TestVideoCommon.Model.TestPojo;
import com.rennoTec.app.TestVideoCommon.Model.quiz.QuizModel;
import com.rennoTec.app.Utils.CustomViews.QuizWebView;
import com.rennoTec.app.Utils.Network.NetworkCall;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ExamPrepLayer3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetworkCall.MyNetworkCallBack {
    Activity activity;
    int currentPosition;
    SuggestedVideoLayer2Pojo examPrepItem;
    ArrayList<FileMeta> fileMetaArrayList;
    /**
     * Read only when contentType is "video"; set only by the first constructor.
     */
    Child[] children;
    String contentType;
    /**
     * Read only when contentType is "test"; set only by the second constructor.
     */
    private ArrayList<TestPojo> list;
    /**
     * Written on each test tap just before the request starts and read by getAPIB when NetworkCall
     * builds the call, so the request is for the most recently tapped test.
     */
    private String quizId;
    private NetworkCall networkCall;

    public ExamPrepLayer3Adapter(Activity activity, Child[] children, String contentType) {
        this.activity = activity;
        this.children = children;
        this.contentType = contentType;
        networkCall = new NetworkCall(this, activity);

    }

    public ExamPrepLayer3Adapter(Activity activity, ArrayList<TestPojo> list, String contentType) {
        this.list = list;
        this.activity = activity;
        this.contentType = contentType;
        networkCall = new NetworkCall(this, activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the root's layout attributes in the XML are ignored and
        // the RecyclerView supplies default layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.study_single_item, null);
        return new SingleStudyListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The row type follows contentType, which also decides which collection getItemCount
        // counts, so the two must agree for positions to be in range.
        if (contentType.equals("video")) {
            ((SingleStudyListHolder) viewHolder).setData(children[position], position);
        } else if (contentType.equals("test")) {
            ((SingleStudyListHolder) viewHolder).setData(list.get(position), position);
        }
        ((SingleStudyListHolder) viewHolder).parentLAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Taps do something only inside SuggestedVideoActivity; in any other host the rows
                // are display-only.
                if (activity instanceof SuggestedVideoActivity && contentType.equalsIgnoreCase("video")) {

                    // A row opens when its is_locked is "0", the activity's isPurchased is "1", or
                    // its courseSP is "0"; any one of these is enough.
                    if ((children[position].getIs_locked().equalsIgnoreCase("0")) || ((SuggestedVideoActivity) activity).isPurchased.equalsIgnoreCase("1") || ((SuggestedVideoActivity) activity).courseSP.equalsIgnoreCase("0")) {

                        ((SuggestedVideoActivity) activity).replaceFragment(RelatedTimeFrameVideoFrag.getInstance(children[position]), true);

                    }

                } else if (activity instanceof SuggestedVideoActivity && contentType.equalsIgnoreCase("test")) {

                    // quizId must be set before the call because getAPIB reads it when the request
                    // is built.
                    quizId = list.get(position).getId();
                    if ((list.get(position).getIs_locked().equalsIgnoreCase("0")) || ((SuggestedVideoActivity) activity).isPurchased.equalsIgnoreCase("1") || ((SuggestedVideoActivity) activity).courseSP.equalsIgnoreCase("0")) {
                        networkCall.NetworkAPICall("http://203.0.113.10/index.php/data_model/courses/test_series/get_test_series_with_id", true);

                    }

                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // Any contentType other than "video" or "test" yields an empty list.
        if (contentType.equals("video")) {
            return children.length;
        } else if (contentType.equals("test")) {
            return list.size();
        } else
            return 0;

    }

    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {
        Call<String> stringCall = null;
        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/courses/test_series/get_test_series_with_id":
                // The request carries the logged-in user's id and the tapped test's quizId; other
                // keys return null.
                stringCall = service.getCompleteInfoTestSeries(SharedPreference.getInstance().getLoggedInUser().getId(), quizId);
                break;

        }
        return stringCall;
    }

    @Override
    public void SuccessCallBack(JSONObject jsonstring, String apitype) throws JSONException {
        Gson gson = new Gson();
        Log.e("json", jsonstring.toString());
        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/courses/test_series/get_test_series_with_id":
                // On status "true" the data object is parsed into QuizModel, and QuizWebView
                // starts with the basic info id under "quiz_status", false under "status" and the
                // stored "language" int under "id"; any other status hands the message to
                // ErrorCallBack.
                if (jsonstring.optString("status").equals("true")) {
                    JSONObject obj = jsonstring.getJSONObject("data");

                    QuizModel quiz = gson.fromJson(obj.toString(), QuizModel.class);
                    Intent intent = new Intent(activity, QuizWebView.class);
                    intent.putExtra("quiz_status", quiz.getBasic_info().getId());
                    intent.putExtra("status", false);
                    intent.putExtra("id", SharedPreference.getInstance().getInt("language"));
                    activity.startActivity(intent);
                } else {
                    ErrorCallBack(jsonstring.optString("message"), apitype);
                }
        }

    }

    @Override
    public void ErrorCallBack(String jsonstring, String apitype) {

    }


    /**
     * Holder for one row; both setData overloads fill the same views, number rows from 1 (position
     * 0 shows "1") and show the square placeholder while the image loads or when it fails.
     */
    public class SingleStudyListHolder extends RecyclerView.ViewHolder {

        ImageView study_item_logoIV;
        TextView study_item_titleTV;
        TextView circularET;
        RelativeLayout parentLAY;
        ImageView lockIV;

        public SingleStudyListHolder(View itemView) {
            super(itemView);

            lockIV = itemView.findViewById(R.id.lockIV);
            study_item_logoIV = itemView.findViewById(R.id.study_item_logoIV);
            study_item_titleTV = itemView.findViewById(R.id.study_item_titleTV);
            circularET = itemView.findViewById(R.id.circularET);
            parentLAY = itemView.findViewById(R.id.parentLAY);

        }

        public void setData(Child children, int position) {
            study_item_titleTV.setText(children.getTitle());
            circularET.setText(String.valueOf(position + 1));
            Glide.with(activity).load(children.getThumbnail_url())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.square_placeholder)
                            .error(R.drawable.square_placeholder))
                    .into(study_item_logoIV);
            if (activity instanceof SuggestedVideoActivity) {

                // The lock shows only when isPurchased is "0", courseSP is not "0" and is_locked
                // is "1". Example: isPurchased "0", courseSP "1", is_locked "1" shows it; with
                // courseSP "0" it is hidden. For flags holding "0" or "1", a row shows the lock
                // exactly when the click handler ignores taps on it.
                if ((((SuggestedVideoActivity) activity).isPurchased.equalsIgnoreCase("0")) && !((SuggestedVideoActivity) activity).courseSP.equalsIgnoreCase("0")) {
                    if (children.getIs_locked().equalsIgnoreCase("1")) {
                        lockIV.setVisibility(View.VISIBLE);
                    } else if (children.getIs_locked().equalsIgnoreCase("0")) {
                        lockIV.setVisibility(View.GONE);
                    }
                } else {
                    lockIV.setVisibility(View.GONE);
                }
            }
        }


        public void setData(TestPojo list, int position) {

            study_item_titleTV.setText(list.getDescription());
            circularET.setText(String.valueOf(position + 1));
            Glide.with(activity).load(list.getImage())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.square_placeholder)
                            .error(R.drawable.square_placeholder))
                    .into(study_item_logoIV);

            if (activity instanceof SuggestedVideoActivity) {

                // Same lock rule as the video overload, applied to the test item's is_locked.
                if ((((SuggestedVideoActivity) activity).isPurchased.equalsIgnoreCase("0")) && !((SuggestedVideoActivity) activity).courseSP.equalsIgnoreCase("0")) {
                    if (list.getIs_locked().equalsIgnoreCase("1")) {
                        lockIV.setVisibility(View.VISIBLE);
                    } else if (list.getIs_locked().equalsIgnoreCase("0")) {
                        lockIV.setVisibility(View.GONE);
                    }
                } else {
                    lockIV.setVisibility(View.GONE);
                }
            }
        }
    }
}
