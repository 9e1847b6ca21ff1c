package app.shop.base.util;

import app.shop.base.model.SortOption;

/**
 * Told which sort option was picked in the sort list.
 */
public interface SortSelectionListener {

    void onSelect(SortOption sortOption);
}
