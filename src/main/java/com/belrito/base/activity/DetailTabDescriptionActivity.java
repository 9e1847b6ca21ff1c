/*
 * Shows a single description tab on its own screen, with the "title" extra as the heading. The
 * "htmlDescription" extra is wrapped by AppHelper into a page and shown in a WebView with
 * JavaScript on.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.belrito.R;
import com.belrito.base.view.BelritoTextView;

import app.ui.product.detail.BackClickListener;
import app.util.AppHelper;

/**
 * One description tab in full: its title and its HTML, from the "title" and "htmlDescription"
 * extras.
 */
public class DetailTabDescriptionActivity extends BelritoBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_description_detail);

        String title = getIntent().getStringExtra("title");
        String html = getIntent().getStringExtra("htmlDescription");

        BelritoTextView titleText = findViewById(R.id.tabDescriptionTitleTv);
        titleText.setText(title);
        findViewById(R.id.tabDescriptionBackBtn).setOnClickListener(new BackClickListener(this));

        WebView webView = findViewById(R.id.tabDescriptionWebView);
        AppHelper.appendUserAgent(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A missing or empty extra becomes an empty string before wrapping, so a page is built
        // even without HTML, and no base URL is set.
        webView.loadDataWithBaseURL(null,
                AppHelper.buildHtmlDescription(TextUtils.isEmpty(html) ? "" : html),
                "text/html", "UTF-8", null);
    }
}
