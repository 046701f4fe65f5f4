/*
 * Shows one video's details, its list of time frames, and its download and playback controls.
 * onViewCreated reads the Child passed through getInstance, binds the views, shows any existing
 * download state, and requests the time frames. Each server request is keyed by an endpoint
 * string: getAPIB turns that key into a Retrofit call, and SuccessCallBack uses the same key to
 * handle the JSON reply. Playback uses a local file once a download has completed and otherwise
 * asks the server for a streaming link. Download progress arrives through the
 * SavedOfflineVideoCallBack methods, and shared preferences hold the download count, a
 * one-download-at-a-time flag and the player's accumulated seconds across screens.
 */
package com.rennoTec.app.TestVideoCommon.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.Adapter.Adapter_recycleveiw_vedio;
import com.rennoTec.app.TestVideoCommon.Model.Child;
import com.rennoTec.app.TestVideoCommon.SuggestedVideoActivity;
import com.rennoTec.app.Utils.AppPermissionsRunTime;
import com.rennoTec.app.Utils.Common.MainFragment;
import com.rennoTec.app.Utils.CustomViews.ExoSpeedDemo.HlsPlayer;
import com.rennoTec.app.Utils.CustomViews.ExoSpeedDemo.PlayerActivity;
import com.rennoTec.app.Utils.Helper;
import com.rennoTec.app.Utils.OfflineData.eMedicozDownloadManager;
import com.rennoTec.app.Utils.OfflineData.offlineData;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;
import com.tonyodev.fetch.request.RequestInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The fragment registers itself as the download listener (see savedofflineListener), so the
 * download manager's progress and completion events land in updateprogressUI and
 * updateUIforDownloadedVideo on this instance.
 */
public class RelatedTimeFrameVideoFrag extends MainFragment implements eMedicozDownloadManager.SavedOfflineVideoCallBack {

    // Download states reported by the download manager's RequestInfo
    private static final int STATUS_QUEUED = 900;
    private static final int STATUS_DOWNLOADING = 901;
    private static final int STATUS_PAUSED = 902;
    private static final int STATUS_COMPLETED = 903;
    private static final int STATUS_ERROR = 904;
    private static final int STATUS_CANCELLED = 905;

    private ImageView playIconIV;
    private ImageView downloadIV;
    private ImageView backicon, videoImage, deleteIV;
    private TextView title, subtitle, offlineTXT, videoLeftTimeTV;
    public static int type;
    /**
     * id, videoName and multiBitvideoName are copied from the Child in getBundleExtra. courseId is
     * copied from the host activity in setData, so all of them are set before any request is
     * built.
     */
    private String id, courseId, videoName, multiBitvideoName;
    private RecyclerView recyclerView;
    private Child child;
    private Adapter_recycleveiw_vedio adapter;
    /**
     * Request code handed to the runtime permission check when a download starts on Android 6.0
     * and above.
     */
    private final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    private ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;
    /**
     * Holds the time frames parsed from the server reply. It is created in initViews, so it must
     * exist before that reply arrives, and the adapter is built over this same list.
     */
    private List<VideoTimeFramePojo> videoTimeFramePojoList;
    private eMedicozDownloadManager.SavedOfflineVideoCallBack savedofflineListener;
    private ProgressBar downloadPB;
    /**
     * In-memory copy of the "download_count" preference. It is loaded in initViews, raised by one
     * on each completed download and lowered by one when a finished download is deleted; the
     * download button refuses new downloads once it reaches 3.
     */
    private int downloadCount;
    /**
     * Start position in milliseconds sent to whichever player is launched. It stays 0 unless
     * setVideoTimeMS is called first.
     */
    private int videoTimeMS = 0;
    private int multiplePermissionCounter = 0;
    /**
     * Set to true in onResume only when the host activity's purchase flag and the child's lock
     * flag both equal "1"; it is then forwarded to the player as an intent extra.
     */
    private boolean isVideoPurchased = false;

