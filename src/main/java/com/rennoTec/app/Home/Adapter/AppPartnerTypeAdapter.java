/*
 * Shows a list of partner-app banners as rows, each with a title and a Glide-loaded image, and
 * opens the banner's web link through Helper when a row's tile is tapped. getItemViewType reports
 * the same type for every position, so onCreateViewHolder always builds a PartnerAppVH and
 * onBindViewHolder always hands it the banner at that position. The list is held as passed in, and
 * its size is the item count.
 */
package com.rennoTec.app.Home.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rennoTec.app.Home.Model.Banner_list;
import com.rennoTec.app.R;
import com.rennoTec.app.Utils.Helper;

import java.util.ArrayList;

public class AppPartnerTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<Banner_list> list;

    /**
     * The context must be an Activity for tile taps to work, because the click handler casts it to
     * one. The list must be non-null, since getItemCount reads its size.
     */
    public AppPartnerTypeAdapter(Context context, ArrayList<Banner_list> banner_list) {
        this.context=context;
        this.list=banner_list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case 5:
                // Inflating with a null root means the row root's layout_ attributes are not
                // applied against a parent.
                view = LayoutInflater.from(context).inflate(R.layout.layout_app_partner_type, null);
                viewHolder = new PartnerAppVH(view);
                break;

            default:
                // Fallback for any type other than 5 is an empty plain View. It is not reached
                // while getItemViewType returns 5 for every position.
                viewHolder = new RecyclerView.ViewHolder(new View(context)) {
                };
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemtype = getItemViewType(position);
        switch (itemtype) {
            case 5:
                PartnerAppVH partnerAppVH = (PartnerAppVH) holder;
                partnerAppVH.setData(partnerAppVH,list.get(position));
                break;
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    public class PartnerAppVH extends RecyclerView.ViewHolder {
        private ImageView videoImage;
        private TextView titleTV, desByTV;

        LinearLayout ibt_single_item_LL;
        RelativeLayout ibt_test_tile_RL;

        public PartnerAppVH(View itemView) {
            super(itemView);


            videoImage = itemView.findViewById(R.id.videoImage);
            titleTV = itemView.findViewById(R.id.titleTV);
            desByTV = itemView.findViewById(R.id.desByTV);
            ibt_test_tile_RL = itemView.findViewById(R.id.ibt_test_tile_RL);

        }

        /**
         * partnerAppVH is the same holder as this, since onBindViewHolder passes the holder
         * itself, so the image view and tile are reached directly. Each bind replaces the tile's
         * click listener, so a recycled row opens the link of the banner it currently shows.
         */
        public void setData(PartnerAppVH partnerAppVH, Banner_list banner) {
            partnerAppVH.titleTV.setText(banner.getBanner_title());

            Glide.with(context).load(banner.getImage_link()).apply(new RequestOptions().placeholder(R.drawable.full_width_placeholder).error(R.drawable.full_width_placeholder)).into(videoImage);

            ibt_test_tile_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Helper.redirectAppPartner((Activity) context,banner.getWeb_link());
                }
            });

        }
    }
}
