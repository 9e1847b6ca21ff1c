package app.shop.theme.listener;

import android.view.View;

import com.belrito.theme1.fragment.Theme1CategoryFragment;

import app.shop.base.model.SortOption;
import app.shop.base.util.SortViewListener;

/**
 * Takes the quick-sort bar's taps to the list: the tapped slot is highlighted, the sort panel
 * marks the same option and the list loads again from its first page. Taps are ignored while
 * disabled, that is from a tap until the list's next page has arrived.
 */
public class QuickSortBridge implements SortViewListener {

    public Theme1CategoryFragment fragment;
    public boolean enabled = true;

    public QuickSortBridge(Theme1CategoryFragment fragment) {
        this.fragment = fragment;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onQuickSort(View sortView, SortOption sortOption) {
        if (!enabled || sortView == fragment.quickSortView.selectedSortView) {
            return;
        }
        setEnabled(false);
        fragment.quickSortView.select(sortView);
        fragment.sortKey = sortOption;
        if (fragment.sortAdapter != null) {
            fragment.sortAdapter.setSelected(sortOption);
        }
        fragment.resetProductList();
    }
}
