// Stands in for the Storefront SDK's ProductCollectionSortKeys.
package e.v.a;

public enum x7 {
    TITLE, PRICE, BEST_SELLING, CREATED, ID, MANUAL, COLLECTION_DEFAULT, RELEVANCE;

    /** The key of that GraphQL name, or null for a name it does not know. */
    public static x7 fromGraphQl(String name) {
        for (x7 key : values()) {
            if (key.name().equals(name)) {
                return key;
            }
        }
        return null;
    }
}
