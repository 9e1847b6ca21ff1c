package app.content.util;

import app.content.model.Product;
import h.b.f0;

/**
 * Hands on one page of products: the products (null on failure), the cursor of the last one,
 * the count, and the page info's two flags (previous page, next page).
 */
public interface ProductPageCallback {

    void a(f0<Product> products, String cursor, Integer count, Boolean hasPreviousPage, Boolean hasNextPage);
}
