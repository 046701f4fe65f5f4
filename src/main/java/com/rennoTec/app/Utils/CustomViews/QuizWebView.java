package com.rennoTec.app.Utils.CustomViews;

import com.rennoTec.app.Utils.Common.WebViewActivity;

/**
 * Plays the quiz of the test series whose id the "quiz_status" extra holds, in the language the
 * "id" extra holds, as the API server's quiz page.
 */
public class QuizWebView extends WebViewActivity {

    @Override
    protected String pageUrl() {
        return "http://203.0.113.10/quiz/" + getIntent().getStringExtra("quiz_status")
                + "?language=" + getIntent().getIntExtra("id", 0);
    }
}
