/*
 * Holds a quiz-of-the-day id and description, each exposed only through a getter.
 */
package com.rennoTec.app.Home.Model;

public class Quiz_of_day
{

    private String id;

    private String description;

    public String getId ()
    {
        return id;
    }

    public String getDescription ()
    {
        return description;
    }
}
