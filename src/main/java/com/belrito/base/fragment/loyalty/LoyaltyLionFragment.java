/*
 * Builds a WebView in code as this fragment's whole view and loads into it the LoyaltyLion page
 * HTML that AppHelper assembles, as UTF-8 text with no base URL.
 */
package com.belrito.base.fragment.loyalty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrito.base.fragment.BaseFragment;

import app.util.AppHelper;

/**
 * Shows the LoyaltyLion rewards page built from the bundled template.
 */
public class LoyaltyLionFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        // A WebView runs no JavaScript unless told to, so it is switched on before the page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, AppHelper.loadLoyaltyLionHtml(requireContext(), null), "text/html", "UTF-8", null);
        return webView;
    }
}
