/*
 * Each tap parses the amount field as an integer and writes back one more, so the field's text is
 * the only state and must hold a decimal integer.
 */
package app.shop.theme.listener;

import android.view.View;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import app.util.AppHelper;

/**
 * Raises the amount by one, up to the store's item quantity limit.
 */
public class PlusClickListener implements View.OnClickListener {

    private final Theme1ProductDetailActivity activity;

    public PlusClickListener(Theme1ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int amount = Integer.parseInt(activity.amountText.getText().toString());
        // With a limit of 10, 9 becomes 10, while 10 stays 10.
        if (amount < AppHelper.getItemQuantityLimit()) {
            activity.amountText.setText(String.valueOf(amount + 1));
        }
    }
}
