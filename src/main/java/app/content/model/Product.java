package app.content.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of a Storefront product, keyed by its Base64 gid. Getters that the tree calls under
 * several names (getName/getTitle, getPrice/getPriceAmount, ...) read one field each.
 */
public class Product extends RealmObject {

    @PrimaryKey
    public String id;

    public String title;

    public String handle;

    public String productType;

    public String vendor;

    public String htmlDescription;

    /** First image of the product, or null. */
    public String imageUrl;

    /** The product page on the online store. */
    public String onlineStoreUrl;

    /** The product link on the shop's own (custom) domain. */
    public String customShareLink;

    public RealmList<String> tags = new RealmList<>();

    /** Option names, e.g. "Size", "Color". */
    public RealmList<String> options = new RealmList<>();

    /** Titles of the collections that hold the product. */
    public RealmList<String> collections = new RealmList<>();

    /** Ids of the collections that hold the product. */
    public RealmList<String> collectionIds = new RealmList<>();

    public RealmList<Variant> variants = new RealmList<>();

    /** Lowest variant price, in the shop currency. */
    public Double price;

    public Double compareAtPrice;

    /** The price formatted for display. */
    public String priceText;

    /** The compare-at price formatted for display; empty when there is none. */
    public String compareAtPriceText;

    public String currencyCode;

    public boolean favorite;

    public boolean customizable;

    public Product() {
    }

    public String getId() {
        return id;
    }

    /** Number of variants the product has. */
    public int getVariantCount() {
        return variants == null ? 0 : variants.size();
    }

    public String getName() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public String getHandle() {
        return handle;
    }

    public String getProductType() {
        return productType;
    }

    public String getVendor() {
        return vendor;
    }

    public String getHtmlDescription() {
        return htmlDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProductUrl() {
        return onlineStoreUrl;
    }

    public String getUrl() {
        return onlineStoreUrl;
    }

    public String getShareLink() {
        return onlineStoreUrl;
    }

    public String getCustomShareLink() {
        return customShareLink;
    }

    public RealmList<String> getTags() {
        return tags;
    }

    public RealmList<String> getTagNames() {
        return tags;
    }

    public RealmList<String> getOptions() {
        return options;
    }

    public RealmList<String> getCollections() {
        return collections;
    }

    public RealmList<Variant> getVariants() {
        return variants;
    }

    /**
     * True when the product has only Shopify's default variant ("Default Title"), i.e. nothing
     * to choose.
     */
    public boolean hasDefaultVariantOnly() {
        return variants != null && variants.size() == 1
                && "Default Title".equals(variants.get(0).getTitle());
    }

    public Double getPrice() {
        return price;
    }

    public Double getPriceAmount() {
        return price;
    }

    public Double getCompareAtPrice() {
        return compareAtPrice;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getCompareAtPriceText() {
        return compareAtPriceText;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrency() {
        return currencyCode;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isCustomizable() {
        return customizable;
    }
}
