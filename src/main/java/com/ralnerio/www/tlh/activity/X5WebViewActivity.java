/*
 * Shows the page named by the url extra in a WebView below a title bar, with JavaScript enabled.
 */
package com.ralnerio.www.tlh.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralnerio.www.tlh.R;

/** A web page: extras "title" and "url". */
public class X5WebViewActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_web_view);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // With the default WebViewClient set, followed links load inside this view instead of
        // being handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
