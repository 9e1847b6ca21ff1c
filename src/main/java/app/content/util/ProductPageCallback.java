package app.content.util;

import app.content.model.Product;
import io.realm.RealmList;

/**
 * Hands on one page of products: the products (null on failure), the cursor of the last one,
 * the count, and the page info's two flags (previous page, next page).
 */
public interface ProductPageCallback {

    void onPage(RealmList<Product> products, String cursor, Integer count, Boolean hasPreviousPage, Boolean hasNextPage);
}
