/* Stand-in for the Fetch 1.x download library (com.tonyodev.fetch), which no registry serves: a download's state. */
package com.tonyodev.fetch.request;

/**
 * Holds no byte counts, error code or headers, which the library's RequestInfo also reports.
 */
public class RequestInfo {
    private final long id;
    private final String url;
    private final String filePath;
    private volatile int status;
    private volatile int progress;

    public RequestInfo(long id, String url, String filePath, int status, int progress) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
        this.status = status;
        this.progress = progress;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
