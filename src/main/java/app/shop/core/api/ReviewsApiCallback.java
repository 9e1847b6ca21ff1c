/*
 * Turns the API client's answer for one product's review summary into a LoadCallback result. The
 * client calls either onFailure or onSuccess, and each of these makes exactly one onResult call.
 * The progress callbacks do nothing.
 */
package app.shop.core.api;

import android.util.Log;

import java.util.List;
import java.util.Map;

import app.content.model.RatingStats;
import app.evdavo.startup.LoadCallback;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.ProductReviewSummaryDto;

/**
 * Hands the review summary of one product to the callback: (true, RatingStats) on success,
 * (false) on failure.
 */
public class ReviewsApiCallback implements ApiCallback<ProductReviewSummaryDto> {

    /**
     * Used only in the failure log line, so a failed request can be traced back to its product.
     */
    private final String productId;
    private final LoadCallback callback;

    public ReviewsApiCallback(String productId, LoadCallback callback) {
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        Log.w("ReviewsApiCallback", "review summary failed for product " + productId, e);
        callback.onResult(false);
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }

    @Override
    public void onSuccess(ProductReviewSummaryDto result, int statusCode,
                  Map<String, List<String>> responseHeaders) {
        // The summary's count is stored in RatingStats.views, so views here holds the number of
        // reviews. The rating is copied unchanged.
        RatingStats stats = new RatingStats();
        stats.rating = result.rating;
        stats.views = result.count;
        callback.onResult(true, stats);
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }
}
