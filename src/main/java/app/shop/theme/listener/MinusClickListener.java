/*
 * Handles the product screen's minus button, reading and writing the amount directly in the text
 * of amountText.
 */
package app.shop.theme.listener;

import android.view.View;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

/**
 * Lowers the amount by one, down to 1.
 */
public class MinusClickListener implements View.OnClickListener {

    private final Theme1ProductDetailActivity activity;

    public MinusClickListener(Theme1ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int amount = Integer.parseInt(activity.amountText.getText().toString());
        // At 1 the click does nothing, so the amount never falls below 1.
        if (amount > 1) {
            activity.amountText.setText(String.valueOf(amount - 1));
        }
    }
}
