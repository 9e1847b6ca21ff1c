// Stand-in for the generated backend client's model MenuDtoV2.
package io.swagger.client.model;

/**
 * One menu entry. type is SHOWCASE, CATEGORY, PAGE, ALL_COLLECTION, ALL_PRODUCT, FAVORITES,
 * RECENTLY_VIEWED or SEARCH; Shopify ids are base64 gids.
 */
public class MenuDtoV2 {

    public String id;

    public String title;

    public String type;

    public Integer sequence;

    public String shopifyCollectionId;

    public String collectionHandle;

    public String shopifyPageId;
}
