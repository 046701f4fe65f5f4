package com.rennoTec.app.TestVideoCommon.Model;

/**
 * One test of a test course, from the "list" of get_test_data; its id is the test series id.
 */
public class TestPojo
{
    private String id;

    private String description;

    private String image;

    private String is_locked;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getIs_locked() {
        return is_locked;
    }
}
