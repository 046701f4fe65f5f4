package com.rennoTec.app.TestVideoCommon.Model;

/**
 * The category of one landing-page group, parsed by Gson from "category_info".
 */
public class Category_info
{
    private String name;

    public String getName() {
        return name;
    }
}
