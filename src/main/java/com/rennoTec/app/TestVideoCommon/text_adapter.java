/*
 * Binds an array of Course_list entries to course cards showing title, attribute text,
 * description, a header image loaded with Glide, and a price block. The price has three cases. A
 * selling price of "0" shows the free label. A selling price equal to the MRP shows only that
 * price. Any other price shows the selling price beside a struck-through MRP. A purchased course
 * always gets the view label on its button. Tapping the card or the button opens
 * SuggestedVideoActivity in test mode with one fixed set of extras, which its getBundleData reads
 * back.
 */
package com.rennoTec.app.TestVideoCommon;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.Model.Course_list;

public class text_adapter extends RecyclerView.Adapter<text_adapter.viewholder> {
  private Context con;
  private Course_list[] courseLists;

    public text_adapter(Context con, Course_list[] product) {
        this.con = con;
        this.courseLists = product;
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.activity_text_cardview,null);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        // The adapter position is passed down so it can travel to the next screen as the
        // "position" extra.
        holder.setData(courseLists[position],position);
    }

    @Override
    public int getItemCount() {
        return courseLists.length;
    }

    class viewholder extends RecyclerView.ViewHolder{
        private TextView titleTV, desByTV, noOfCourseTV, mrpCutTV,priceTV;
        private ImageView videoImage;
        private Button buyBTN;
        private RelativeLayout parentLAY;

        public viewholder(View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.titleTV);
            desByTV = itemView.findViewById(R.id.desByTV);
            noOfCourseTV = itemView.findViewById(R.id.noOfCourseTV);
            mrpCutTV = itemView.findViewById(R.id.mrpCutTV);
            priceTV = itemView.findViewById(R.id.priceTV);
            parentLAY = itemView.findViewById(R.id.parentLAY);
            videoImage = itemView.findViewById(R.id.videoImage);
            buyBTN = itemView.findViewById(R.id.buyBTN);
        }

        public void setData(final Course_list course_list, final int position) {

            titleTV.setText(course_list.getTitle());
            // trim needs getCourse_attribute and getDescription to be non-null for every course.
            desByTV.setText(course_list.getCourse_attribute().trim());
            noOfCourseTV.setText(course_list.getDescription().trim());

            // The same placeholder drawable is shown while loading and kept if the load fails.
            Glide.with(con)
                    .load(course_list.getDesc_header_image())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.square_placeholder)
                            .error(R.drawable.square_placeholder))
                    .into(videoImage);
            // This is a string comparison, so "0.00" or " 0" is not treated as free and falls into
            // the paid branch.
            if (course_list.getCourse_sp().equals("0")) {
                buyBTN.setText(con.getString(R.string.view));
                priceTV.setText(con.getResources().getString(R.string.free));
                // The MRP line is hidden explicitly because a recycled holder may have left it
                // visible for a discounted course.
                mrpCutTV.setVisibility(View.GONE);
            } else {
                buyBTN.setText(con.getString(R.string.buy));
                // The comparison is on text, not numbers: "500" and "500.00" count as different
                // and show as a discount.
                if (course_list.getCourse_sp().equalsIgnoreCase(course_list.getMrp())) {
                    mrpCutTV.setVisibility(View.GONE);
                    priceTV.setText(con.getResources().getString(R.string.rs)+course_list.getMrp());
                } else {
                    priceTV.setText(con.getResources().getString(R.string.rs)+course_list.getCourse_sp());
                    // BufferType.SPANNABLE makes getText return a Spannable, which the cast below
                    // depends on.
                    mrpCutTV.setText(String.format("%s %s", con.getResources().getString(R.string.rs),course_list.getMrp()), TextView.BufferType.SPANNABLE);
                    // Example: with MRP "999" the span runs from index 2 to 5, covering three
                    // characters that start after the first two of the formatted text.
                    Spannable spannable = (Spannable) mrpCutTV.getText();
                    mrpCutTV.setVisibility(View.VISIBLE);
                    // Strike through the MRP digits that follow the currency prefix
                    spannable.setSpan(
                            new StrikethroughSpan(), 2, 2 + course_list.getMrp().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // This check runs after the price branch, so for purchased courses it overrides the
            // buy label while leaving the price text as set above.
            if (course_list.getIs_purchased().equalsIgnoreCase("1")) {
                buyBTN.setText(con.getString(R.string.view));
            }

            // Both listeners capture course_list and position as final values, so a click sends
            // the values from this holder's latest setData.
            parentLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Extra keys must match those read in SuggestedVideoActivity.getBundleData;
                    // type is fixed to "test", which makes that activity request the test list.
                    Intent intent = new Intent(con, SuggestedVideoActivity.class);

                    intent.putExtra("id", course_list.getId());
                    intent.putExtra("title", course_list.getTitle());
                    intent.putExtra("type", "test");
                    intent.putExtra("position", position);
                    intent.putExtra("course_sp", course_list.getCourse_sp());
                    intent.putExtra("course_mrp", course_list.getMrp());
                    intent.putExtra("image_url", course_list.getDesc_header_image());
                    intent.putExtra("by_txt", course_list.getCourse_attribute());
                    intent.putExtra("total_courses", course_list.getDescription());
                    intent.putExtra("purchase", course_list.getIs_purchased());
                    con.startActivity(intent);
                }
            });

            // The button sends the same Intent as the card tap, so its label does not change where
            // it leads.
            buyBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(con, SuggestedVideoActivity.class);

                    intent.putExtra("id", course_list.getId());
                    intent.putExtra("title", course_list.getTitle());
                    intent.putExtra("type", "test");
                    intent.putExtra("position", position);
                    intent.putExtra("course_sp", course_list.getCourse_sp());
                    intent.putExtra("course_mrp", course_list.getMrp());
                    intent.putExtra("image_url", course_list.getDesc_header_image());
                    intent.putExtra("by_txt", course_list.getCourse_attribute());
                    intent.putExtra("total_courses", course_list.getDescription());
                    intent.putExtra("purchase", course_list.getIs_purchased());
                    con.startActivity(intent);
                }
            });

        }
    }
}
