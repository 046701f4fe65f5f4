/*
 * Holds one suggested video course as Strings filled by Gson from the master feed;
 * VideoTypeAdapter reads it to show and price a row and to build the extras for
 * SuggestedVideoActivity. Amounts and flags such as course_sp, mrp, is_free and is_purchased are
 * kept as text and compared as text.
 */
package com.rennoTec.app.Home.Model;

public class Suggested_videos
{

    /**
     * Shown as the row's third text line and sent as the total_courses extra.
     */
    private String description;

    /**
     * Trimmed for the byline, so a null value makes the bind throw.
     */
    private String course_attribute;

    /**
     * Compared to course_sp ignoring case, and its length sets where the strikethrough span ends.
     */
    private String mrp;

    /**
     * Trimmed before display, so it must be non-null.
     */
    private String title;

    /**
     * URL that Glide loads into the row image; also sent as image_url.
     */
    private String desc_header_image;

    private String learner;

    /**
     * The adapter decides free pricing from course_sp, not from this flag.
     */
    private String is_free;

    private String id;

    private String cover_image;

    private String validity;

    private String course_time;

    private String color_code;

    /**
     * Selling price; exactly "0" marks the course free in the adapter, which also needs it
     * non-null.
     */
    private String course_sp;

    /**
     * Only "1", ignoring case, switches the button label to view.
     */
    private String is_purchased;

    private String course_time_spent;

    public String getDescription ()
    {
        return description;
    }

    public void setDescription (String description)
    {
        this.description = description;
    }

    public String getCourse_attribute ()
    {
        return course_attribute;
    }

    public void setCourse_attribute (String course_attribute)
    {
        this.course_attribute = course_attribute;
    }

    public String getMrp ()
    {
        return mrp;
    }

    public void setMrp (String mrp)
    {
        this.mrp = mrp;
    }

    public String getTitle ()
    {
        return title;
    }

    public void setTitle (String title)
    {
        this.title = title;
    }

    public String getDesc_header_image ()
    {
        return desc_header_image;
    }

    public void setDesc_header_image (String desc_header_image)
    {
        this.desc_header_image = desc_header_image;
    }

    public String getLearner ()
    {
        return learner;
    }

    public void setLearner (String learner)
    {
        this.learner = learner;
    }

    public String getIs_free ()
    {
        return is_free;
    }

    public void setIs_free (String is_free)
    {
        this.is_free = is_free;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getCover_image ()
    {
        return cover_image;
    }

    public void setCover_image (String cover_image)
    {
        this.cover_image = cover_image;
    }

    public String getValidity ()
    {
        return validity;
    }

    public void setValidity (String validity)
    {
        this.validity = validity;
    }

    public String getCourse_time ()
    {
        return course_time;
    }

    public void setCourse_time (String course_time)
    {
        this.course_time = course_time;
    }

    public String getColor_code ()
    {
        return color_code;
    }

    public void setColor_code (String color_code)
    {
        this.color_code = color_code;
    }

    public String getCourse_sp() {
        return course_sp;
    }

    public void setCourse_sp(String course_sp) {
        this.course_sp = course_sp;
    }

    public String getIs_purchased() {
        return is_purchased;
    }

    public void setIs_purchased(String is_purchased) {
        this.is_purchased = is_purchased;
    }

    public String getCourse_time_spent() {
        return course_time_spent;
    }

    public void setCourse_time_spent(String course_time_spent) {
        this.course_time_spent = course_time_spent;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [description = "+description+", course_attribute = "+course_attribute+", mrp = "+mrp+", title = "+title+", desc_header_image = "+desc_header_image+", learner = "+learner+", is_free = "+is_free+", id = "+id+", cover_image = "+cover_image+", validity = "+validity+", course_time = "+course_time+", color_code = "+color_code+", course_sp = "+course_sp+", is_purchased = "+is_purchased+", course_time_spent = "+course_time_spent+"]";
    }
}
