/*
 * Holds one banner entry of the master feed: the default Gson that HomeFragment uses fills these
 * private fields by name from the banner_list array, and the getters and setters pass them through
 * unchanged. Every field is a String, dates, priority and hit count included, so any ordering or
 * date check must parse them first; a key absent from the JSON leaves its field null.
 */
package com.rennoTec.app.Home.Model;

/**
 * No constructor is declared, so Gson and callers use the implicit no-argument one and start with
 * every field null.
 */
public class Banner_list
{

    private String creation_time;

    private String image_link;

    /**
     * from_date and to_date stay as raw strings; no date format is checked here.
     */
    private String from_date;

    private String banner_title;

    private String web_link;

    /**
     * Kept as text, so comparing priorities as strings orders "10" before "9"; convert before
     * sorting.
     */
    private String priority;

    private String type_link;

    private String study_type;

    private String to_date;

    private String course_link;

    private String id;

    private String button_text;

    private String text;

    /**
     * Arrives as text and is never converted to a number in this class.
     */
    private String hit_count;

    private String status;

    public String getCreation_time ()
    {
        return creation_time;
    }

    public void setCreation_time (String creation_time)
    {
        this.creation_time = creation_time;
    }

    public String getImage_link ()
    {
        return image_link;
    }

    public void setImage_link (String image_link)
    {
        this.image_link = image_link;
    }

    public String getFrom_date ()
    {
        return from_date;
    }

    public void setFrom_date (String from_date)
    {
        this.from_date = from_date;
    }

    public String getBanner_title ()
    {
        return banner_title;
    }

    public void setBanner_title (String banner_title)
    {
        this.banner_title = banner_title;
    }

    public String getWeb_link ()
    {
        return web_link;
    }

    public void setWeb_link (String web_link)
    {
        this.web_link = web_link;
    }

    public String getPriority ()
    {
        return priority;
    }

    public void setPriority (String priority)
    {
        this.priority = priority;
    }

    public String getType_link ()
    {
        return type_link;
    }

    public void setType_link (String type_link)
    {
        this.type_link = type_link;
    }

    public String getStudy_type ()
    {
        return study_type;
    }

    public void setStudy_type (String study_type)
    {
        this.study_type = study_type;
    }

    public String getTo_date ()
    {
        return to_date;
    }

    public void setTo_date (String to_date)
    {
        this.to_date = to_date;
    }

    public String getCourse_link ()
    {
        return course_link;
    }

    public void setCourse_link (String course_link)
    {
        this.course_link = course_link;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getButton_text ()
    {
        return button_text;
    }

    public void setButton_text (String button_text)
    {
        this.button_text = button_text;
    }

    public String getText ()
    {
        return text;
    }

    public void setText (String text)
    {
        this.text = text;
    }

    public String getHit_count ()
    {
        return hit_count;
    }

    public void setHit_count (String hit_count)
    {
        this.hit_count = hit_count;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    @Override
    public String toString()
    {
        // Joins every field with its name and prints null for unset ones; the ClassPojo label is
        // fixed and does not name this class.
        return "ClassPojo [creation_time = "+creation_time+", image_link = "+image_link+", from_date = "+from_date+", banner_title = "+banner_title+", web_link = "+web_link+", priority = "+priority+", type_link = "+type_link+", study_type = "+study_type+", to_date = "+to_date+", course_link = "+course_link+", id = "+id+", button_text = "+button_text+", text = "+text+", hit_count = "+hit_count+", status = "+status+"]";
    }

}
