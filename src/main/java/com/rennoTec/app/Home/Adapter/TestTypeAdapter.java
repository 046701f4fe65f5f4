/*
 * Shows suggested test series as horizontal cards, each with a title, attribute line, description,
 * cover image and price block, and opens SuggestedVideoActivity for the tapped test.
 * getItemViewType returns 3 for every position, so each row is a TestTypeVH bound to the list item
 * at that position. The price display is chosen from the course_sp and mrp strings, and the button
 * label from the price and the purchase state. The tile and the button start the same activity
 * with the same extras.
 */
package com.rennoTec.app.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rennoTec.app.Home.Model.Suggested_test;
import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.SuggestedVideoActivity;

import java.util.ArrayList;

public class TestTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<Suggested_test> list;

    /**
     * The list is kept as passed in and must be non-null, since getItemCount reads its size.
     */
    public TestTypeAdapter(Context context, ArrayList<Suggested_test> suggested_test) {
        this.context=context;
        this.list=suggested_test;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.layout_test_type, null);
                viewHolder = new TestTypeVH(view);
                break;

            default:
                // Reached only for view types other than 3, which getItemViewType never returns.
                viewHolder = new RecyclerView.ViewHolder(new View(context)) {
                };
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemtype = getItemViewType(position);
        switch (itemtype) {
            case 3:
                TestTypeVH testTypeVH = (TestTypeVH) holder;
                testTypeVH.setData(testTypeVH,list.get(position),position);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    public class TestTypeVH extends RecyclerView.ViewHolder {

        private ImageView videoImage;
        private TextView titleTV,desByTV,noOfCourseTV,priceTV,mrpCutTV;

        RelativeLayout ibt_test_tile_RL;
        LinearLayout ibt_single_item_LL;
        private Button buyBTN;

        public TestTypeVH(View itemView) {
            super(itemView);
            videoImage = itemView.findViewById(R.id.videoImage);
            titleTV = itemView.findViewById(R.id.titleTV);
            desByTV = itemView.findViewById(R.id.desByTV);
            noOfCourseTV = itemView.findViewById(R.id.noOfCourseTV);
            priceTV = itemView.findViewById(R.id.priceTV);
            mrpCutTV = itemView.findViewById(R.id.mrpCutTV);
            ibt_test_tile_RL = itemView.findViewById(R.id.ibt_test_tile_RL);

            buyBTN = itemView.findViewById(R.id.buyBTN);
        }

        /**
         * Title and course attribute are trimmed, so both must be non-null; the description is
         * shown unchanged. position is captured by both click handlers and sent as an extra.
         */
        public void setData(TestTypeVH testTypeVH, Suggested_test suggested_test,int position) {
            testTypeVH.titleTV.setText(suggested_test.getTitle().trim());
            desByTV.setText(suggested_test.getCourse_attribute().trim());
            noOfCourseTV.setText(suggested_test.getDescription());


            Glide.with(context).load(suggested_test.getCover_image()).apply(new RequestOptions().placeholder(R.drawable.full_width_placeholder).error(R.drawable.full_width_placeholder)).into(videoImage);

            // A selling price of exactly "0" marks the test free. The button then reads view, the
            // price shows the free label and no struck-through MRP appears.
            if(suggested_test.getCourse_sp().equals("0")){
                buyBTN.setText(context.getString(R.string.view));
                priceTV.setText(context.getResources().getString(R.string.free));
                mrpCutTV.setVisibility(View.GONE);
            }else {
                buyBTN.setText(context.getString(R.string.buy));

                // If the selling price equals the MRP, ignoring case, a single price is shown with
                // no strike-through. For example, sp "499" and mrp "499" show the rs label
                // followed by 499.
                if (suggested_test.getCourse_sp().equalsIgnoreCase(suggested_test.getMrp())) {
                    mrpCutTV.setVisibility(View.GONE);
                    priceTV.setText(context.getResources().getString(R.string.rs)+suggested_test.getMrp());
                } else {
                    priceTV.setText(context.getResources().getString(R.string.rs)+suggested_test.getCourse_sp());
                    // The text is the rs label, a space, then the MRP. BufferType.SPANNABLE makes
                    // getText return a Spannable, so the cast below holds.
                    mrpCutTV.setText(String.format("%s %s", context.getResources().getString(R.string.rs),suggested_test.getMrp()), TextView.BufferType.SPANNABLE);
                    Spannable spannable = (Spannable) mrpCutTV.getText();
                    mrpCutTV.setVisibility(View.VISIBLE);
                    // The strike covers mrp.length() characters starting at index 2, so it falls
                    // exactly on the MRP only when the rs label is one character long. For
                    // example, a one-character label and mrp "999" give text of length 5, and the
                    // span runs over indices 2 to 5.
                    spannable.setSpan(new StrikethroughSpan(), 2, suggested_test.getMrp().length() + 2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Runs after the price branch, so a purchased test ("1", any case) shows view even
            // when it has a price.
            if(suggested_test.getIs_purchased().equalsIgnoreCase("1")){
                buyBTN.setText(context.getString(R.string.view));
            }

            // Sends type "test" along with the raw course_sp, course_mrp and purchase strings used
            // in the price logic above, so SuggestedVideoActivity receives the same values this
            // card displays.
            ibt_test_tile_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, SuggestedVideoActivity.class);
                    intent.putExtra("id",suggested_test.getId());
                    intent.putExtra("title",suggested_test.getTitle());
                    intent.putExtra("type","test");
                    intent.putExtra("position",position);
                    intent.putExtra("course_sp",suggested_test.getCourse_sp());
                    intent.putExtra("course_mrp",suggested_test.getMrp());
                    intent.putExtra("image_url",suggested_test.getDesc_header_image());
                    intent.putExtra("by_txt",suggested_test.getCourse_attribute());
                    intent.putExtra("total_courses",suggested_test.getDescription());
                    intent.putExtra("purchase",suggested_test.getIs_purchased());
                    context.startActivity(intent);
                }
            });

            // Same launch and extras as the tile listener; any change to the extras has to be made
            // in both listeners.
            buyBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, SuggestedVideoActivity.class);
                    intent.putExtra("id",suggested_test.getId());
                    intent.putExtra("title",suggested_test.getTitle());
                    intent.putExtra("type","test");
                    intent.putExtra("position",position);
                    intent.putExtra("course_sp",suggested_test.getCourse_sp());
                    intent.putExtra("course_mrp",suggested_test.getMrp());
                    intent.putExtra("image_url",suggested_test.getDesc_header_image());
                    intent.putExtra("by_txt",suggested_test.getCourse_attribute());
                    intent.putExtra("total_courses",suggested_test.getDescription());
                    intent.putExtra("purchase",suggested_test.getIs_purchased());
                    context.startActivity(intent);
                }
            });
        }
    }
}
