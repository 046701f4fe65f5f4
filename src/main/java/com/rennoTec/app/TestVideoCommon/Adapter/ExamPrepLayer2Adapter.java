/*
 * Renders each entry of a SuggestedVideoLayer2Pojo list as a titled section that holds its own
 * vertical RecyclerView. When a section has children, they go to a new ExamPrepLayer3Adapter built
 * with the same activity and contentType; otherwise the nested list is emptied. Nested layout
 * setup happens once per holder, and the nested adapter is replaced on each bind.
 */
package com.rennoTec.app.TestVideoCommon.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.ExamPrepLayer3Adapter;
import com.rennoTec.app.TestVideoCommon.Fragment.ExamPrepLayer2;
import com.rennoTec.app.TestVideoCommon.Fragment.SuggestedVideoLayer2Pojo;
import com.rennoTec.app.TestVideoCommon.Model.FileMeta;
import com.rennoTec.app.TestVideoCommon.Model.List;
import com.rennoTec.app.Utils.CustomViews.VerticalSpaceItemDecoration;

import java.util.ArrayList;

public class ExamPrepLayer2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    SuggestedVideoLayer2Pojo examPrepItem;
    Activity activity;
    ExamPrepLayer2 examPrepLayer2;
    String contentType;
    int currentPosition;
    ArrayList<FileMeta> fileMetaArrayList;

    public ExamPrepLayer2Adapter(Activity activity, SuggestedVideoLayer2Pojo examPrepItem, ExamPrepLayer2 fragment, String contentType) {
        this.examPrepItem = examPrepItem;
        this.activity = activity;
        this.examPrepLayer2 = fragment;
        this.contentType = contentType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_third_level_videos, null);
        return new ThirdLayerVH(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int i) {
        ((ThirdLayerVH) holder).setData(examPrepItem.getList(), i);
    }

    @Override
    public int getItemCount() {
        // The list array must be non-null; its length is the number of sections.
        return examPrepItem.getList().length;
    }

    public class ThirdLayerVH extends RecyclerView.ViewHolder {
        TextView viewAllTV, courseNameTV;
        private RecyclerView recyclerView;

        /**
         * The layout manager and spacing decoration are added once per holder rather than per
         * bind, so a recycled holder does not accumulate decorations. The view-all label is hidden
         * for every row.
         */
        public ThirdLayerVH(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            courseNameTV = itemView.findViewById(R.id.courseNameTV);
            viewAllTV = itemView.findViewById(R.id.viewAllTV);
            viewAllTV.setVisibility(View.GONE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(20));
        }

        private void setData(List[] listPojos, int position) {
            courseNameTV.setText(listPojos[position].getTitle());
            // A null or empty child array clears the nested adapter, so a recycled holder does not
            // keep showing the previous section's children. Otherwise a new nested adapter is
            // built on every bind.
            if (listPojos[position].getChild() != null && listPojos[position].getChild().length > 0) {
                ExamPrepLayer3Adapter examPrepLayer3Adapter = new ExamPrepLayer3Adapter(activity, listPojos[position].getChild(), contentType);
                recyclerView.setAdapter(examPrepLayer3Adapter);
            } else {
                recyclerView.setAdapter(null);
            }
        }
    }
}
