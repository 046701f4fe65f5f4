/*
 * Lists exam-prep entries in one of two modes chosen by contentType. "video" rows come from the
 * array inside a SuggestedVideoLayer2Pojo, and "test" rows come from an ArrayList of TestPojo;
 * each constructor fills only the source for its mode. Tapping a video row swaps in an
 * ExamPrepLayer2 fragment for that entry. Tapping a test row stores its id in quizId and starts a
 * request through NetworkCall, which asks getAPIB for the Retrofit call and reports back to
 * SuccessCallBack or ErrorCallBack. A successful response is parsed into a QuizModel and opens
 * QuizWebView.
 */
package com.rennoTec.app.TestVideoCommon.Adapter;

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
import com.rennoTec.app.TestVideoCommon.Fragment.ExamPrepLayer1;
import com.rennoTec.app.TestVideoCommon.Fragment.ExamPrepLayer2;
import com.rennoTec.app.TestVideoCommon.Fragment.SuggestedVideoLayer2Pojo;
import com.rennoTec.app.TestVideoCommon.Model.List;
import com.rennoTec.app.TestVideoCommon.Model.TestPojo;
import com.rennoTec.app.TestVideoCommon.Model.quiz.QuizModel;
import com.rennoTec.app.TestVideoCommon.SuggestedVideoActivity;
import com.rennoTec.app.Utils.CustomViews.QuizWebView;
import com.rennoTec.app.Utils.Network.NetworkCall;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ExamPrepLayer1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetworkCall.MyNetworkCallBack {
    SuggestedVideoLayer2Pojo examPrepItem;
    Activity activity;
    ExamPrepLayer1 examPrepLayer1;
    private String contentType;
    int DEFAULT_SPAN_COUNT = 2;
    private ArrayList<TestPojo> list;
    private NetworkCall networkCall;
    /**
     * Set from the tapped test row just before the request and read later by getAPIB, so it holds
     * the id of whichever row was tapped last.
     */
    private String quizId;

    /**
     * Video-mode constructor: list stays null, so this instance must be used with contentType
     * "video".
     */
    public ExamPrepLayer1Adapter(Activity activity, SuggestedVideoLayer2Pojo examPrepItem, ExamPrepLayer1 fragment, String contentType) {
        this.examPrepItem = examPrepItem;
        this.activity = activity;
        this.examPrepLayer1 = fragment;
        this.contentType = contentType;
        networkCall = new NetworkCall(this, activity);
    }

    /**
     * Test-mode constructor: examPrepItem stays null, so contentType must be "test" for counting
     * and binding to work.
     */
    public ExamPrepLayer1Adapter(Activity activity, ArrayList<TestPojo> list, ExamPrepLayer1 fragment, String contentType) {
        this.list = list;
        this.activity = activity;
        this.examPrepLayer1 = fragment;
        this.contentType = contentType;
        networkCall = new NetworkCall(this, activity);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.exam_prep_single_row_item, null);
        return new SingleStudyVideoListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Matching is exact and case-sensitive here, while the click handler below ignores case.
        // Any other contentType binds no data, and getItemCount gives 0 for it.
        if (contentType.equals("video")) {
            ((SingleStudyVideoListHolder) holder).setData(examPrepItem.getList(), position);
        } else if (contentType.equals("test")) {
            ((SingleStudyVideoListHolder) holder).setData(list.get(position), position);
        }

        ((SingleStudyVideoListHolder) holder).parentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches require the host to be SuggestedVideoActivity; under any other
                // activity the click does nothing.
                if (activity instanceof SuggestedVideoActivity && contentType.equalsIgnoreCase("video"))
                    ((SuggestedVideoActivity) activity).replaceFragment(ExamPrepLayer2.getInstance(examPrepItem.getList()[position].getId(), contentType, examPrepItem.getList()[position].getTitle()), true);
                else if (activity instanceof SuggestedVideoActivity && contentType.equalsIgnoreCase("test")) {
                    // quizId must be assigned before NetworkAPICall runs, because the Retrofit
                    // call built in getAPIB reads it.
                    quizId = list.get(position).getId();
                    // The URL string doubles as the request key. The same literal is matched in
                    // getAPIB and SuccessCallBack, so all three must stay identical.
                    networkCall.NetworkAPICall("http://203.0.113.10/index.php/data_model/courses/test_series/get_test_series_with_id", true);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns the size of whichever source matches the mode. For example, test mode with 3
        // TestPojo entries gives 3 rows, and an unrecognised mode gives 0.
        return contentType.equals("video") ? examPrepItem.getList().length : contentType.equals("test") ? list.size() : 0;
    }

    @Override
    public Call<String> getAPIB(String apitype, APIInterface apiService) {
        // Stays null for any key other than the test-series URL.
        Call<String> stringCall = null;
        switch (apitype) {

            case "http://203.0.113.10/index.php/data_model/courses/test_series/get_test_series_with_id":
                // Sends the logged-in user's id together with the quiz id from the last tapped
                // row.
                stringCall = apiService.getCompleteInfoTestSeries(SharedPreference.getInstance().getLoggedInUser().getId(), quizId);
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
                // Status is compared as the text "true". A missing field gives an empty string and
                // falls through to ErrorCallBack with the message field.
                if (jsonstring.optString("status").equals("true")) {
                    JSONObject object = jsonstring.getJSONObject("data");
                    QuizModel quizModel = gson.fromJson(object.toString(), QuizModel.class);
                    Intent intent = new Intent(activity, QuizWebView.class);
                    // quiz_status carries the basic info id from the parsed model, status is fixed
                    // to false, and id carries the stored language integer.
                    intent.putExtra("quiz_status", quizModel.getBasic_info().getId());
                    intent.putExtra("status", false);
                    intent.putExtra("id", SharedPreference.getInstance().getInt("language"));
                    activity.startActivity(intent);
                } else
                    ErrorCallBack(jsonstring.optString("message"), apitype);
                break;


        }
    }

    @Override
    public void ErrorCallBack(String jsonstring, String apitype) {

    }

    /**
     * Only profileImage, title and parentLL are looked up, so the other declared views stay null.
     * The title field is bound to the examPrepTitleTV view.
     */
    public class SingleStudyVideoListHolder extends RecyclerView.ViewHolder {
        TextView title,subtitleTV,examPrepTitleTV;
        CircleImageView logo;
        ImageView forward,profileImage;
        RelativeLayout parentLL;

        public SingleStudyVideoListHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profileImage);
            title=itemView.findViewById(R.id.examPrepTitleTV);
            parentLL = itemView.findViewById(R.id.parentLL);
        }

        /**
         * Video overload: takes the whole array plus the index, and shows that entry's title and
         * icon.
         */
        public void setData(List[] childbean, int position) {
            title.setText(childbean[position].getTitle());
            Glide.with(activity).load(childbean[position].getImage_icon()).apply(new RequestOptions().placeholder(R.drawable.square_placeholder).error(R.drawable.square_placeholder)).into(profileImage);

        }

        /**
         * Test overload: shows the description rather than a title, using the same square
         * placeholder for loading and failure.
         */
        public void setData(TestPojo testPojo, int position) {
            title.setText(testPojo.getDescription());
            Glide.with(activity).load(testPojo.getImage()).apply(new RequestOptions().placeholder(R.drawable.square_placeholder).error(R.drawable.square_placeholder)).into(profileImage);

        }

    }
}
