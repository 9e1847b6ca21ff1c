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

    private final String productId;
    private final LoadCallback callback;

    public ReviewsApiCallback(String productId, LoadCallback callback) {
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public void a(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        Log.w("ReviewsApiCallback", "review summary failed for product " + productId, e);
        callback.a(false);
    }

    @Override
    public void b(long bytesWritten, long contentLength, boolean done) {
    }

    @Override
    public void c(ProductReviewSummaryDto result, int statusCode,
                  Map<String, List<String>> responseHeaders) {
        RatingStats stats = new RatingStats();
        stats.rating = result.rating;
        stats.views = result.count;
        callback.a(true, stats);
    }

    @Override
    public void d(long bytesRead, long contentLength, boolean done) {
    }
}