    /**
     * Packs the Child into the arguments under "object"; getBundleExtra reads it back under the
     * same key when the view is created.
     */
    public static RelatedTimeFrameVideoFrag getInstance(Child child) {
        RelatedTimeFrameVideoFrag fragment = new RelatedTimeFrameVideoFrag();
        Bundle args = new Bundle();
        args.putSerializable("object", child);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps an endpoint key to the matching Retrofit call, using the logged-in user's id where the
     * API needs it. An unrecognised key falls through the switch and returns null.
     */
    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {
        Call<String> call = null;
        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/courses/exam/get_video_timeframes":
                call = service.getVideoBookmark(SharedPreference.getInstance().getLoggedInUser().getId(), id);
                break;
            case "http://203.0.113.10/index.php/data_model/fanwall/fan_wall/aws_create_video_link":
                // The live URL is preferred as the file name for the streaming link; the plain
                // file URL is used only when the live URL is empty.
                if (multiBitvideoName.isEmpty()) {
                    call = service.getStreamingVideoUrl(String.format("%s%s%s", "http://203.0.113.10/index.php/data_model/fanwall/fan_wall/aws_create_video_link", "?name=", videoName));
                } else {
                    call = service.getStreamingVideoUrl(String.format("%s%s%s", "http://203.0.113.10/index.php/data_model/fanwall/fan_wall/aws_create_video_link", "?name=", multiBitvideoName));
                }
                break;
            case "http://203.0.113.10/index.php/data_model/courses/course/update_course_spent_time":
                Log.e("Course", courseId);
                Log.e("time", String.valueOf(SharedPreference.getInstance().getInt("player_time_in_sec")));
                Log.e("userid", SharedPreference.getInstance().getLoggedInUser().getId());
                // Sends the seconds the player stored under "player_time_in_sec" together with the
                // course and user ids, so the server can add them to the course's spent time.
                call = service.putPlayerTime(courseId, SharedPreference.getInstance().getLoggedInUser().getId(), String.valueOf(SharedPreference.getInstance().getInt("player_time_in_sec")));
                break;
        }
        return call;
    }

