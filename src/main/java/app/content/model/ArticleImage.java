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

    public void b(String id) {
        a_4 = id;
    }

    public void m0(String relatedId) {
        e_4 = relatedId;
    }

    public void n(String type) {
        f = type;
    }

    public String m() {
        return f;
    }

    public String J0() {
        return e_4;
    }
}
