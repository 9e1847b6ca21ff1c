// Stand-in for the generated backend client's IntegrationEndpointsApi: review sort options, review summaries, customizer products.
package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.Backend;
import io.swagger.client.model.ProductReviewSummaryDto;
import io.swagger.client.model.ProductToEnableByIdDto;
import io.swagger.client.model.ReviewSortDto;

public class IntegrationEndpointsApi {

    public ApiClient a;

    public IntegrationEndpointsApi(ApiClient apiClient) {
        this.a = apiClient;
    }

    /** One review as the data file holds it. */
    static class Review {
        Integer rating;
    }

    /**
     * The mean rating and the number of reviews of a product (numeric id), computed from the
     * shop's reviews; a product with no reviews in the data answers 404.
     */
    public void getReviewSummaryAsync(String productId, ApiCallback<ProductReviewSummaryDto> callback) throws ApiException {
        if (productId == null) {
            throw new ApiException(400, "Missing the required parameter 'productId'");
        }
        a.execute(null, true, shop -> {
            Map<String, List<Review>> reviews = Backend.read(shop, "reviews",
                    new TypeToken<Map<String, List<Review>>>() {
                    }.getType());
            if (reviews == null || reviews.get(productId) == null || reviews.get(productId).isEmpty()) {
                throw new ApiException(404, "No reviews for product: " + productId);
            }
            long sum = 0;
            for (Review review : reviews.get(productId)) {
                sum += review.rating;
            }
            ProductReviewSummaryDto summary = new ProductReviewSummaryDto();
            summary.count = (long) reviews.get(productId).size();
            summary.rating = (float) sum / summary.count;
            return summary;
        }, callback);
    }

    /** Records a product as enabled for the product customizer. */
    public void enableProductAsync(ProductToEnableByIdDto body, ApiCallback<Void> callback) throws ApiException {
        if (body == null) {
            throw new ApiException(400, "Missing the required parameter 'body'");
        }
        a.execute(body, true, shop -> {
            if (body.a_4 == null || body.a_4.isEmpty()) {
                throw new ApiException(400, "Missing product id");
            }
            Backend.enabledProducts.add(body.a_4);
            return null;
        }, callback);
    }

    /** The shop's review sort options. */
    public void getReviewSortOptionsAsync(ApiCallback<List<ReviewSortDto>> callback) throws ApiException {
        a.execute(null, true, shop -> {
            List<ReviewSortDto> options = Backend.read(shop, "reviewSortOptions",
                    new TypeToken<List<ReviewSortDto>>() {
                    }.getType());
            return options == null ? new ArrayList<>() : options;
        }, callback);
    }
}