    /**
     * Handles the JSON reply for each endpoint key, reading "status" as the string "true" to
     * decide between success handling and ErrorCallBack.
     */
    @Override
    public void SuccessCallBack(JSONObject jsonobject, String apitype) throws JSONException {
        Gson gson = new Gson();
        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/courses/course/update_course_spent_time":
                // The stored player seconds are reset before the status is even checked, so the
                // same seconds are never sent twice, even if the reply reports failure.
                SharedPreference.getInstance().putInt("player_time_in_sec", 0);
                if (jsonobject.optString("status").equals("true")) {
                    JSONObject dataObj = jsonobject.optJSONObject("data");
                    // Both times arrive as strings inside "data" and are parsed to ints before
                    // they are compared.
                    int courseTime = Integer.parseInt(dataObj.optString("course_time"));
                    int courseSpentTime = Integer.parseInt(dataObj.optString("course_time_spent"));
                    // Once the spent time reaches or passes the course time, the user is told the
                    // time has expired and is sent to the home screen instead of seeing a
                    // remaining-time label.
                    if (courseSpentTime >= courseTime) {
                        Toast.makeText(activity, getString(R.string.video_time_expire), Toast.LENGTH_LONG).show();
                        Helper.GoToHomeActivity(activity);
                    } else {
                        int leftCourseTime = courseTime - courseSpentTime;
                        SharedPreference.getInstance().putInt("left_course_time", leftCourseTime);

                        videoLeftTimeTV.setVisibility(View.VISIBLE);
                        // Integer division gives whole minutes; for example 150 left gives 2 and
                        // shows "2 min are left", while 45 left gives 0 and is shown as "1 min are
                        // left" rather than zero.
                        if (leftCourseTime / 60 == 0) {
                            videoLeftTimeTV.setText("1 min are left");
                        } else {
                            videoLeftTimeTV.setText(String.format("%d min are left", (leftCourseTime / 60)));
                        }
                    }
                }
                break;

            case "http://203.0.113.10/index.php/data_model/courses/exam/get_video_timeframes":
                if (jsonobject.optString("status").equals("true")) {
                    JSONArray jsonArray = jsonobject.optJSONArray(
                            "data");

                    // Each array element is turned back into a JSON string and mapped by Gson onto
                    // VideoTimeFramePojo, then appended to the list the adapter shows.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        VideoTimeFramePojo videoTimeFramePojo = gson.fromJson(jsonArray.opt(i).toString(), VideoTimeFramePojo.class);
                        videoTimeFramePojoList.add(videoTimeFramePojo);
                    }
                    // A fresh adapter is built over the now-filled list, replacing the empty one
                    // set in onViewCreated.
                    setAdapter();

                } else {
                    ErrorCallBack(jsonobject.optString("message"), apitype);
                }
                break;
            case "http://203.0.113.10/index.php/data_model/fanwall/fan_wall/aws_create_video_link":
                if (jsonobject.optString("status").equals("true")) {
                    String processUrlString = jsonobject.getString("data");
                    Log.e("url_mila", "" + jsonobject);
                    Intent intent;

                    // A link containing ".m3u8" is opened in the HLS player; any other link goes
                    // to PlayerActivity.
                    if (processUrlString.contains(".m3u8")) {
                        intent = new Intent(activity, HlsPlayer.class);
                    } else {
                        intent = new Intent(activity, PlayerActivity.class);
                    }
                    intent.putExtra("video_link", processUrlString);
                    // Both players receive the same three extras: the link, the start position and
                    // the purchase flag.
                    intent.putExtra("time_in_ms", videoTimeMS);
                    intent.putExtra("is_video_purchased", isVideoPurchased);
                    activity.startActivity(intent);

                } else {
                    ErrorCallBack(jsonobject.optString("message"), apitype);
                }
        }

    }

    @Override
    public void ErrorCallBack(String jsonstring, String apitype) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_related_time_frame_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: the Child must be read before setData uses it, and initViews must
        // bind the views and create the list before setData and the request touch them.
        getBundleExtra();
        initViews(getView());
        setData();
        getTimeFrameData();
        // This first adapter shows the still-empty list; the rows appear once the time-frame reply
        // rebuilds the adapter.
        setAdapter();
    }

    /**
     * Reports the player's accumulated seconds; the reply updates the remaining-time label or ends
     * the session (see SuccessCallBack).
     */
    private void postPlayerTime() {
        NetworkAPICall("http://203.0.113.10/index.php/data_model/courses/course/update_course_spent_time", false);
    }

    /**
     * Fills the title, subtitle and thumbnail from the Child, then sets the download controls to
     * match any download already recorded for this video.
     */
    private void setData() {
        title.setText(child.getDescription().trim());
        subtitle.setText(child.getTitle().trim());
        Glide.with(activity).load(child.getThumbnail_url()).apply(new RequestOptions().placeholder(R.drawable.full_width_placeholder).error(R.drawable.full_width_placeholder)).into(videoImage);


        // Looks up the saved download record for this video by its id and the "video" type; null
        // means it has never been downloaded.
        offlineData offlinedata = eMedicozDownloadManager.getOfflineDataIds(child.getId(), "video", activity, child.getId());
        downloadIV.setImageResource(R.mipmap.download_video);
        // A record can lack its request info, so it is fetched from the download instance by the
        // stored download id before the status is read.
        if (offlinedata != null && offlinedata.getRequestInfo() == null) {
            offlinedata.setRequestInfo(eMedicozDownloadManager.getFetchInstance().get(offlinedata.getDownloadid()));
        }
        if (offlinedata != null && offlinedata.getRequestInfo() != null) {

            // The progress bar shows only while progress is below 100, whatever the status.
            downloadPB.setVisibility(offlinedata.getRequestInfo().getProgress() < 100 ? View.VISIBLE : View.GONE);

            // Downloading, or queued below 100, shows the delete button and re-attaches this
            // fragment as the progress listener so the bar keeps updating after the screen is
            // reopened.
            if ((offlinedata.getRequestInfo().getStatus() == STATUS_DOWNLOADING) || (offlinedata.getRequestInfo().getStatus() == STATUS_QUEUED && offlinedata.getRequestInfo().getProgress() < 100)) {
                downloadIV.setVisibility(View.GONE);
                deleteIV.setVisibility(View.VISIBLE);

                eMedicozDownloadManager.getInstance().downloadProgressUpdate(offlinedata.getDownloadid(), savedofflineListener);
            } else if (offlinedata.getRequestInfo().getStatus() == STATUS_COMPLETED && offlinedata.getRequestInfo().getProgress() == 100) {
                downloadIV.setVisibility(View.GONE);
                deleteIV.setVisibility(View.VISIBLE);
                offlineTXT.setVisibility(View.VISIBLE);
            } else if (offlinedata.getRequestInfo().getStatus() == STATUS_PAUSED && offlinedata.getRequestInfo().getProgress() < 100) {
                downloadPB.setVisibility(View.VISIBLE);
                downloadPB.setProgress(offlinedata.getRequestInfo().getProgress());
                deleteIV.setVisibility(View.VISIBLE);
                downloadIV.setVisibility(View.GONE);
            } else if ((offlinedata.getRequestInfo().getStatus() == STATUS_ERROR) && (offlinedata.getRequestInfo().getProgress() < 100)) {
                deleteIV.setVisibility(View.GONE);
                downloadIV.setVisibility(View.VISIBLE);
                downloadIV.setImageResource(R.mipmap.download_video);
            }
        } else {
            downloadIV.setVisibility(View.VISIBLE);
            downloadIV.setImageResource(R.mipmap.download_video);
        }
        // The course id comes from the host activity, so this fragment assumes it is hosted by
        // SuggestedVideoActivity.
        courseId = ((SuggestedVideoActivity) activity).id;
    }

    private void getTimeFrameData() {
        NetworkAPICall("http://203.0.113.10/index.php/data_model/courses/exam/get_video_timeframes", true);

    }

    private void setAdapter() {
        adapter = new Adapter_recycleveiw_vedio(this, activity, videoTimeFramePojoList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The remaining-time label starts hidden and is shown again only by a successful
        // spent-time reply.
        videoLeftTimeTV.setVisibility(View.GONE);
        // Spent time is reported each time the screen resumes, but only for a purchased course
        // whose video is locked; this is also where isVideoPurchased becomes true.
        if (((SuggestedVideoActivity) activity).isPurchased.equalsIgnoreCase("1") &&
                child.getIs_locked().equalsIgnoreCase("1")) {
            isVideoPurchased = true;
            postPlayerTime();
        }
        if (activity instanceof SuggestedVideoActivity)
            ((SuggestedVideoActivity) activity).setToolbarTitle("", View.GONE);
    }

    private void getBundleExtra() {
        if (getArguments() != null) {
            child = (Child) getArguments().getSerializable("object");
            id = child.getId();
            videoName = child.getFile_url();
            multiBitvideoName = child.getLive_url();
        }
    }

    /**
     * Binds the views, sets up the time-frame list and loads the download count, then wires the
     * back, play, download and delete buttons.
     */
    private void initViews(View view) {

        playIconIV = view.findViewById(R.id.playIconIV);
        downloadIV = view.findViewById(R.id.downloadicon);
        backicon = view.findViewById(R.id.backicon);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        offlineTXT = view.findViewById(R.id.offlineTXT);
        videoLeftTimeTV = view.findViewById(R.id.videoLeftTimeTV);
        recyclerView = view.findViewById(R.id.vediorecycleview);
        videoImage = view.findViewById(R.id.videoImage);
        deleteIV = view.findViewById(R.id.deleteIV);
        downloadPB = view.findViewById(R.id.downloadPB);

        // Vertical list with divider lines between the time-frame rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        videoTimeFramePojoList = new ArrayList<>();

        // Keeps a reference to this fragment as the listener passed to every
        // downloadProgressUpdate call.
        savedofflineListener = this;
        downloadCount = SharedPreference.getInstance().getInt("download_count");

        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // Play first checks for a completed local download before falling back to streaming (see
        // isVideoDownloaded).
        playIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideoDownloaded();
            }
        });
        downloadIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new download is allowed only below 3 saved downloads, and only while the
                // "is_download_start" flag shows no other download is running; otherwise a toast
                // explains why.
                if (downloadCount < 3) {
                    if (!SharedPreference.getInstance().getBoolean("is_download_start")){
                        downloadStart(child.getFile_url());
                    }else{
                        Toast.makeText(activity,R.string.download_one_video,Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity, R.string.max_download, Toast.LENGTH_LONG).show();
                }
            }
        });
        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion always goes through a confirmation dialog.
                getdownloadcancelDialog(activity, "Delete Download", "Are you sure you want to delete the download?");


            }
        });

    }

    /**
     * Asks the server for a streaming link; the reply launches the player in SuccessCallBack.
     */
    public void playVideo() {
        NetworkAPICall("http://203.0.113.10/index.php/data_model/fanwall/fan_wall/aws_create_video_link", true);
    }

    /**
     * Sets the start position used by both online and offline playback.
     */
    public void setVideoTimeMS(int videoTimeMS) {
        this.videoTimeMS = videoTimeMS;
    }

    /**
     * Called when the download finishes. It shows the offline state, clears the single-download
     * flag, raises and saves the download count, and records the finished file with the download
     * manager.
     */
    @Override
    public void updateUIforDownloadedVideo(RequestInfo requestInfo, long downloadManagerId) {
        downloadIV.setVisibility(View.GONE);
        deleteIV.setVisibility(View.VISIBLE);
        offlineTXT.setVisibility(View.VISIBLE);

        SharedPreference.getInstance().putBoolean("is_download_start", false);

        downloadCount = downloadCount + 1;

        SharedPreference.getInstance().putInt("download_count", downloadCount);

        eMedicozDownloadManager.addOfflineDataIds(child.getId(), child.getFile_url(), activity, false, true, "Feeds", requestInfo.getId(), child.getId());

        if (downloadPB.getVisibility() != View.GONE) {
            downloadPB.setVisibility(View.GONE);
        }
    }

    /**
     * Called on each progress event. It sets the buttons for the reported status, then always
     * updates the bar with the given progress.
     */
    @Override
    public void updateprogressUI(Integer progress, int status, long downloadManagerId) {
        downloadPB.setVisibility(View.VISIBLE);

        if (status == STATUS_QUEUED) {
            downloadIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);
        } else if (status == STATUS_CANCELLED) {
            downloadPB.setProgress(0);
            downloadPB.setVisibility(View.GONE);
            downloadIV.setVisibility(View.VISIBLE);
            downloadIV.setImageResource(R.mipmap.download_video);
            deleteIV.setVisibility(View.GONE);
            offlineTXT.setVisibility(View.GONE);
        } else if (status == STATUS_ERROR) {
            SharedPreference.getInstance().putBoolean("is_download_start", false);
            downloadIV.setImageResource(R.mipmap.download_video);
            downloadIV.setVisibility(View.VISIBLE);
            deleteIV.setVisibility(View.GONE);
            offlineTXT.setVisibility(View.GONE);

        } else if (status == STATUS_DOWNLOADING) {
            downloadIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);
        }
        downloadPB.setProgress(progress);

    }

    /**
     * Starts a download, checking storage read and write permissions first on Android 6.0 and
     * above. If checkPermission returns false nothing further happens here, and any exception is
     * printed rather than thrown.
     */
    private void downloadStart(String videoUrl) {
        try {

            type = 2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                myPermissionConstantsArrayList = new ArrayList<>();
                myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);
                myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);

                if (AppPermissionsRunTime.checkPermission(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                    downloadTask();
                }

            } else {
                downloadTask();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the single-download flag first, then acts on the saved record. An active download only
     * shows a toast, a paused one is resumed, a failed one is retried, and a missing one gets a
     * new request; each path that cannot go ahead clears the flag again.
     */
    private void downloadTask() {
        SharedPreference.getInstance().putBoolean("is_download_start", true);
        offlineData offlineData = eMedicozDownloadManager.getOfflineDataIds(child.getId(), "video", activity, child.getId());
        if (offlineData != null && offlineData.getRequestInfo() == null) {
            offlineData.setRequestInfo(eMedicozDownloadManager.getFetchInstance().get(offlineData.getDownloadid()));
        }
        if (offlineData != null && offlineData.getRequestInfo() != null) {

            if ((offlineData.getRequestInfo().getStatus() == STATUS_DOWNLOADING) || (offlineData.getRequestInfo().getStatus() == STATUS_QUEUED)) {
                Toast.makeText(activity, R.string.video_download_in_progress, Toast.LENGTH_SHORT).show();
            } else if (offlineData.getRequestInfo().getStatus() == STATUS_PAUSED) {
                downloadPB.setVisibility(View.VISIBLE);
                downloadIV.setVisibility(View.GONE);
                deleteIV.setVisibility(View.VISIBLE);

                // Resumes by the request info's id and then re-attaches the progress listener so
                // the bar moves again.
                eMedicozDownloadManager.getFetchInstance().resume(offlineData.getRequestInfo().getId());

                eMedicozDownloadManager.getInstance().downloadProgressUpdate(offlineData.getDownloadid(), savedofflineListener);
            } else if (offlineData.getRequestInfo().getStatus() == STATUS_ERROR) {
                downloadPB.setVisibility(View.VISIBLE);
                downloadIV.setVisibility(View.VISIBLE);
                deleteIV.setVisibility(View.GONE);

                // Retries by the stored download id and re-attaches the progress listener.
                eMedicozDownloadManager.getFetchInstance().retry(offlineData.getDownloadid());

                eMedicozDownloadManager.getInstance().downloadProgressUpdate(offlineData.getDownloadid(), savedofflineListener);
            }

        } else if (offlineData == null) {
            // The local file name is the second slash-separated part of the file URL; for example
            // "videos/clip.mp4" gives "clip.mp4".
            String fileName = child.getFile_url().split("/")[1];

            downloadPB.setVisibility(View.VISIBLE);
            downloadIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);
            long downloadManagerId = eMedicozDownloadManager.getInstance().createNewDownloadRequest(activity, child.getId(), "https://storage.example/video-files/" + child.getFile_url(), fileName, "video", child.getId());

            // A returned id of 0 means no request was created, so the flag and controls are put
            // back to the not-downloaded state.
            if (downloadManagerId != 0L) {
                eMedicozDownloadManager.getInstance().downloadProgressUpdate(downloadManagerId, savedofflineListener);
            } else {
                SharedPreference.getInstance().putBoolean("is_download_start", false);
                downloadPB.setVisibility(View.GONE);
                downloadIV.setVisibility(View.VISIBLE);
                deleteIV.setVisibility(View.GONE);
            }

        } else if (offlineData != null && offlineData.getRequestInfo() == null) {
            offlineData.setRequestInfo(eMedicozDownloadManager.getFetchInstance().get(offlineData.getDownloadid()));
            if (offlineData.getRequestInfo() == null) {
                eMedicozDownloadManager.getInstance().removeOfflineData(child.getId(), "video", activity, child.getId());
                SharedPreference.getInstance().putBoolean("is_download_start", false);
                Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            } else {
                downloadIV.performClick();
            }
        }
    }


    /**
     * Plays from local storage only when the saved download has completed; every other case,
     * including no record, an active, paused or failed download, or missing request info, streams
     * online through playVideo.
     */
    public void isVideoDownloaded() {
        offlineData offlineData = eMedicozDownloadManager.getOfflineDataIds(child.getId(), "video", activity, child.getId());
        if (offlineData != null && offlineData.getRequestInfo() == null) {
            offlineData.setRequestInfo(eMedicozDownloadManager.getFetchInstance().get(offlineData.getDownloadid()));
        }
        if (offlineData == null) {
            playVideo();
        } else if (offlineData.getRequestInfo() != null && offlineData.getRequestInfo().getStatus() == STATUS_COMPLETED) {
            Intent intent = new Intent(activity, PlayerActivity.class);
            // The local path is the app's internal files directory joined with the link stored in
            // the saved record, and it always opens in PlayerActivity.
            intent.putExtra("video_link", activity.getFilesDir() + "/" + offlineData.getLink());
            intent.putExtra("time_in_ms", videoTimeMS);
            intent.putExtra("is_video_purchased", isVideoPurchased);
            activity.startActivity(intent);
        } else if (offlineData.getRequestInfo() != null && (offlineData.getRequestInfo().getStatus() == STATUS_DOWNLOADING || offlineData.getRequestInfo().getStatus() == STATUS_QUEUED)) {
            playVideo();
        } else {
            // A paused, failed or lost download plays online too
            playVideo();
        }
    }


    /**
     * Builds and shows the delete confirmation. "Yes" removes the saved download and resets the
     * controls, while "No" only dismisses the dialog.
     */
    public void getdownloadcancelDialog(Activity ctx, String title, String message) {
        AlertDialog.Builder alertBuild = new AlertDialog.Builder(ctx);

        alertBuild.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                dialog.dismiss();

                                eMedicozDownloadManager.getInstance().removeOfflineData(child.getId(), "video", ctx, child.getId());
                                // A visible offline label means the download had finished, so the
                                // saved count is lowered; otherwise it was still running, so the
                                // single-download flag is cleared instead.
                                if (offlineTXT.getVisibility() == View.VISIBLE) {
                                    downloadCount = downloadCount - 1;
                                    SharedPreference.getInstance().putInt("download_count", downloadCount);
                                } else {
                                    SharedPreference.getInstance().putBoolean("is_download_start", false);
                                }
                                downloadIV.setVisibility(View.VISIBLE);
                                downloadIV.setImageResource(R.mipmap.download_video);
                                downloadPB.setVisibility(View.GONE);
                                downloadPB.setProgress(0);
                                offlineTXT.setVisibility(View.GONE);
                                deleteIV.setVisibility(View.GONE);

                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = alertBuild.create();

        alert.show();
        // The dialog's title view is found through the platform "alertTitle" id after show(),
        // since the view exists only once the dialog is displayed, and is then centred.
        int alertTitle = ctx.getResources().getIdentifier("alertTitle", "id", "android");
        TextView alert_title = alert.findViewById(alertTitle);
        alert_title.setGravity(Gravity.CENTER);
        alert_title.setGravity(Gravity.CENTER);

    }
}
