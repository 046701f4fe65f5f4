/*
 * Holds the parsed test-series response; callers read only the basic info's id from it.
 */
package com.rennoTec.app.TestVideoCommon.Model.quiz;

/**
 * The "data" of get_test_series_with_id.
 */
public class QuizModel
{
    private Basic_info basic_info;

    public Basic_info getBasic_info() {
        return basic_info;
    }

    public static class Basic_info
    {
        private String id;

        public String getId() {
            return id;
        }
    }
}
