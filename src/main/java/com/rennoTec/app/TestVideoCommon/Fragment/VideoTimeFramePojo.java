package com.rennoTec.app.TestVideoCommon.Fragment;

/**
 * One bookmark of a video (get_video_timeframes): the moment, in seconds from the start, and its
 * title. Gson fills the fields by their JSON keys.
 */
public class VideoTimeFramePojo {
    private String time;

    private String info;

    public String getTime() {
        return time;
    }

    public String getInfo() {
        return info;
    }
}
