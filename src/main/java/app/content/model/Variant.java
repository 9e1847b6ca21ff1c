package app.content.model;

import app.model.VariantOption;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of a product variant, keyed by its Base64 gid (also the cart key). Getters that the
 * tree calls under several names read one field each.
 */
public class Variant extends RealmObject {

    @PrimaryKey
    public String id;

    /** The variant title, e.g. "M / Red", or "Default Title". */
    public String title;

    public String sku;

    public Double price;

    public Double compareAtPrice;

    public boolean availableForSale;

    /** Null when the shop does not track the quantity. */
    public Integer quantityAvailable;

    public String imageUrl;

    /** The selected option values, in the product's option order. */
    public RealmList<VariantOption> selectedOptions = new RealmList<>();

    public Variant() {
    }

    public String getId() {
        return id;
    }

    public String getGraphqlId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVariantTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getSku() {
        return sku;
    }

    public Double getPrice() {
        return price;
    }

    public Double getPriceAmount() {
        return price;
    }

    public Double getPriceText() {
        return price;
    }

    public Double getCompareAtPrice() {
        return compareAtPrice;
    }

    public boolean isAvailable() {
        return availableForSale;
    }

    public boolean isAvailableForSale() {
        return availableForSale;
    }

    public Integer getQuantityAvailable() {
        return quantityAvailable;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public RealmList<VariantOption> getOptionValues() {
        return selectedOptions;
    }

    public RealmList<VariantOption> getSelectedOptions() {
        return selectedOptions;
    }

    /**
     * The names of the variant's options joined as the title joins its values, e.g. "Size / Color"
     * for the title "M / Red"; empty when there are none.
     */
    public String getOptionNames() {
        StringBuilder names = new StringBuilder();
        if (selectedOptions != null) {
            for (VariantOption option : selectedOptions) {
                if (names.length() > 0) {
                    names.append(" / ");
                }
                names.append(option.getName());
            }
        }
        return names.toString();
    }
}
