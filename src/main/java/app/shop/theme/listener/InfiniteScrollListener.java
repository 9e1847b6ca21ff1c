package app.shop.theme.listener;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.fragment.BaseListFragment;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

import app.evdavo.startup.AppLoader;

/**
 * Asks for the list's next page when the last two rows come into view (by a scroll, or because
 * the list is shorter than the screen), while the last page said there is a next one. Each cursor
 * is asked for once until the list loads its first page again.
 */
public class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    /** Cards left below the last visible one when the next page is asked for. */
    public static final int THRESHOLD = 4;

    public final Theme1CategoryFragment fragment;
    public String requestedCursor;

    public InfiniteScrollListener(Theme1CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int lastVisible = fragment.gridLayoutManager.findLastVisibleItemPosition();
        if (lastVisible < fragment.productAdapter.getItemCount() - THRESHOLD
                || !Boolean.TRUE.equals(fragment.cachedResult)
                || fragment.cursor == null || fragment.cursor.equals(requestedCursor)) {
            return;
        }
        requestedCursor = fragment.cursor;
        fragment.pageIndex++;
        if (fragment.isFilterMode()) {
            fragment.reloadWithProgress(fragment.progressBar, false);
        } else if ("SEARCH".equals(fragment.sourceType)) {
            fragment.loadNextPage();
        } else {
            fragment.progressBar.setVisibility(View.VISIBLE);
            Activity activity = (Activity) fragment.getActivity();
            if (!TextUtils.isEmpty(fragment.collectionHandle)) {
                AppLoader.loadProductsByCollection(activity, fragment.cursor, fragment.collectionHandle,
                        fragment.createDataCallback(), fragment.sortKey);
            } else {
                BaseListFragment.requestProducts(activity, null, fragment.sortKey, fragment.cursor,
                        fragment.createDataCallback());
            }
        }
    }
}
