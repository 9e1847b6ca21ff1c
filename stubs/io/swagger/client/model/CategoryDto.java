// Stand-in for the generated backend client's model CategoryDto.
package io.swagger.client.model;

/** A backend category: a Shopify collection as the app shows it. */
public class CategoryDto {

    /** Base64 gid of the Shopify collection. */
    public String shopifyCollectionId;

    public String title;

    public String imageUrl;
}
