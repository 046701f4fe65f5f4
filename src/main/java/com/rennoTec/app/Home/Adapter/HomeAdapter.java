/*
 * Builds the home screen as a fixed list of six rows whose view type equals their position. The
 * rows are a welcome line, a quiz-of-the-day tip card, horizontal carousels of suggested videos
 * and suggested tests, an ask-faculty card, and a partner-apps carousel. Row content comes from
 * the master feed response cached in SharedPreference, read each time a row is bound. Tapping the
 * tip card fires a NetworkCall whose request getAPIB builds from the quizId saved when the tip row
 * was bound; SuccessCallBack then parses the returned quiz and opens QuizWebView. The adapter is
 * itself the NetworkCall's callback, and one api-type key string links the request to its response
 * handling.
 */
package com.rennoTec.app.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennoTec.app.Home.Model.MasterFeedsHitResponse;
import com.rennoTec.app.MyProfile.AskQuestionActivity;
import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.Model.quiz.QuizModel;
import com.rennoTec.app.Utils.Common.BaseABNavActivity;
import com.rennoTec.app.Utils.CustomViews.QuizWebView;
import com.rennoTec.app.Utils.CustomViews.VerticalSpaceItemDecoration;
import com.rennoTec.app.Utils.Network.NetworkCall;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetworkCall.MyNetworkCallBack {
    Context context;
    /**
     * Written by TipTypeVH.setData and read by getAPIB, so the tip row must be bound before its
     * card's click sends the request.
     */
    private String quizId;
    private NetworkCall networkCall;

    public HomeAdapter(Context context) {
        this.context=context;
        // The adapter passes itself as the callback, which is why getAPIB, SuccessCallBack and
        // ErrorCallBack are implemented here.
        networkCall=new NetworkCall(this,context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.layout_name_type, null);
                viewHolder = new NameTypeVH(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.layout_tip_type, null);
                viewHolder = new TipTypeVH(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.layout_ask_faculty_type, null);
                viewHolder = new AskFacultyTypeVH(view);
                break;
            // Positions 2, 3 and 5 land here and share the titled horizontal-list layout.
            default:
                view = LayoutInflater.from(context).inflate(R.layout.layout_recycler_view, null);
                viewHolder = new HomeVH(view);
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemtype = getItemViewType(position);
        switch (itemtype) {
            case 0:
                NameTypeVH nameTypeVH = (NameTypeVH) holder;
                nameTypeVH.setData();
                break;
            case 1:
                TipTypeVH tipTypeVH = (TipTypeVH) holder;
                tipTypeVH.setData();
                break;
            case 4:
                AskFacultyTypeVH askFacultyTypeVH=(AskFacultyTypeVH) holder;
                askFacultyTypeVH.setData();
                break;

            default:
                HomeVH homeVH = (HomeVH) holder;
                homeVH.setData(homeVH, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at six rows, positions 0 to 5, whatever the cached feed contains.
        return 6;
    }

    // Every row of the home screen has its own view type
    @Override
    public int getItemViewType(int position) {
        // Because the type is the position, a holder is only recycled for its own row, so each
        // holder keeps that row's content. Positions 0, 1 and 4 get their own layouts; the rest
        // fall to HomeVH.
        return position;
    }


    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {
        // Returns null for any api type other than the single key handled below.
        Call<String> call = null;
        switch (apitype) {

            case "http://203.0.113.10/index.php/data_model/courses/test_series/get_test_series_with_id":
                // Sends the logged-in user's id together with the quizId stored when the tip row
                // was bound.
                call=service.getCompleteInfoTestSeries(SharedPreference.getInstance().getLoggedInUser().getId(),quizId);
                break;

        }
        return call;
    }

    @Override
    public void SuccessCallBack(JSONObject jsonstring, String apitype) throws JSONException {
        Gson gson = new Gson();
        Log.e("json", jsonstring.toString());
        switch (apitype) {

            case "http://203.0.113.10/index.php/data_model/courses/test_series/get_test_series_with_id":
                // status is compared as the string "true". Any other value, including a missing
                // field that optString reads as empty, goes to the else branch.
                if(jsonstring.optString("status").equals("true")) {
                    JSONObject jsonObject=jsonstring.getJSONObject("data");
                    // Only the "data" object is mapped into QuizModel; its basic info supplies the
                    // id forwarded to the quiz screen.
                    QuizModel quizModel = gson.fromJson(jsonObject.toString(), QuizModel.class);
                    Intent intent = new Intent(context, QuizWebView.class);
                    // The quiz id travels under the "quiz_status" key, and the saved language
                    // setting from SharedPreference under "id".
                    intent.putExtra("quiz_status",quizModel.getBasic_info().getId());
                    intent.putExtra("status",false);
                    intent.putExtra("id",SharedPreference.getInstance().getInt("language"));
                    context.startActivity(intent);
                }else {
                    // Passes the server's message, or an empty string if the response has none, to
                    // ErrorCallBack with the same api type.
                    ErrorCallBack(jsonstring.optString("message"),apitype);
                }
        }

    }

    @Override
    public void ErrorCallBack(String jsonstring, String apitype) {

    }

    public class HomeVH extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        TextView courseNameTV,viewAllTV;


        public HomeVH(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.recyclerView);
            courseNameTV = itemView.findViewById(R.id.courseNameTV);
            viewAllTV = itemView.findViewById(R.id.viewAllTV);

            // The layout manager and decoration are set once per holder rather than per bind, so
            // rebinding a row does not stack extra decorations.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(30));

        }

        /**
         * The position decides which cached feed list fills the inner RecyclerView, under which
         * title. A null cached response leaves the title and inner list as they were. Position 5
         * uses AppPartnerTypeAdapter, whose taps need the context to be an Activity.
         */
        private void setData(HomeVH homeVH, int position) {

            MasterFeedsHitResponse response= SharedPreference.getInstance().getMasterHitResponse();
            if(response!=null) {
                switch (position) {

                    case 2:
                        homeVH.courseNameTV.setText(context.getString(R.string.suggested_videos));
                        // Each bind creates a fresh inner adapter, so the carousel always reflects
                        // the feed cached at bind time.
                        homeVH.recyclerView.setAdapter(new VideoTypeAdapter(context, response.getSuggested_videos()));
                        break;

                    case 3:
                        homeVH.courseNameTV.setText(context.getString(R.string.suggestedTests));
                        homeVH.recyclerView.setAdapter(new TestTypeAdapter(context,response.getSuggested_test()));
                        break;

                    case 5:
                        homeVH.courseNameTV.setText(context.getString(R.string.ourPartnerApps));
                        homeVH.recyclerView.setAdapter(new AppPartnerTypeAdapter(context,response.getBanner_list()));
                        break;
                }
            }

            viewAllTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof BaseABNavActivity) {
                        switch (position) {
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    public class NameTypeVH extends RecyclerView.ViewHolder {
        TextView nameTV;

        public NameTypeVH(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.nameTV);
        }

        public void setData() {
            // The greeting uses the logged-in user's name from SharedPreference each time the row
            // is bound.
            nameTV.setText(String.format("Welcome, %s", SharedPreference.getInstance().getLoggedInUser().getName()));
        }
    }

    public class TipTypeVH extends RecyclerView.ViewHolder {
        private CardView parentTipCV;
        private TextView desTV;

        public TipTypeVH(View itemView) {
            super(itemView);
            parentTipCV = itemView.findViewById(R.id.parentTipCV);
            desTV = itemView.findViewById(R.id.desTV);
        }

        public void setData() {
            MasterFeedsHitResponse response= SharedPreference.getInstance().getMasterHitResponse();
            if(response!=null) {
                // Shows the quiz-of-the-day description. The text view is hidden when the text
                // ends up empty and shown otherwise.
                desTV.setText(response.getQuiz_of_day().getDescription());

                if(desTV.getText().equals(null) || desTV.getText().equals("")){
                    desTV.setVisibility(View.GONE);
                }else {
                    desTV.setVisibility(View.VISIBLE);
                }

                // Stored on the adapter rather than the holder, because getAPIB reads it when the
                // card is tapped.
                quizId=response.getQuiz_of_day().getId();

                parentTipCV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This key must match the case labels in getAPIB and SuccessCallBack, or
                        // no request is built and the response is not handled.
                        networkCall.NetworkAPICall("http://203.0.113.10/index.php/data_model/courses/test_series/get_test_series_with_id", true);
                    }
                });
            }

        }
    }

    public class AskFacultyTypeVH extends RecyclerView.ViewHolder {
        private CardView parentCV;

        public AskFacultyTypeVH(View itemView) {
            super(itemView);
            parentCV = itemView.findViewById(R.id.parentCV);
            // Hidden until setData runs, so the card appears only once the row at position 4 is
            // bound.
            parentCV.setVisibility(View.GONE);

            parentCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens AskQuestionActivity with no extras.
                    Intent intent=new Intent(context, AskQuestionActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        public void setData() {
            parentCV.setVisibility(View.VISIBLE);
        }
    }


}
