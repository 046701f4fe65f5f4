/*
 * Describes one video as the server sends it: id, title, description, thumbnail, lock flag, and
 * file and live addresses, all as text with getters only. Every field is a String, and String is
 * itself serializable, so the whole object can be serialized.
 */
package com.rennoTec.app.TestVideoCommon.Model;

import java.io.Serializable;

/**
 * One video of a topic; handed to the video screen in its arguments.
 */
public class Child implements Serializable
{
    private String id;

    private String title;

    private String description;

    private String thumbnail_url;

    /**
     * Kept as the server's text, not as a boolean.
     */
    private String is_locked;

    private String file_url;

    private String live_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getIs_locked() {
        return is_locked;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getLive_url() {
        return live_url;
    }
}
