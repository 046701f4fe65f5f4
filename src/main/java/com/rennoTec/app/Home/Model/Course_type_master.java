package com.rennoTec.app.Home.Model;

/**
 * One course type of the master response ("1" tests, "2" videos). Parsed only; nothing reads it yet.
 */
public class Course_type_master
{

    private String id;

    private String name;
}
