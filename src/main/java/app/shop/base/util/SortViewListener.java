package app.shop.base.util;

import android.view.View;

import app.shop.base.model.SortOption;

/**
 * Told when a slot of the quick-sort bar is tapped: the slot's view and the sort it stands for.
 */
public interface SortViewListener {

    void onQuickSort(View sortView, SortOption sortOption);
}
