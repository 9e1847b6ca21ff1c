/*
 * Builds link request fields for either a product or a collection, depending on style. It decodes
 * the given id and, when a local Realm record exists, adds its title, image url and, for products,
 * its url.
 */
package app.data.request;

import com.google.gson.annotations.SerializedName;

import app.content.model.Collection;
import app.content.model.Product;
import app.util.AppHelper;
import app.util.AccountSettings;

import io.realm.Realm;

public class LinkRequest extends BaseRequest {

          @SerializedName("product_id")
          public String productId;
          @SerializedName("product_title")
          public String productTitle;
          @SerializedName("image_url")
          public String imageUrl;
          @SerializedName("url")
          public String url;
          @SerializedName("collection_id")
          public String collectionId;
          @SerializedName("collection_title")
          public String collectionTitle;

          public LinkRequest(String productId, String style) {
                    // Only the exact strings "PRODUCT" and "CATEGORY" match. Any other style,
                    // including null, leaves every field in this class null.
                    if ("PRODUCT".equals(style)) {
                              Product product = AccountSettings.findProduct(Realm.getDefaultInstance(), productId);

                              // The id is decoded whether or not the product is found locally. So
                              // a link can carry an id with no title, image or url.
                              this.productId = String.valueOf(AppHelper.decodeProductId(productId));
                              if (product != null) {
                                        this.productTitle = product.getTitle();
                                        this.imageUrl = product.getImageUrl();
                                        this.url = product.getUrl();
                              }
                    } else if ("CATEGORY".equals(style)) {
                              Collection collection = AccountSettings.getCollection(Realm.getDefaultInstance(), productId);

                              // As with products, the decoded collection id is set even when no
                              // collection record matches.
                              this.collectionId = String.valueOf(AppHelper.decodeCollectionId(productId));
                              if (collection != null) {
                                        this.collectionTitle = collection.getTitle();
                                        this.imageUrl = collection.getImage().getUrl();
                              }
                    }
          }
}
