/*
 * Describes one product for a request. It copies url, image, title, vendor, price, currency and
 * handle, and decodes the product id. It also derives a compare-at price from the product's
 * variants.
 */
package app.data.request;

import com.google.gson.annotations.SerializedName;

import app.content.model.Product;
import app.content.model.Variant;
import app.util.AppHelper;

import io.realm.RealmList;

public class ProductVariantRequest extends BaseRequest {

    @SerializedName("product_handle")
    public String productHandle;
    @SerializedName("product_id")
    public String productId;
    @SerializedName("url")
    public String url;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("variant_id")
    public String variantId;
    @SerializedName("variant_title")
    public String variantTitle;
    @SerializedName("product_title")
    public String productTitle;
    @SerializedName("vendor")
    public String vendor;
    @SerializedName("price")
    public Double price = 0.0;
    @SerializedName("compare_at_price")
    public Double compareAtPrice = 0.0;
    @SerializedName("currency")
    public String currency;

    /**
     * aProduct must not be null, since its getters are called without a check.
     */
    public ProductVariantRequest(Product aProduct) {
        this.url = aProduct.getProductUrl();
        this.imageUrl = aProduct.getImageUrl();
        this.productTitle = aProduct.getTitle();
        this.vendor = aProduct.getVendor();
        this.productId = AppHelper.decodeProductId(aProduct.getId());
        // Replaces the 0.0 default with whatever the product returns, which may be null.
        this.price = aProduct.getPrice();

        // Lowest compare-at price of the variants, kept only when above the product price
        Double compareAtPrice = null;
        RealmList<Variant> variantList = aProduct.getVariants();
        Double zero = 0.0;
        if (variantList != null && aProduct.getVariants().size() > 0) {
            // If the first list entry is itself null, the whole scan is skipped and compareAtPrice
            // ends as null.
            if (aProduct.getVariants().get(0) != null) {
                Double compare = aProduct.getVariants().get(0).getCompareAtPrice();
                // The loop revisits the first variant; because it takes a minimum, this changes
                // nothing. While compare is still null, the next variant's value is taken as is,
                // even if it is null.
                for (Variant variant: aProduct.getVariants()) {
                    if (compare == null) {
                        compare = variant.getCompareAtPrice();
                    } else {
                        if (variant.getCompareAtPrice() != null && variant.getCompareAtPrice() < compare) {
                            compare = variant.getCompareAtPrice();
                        }
                    }
                }
                // A null product price counts as 0, so any positive compare-at value qualifies.
                if (compare != null && compare > zero && compare > (aProduct.getPrice() != null ? aProduct.getPrice() :
                        zero)) {
                    compareAtPrice = compare;
                }
            }
        }
        // Overwrites the 0.0 field default, so no qualifying variant gives null rather than 0.0.
        this.compareAtPrice = compareAtPrice;
        this.currency = aProduct.getCurrency();
        this.productHandle = aProduct.getHandle();
    }
}
