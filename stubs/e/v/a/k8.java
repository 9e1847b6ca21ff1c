// Stands in for the Storefront SDK's ProductSortKeys.
package e.v.a;

public enum k8 {
    TITLE, PRODUCT_TYPE, VENDOR, UPDATED_AT, CREATED_AT, BEST_SELLING, PRICE, ID, RELEVANCE
}
