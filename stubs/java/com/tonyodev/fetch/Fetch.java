/*
 * Stand-in for the Fetch 1.x download library (com.tonyodev.fetch), which no registry serves.
 * Downloads each request on a background thread with HttpURLConnection into its folder, keeps the
 * requests in SharedPreferences so finished downloads outlive the process (an unfinished one comes
 * back paused), and reports status and progress to the listeners on the main thread.
 */
package com.tonyodev.fetch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tonyodev.fetch.listener.FetchListener;
import com.tonyodev.fetch.request.Request;
import com.tonyodev.fetch.request.RequestInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class Fetch {
    public static final int STATUS_QUEUED = 900;
    public static final int STATUS_DOWNLOADING = 901;
    public static final int STATUS_PAUSED = 902;
    public static final int STATUS_DONE = 903;
    public static final int STATUS_ERROR = 904;
    public static final int STATUS_REMOVED = 905;
    public static final long ENQUEUE_ERROR_ID = -1;

    private static Fetch instance;

    private final Context context;
    private final SharedPreferences store;
    private final Gson gson = new Gson();
    private final Map<Long, RequestInfo> requests = new ConcurrentHashMap<>();
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Fetch(Context context) {
        this.context = context;
        store = context.getSharedPreferences("fetch_requests", Context.MODE_PRIVATE);
        for (Object json : store.getAll().values()) {
            RequestInfo info = gson.fromJson((String) json, RequestInfo.class);
            if (info.getStatus() == STATUS_QUEUED || info.getStatus() == STATUS_DOWNLOADING) {
                info.setStatus(STATUS_PAUSED);
            }
            requests.put(info.getId(), info);
        }
    }

    /** The instance of the context's application. */
    public static synchronized Fetch getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Fetch(context.getApplicationContext());
        }
        return instance;
    }

    public void addFetchListener(FetchListener listener) {
        listeners.add(listener);
    }

    /** Queues the download and returns its id, or ENQUEUE_ERROR_ID when its folder can't be made. */
    public long enqueue(Request request) {
        File dir = new File(request.getDirPath());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return ENQUEUE_ERROR_ID;
        }
        long id = System.currentTimeMillis();
        while (requests.containsKey(id)) {
            id++;
        }
        RequestInfo info = new RequestInfo(id, request.getUrl(), new File(dir, request.getFileName()).getPath(), STATUS_QUEUED, 0);
        requests.put(id, info);
        start(info);
        return id;
    }

    /** The download's state, or null when there is no such download. */
    public RequestInfo get(long id) {
        return requests.get(id);
    }

    /**
     * Resuming starts again from the first byte, because download sends no Range header and opens
     * a fresh FileOutputStream, whereas the library continues a paused download where it stopped.
     */
    public void resume(long id) {
        restart(id, STATUS_PAUSED);
    }

    public void retry(long id) {
        restart(id, STATUS_ERROR);
    }

    /** Stops the download and deletes it and its file. */
    public synchronized void remove(long id) {
        RequestInfo info = requests.remove(id);
        if (info != null) {
            info.setStatus(STATUS_REMOVED);
            store.edit().remove(String.valueOf(id)).apply();
            new File(info.getFilePath()).delete();
            report(info);
        }
    }

    private synchronized void restart(long id, int fromStatus) {
        RequestInfo info = requests.get(id);
        if (info != null && info.getStatus() == fromStatus) {
            info.setStatus(STATUS_QUEUED);
            start(info);
        }
    }

    private void start(RequestInfo info) {
        update(info, STATUS_QUEUED, info.getProgress());
        Thread thread = new Thread(() -> download(info), "fetch-" + info.getId());
        thread.setDaemon(true);
        thread.start();
    }

    private void download(RequestInfo info) {
        File file = new File(info.getFilePath());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long length = connection.getContentLengthLong();
            long done = 0;
            update(info, STATUS_DOWNLOADING, 0);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    if (info.getStatus() == STATUS_REMOVED) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    int progress = length > 0 ? (int) (done * 100 / length) : 0;
                    if (progress != info.getProgress() && progress < 100) {
                        update(info, STATUS_DOWNLOADING, progress);
                    }
                }
            }
            if (info.getStatus() == STATUS_REMOVED) {
                file.delete();
            } else {
                update(info, STATUS_DONE, 100);
            }
        } catch (Exception e) {
            if (info.getStatus() != STATUS_REMOVED) {
                update(info, STATUS_ERROR, info.getProgress());
            }
        }
    }

    private synchronized void update(RequestInfo info, int status, int progress) {
        if (info.getStatus() == STATUS_REMOVED) {
            return;
        }
        info.setStatus(status);
        info.setProgress(progress);
        store.edit().putString(String.valueOf(info.getId()), gson.toJson(info)).apply();
        report(info);
    }

    private void report(RequestInfo info) {
        long id = info.getId();
        int status = info.getStatus();
        int progress = info.getProgress();
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                // Listeners get only id, status and progress, while the library's onUpdate also
                // passes downloaded bytes, file size and an error code, none of which this stub
                // tracks.
                listener.onUpdate(id, status, progress);
            }
        });
    }
}
