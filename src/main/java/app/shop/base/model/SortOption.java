package app.shop.base.model;

import java.io.Serializable;

/**
 * A sort choice of a product list: the title shown, the Storefront sort key (a product sort key
 * or a collection sort key) and whether the order is reversed.
 */
public class SortOption implements Serializable {

    public String title;

    /** An e.v.a.k8 (products) or e.v.a.x7 (collection products) constant. */
    public Object productSortKey;

    public Boolean reverse;

    /** Set for the sort used when none was chosen. */
    public boolean defaultSort;

    public SortOption() {
    }

    public void setDefaultSort(boolean defaultSort) {
        this.defaultSort = defaultSort;
    }
}
