/*
 * On tap, opens an alert built from the rating stats the detail activity already holds, titled
 * with the product name; nothing is fetched, so reviewSummary must be set before the tap.
 */
package app.shop.theme.listener;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import app.content.model.RatingStats;
import app.shop.theme.R;

/**
 * Shows the product's review summary: its average rating and the number of reviews.
 */
public class ReviewClickListener implements View.OnClickListener {

    private final Theme1ProductDetailActivity activity;

    public ReviewClickListener(Theme1ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RatingStats summary = activity.reviewSummary;
        // Rating and count fill the summary string's two format arguments in that order; with a
        // null listener, OK simply closes the alert.
        new AlertDialog.Builder(activity)
                .setTitle(activity.product.getName())
                .setMessage(activity.getString(R.string.product_detail_review_summary,
                        summary.getRating(), summary.getViews()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
