/*
 * Binds a list of video bookmarks to rows and turns a tap into a seek. Each row parses the
 * bookmark's time as whole seconds and shows it as elapsed time. On a tap it passes that time in
 * milliseconds to the owning fragment, then asks the fragment to play. The list is kept by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.rennoTec.app.TestVideoCommon.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.Fragment.RelatedTimeFrameVideoFrag;
import com.rennoTec.app.TestVideoCommon.Fragment.VideoTimeFramePojo;

import java.util.List;

/**
 * The bookmarks of a video: each row shows its time and title; a tap plays the video from there.
 */
public class Adapter_recycleveiw_vedio extends RecyclerView.Adapter<Adapter_recycleveiw_vedio.BookmarkHolder> {
    private RelatedTimeFrameVideoFrag fragment;
    private Activity activity;
    private List<VideoTimeFramePojo> videoTimeFramePojoList;

    public Adapter_recycleveiw_vedio(RelatedTimeFrameVideoFrag fragment, Activity activity, List<VideoTimeFramePojo> videoTimeFramePojoList) {
        this.fragment = fragment;
        this.activity = activity;
        this.videoTimeFramePojoList = videoTimeFramePojoList;
    }

    @NonNull
    @Override
    public BookmarkHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.video_bookmark_single_row_item, viewGroup, false);
        return new BookmarkHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookmarkHolder holder, int position) {
        final VideoTimeFramePojo videoTimeFramePojo = videoTimeFramePojoList.get(position);
        // parseInt needs whole seconds and throws NumberFormatException on text such as "12.5" or
        // an empty time. Example: "125" shows as "02:05".
        final int seconds = Integer.parseInt(videoTimeFramePojo.getTime());
        holder.bookmarkTimeTV.setText(DateUtils.formatElapsedTime(seconds));
        holder.bookmarkTitleTV.setText(videoTimeFramePojo.getInfo());
        // A new listener on each bind captures this row's seconds, so a recycled row seeks to its
        // current bookmark.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 125 seconds become 125000 ms and are set before playVideo is called; the int
                // product stays in range only up to 2147483 seconds.
                fragment.setVideoTimeMS(seconds * 1000);
                fragment.playVideo();
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoTimeFramePojoList.size();
    }

    public class BookmarkHolder extends RecyclerView.ViewHolder {
        TextView bookmarkTimeTV, bookmarkTitleTV;

        public BookmarkHolder(View itemView) {
            super(itemView);
            bookmarkTimeTV = itemView.findViewById(R.id.bookmarkTimeTV);
            bookmarkTitleTV = itemView.findViewById(R.id.bookmarkTitleTV);
        }
    }
}
