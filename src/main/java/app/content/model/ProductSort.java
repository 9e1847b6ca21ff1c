package app.content.model;

import e.v.a.x7;

/**
 * A collection sort: the sort key and whether it is reversed.
 */
public class ProductSort {

    public x7 sortKey;

    public boolean reverse;

    public ProductSort(x7 sortKey, boolean reverse) {
        this.sortKey = sortKey;
        this.reverse = reverse;
    }
}
