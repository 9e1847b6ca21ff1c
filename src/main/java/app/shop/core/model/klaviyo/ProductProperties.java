/*
 * Copies a Product's fields, under the JSON key names Gson writes, into the product part of a
 * Klaviyo event. All of the copying happens in the constructor.
 */
package app.shop.core.model.klaviyo;

import com.google.gson.annotations.SerializedName;

import app.content.model.Product;
import app.util.AppHelper;

/**
 * The product part of a Klaviyo event.
 */
public class ProductProperties {

    /**
     * The SerializedName values are the keys that are sent: renaming a field leaves the output
     * unchanged, while editing a value changes the key.
     */
    @SerializedName("ProductName")
    public String productName;

    @SerializedName("ProductID")
    public String productId;

    @SerializedName("URL")
    public String url;

    @SerializedName("ImageURL")
    public String imageUrl;

    @SerializedName("Brand")
    public String brand;

    @SerializedName("Price")
    public Double price;

    @SerializedName("Currency")
    public String currency;

    public ProductProperties(Product product) {
        this.productName = product.getName();
        // The id goes through AppHelper.decodeProductId instead of being sent as the product's raw
        // id.
        this.productId = AppHelper.decodeProductId(product.getId());
        this.url = product.getProductUrl();
        this.imageUrl = product.getImageUrl();
        this.brand = product.getVendor();
        this.price = product.getPrice();
        this.currency = product.getCurrencyCode();
    }
}
