package app.content.model;

import io.realm.RealmObject;

/**
 * Realm model of one showcase detail entry: a product, category or discount, with its image.
 * The short field names are the ones AppLoader writes.
 */
public class ArticleImage extends RealmObject {

    /** Entry id. */
    public String a_4;

    public BlogImage b;

    public String c;

    public String d;

    /** The target product or collection id. */
    public String e_4;

    /** Entry type: "PRODUCT", "CATEGORY" or "DISCOUNT". */
    public String f;

    public String g;

    public String h_3;

    /** Discount key. */
    public String i;

    /** Discount value. */
    public String j;

    public ArticleImage() {
    }

    public void setId(String id) {
        a_4 = id;
    }

    public void setRelatedId(String relatedId) {
        e_4 = relatedId;
    }

    public void setType(String type) {
        f = type;
    }

    public String getType() {
        return f;
    }

    public String getRelatedId() {
        return e_4;
    }
}
