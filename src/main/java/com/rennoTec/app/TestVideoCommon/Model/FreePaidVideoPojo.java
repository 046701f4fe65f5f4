/*
 * Wraps one category entry from the landing-page "data" array: its Category_info and the array of
 * Course_list items Gson builds from "course_list".
 */
package com.rennoTec.app.TestVideoCommon.Model;

public class FreePaidVideoPojo
{
    private Category_info category_info;

    private Course_list[] course_list;

    public Category_info getCategory_info() {
        return category_info;
    }

    public void setCategory_info(Category_info category_info) {
        this.category_info = category_info;
    }

    public Course_list[] getCourse_list() {
        return course_list;
    }

    public void setCourse_list(Course_list[] course_list) {
        this.course_list = course_list;
    }

    @Override
    public String toString()
    {
        // An array prints as its type and hash code, not its elements, so individual courses do
        // not appear in this text.
        return "ClassPojo [category_info = "+category_info+", course_list = "+course_list+"]";
    }
}
