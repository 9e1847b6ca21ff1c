package com.belrito.base.activity;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.content.model.Product;
import app.util.AppHelper;

/**
 * Base of the product detail screens: the description WebView and the result callbacks.
 */
public class BaseProductDetailActivity extends BelritoBaseActivity {

    /**
     * Receives the yes/no of a check, such as the size chart URL check.
     */
    public interface ResultListener {
        void onResult(boolean success);
    }

    /**
     * The result of the Kiwi size chart check.
     */
    public interface KiwiCallback extends ResultListener {
    }

    /**
     * Loads the product's description, wrapped as a full HTML page, into webView and adds the
     * WebView to layout.
     */
    public static void showWebDescription(BaseProductDetailActivity activity, Product product,
                                          WebView webView, ViewGroup layout) {
        String description = product.getHtmlDescription();
        AppHelper.appendUserAgent(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null,
                AppHelper.buildHtmlDescription(TextUtils.isEmpty(description) ? "" : description),
                "text/html", "UTF-8", null);
        if (webView.getParent() == null) {
            layout.addView(webView);
        }
    }
}
