package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrito.BelritoApplication;

import app.R;
import app.content.util.LoaderListener;
import app.evdavo.startup.AppLoader;
import app.util.AlertDialogHelper;

/**
 * The splash screen: starts AppLoader for the shop with the target the app was opened for and
 * shows its progress, errors and dialogs. AppLoader opens the main screen and finishes this one.
 */
public class LauncherActivity extends BelritoBaseActivity implements LoaderListener {

    public View progressView;
    public AppLoader loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_start);
        progressView = findViewById(R.id.launcher_progress_start);

        Intent intent = getIntent();
        Boolean pushEnabled = intent.hasExtra("pushEnabled") ? intent.getBooleanExtra("pushEnabled", false) : null;
        BelritoApplication.instance.pushId = intent.getStringExtra("pushId");
        loader = new AppLoader(this, getString(R.string.shop_domain), intent.getStringExtra("productId"),
                intent.getStringExtra("categoryId"), intent.getStringExtra("shopifyProductId"),
                intent.getStringExtra("shopifyVariantId"), pushEnabled, this);
        loader.restartLoading();
    }

    @Override
    public void onLoadingStarted() {
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Several finished steps can each report ready; only the first, while the progress shows,
     * answers "OK", so the main screen opens once.
     */
    @Override
    public void onLoadingFinished(Answer answer) {
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
            answer.answer("OK");
        }
    }

    /**
     * Shows the error; its retry button answers "YES", which restarts loading.
     */
    @Override
    public void onLoadingFailed(AppLoader loader, Exception exception, int code, Answer answer) {
        progressView.setVisibility(View.GONE);
        new AlertDialogHelper(this).showAlert(getString(R.string.application_alert_title_an_error_occurred).toUpperCase(),
                getString(R.string.ann_error_has_occured),
                getString(R.string.button_title_retry_helper).toUpperCase(), () -> answer.answer("YES"), false);
    }

    /**
     * The force-update dialog stays on screen; only the progress goes.
     */
    @Override
    public void onForceUpdate() {
        progressView.setVisibility(View.GONE);
    }
}
