package com.rennoTec.app.Utils.CustomViews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennoTec.app.R;
import com.rennoTec.app.Utils.BaseApplication;

/**
 * Plays the quiz of the test series whose id the "quiz_status" extra holds, in the language the
 * "id" extra holds, as the API server's quiz page.
 */
public class QuizWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_web_view);
        WebView quizWV = (WebView) findViewById(R.id.quizWV);
        quizWV.getSettings().setJavaScriptEnabled(true);
        quizWV.setWebViewClient(new WebViewClient());
        quizWV.loadUrl(BaseApplication.serverUrl("http://203.0.113.10/quiz/" + getIntent().getStringExtra("quiz_status")
                + "?language=" + getIntent().getIntExtra("id", 0)));
    }
}
