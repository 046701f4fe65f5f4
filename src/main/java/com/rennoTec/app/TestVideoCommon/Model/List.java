package com.rennoTec.app.TestVideoCommon.Model;

/**
 * One subject or topic of a video course; a topic carries its videos in child.
 */
public class List
{
    private String id;

    private String title;

    private String image_icon;

    private Child[] child;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_icon() {
        return image_icon;
    }

    public Child[] getChild() {
        return child;
    }
}
