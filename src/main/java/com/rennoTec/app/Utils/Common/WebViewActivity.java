package com.rennoTec.app.Utils.Common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennoTec.app.R;
import com.rennoTec.app.Utils.BaseApplication;

/** Shows the page whose address the "url" extra holds. */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(BaseApplication.serverUrl(pageUrl()));
    }

    /** The address of the page, as the code writes it. */
    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }
}
