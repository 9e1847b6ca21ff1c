package app.shop.theme.listener;

import android.view.View;

import com.belrito.base.view.EvdavoQuickSortView;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

import java.util.Objects;

import app.shop.base.model.SortOption;
import app.shop.base.util.SortSelectionListener;

/**
 * A choice in the sort panel: the quick-sort bar highlights the slot of the same title (none when
 * no slot has it), the list loads again from its first page and the panel closes.
 */
public class SortHandler implements SortSelectionListener {

    public final Theme1CategoryFragment fragment;

    public SortHandler(Theme1CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(SortOption sortOption) {
        if (fragment.quickSortListener != null) {
            EvdavoQuickSortView sortView = fragment.quickSortView;
            View selectedView = null;
            if (Objects.equals(sortOption.title, sortView.sortList.get(0).title)) {
                selectedView = sortView.firstSortView;
            } else if (Objects.equals(sortOption.title, sortView.sortList.get(3).title)) {
                selectedView = sortView.secondSortView;
            } else if (Objects.equals(sortOption.title, sortView.sortList.get(1).title)) {
                selectedView = sortView.thirdSortView;
            }
            sortView.select(selectedView);
            ((QuickSortBridge) fragment.quickSortListener).setEnabled(false);
        }
        fragment.sortKey = sortOption;
        if (fragment.isFilterMode()) {
            fragment.nextPage = 1;
            fragment.reloadWithProgress(fragment.progressBar, true);
        } else {
            fragment.resetProductList();
        }
        fragment.hideSortPanel();
    }
}
