/*
 * Renders one row per category from a list of FreePaidVideoPojo. Each row has a heading and a
 * nested vertical RecyclerView of that category's courses. The owning fragment's class decides
 * which child adapter fills the nested list, so one adapter serves the video screens and the test
 * screens. The list is held by reference, so a caller that appends to it and then notifies this
 * adapter sees the new rows.
 */
package com.rennoTec.app.TestVideoCommon;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.Adapter.ChildFreePaidVideoAdapter;
import com.rennoTec.app.TestVideoCommon.Fragment.text_free_activity_fregment;
import com.rennoTec.app.TestVideoCommon.Fragment.text_paid_fregment;
import com.rennoTec.app.TestVideoCommon.Model.FreePaidVideoPojo;
import com.rennoTec.app.Utils.CustomViews.VerticalSpaceItemDecoration;

import java.util.List;

public class VideoFreePaidAdapter extends RecyclerView.Adapter<VideoFreePaidAdapter.Viewholder> {
    public Activity con;
    private List<FreePaidVideoPojo> product;
    public Fragment fragment;


    public VideoFreePaidAdapter(Activity con, List<FreePaidVideoPojo> product, Fragment fragment) {
        this.con = con;
        this.product = product;
        this.fragment = fragment;
    }
    @NonNull
    @Override
    public VideoFreePaidAdapter.Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the row root's layout params are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(con).inflate(R.layout.adapter_child_video, null);
        return new Viewholder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull VideoFreePaidAdapter.Viewholder viewholder, int i) {
        viewholder.setData( i);
    }

    @Override
    public int getItemCount() {
        return product.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        TextView courseNameTV,viewAllTV;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            courseNameTV = itemView.findViewById(R.id.courseNameTV);
            viewAllTV = itemView.findViewById(R.id.viewAllTV);
            // The view-all link is hidden on every row.
            viewAllTV.setVisibility(View.GONE);
            // Layout manager and spacing are set once per holder rather than in setData, since
            // each addItemDecoration call adds another decoration and recycled holders would stack
            // spacing.
            recyclerView.setLayoutManager(new LinearLayoutManager(con, LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(20));
        }

        private void setData( final int position) {
            // Every item needs a non-null getCategory_info, because getName is called on it
            // directly.
            courseNameTV.setText(product.get(position).getCategory_info().getName());
            if (product.get(position).getCourse_list() != null &&
                    product.get(position).getCourse_list().length > 0) {
                // Video screens use the video child adapter, test screens the test adapter
                if (fragment instanceof FreeVideoFragment || fragment instanceof PaidVideoFragment) {
                    recyclerView.setAdapter(new ChildFreePaidVideoAdapter(con, product.get(position).getCourse_list()));
                } else if (fragment instanceof text_free_activity_fregment || fragment instanceof text_paid_fregment){
                    recyclerView.setAdapter(new text_adapter(con, product.get(position).getCourse_list()));
                }
            } else {
                // Holders are recycled, so clearing the adapter keeps a row with no courses from
                // still showing the previous category's child list.
                recyclerView.setAdapter(null);
            }
        }
    }
}
