package com.rennoTec.app.Utils.OfflineData;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.rennoTec.app.Utils.BaseApplication;
import com.rennoTec.app.Utils.DbAdapter;
import com.tonyodev.fetch.Fetch;
import com.tonyodev.fetch.listener.FetchListener;
import com.tonyodev.fetch.request.Request;
import com.tonyodev.fetch.request.RequestInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads videos for offline play through the download library, into the app's files folder
 * under the folder and name of their link, and keeps a record of each in DbAdapter.
 */
public class eMedicozDownloadManager implements FetchListener {

    public interface SavedOfflineVideoCallBack {
        void updateUIforDownloadedVideo(RequestInfo requestInfo, long downloadManagerId);

        void updateprogressUI(Integer progress, int status, long downloadManagerId);
    }

    private static eMedicozDownloadManager instance;
    private final Map<Long, SavedOfflineVideoCallBack> callBacks = new HashMap<>();

    public static eMedicozDownloadManager getInstance() {
        if (instance == null) {
            instance = new eMedicozDownloadManager();
        }
        return instance;
    }

    public static Fetch getFetchInstance() {
        return Fetch.getInstance(BaseApplication.getAppContext());
    }

    /** The offline record of the video, or null when it has none. */
    public static offlineData getOfflineDataIds(String videoId, String type, Activity activity, String parentId) {
        return DbAdapter.getInstance(activity).getOfflineData(videoId, type, parentId);
    }

    /** Records the finished download's link and id on the video's offline record. */
    public static void addOfflineDataIds(String videoId, String link, Activity activity, boolean isEncrypted, boolean isDownloaded, String module, long downloadId, String parentId) {
        DbAdapter.getInstance(activity).updateOfflineData(videoId, parentId, link, downloadId);
    }

    /**
     * Starts downloading url (through the server setting) and records it for the video; returns the
     * download's id, or 0 when it could not start.
     */
    public long createNewDownloadRequest(Activity activity, String videoId, String url, String fileName, String type, String parentId) {
        List<String> segments = Uri.parse(url).getPathSegments();
        if (segments.size() < 2) {
            return 0;
        }
        String folder = segments.get(segments.size() - 2);
        long downloadId = getFetchInstance().enqueue(new Request(BaseApplication.serverUrl(url), new File(activity.getFilesDir(), folder).getPath(), fileName));
        if (downloadId == Fetch.ENQUEUE_ERROR_ID) {
            return 0;
        }
        DbAdapter.getInstance(activity).addOfflineData(videoId, type, parentId, folder + "/" + fileName, downloadId);
        return downloadId;
    }

    /** Reports the download's progress and status, and its end, to callBack on the main thread. */
    public void downloadProgressUpdate(long downloadId, SavedOfflineVideoCallBack callBack) {
        callBacks.put(downloadId, callBack);
        getFetchInstance().addFetchListener(this);
    }

    /** Stops the video's download, deletes its file and forgets its record. */
    public void removeOfflineData(String videoId, String type, Context context, String parentId) {
        offlineData offlinedata = DbAdapter.getInstance(context).getOfflineData(videoId, type, parentId);
        if (offlinedata == null) {
            return;
        }
        getFetchInstance().remove(offlinedata.getDownloadid());
        new File(context.getFilesDir(), offlinedata.getLink()).delete();
        DbAdapter.getInstance(context).deleteOfflineData(videoId, type, parentId);
    }

    @Override
    public void onUpdate(long id, int status, int progress) {
        SavedOfflineVideoCallBack callBack = callBacks.get(id);
        if (callBack == null) {
            return;
        }
        if (status == Fetch.STATUS_DONE || status == Fetch.STATUS_ERROR || status == Fetch.STATUS_REMOVED) {
            callBacks.remove(id);
        }
        if (status == Fetch.STATUS_DONE) {
            callBack.updateUIforDownloadedVideo(getFetchInstance().get(id), id);
        } else {
            callBack.updateprogressUI(progress, status, id);
        }
    }
}
