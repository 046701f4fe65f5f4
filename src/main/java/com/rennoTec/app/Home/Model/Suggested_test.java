/*
 * Holds one suggested test: id, title, description, attribute, cover and header images, two prices
 * and a purchase flag, all as text. The fields have no setters, so they can only be filled by
 * reflection-based parsing, and a key missing from the data leaves its getter returning null.
 */
package com.rennoTec.app.Home.Model;

public class Suggested_test
{

    private String id;

    private String title;

    private String description;

    private String course_attribute;

    private String cover_image;

    private String desc_header_image;

    private String mrp;

    private String course_sp;

    private String is_purchased;

    public String getId ()
    {
        return id;
    }

    public String getTitle ()
    {
        return title;
    }

    public String getDescription ()
    {
        return description;
    }

    public String getCourse_attribute ()
    {
        return course_attribute;
    }

    public String getCover_image ()
    {
        return cover_image;
    }

    public String getDesc_header_image ()
    {
        return desc_header_image;
    }

    public String getMrp ()
    {
        return mrp;
    }

    public String getCourse_sp ()
    {
        return course_sp;
    }

    public String getIs_purchased ()
    {
        return is_purchased;
    }
}
