/*
 * Shows the size chart passed as the serializable "sizeChart" extra, with its title when that is
 * non-empty. It then shows either the chart's image through Glide or, when there is no image URL,
 * the chart's page in a WebView.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belrito.R;
import com.belrito.base.view.BelritoTextView;

import app.shop.core.model.sizechart.SizeChart;

/**
 * The size chart of the "sizeChart" extra: its image, or else the page at its URL.
 */
public class SizeGuideActivity extends BelritoBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_guide_detail);

        // The extra must be present, since a missing chart fails at the first getTitle call.
        SizeChart sizeChart = (SizeChart) getIntent().getSerializableExtra("sizeChart");

        BelritoTextView titleText = findViewById(R.id.sizeGuideTitleTv);
        // An empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(sizeChart.getTitle())) {
            titleText.setText(sizeChart.getTitle());
        }
        findViewById(R.id.sizeGuideBackBtn).setOnClickListener(v -> onBackPressed());

        ImageView image = findViewById(R.id.sizeGuideIv);
        WebView webView = findViewById(R.id.sizeGuideWebView);
        // The image wins when both an image URL and a page URL are set, and only one of the two
        // views stays visible.
        if (!TextUtils.isEmpty(sizeChart.imageUrl)) {
            webView.setVisibility(View.GONE);
            Glide.with(this).load(sizeChart.imageUrl).into(image);
        } else {
            image.setVisibility(View.GONE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(sizeChart.url);
        }
    }
}
