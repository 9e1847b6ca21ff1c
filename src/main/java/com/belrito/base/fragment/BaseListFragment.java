package com.belrito.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonSearchFilterActivity;
import com.belrito.base.activity.IntegrationSearchFilterActivity;
import com.belrito.base.adapter.CommonSortListAdapter;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.EvdavoProgressBar;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import java.util.ArrayList;

import app.content.model.FeatureFlags;
import app.content.util.ProductPageCallback;
import app.evdavo.startup.AppLoader;
import app.model.filter.FilterItem;
import app.shop.base.R;
import app.shop.base.model.SortOption;
import kotlin.jvm.functions.Function1;
import e.v.a.aa.f_2;
import e.v.a.c;
import e.v.a.k8;
import e.v.a.m_2;
import e.v.a.x7;
import e.v.a.y8;

/**
 * Base of the product list fragments: the list's arguments (collectionHandle, sortKey,
 * selectedFilterList), its paging state, the sort options and the filter results. The subclass
 * registers itself with EventBus in onStart and unregisters in onStop.
 */
public abstract class BaseListFragment extends BaseFragment {

    public static final int FILTER_REQUEST = 41;

    public RecyclerView recyclerView;
    public BelritoTextView filterView;
    public String collectionHandle;
    public Theme1ItemListAdapter productAdapter;
    public String menuId;
    public SortOption sortKey;
    public CommonSortListAdapter sortAdapter;
    /** Cursor of the last product loaded; null before the first page. */
    public String cursor;
    public int nextPage;
    /** The last page's hasNextPage. */
    public Boolean cachedResult;
    public ArrayList<FilterItem> filterList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        collectionHandle = args.getString("collectionHandle");
        sortKey = (SortOption) args.getSerializable("sortKey");
        filterList = (ArrayList<FilterItem>) args.getSerializable("selectedFilterList");
    }

    /** The callback that shows a loaded page in the list. */
    public abstract ProductPageCallback createDataCallback();

    /** Loads the list again from its first page with the current sort. */
    public abstract void resetProductList();

    /**
     * True while the list shows the results of chosen filters.
     */
    public boolean isFilterMode() {
        return filterList != null && !filterList.isEmpty();
    }

    /**
     * The sort options of the list: product sort keys (products) or collection sort keys.
     */
    public ArrayList<SortOption> buildSortList(boolean products) {
        return createSortList(getActivity(), products);
    }

    /**
     * Featured, price up, price down, newest, best selling, name A-Z, name Z-A; the first is the
     * default. "Featured" is the collection's own order, or relevance for products.
     */
    public static ArrayList<SortOption> createSortList(Context context, boolean products) {
        ArrayList<SortOption> list = new ArrayList<>();
        list.add(sortOption(context.getString(R.string.sort_featured_list), products ? k8.RELEVANCE : x7.COLLECTION_DEFAULT, false));
        list.add(sortOption(context.getString(R.string.sort_price_low_high_list), products ? k8.PRICE : x7.PRICE, false));
        list.add(sortOption(context.getString(R.string.sort_price_high_low_list), products ? k8.PRICE : x7.PRICE, true));
        list.add(sortOption(context.getString(R.string.sort_newest_list), products ? k8.CREATED_AT : x7.CREATED, true));
        list.add(sortOption(context.getString(R.string.sort_best_selling_list), products ? k8.BEST_SELLING : x7.BEST_SELLING, false));
        list.add(sortOption(context.getString(R.string.sort_title_a_z_list), products ? k8.TITLE : x7.TITLE, false));
        list.add(sortOption(context.getString(R.string.sort_title_z_a_list), products ? k8.TITLE : x7.TITLE, true));
        list.get(0).setDefaultSort(true);
        return list;
    }

    public static SortOption sortOption(String title, Object sortKey, boolean reverse) {
        SortOption option = new SortOption();
        option.title = title;
        option.productSortKey = sortKey;
        option.reverse = reverse;
        return option;
    }

    /**
     * Opens the filter screen with the chosen filters and sort; its answer comes back in
     * onActivityResult.
     */
    public void onFilterClick(View view) {
        Intent intent;
        if (FeatureFlags.isEnabled("search")) {
            intent = new Intent(getActivity(), IntegrationSearchFilterActivity.class);
        } else {
            intent = new Intent(getActivity(), CommonSearchFilterActivity.class);
        }
        if (collectionHandle != null) {
            intent.putExtra("categoryId", collectionHandle);
        }
        if (isFilterMode()) {
            intent.putExtra("selectedFilterList", filterList);
        }
        if (sortKey != null) {
            intent.putExtra("selectedSortKey", sortKey);
        }
        intent.putExtra("cornerType", "FILTER");
        startActivityForResult(intent, FILTER_REQUEST);
    }

    /**
     * The chosen filters: the list shows their results from the first page, or the plain list
     * again when none is chosen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FILTER_REQUEST || resultCode != Activity.RESULT_OK) {
            return;
        }
        filterList = (ArrayList<FilterItem>) data.getSerializableExtra("selectedFilterList");
        if (isFilterMode()) {
            nextPage = 1;
            reloadWithProgress(getView().findViewById(R.id.progressBar), true);
        } else {
            resetProductList();
        }
    }

    /**
     * Loads a page of the filter results with the current sort: the first page when clear is
     * true (the list is emptied), else the page after cursor.
     */
    public void reloadWithProgress(EvdavoProgressBar progressBar, boolean clear) {
        progressBar.setVisibility(View.VISIBLE);
        if (clear) {
            cursor = null;
            productAdapter.setItems(new ArrayList<>());
        }
        requestFilterPage(cursor, createDataCallback());
    }

    /**
     * Asks for the filter results after the cursor. Inside a category only its products count, and
     * a page with none of them is passed over for the next one.
     */
    public void requestFilterPage(@Nullable String after, ProductPageCallback callback) {
        requestProducts((Activity) getActivity(), filterQuery(filterList), sortKey, after, TextUtils.isEmpty(collectionHandle) ? callback
                : (products, last, count, previous, next) -> {
                    if (products != null) {
                        products.removeIf(product -> !product.collectionIds.contains(collectionHandle));
                    }
                    if (products != null && products.isEmpty() && Boolean.TRUE.equals(next)) {
                        requestFilterPage(last, callback);
                    } else {
                        callback.onPage(products, last, count, cursor != null, next);
                    }
                });
    }

    /**
     * Search text of the filters, one "key:value" term each (all must match).
     */
    public static String filterQuery(ArrayList<FilterItem> filters) {
        StringBuilder query = new StringBuilder();
        for (FilterItem filter : filters) {
            if (query.length() > 0) {
                query.append(' ');
            }
            query.append("productType".equals(filter.key) ? "product_type" : filter.key).append(':').append(filter.value);
        }
        return query.toString();
    }

    /**
     * Asks the Storefront for one page of products (after the cursor, sorted by sortOption) and
     * hands it to callback: a search when queryText is given, else the plain product listing. A
     * collection sort key is turned into the product sort key of the same name; none (or the
     * collection's own order) sorts by relevance.
     */
    public static void requestProducts(Activity activity, @Nullable String queryText, @Nullable SortOption sortOption,
                                       @Nullable String after, ProductPageCallback callback) {
        SortOption productSort = sortOption(null, k8.RELEVANCE, false);
        if (sortOption != null && sortOption.productSortKey instanceof k8) {
            productSort = sortOption;
        } else if (sortOption != null && sortOption.productSortKey != null) {
            String name = sortOption.productSortKey == x7.CREATED ? "CREATED_AT" : sortOption.productSortKey.toString();
            for (k8 key : k8.values()) {
                if (key.name().equals(name)) {
                    productSort = sortOption(sortOption.title, key, Boolean.TRUE.equals(sortOption.reverse));
                }
            }
        }
        SortOption selectedSort = productSort;
        StringBuilder document = new StringBuilder("{");
        y8 query = new y8(document);
        query.g(arguments -> AppLoader.writeProductsArgs(queryText, selectedSort, after, arguments), AppLoader::writeProductEdges);
        document.append('}');
        m_2 call = BelritoApplication.instance.getGraphClient().c(query);
        Function1 responseHandler = queryText != null
                ? response -> AppLoader.searchProducts(query, activity, callback, (c) response)
                : response -> AppLoader.loadAllProducts(query, activity, callback, (c) response);
        ((f_2) call).d(responseHandler);
    }

    /**
     * Hides the countdown banner once its timer reaches zero.
     */
    public static void onCountdownFinished(View layout) {
        layout.setVisibility(View.GONE);
    }
}
