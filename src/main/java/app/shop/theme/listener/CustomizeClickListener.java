package app.shop.theme.listener;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import app.evdavo.startup.AppLoader;

/**
 * Enables the product for the customizer at the backend, then opens the product's store page,
 * where the customizer runs, for result 700 (the screen resets the amount when it returns).
 */
public class CustomizeClickListener implements View.OnClickListener {

    private final Theme1ProductDetailActivity activity;
    private final String zakekeProductId;

    public CustomizeClickListener(Theme1ProductDetailActivity activity, String zakekeProductId) {
        this.activity = activity;
        this.zakekeProductId = zakekeProductId;
    }

    @Override
    public void onClick(View v) {
        AppLoader.enableZakekeProduct(zakekeProductId, success -> {
            if (success) {
                activity.runOnUiThread(() -> {
                    Intent intent = new Intent(activity, CommonShowcaseUrlActivity.class);
                    intent.putExtra("url", activity.product.getUrl());
                    activity.startActivityForResult(intent, 700);
                });
            }
        });
    }
}
