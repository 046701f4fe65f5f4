package com.rennoTec.app.Utils.OfflineData;

import com.tonyodev.fetch.request.RequestInfo;

/**
 * A video kept for offline play: its file under the app's files folder ("link"), the id of its
 * download and, once looked up, that download's state.
 */
public class offlineData {
    private String link;
    private long downloadid;
    private RequestInfo requestInfo;

    public offlineData(String link, long downloadid) {
        this.link = link;
        this.downloadid = downloadid;
    }

    public String getLink() {
        return link;
    }

    public long getDownloadid() {
        return downloadid;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }
}
