package app.content.model;

/**
 * One automatic-collection load of a showcase item: the collection id, how many products, in
 * which sort, and the showcase item it fills.
 */
public class CollectionRequest {

    public String collectionId;

    public int productCount;

    public ProductSort sort;

    public ShowcaseItem showcaseItem;

    public CollectionRequest() {
    }
}
