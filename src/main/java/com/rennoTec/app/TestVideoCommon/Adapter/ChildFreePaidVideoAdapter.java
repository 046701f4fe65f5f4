/*
 * Binds an array of Course_list entries to product cards in a RecyclerView, one card per array
 * element. Each bind fills the title, attribute, description and header image. It then picks the
 * price display from course_sp and MRP, and the button label from the price and the purchase flag.
 * Tapping the card or the button starts SuggestedVideoActivity with the same set of extras taken
 * from that course. The activity passed in is the context for inflation, image loading, string
 * lookup and navigation.
 */
package com.rennoTec.app.TestVideoCommon.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.Model.Course_list;
import com.rennoTec.app.TestVideoCommon.SuggestedVideoActivity;

public class ChildFreePaidVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing array indexed directly by adapter position; its length is the item count, so it must
     * be non-null when the RecyclerView asks for items.
     */
    Course_list[] courseLists;
    Activity activity;
    int currentPosition;

    public ChildFreePaidVideoAdapter(Activity activity, Course_list[] courseLists) {
        this.activity = activity;
        this.courseLists = courseLists;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the root's XML layout parameters are not applied, and
        // RecyclerView supplies default ones instead.
        View view = LayoutInflater.from(activity).inflate(R.layout.products, null);
        return new SingleStudyListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int i) {
        ((SingleStudyListHolder) holder).setData(courseLists[i], i);


    }


    @Override
    public int getItemCount() {
        return courseLists.length;
    }


    public class SingleStudyListHolder extends RecyclerView.ViewHolder {

        TextView titleTV, byTV, noOfCourseTV;
        private TextView priceTV, mrpCutTV,pricevalueTV;
        ImageView image;
        private Button buyBTN;
        private CardView parentCV;

        public SingleStudyListHolder(View itemView) {
            super(itemView);
            parentCV=itemView.findViewById(R.id.parentCV);
            buyBTN = itemView.findViewById(R.id.buyBTN);
            image = itemView.findViewById(R.id.image);
            titleTV = itemView.findViewById(R.id.titleTV);
            priceTV = itemView.findViewById(R.id.priceTV);
            mrpCutTV = itemView.findViewById(R.id.mrpCutTV);
            byTV = itemView.findViewById(R.id.byTV);
            noOfCourseTV = itemView.findViewById(R.id.noOfCourseTV);
        }

        public void setData(final Course_list course_list, final int position) {
            // Title and attribute are trimmed before display, so both must be non-null; the
            // description is shown exactly as given.
            titleTV.setText(course_list.getTitle().trim());
            byTV.setText(course_list.getCourse_attribute().trim());
            noOfCourseTV.setText(course_list.getDescription());


            // The same placeholder drawable is shown while the header image loads and again if the
            // load fails.
            Glide.with(activity).load(course_list.getDesc_header_image()).apply(new RequestOptions().placeholder(R.drawable.full_width_placeholder).error(R.drawable.full_width_placeholder)).into(image);
            // A selling price of exactly the text "0" marks a free course; the check is on the
            // string, so a value such as "0.00" takes the paid branch.
            if (course_list.getCourse_sp().equals("0")) {
                buyBTN.setText(activity.getString(R.string.view));
                priceTV.setText(activity.getResources().getString(R.string.free));
                // Every branch sets the strike-through view's visibility explicitly, because
                // holders are recycled and an earlier bind may have made it visible.
                mrpCutTV.setVisibility(View.GONE);

            } else {
                buyBTN.setText(activity.getString(R.string.buy));
                // Prices are compared as strings; when they match, only the MRP is shown. For
                // example, sp "499" with MRP "499" shows the currency string followed by 499 and
                // no struck price.
                if (course_list.getCourse_sp().equalsIgnoreCase(course_list.getMrp())) {
                    mrpCutTV.setVisibility(View.GONE);
                    priceTV.setText(activity.getResources().getString(R.string.rs) + course_list.getMrp());
                } else {
                    priceTV.setText(activity.getResources().getString(R.string.rs) + course_list.getCourse_sp());

                    // The text is the currency string, a space, then the MRP. The span below
                    // starts at index 2, so it lines up with the MRP only when the currency string
                    // is one character long. With MRP "499", the text has five characters and the
                    // span covers indices 2 to 5.
                    mrpCutTV.setText(String.format("%s %s", activity.getResources().getString(R.string.rs), course_list.getMrp()), TextView.BufferType.SPANNABLE);
                    // The cast holds because the text was just set with BufferType.SPANNABLE;
                    // plain text would not be a Spannable.
                    Spannable  spannable = (Spannable) mrpCutTV.getText();
                    mrpCutTV.setVisibility(View.VISIBLE);
                    // strike through the MRP amount that follows the currency prefix
                    spannable.setSpan(new StrikethroughSpan(), 2, course_list.getMrp().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
            // Runs after the price branch so that a purchased course shows the view label,
            // overriding the buy label set for paid courses; the price text stays as set above.
            if (course_list.getIs_purchased().equalsIgnoreCase("1")) {
                buyBTN.setText(activity.getString(R.string.view));
            }
            // The card and button listeners build identical intents. Position is the index this
            // holder was bound with, and the purchase flag is passed as the raw string.
            parentCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SuggestedVideoActivity.class);
                    intent.putExtra("id", course_list.getId());
                    intent.putExtra("title", course_list.getTitle());
                    intent.putExtra("type", "video");
                    intent.putExtra("position", position);
                    intent.putExtra("course_sp", course_list.getCourse_sp());
                    intent.putExtra("course_mrp", course_list.getMrp());
                    intent.putExtra("image_url", course_list.getDesc_header_image());
                    intent.putExtra("by_txt", course_list.getCourse_attribute());
                    intent.putExtra("total_courses", course_list.getDescription());
                    intent.putExtra("purchase", course_list.getIs_purchased());

                    activity.startActivity(intent);
                }
            });
            buyBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SuggestedVideoActivity.class);
                    intent.putExtra("id", course_list.getId());
                    intent.putExtra("title", course_list.getTitle());
                    intent.putExtra("type", "video");
                    intent.putExtra("position", position);
                    intent.putExtra("course_sp", course_list.getCourse_sp());
                    intent.putExtra("course_mrp", course_list.getMrp());
                    intent.putExtra("image_url", course_list.getDesc_header_image());
                    intent.putExtra("by_txt", course_list.getCourse_attribute());
                    intent.putExtra("total_courses", course_list.getDescription());
                    intent.putExtra("purchase", course_list.getIs_purchased());
                    activity.startActivity(intent);
                }
            });
        }
    }


}
