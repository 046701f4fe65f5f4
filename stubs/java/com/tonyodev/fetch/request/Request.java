/* Stand-in for the Fetch 1.x download library (com.tonyodev.fetch), which no registry serves: a download to enqueue. */
package com.tonyodev.fetch.request;

public class Request {
    private final String url;
    private final String dirPath;
    private final String fileName;

    public Request(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }
}
