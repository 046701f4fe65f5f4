/*
 * Top-level model for the master-hit data object: HomeFragment's default Gson fills these fields
 * by name, then stores the result on the activity and in SharedPreference. The getters return the
 * held lists themselves, so editing a returned list changes this object.
 */
package com.rennoTec.app.Home.Model;

import java.util.ArrayList;

public class MasterFeedsHitResponse
{

    private ArrayList<Banner_list> banner_list;

    private ArrayList<Suggested_test> suggested_test;

    /**
     * A single object rather than a list; it stays null when the key is absent.
     */
    private Quiz_of_day quiz_of_day;

    /**
     * Experts arrive as plain strings, not model objects.
     */
    private ArrayList<String> expert_list;

    private ArrayList<Suggested_videos> suggested_videos;

    /**
     * Course types arrive as an array, unlike the other collections, so its length is fixed once
     * parsed.
     */
    private Course_type_master[] course_type_master;

    public ArrayList<Banner_list> getBanner_list ()
    {
        return banner_list;
    }

    public void setBanner_list (ArrayList<Banner_list> banner_list)
    {
        this.banner_list = banner_list;
    }

    public ArrayList<Suggested_test> getSuggested_test ()
    {
        return suggested_test;
    }

    public void setSuggested_test (ArrayList<Suggested_test> suggested_test)
    {
        this.suggested_test = suggested_test;
    }

    public Quiz_of_day getQuiz_of_day ()
    {
        return quiz_of_day;
    }

    public void setQuiz_of_day (Quiz_of_day quiz_of_day)
    {
        this.quiz_of_day = quiz_of_day;
    }

    public ArrayList<String> getExpert_list ()
    {
        return expert_list;
    }

    public void setExpert_list (ArrayList<String> expert_list)
    {
        this.expert_list = expert_list;
    }

    public ArrayList<Suggested_videos> getSuggested_videos ()
    {
        return suggested_videos;
    }

    public void setSuggested_videos (ArrayList<Suggested_videos> suggested_videos)
    {
        this.suggested_videos = suggested_videos;
    }

    public Course_type_master[] getCourse_type_master ()
    {
        return course_type_master;
    }

    public void setCourse_type_master (Course_type_master[] course_type_master)
    {
        this.course_type_master = course_type_master;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [banner_list = "+banner_list+", suggested_test = "+suggested_test+", quiz_of_day = "+quiz_of_day+", expert_list = "+expert_list+", suggested_videos = "+suggested_videos+", course_type_master = "+course_type_master+"]";
    }
}
