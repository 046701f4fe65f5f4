/*
 * Binds a list of Suggested_videos to RecyclerView rows that show a title, a byline, a description
 * line, a header image and a price, and open SuggestedVideoActivity when the buy button or the row
 * is tapped. getItemViewType reports type 2 for every position, so onCreateViewHolder always
 * inflates layout_video_type into a VideoTypeVH, and onBindViewHolder passes the item at that
 * position to setData. The price block is picked from course_sp and mrp, and is_purchased can then
 * overwrite the button label.
 */
package com.rennoTec.app.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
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
import com.rennoTec.app.Home.Model.Suggested_videos;
import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.SuggestedVideoActivity;

import java.util.ArrayList;

public class VideoTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    ArrayList<Suggested_videos> list;

    public VideoTypeAdapter(Context context, ArrayList<Suggested_videos> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // Only type 2 is ever requested, because getItemViewType returns 2; the default branch
        // wraps a bare View in an empty anonymous holder so any other type still gets a non-null
        // holder.
        switch (viewType) {
            case 2:
                View VideoTypeView = LayoutInflater.from(context).inflate(R.layout.layout_video_type, null);
                holder = new VideoTypeVH(VideoTypeView);
                break;

            default:
                holder = new RecyclerView.ViewHolder(new View(context)) {
                };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read back instead of checking the holder class, and since it is always 2 the
        // cast to VideoTypeVH matches what onCreateViewHolder built.
        int itemtype = getItemViewType(position);
        switch (itemtype) {
            case 2:
                VideoTypeVH videoTypeVH = (VideoTypeVH) holder;
                videoTypeVH.setData(list.get(position), position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class VideoTypeVH extends RecyclerView.ViewHolder {


        private ImageView videoImage;
        private TextView titleTV;
        private TextView desByTV;
        private TextView priceTV;
        private TextView mrpCutTV;
        private TextView noOfCourseTV;
        RelativeLayout suggestedVideoRL;
        LinearLayout ibt_single_item_LL;
        private Button buyBTN;


        public VideoTypeVH(View itemView) {
            super(itemView);

            videoImage = itemView.findViewById(R.id.videoImage);
            titleTV = itemView.findViewById(R.id.titleTV);
            desByTV = itemView.findViewById(R.id.desByTV);
            priceTV = itemView.findViewById(R.id.priceTV);
            mrpCutTV = itemView.findViewById(R.id.mrpCutTV);
            noOfCourseTV = itemView.findViewById(R.id.noOfCourseTV);
            suggestedVideoRL = itemView.findViewById(R.id.suggestedVideoRL);
            buyBTN=itemView.findViewById(R.id.buyBTN);

        }

        /**
         * Fills every view from one item and sets both click listeners again, so a recycled holder
         * drops the previous item's listeners; title, course_attribute, course_sp and is_purchased
         * are dereferenced and must be non-null.
         */
        public void setData(final Suggested_videos video, final int position) {

            titleTV.setText(video.getTitle().trim());
            desByTV.setText(video.getCourse_attribute().trim());
            noOfCourseTV.setText(video.getDescription());

            // square_placeholder shows while loading and again if the load fails, so the tile
            // keeps its square shape without an image.
            Glide.with(context).load(video.getDesc_header_image())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.square_placeholder)
                            .error(R.drawable.square_placeholder))
                    .into(videoImage);


            // Only the exact string "0" counts as free (button reads view, price reads the free
            // label, struck-out MRP hidden); "0.00" takes the paid path.
            if (video.getCourse_sp().equals("0")) {
                buyBTN.setText(context.getString(R.string.view));
                priceTV.setText(context.getResources().getString(R.string.free));
                mrpCutTV.setVisibility(View.GONE);
            } else  {
                buyBTN.setText(context.getString(R.string.buy));
                // A selling price equal to the MRP, ignoring case, means no discount, so only the
                // MRP is shown after the currency label.
                if (video.getCourse_sp().equalsIgnoreCase(video.getMrp())) {
                    mrpCutTV.setVisibility(View.GONE);
                    priceTV.setText(context.getResources().getString(R.string.rs) + video.getMrp());
                }
                else{
                    priceTV.setText(context.getResources().getString(R.string.rs) + video.getCourse_sp());
                    // SPANNABLE makes the stored text a Spannable, which the cast on the next line
                    // relies on.
                    mrpCutTV.setText(String.format("%s %s", context.getResources().getString(R.string.rs), video.getMrp()), TextView.BufferType.SPANNABLE);
                    final Spannable spannable = (Spannable) mrpCutTV.getText();
                    // Set back to VISIBLE because a recycled row may have left it GONE.
                    mrpCutTV.setVisibility(View.VISIBLE);
                    // Start 2 skips the currency label and its space, which fits a one-character
                    // label: with mrp "450" the text is five characters and indices 2 to 5 strike
                    // out "450".
                    spannable.setSpan(new StrikethroughSpan(), 2, video.getMrp().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }


            // Runs after the price block, so a purchased item's button reads view while its price
            // text stays as set above.
            if(video.getIs_purchased().equalsIgnoreCase("1")){
                buyBTN.setText(context.getString(R.string.view));

            }

            buyBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,SuggestedVideoActivity.class);
                    intent.putExtra("id",video.getId());
                    intent.putExtra("title",video.getTitle());
                    intent.putExtra("type","video");
                    intent.putExtra("position",position);
                    intent.putExtra("course_sp",video.getCourse_sp());
                    intent.putExtra("course_mrp",video.getMrp());
                    intent.putExtra("image_url",video.getDesc_header_image());
                    intent.putExtra("by_txt",video.getCourse_attribute());
                    intent.putExtra("total_courses",video.getDescription());
                    intent.putExtra("purchase",video.getIs_purchased());
                    context.startActivity(intent);
                }
            });

            // The row tap sends the same extras as the buy button, including the bind-time
            // position, so a change to one intent must be copied to the other.
            suggestedVideoRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,SuggestedVideoActivity.class);
                    intent.putExtra("id",video.getId());
                    intent.putExtra("title",video.getTitle());
                    intent.putExtra("type","video");
                    intent.putExtra("position",position);
                    intent.putExtra("course_sp",video.getCourse_sp());
                    intent.putExtra("course_mrp",video.getMrp());
                    intent.putExtra("image_url",video.getDesc_header_image());
                    intent.putExtra("by_txt",video.getCourse_attribute());
                    intent.putExtra("total_courses",video.getDescription());
                    intent.putExtra("purchase",video.getIs_purchased());
                    context.startActivity(intent);
                }
            });


        }
    }



    /**
     * Both onCreateViewHolder and onBindViewHolder switch on this value, so a new row type needs a
     * case in each.
     */
    @Override
    public int getItemViewType(int position) {
        return 2;
    }


}
