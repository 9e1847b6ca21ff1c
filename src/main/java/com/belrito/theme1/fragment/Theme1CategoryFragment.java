/*
 * Shows a two-column product grid whose source comes from the "from" argument. Collection-style
 * sources load pages either by collection or through a sorted product query; search pages through
 * the hosting ProductListActivity; favorites and recently viewed come from local data.
 * onCreateView builds the header, the sort panel and the empty state, then calls loadProducts.
 * Each loader passes a callback from createDataCallback, which appends a page, advances cursor and
 * nextPage, and reveals the header after the first page. Sort changes reset paging and load again.
 * EventBus delivery is active only between onStart and onStop.
 */
package com.belrito.theme1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonProfileDetailActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.adapter.CommonSortListAdapter;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.base.util.FragmentFunction;
import com.belrito.base.view.GridSpacingItemDecoration;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.EvdavoCountdownTimer;
import com.belrito.base.view.EvdavoProgressBar;
import com.belrito.base.view.EvdavoQuickSortView;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import e.j.a.d_2;
import app.search.filter.json.FilterParser;
import app.shop.base.activity.ProductListActivity;
import app.evdavo.startup.AppLoader;
import app.content.model.FeatureFlags;
import app.content.model.FontStyle;
import app.content.model.Product;
import app.shop.base.model.SortOption;
import app.shop.base.model.event.FilterEvent;
import app.shop.base.model.event.ReloadEvent;
import app.shop.base.model.event.SortChangeEvent;
import app.shop.base.model.event.product.ProductSelectEvent;
import app.data.query.QueryBuilder;
import app.shop.base.model.event.search.QueryEvent;
import app.util.AccountSettings;
import app.util.AnalyticsTracker;
import app.util.AppHelper;
import app.shop.base.util.CountdownListener;
import app.content.util.ProductPageCallback;
import app.shop.base.util.ScreenTracker;
import app.shop.base.util.SortSelectionListener;
import app.shop.base.util.SortViewListener;
import app.shop.theme.R;
import app.shop.theme.listener.InfiniteScrollListener;
import app.shop.theme.listener.QuickSortBridge;
import app.shop.theme.listener.SortHandler;
import e.v.a.aa.f_2;
import e.v.a.c;
import e.v.a.k8;
import e.v.a.m_2;
import e.v.a.y8;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The paging state, sort key, collection handle, adapter and recycler view used here are inherited
 * from BaseListFragment. The fields below are shared by the loaders, the data callback and the
 * sort handlers, and onDestroy nulls most of them.
 */
@FragmentFunction
public class Theme1CategoryFragment extends BaseListFragment {

    public String menuName;
    public int pageIndex;
    public int lastPage;
    public GridLayoutManager gridLayoutManager;

    public EvdavoProgressBar progressBar;
    public View fragmentView;
    public LinearLayout rootLayout;
    public int gridSpacing;
    public BelritoTextView sortTextView;
    public EvdavoQuickSortView quickSortView;
    public LinearLayout sortByListLayout;
    public View searchAndSortView;
    /**
     * Set only when the quick sort bar is added to the header. A non-null value is how the sort
     * list and the data callback know that quick sort is active.
     */
    public SortViewListener quickSortListener;
    /**
     * Kept so the data callback can clear its requestedCursor when a first page arrives.
     */
    public InfiniteScrollListener scrollListener;
    /**
     * Milliseconds to wait before the first collection-style load is posted. resetProductList sets
     * it to 0, so reloads after a sort change start at once.
     */
    public int loadDelay = 300;
    public d_2 skeletonScreen;
    public ArrayList<Product> productList;
    public BelritoTextView noProductTitle;
    public BelritoTextView noProductInfo;
    public LinearLayout noProductLayout;
    public ImageView noProductImage;
    public BelritoTextView noProductButton;
    /**
     * Copied from the "from" argument. The values compared here are SEARCH, FAVORITES,
     * RECENTLY_VIEWED, ALL_PRODUCT, CATEGORY, SHOWCASE and ALL_COLLECTION.
     */
    public String sourceType;
    /**
     * Milliseconds for each fade and slide animation of the sort panel.
     */
    public int animationDuration = 750;
    /**
     * Holds the callback most recently made by createDataCallback. Each load builds a new callback
     * and replaces this one.
     */
    public ProductPageCallback dataCallback;
    public BelritoTextView sortListTitle;
    /**
     * While false, setupSortList reloads sortKey from the "sortKey" argument on every call. When
     * true, it keeps the sortKey already held.
     */
    public boolean sortKeyRestored = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_category_theme1, container, false);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        sourceType = getArguments().getString("from");
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
        // The search, filter and sort header is built only for list sources other than search,
        // favorites and recently viewed.
        if (sourceType == null ||
                (!sourceType.equals("SEARCH") && !sourceType.equals("FAVORITES") && !sourceType.equals("RECENTLY_VIEWED"))) {
            recyclerView.requestLayout();
            rootLayout = (LinearLayout) fragmentView.findViewById(R.id.rootLy);
            sortTextView = (BelritoTextView) fragmentView.findViewById(R.id.sortTv);
            BelritoTextView searchTextView = (BelritoTextView) fragmentView.findViewById(R.id.searchTv);
            sortTextView.applyFont(getActivity(), AppHelper.getFontResId(getActivity(), FontStyle.MEDIUM.toString()));
            searchTextView.applyFont(getActivity(), AppHelper.getFontResId(getActivity(), FontStyle.MEDIUM.toString()));
            searchTextView.setOnClickListener(this::onSearchClick);
            // The header stays hidden until the data callback receives a first page and makes
            // rootLayout visible.
            rootLayout.setVisibility(View.GONE);

            filterView = (BelritoTextView) fragmentView.findViewById(R.id.filterTv);

            filterView.applyFont(getActivity(), AppHelper.getFontResId(getActivity(), FontStyle.DEFAULT.toString()));

            // The filter button gets a click handler only when the "search" feature flag is on;
            // otherwise it is removed from the layout.
            if (FeatureFlags.isEnabled("search")) {
                filterView.setOnClickListener(this::onFilterClick);
            } else {
                filterView.setVisibility(View.GONE);
            }

            ArrayList<SortOption> sortList;
            // ALL_PRODUCT builds the sort options with true, and every other header source builds
            // them with false. setupSortList makes the same choice, so the quick sort titles match
            // the sort panel.
            if (sourceType.equals("ALL_PRODUCT")) {
                sortList = buildSortList(true);
            } else {
                sortList = buildSortList(false);
            }
            EvdavoQuickSortView sortView = new EvdavoQuickSortView(getActivity());
            // Quick sort shows the first, fourth and second sort options; the first one starts selected
            sortView.sortList = sortList;
            // Reading index 3 requires buildSortList to return at least four options; a shorter
            // list throws IndexOutOfBoundsException here.
            sortView.firstSortTextView.setText(sortList.get(0).title);
            sortView.secondSortTextView.setText(sortList.get(3).title);
            sortView.thirdSortTextView.setText(sortList.get(1).title);
            sortView.selectedSortView = sortView.firstSortView;
            sortView.firstSortView.setBackground(ContextCompat.getDrawable(sortView.getContext(),
                    app.shop.base.R.drawable.rounded_quick_sort_bg2_orange));
            quickSortView = sortView;
            // The header shows either a countdown or the quick sort bar, never both. A collection
            // with a countdown timer entry gets the countdown, and quick sort is added only when
            // there is none.
            if (AppHelper.containsItemHandle(collectionHandle)) {
                LinearLayout rootView = rootLayout;
                LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View layout = mInflater.inflate(app.shop.base.R.layout.countdown_category_layout, null);
                EvdavoCountdownTimer countdownTimerView = (EvdavoCountdownTimer) layout.findViewById(app.shop.base.R.id.countdownTimer);
                countdownTimerView.setType(2);
                // The timer is set up only when the item has an end time. The finish listener is
                // attached only when hideTimerWhenFinished is true, otherwise it is null.
                if (AppHelper.findItemByHandle(BelritoApplication.instance.countDownTimers, collectionHandle).timerExpireDate != null) {
                    CountdownListener countdownListener =
                            Objects.requireNonNull(AppHelper.findItemByHandle(BelritoApplication.instance.countDownTimers, collectionHandle)).hideTimerWhenFinished != null &&
                            Objects.requireNonNull(AppHelper.findItemByHandle(BelritoApplication.instance.countDownTimers, collectionHandle)).hideTimerWhenFinished
                                    ? (() -> BaseListFragment.onCountdownFinished(layout)) : null;
                    // Color, listener and end time all come from the timer entry matching
                    // collectionHandle. The entry is looked up again for each value.
                    countdownTimerView.setTextColor(Objects.requireNonNull(AppHelper.findItemByHandle(BelritoApplication.instance.countDownTimers, collectionHandle)).numberColor);
                    countdownTimerView.setCountdownTimerListener(countdownListener);
                    countdownTimerView.setEndTime(Objects.requireNonNull(AppHelper.findItemByHandle(BelritoApplication.instance.countDownTimers, collectionHandle)).timerExpireDate);
                }
                // The timer takes two thirds of the screen width, with the multiplication done
                // first in integer math. A 1081 px screen gives 2162 / 3 = 720 px.
                int width = AppHelper.getScreenWidth(getActivity()) * 2 / 3;
                ViewGroup.LayoutParams params = countdownTimerView.getLayoutParams();
                params.width = width;
                countdownTimerView.setLayoutParams(params);
                rootView.addView(layout);
            } else if (!isFilterMode() && AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isQuickSortEnabled()) {
                // Quick sort is shown only when the shop owner enabled it
                rootLayout.addView(quickSortView);
                // QuickSortBridge wraps this fragment. The sort list's onSelect later reaches
                // quickSortView through the bridge's fragment field.
                quickSortListener = new QuickSortBridge(this);
                quickSortView.setQuickSortListener(quickSortListener);
            }
        }
        // The views from here on exist for every source, including search, favorites and recently
        // viewed.
        menuName = getArguments().getString("menuName");
        progressBar = (EvdavoProgressBar) fragmentView.findViewById(R.id.progressBar);
        sortByListLayout = (LinearLayout) fragmentView.findViewById(R.id.sortByListLy);
        sortListTitle = (BelritoTextView) fragmentView.findViewById(R.id.sortListTitleTv);

        sortListTitle.applyFont(getContext(), AppHelper.getFontResId(getContext(), FontStyle.MEDIUM.toString()));

        searchAndSortView = fragmentView.findViewById(R.id.search_and_sort_alpha_view);
        // Starts empty. Collection and search pages arrive later through the adapter's
        // appendItems.
        productList = new ArrayList<>();
        int spacing = AppHelper.dpToPx(getActivity(), 0);
        // Two-column grid. The decoration receives the same span count so spacing lines up with
        // the columns.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, true));
        // The adapter gets sourceType so it can tell which list it is showing.
        productAdapter = new Theme1ItemListAdapter(getActivity(), productList, sourceType);
        recyclerView.setAdapter(productAdapter);
        // The listener receives this fragment so it can request further pages as the grid scrolls.
        recyclerView.addOnScrollListener(scrollListener = new InfiniteScrollListener(this));
        // setupSortList reads fragmentView and sortTextView, so it must run after both are
        // assigned. For search, favorites and recently viewed it returns at once.
        setupSortList();

        noProductLayout = (LinearLayout) fragmentView.findViewById(R.id.noProductLayout);

        noProductImage = (ImageView) fragmentView.findViewById(R.id.noProductIv);
        noProductTitle = (BelritoTextView) fragmentView.findViewById(R.id.noProductTv);
        noProductInfo = (BelritoTextView) fragmentView.findViewById(R.id.noProductInfoTv);
        noProductButton = (BelritoTextView) fragmentView.findViewById(R.id.noProductBtn);

        noProductButton.applyFont(getActivity(), AppHelper.getFontResId(getActivity(), FontStyle.DEFAULT.toString()));
        noProductTitle.applyFont(getActivity(), AppHelper.getFontResId(getActivity(), FontStyle.MEDIUM.toString()));
        noProductInfo.applyFont(getActivity(), AppHelper.getFontResId(getActivity(), FontStyle.LIGHT.toString()));
        noProductButton.applyFont(getActivity(), AppHelper.getFontResId(getActivity(), FontStyle.MEDIUM.toString()));

        // The empty-state button uses the app's primary color as background and the secondary
        // color for text.
        AppHelper.setViewBackgroundColor(noProductButton, AppHelper.getPrimaryColor());
        noProductButton.setTextColor(AppHelper.getSecondaryColor());

        // In the main activity, the button switches to tab 0 and shows the tab bar. In a profile
        // detail screen, it closes the screen and then posts a ReloadEvent.
        noProductButton.setOnClickListener(v -> {
            if (getActivity() instanceof Theme1MainActivity) {
                ((Theme1MainActivity) getActivity()).selectTab(0);
                ((Theme1MainActivity) getActivity()).tabBar.setVisibility(View.VISIBLE);
                ((Theme1MainActivity) getActivity()).titleBar.setVisibility(View.GONE);
            } else if (getActivity() instanceof CommonProfileDetailActivity) {
                // The Handler is made on the click's thread. The ReloadEvent is posted 50 ms
                // later, after finish() has been requested.
                final Handler handler = new Handler();
                handler.postDelayed(() -> EventBus.getDefault().post(new ReloadEvent()), 50L);
                getActivity().finish();
            }
        });

        // The generic placeholder is loaded first. Favorites, recently viewed and search replace
        // it below with their own image.
        Glide.with(getActivity()).load(R.drawable.no_product_place_holder).into(noProductImage);

        if (sourceType.equals("FAVORITES")) {
            Glide.with(getActivity()).load(R.drawable.no_favourite_place_holder).into(noProductImage);
            noProductTitle.setText(getString(R.string.empty_page_title_favorites).toUpperCase());
            noProductInfo.setText(getString(R.string.empty_page_message_favorites));
            noProductButton.setText(getString(R.string.empty_page_buton_title_start_browsing).toUpperCase());
        } else if (sourceType.equals("RECENTLY_VIEWED")) {
            noProductTitle.setText(getString(R.string.empty_page_title_recently_viewed).toUpperCase());
            noProductInfo.setText(getString(R.string.empty_page_message_recently_viewed));
            Glide.with(getActivity()).load(R.drawable.no_recently_place_holder).into(noProductImage);
            noProductButton.setText(getString(R.string.empty_page_buton_title_start_browsing).toUpperCase());

        } else if (sourceType.equals("SEARCH")) {
            noProductTitle.setText(getString(R.string.empty_page_title_search_no_result).toUpperCase());
            noProductInfo.setText(getString(R.string.empty_page_message_search));
            noProductButton.setVisibility(View.GONE);
            Glide.with(getActivity()).load(R.drawable.no_search_icon).into(noProductImage);

        } else if (sourceType.equals("ALL_PRODUCT")) {
            noProductButton.setVisibility(View.GONE);

        } else if (sourceType.equals("CATEGORY") || sourceType.equals("ALL_COLLECTION")) {
            if (menuName != null) {

                // The "£#$" placeholder is replaced with the upper-cased menu name, so a menu
                // named "shoes" shows as "SHOES". menuName wins over the collection title.
                noProductInfo.setText(getString(R.string.empty_page_message_no_items_in).replace("£#$", menuName.toUpperCase()));

            } else if (!TextUtils.isEmpty(collectionHandle) && AccountSettings.getCollectionByHandle(Realm.getDefaultInstance(), collectionHandle) != null &&
                    !TextUtils.isEmpty(AccountSettings.getCollectionByHandle(Realm.getDefaultInstance(), collectionHandle).getTitle())) {
                // Without a menu name, the collection title found in Realm by handle fills the
                // placeholder. It is used only when both the collection and its title exist.
                noProductInfo.setText(getString(R.string.empty_page_message_no_items_in).replace("£#$", AccountSettings.getCollectionByHandle(Realm.getDefaultInstance(), collectionHandle).getTitle().toUpperCase()));
            }
            noProductButton.setVisibility(View.GONE);

        }

        // Runs after every empty-state view is bound, because the loaders and the data callback
        // toggle noProductLayout.
        loadProducts();

        ScreenTracker screenTracker = ScreenTracker.getInstance();
        FragmentActivity activity = getActivity();
        String from = sourceType;
        // A null source tracks no screen. Any source other than favorites, recently viewed and
        // search counts as a product list.
        if (from != null) {
            switch (from) {
                case "FAVORITES":
                    screenTracker.trackScreen(activity, ScreenTracker.ScreenType.FAVORITES_LIST.toString());
                    break;
                case "RECENTLY_VIEWED":
                    screenTracker.trackScreen(activity, ScreenTracker.ScreenType.RECENTLY_LIST.toString());
                    break;
                case "SEARCH":
                    // Search results are not tracked as a screen here
                    break;
                default:
                    screenTracker.trackScreen(activity, ScreenTracker.ScreenType.PRODUCT_LIST.toString());
                    break;
            }
        }

        // Collection analytics are sent only when a collection handle is set, and never for
        // favorites or recently viewed.
        if (sourceType != null && !sourceType.equals("FAVORITES") && !sourceType.equals("RECENTLY_VIEWED") && !TextUtils.isEmpty(collectionHandle)) {
            AnalyticsTracker.getInstance().trackCollection(collectionHandle, menuName);
        }
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // Drops the references to views, adapters, listeners and paging keys held by the fragment.
        // The recycler's adapter is detached before the recycler reference itself is cleared.
        if (productAdapter != null) {
            productAdapter = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        skeletonScreen = null;
        if (progressBar != null) {
            progressBar = null;
        }
        if (fragmentView != null) {
            fragmentView = null;
        }
        if (noProductLayout != null) {
            noProductLayout = null;
        }
        if (noProductButton != null) {
            noProductButton = null;
        }
        if (noProductTitle != null) {
            noProductTitle = null;
        }
        if (noProductImage != null) {
            noProductImage = null;
        }
        menuId = null;
        if (noProductInfo != null) {
            noProductInfo = null;
        }
        if (gridLayoutManager != null) {
            gridLayoutManager = null;
        }
        dataCallback = null;
        if (rootLayout != null) {
            rootLayout = null;
        }
        if (searchAndSortView != null) {
            searchAndSortView = null;
        }
        if (sortKey != null) {
            sortKey = null;
        }
        if (sortTextView != null) {
            sortTextView = null;
        }
        quickSortListener = null;
        quickSortView = null;
        // The parent's onDestroy runs last, after every field above has been cleared.
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final QueryBuilder queryBuilder) {
        if (!TextUtils.isEmpty(queryBuilder.value)) {
            // The query is HTML-escaped before it is wrapped in bold, so Html.fromHtml shows it as
            // text. The resource must contain the placeholder inside double quotes for the replace
            // to match.
            String suggestionTitle = getString(R.string.search_no_result_text_suggestion)
                    .replace("\"£#$\"", "<b>\"" + TextUtils.htmlEncode(queryBuilder.value) + "\"</b>");
            noProductInfo.setText(Html.fromHtml(suggestionTitle));
            noProductButton.setOnClickListener(v -> {
                QueryEvent event = new QueryEvent();
                event.value = queryBuilder.value;
                EventBus.getDefault().post(event);
            });
            noProductButton.setAllCaps(false);
            // The resource is upper-cased before the query is inserted, and setAllCaps(false)
            // keeps it that way. "search for £#$" with "shoes" becomes "SEARCH FOR shoes".
            String buttonTitle = getString(R.string.search_filter_search_button).toUpperCase().replace("£#$", queryBuilder.value);
            noProductButton.setText(buttonTitle);
            noProductButton.setVisibility(View.VISIBLE);
        } else {
            // The button is hidden, so the listener set by an earlier query cannot fire. The info
            // text goes back to the generic search message.
            noProductButton.setVisibility(View.GONE);
            noProductInfo.setOnClickListener(null);
            noProductInfo.setText(getString(R.string.empty_page_message_search));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (sourceType != null && sourceType.equals("FAVORITES")) {
            // A fresh list and adapter replace the old ones each time, and the empty state follows
            // the new size.
            productList = new ArrayList<>();
            productList.addAll(AccountSettings.getFavorites(Realm.getDefaultInstance()));
            productAdapter = new Theme1ItemListAdapter(getActivity(), productList, sourceType);
            recyclerView.setAdapter(productAdapter);
            if (productList.size() > 0) {
                noProductLayout.setVisibility(View.GONE);
            } else {
                noProductLayout.setVisibility(View.VISIBLE);
            }
        }

        // Filter mode always hides quick sort. Otherwise it is shown only when the collection has
        // no countdown and the store setting enables it.
        if (isFilterMode() && quickSortView != null) {
            quickSortView.setVisibility(View.GONE);
        } else if (!AppHelper.containsItemHandle(collectionHandle) && quickSortView != null
                // Check if quick sort is disabled by the shop owner
                && AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isQuickSortEnabled()) {
            quickSortView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        // Unregistering first means a second onStart cannot register twice, which EventBus rejects
        // with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while the fragment is stopped are not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the sort panel's list and its selection handler. Each selection syncs the quick sort
     * highlight, stores the new sortKey, reloads the products and closes the panel.
     */
    public final void setupSortList() {
        // Search, recently viewed and favorites have no sort panel here. For those sources,
        // sortAdapter stays unset until a FilterEvent builds it.
        if (sourceType != null &&
                (sourceType.equals("SEARCH") || sourceType.equals("RECENTLY_VIEWED") || sourceType.equals("FAVORITES"))) {
            return;
        }

        sortByListLayout = (LinearLayout) fragmentView.findViewById(R.id.sortByListLy);
        searchAndSortView = fragmentView.findViewById(R.id.search_and_sort_alpha_view);

        ArrayList<SortOption> sortList;
        // While sortKeyRestored is false, each call reads the "sortKey" argument again, which may
        // be null.
        if (!sortKeyRestored) {
            sortKey = (SortOption) getArguments().getSerializable("sortKey");
        }

        if (sourceType.equals("ALL_PRODUCT")) {
            sortList = buildSortList(true);
        } else {
            sortList = buildSortList(false);
        }

        // With no sort given, the first option becomes the default, matching the quick sort's
        // initially selected first view.
        if (sortKey == null) {
            sortKey = sortList.get(0);
        }

        // The adapter receives the current sortKey so it can mark the active option.
        sortAdapter = new CommonSortListAdapter(getActivity(), sourceType, sortKey, sortList, new SortSelectionListener() {
            @Override
            public void onSelect(final SortOption sortOption) {
                if (quickSortListener != null) {
                    // Highlight the quick sort option that matches the chosen sort
                    EvdavoQuickSortView sortView = ((QuickSortBridge) quickSortListener).fragment.quickSortView;
                    String title = sortOption.title;
                    View selectedView;
                    // Titles map to the quick sort views the same way onCreateView filled them.
                    // Option 0 maps to the first view, option 3 to the second, and option 1 to the
                    // third. Choosing the option at index 3 highlights secondSortView.
                    if (Objects.equals(title, sortView.sortList.get(0).title)) {
                        selectedView = sortView.firstSortView;
                    } else if (Objects.equals(title, sortView.sortList.get(3).title)) {
                        selectedView = sortView.secondSortView;
                    } else if (Objects.equals(title, sortView.sortList.get(1).title)) {
                        selectedView = sortView.thirdSortView;
                    } else {
                        selectedView = null;
                    }
                    if (selectedView != null) {
                        SortViewListener listener = sortView.sortListener;
                        if (listener != null) {
                            ((QuickSortBridge) listener).setEnabled(false);
                        }
                        // The matched view gets its colored background: orange, red or blue for
                        // the first, second or third view. Every other view gets the plain
                        // background.
                        for (View optionView : sortView.sortViews) {
                            if (optionView.getId() == selectedView.getId()) {
                                View current = sortView.selectedSortView;
                                // When the matched view is already selected, it is skipped,
                                // keeping its current background.
                                if (current != null && current.getId() == optionView.getId()) {
                                    continue;
                                }
                                int id = selectedView.getId();
                                if (id == sortView.firstSortView.getId()) {
                                    optionView.setBackground(ContextCompat.getDrawable(sortView.getContext(),
                                            app.shop.base.R.drawable.rounded_quick_sort_bg2_orange));
                                } else if (id == sortView.secondSortView.getId()) {
                                    optionView.setBackground(ContextCompat.getDrawable(sortView.getContext(),
                                            app.shop.base.R.drawable.rounded_quick_sort_bg2_red));
                                } else if (id == sortView.thirdSortView.getId()) {
                                    optionView.setBackground(ContextCompat.getDrawable(sortView.getContext(),
                                            app.shop.base.R.drawable.rounded_quick_sort_bg2_blue));
                                }
                                // After the loop, the matched view is recorded as the selection.
                                sortView.selectedSortView = selectedView;
                                continue;
                            }
                            optionView.setBackground(ContextCompat.getDrawable(sortView.getContext(),
                                    app.shop.base.R.drawable.rounded_quick_sort_bg1));
                        }
                    } else {
                        // When the chosen option is not one of the three quick sort titles, every
                        // quick sort view is cleared and nothing stays selected.
                        for (View optionView : sortView.sortViews) {
                            optionView.setBackground(ContextCompat.getDrawable(sortView.getContext(),
                                    app.shop.base.R.drawable.rounded_quick_sort_bg1));
                            sortView.selectedSortView = null;
                        }
                    }
                    ((QuickSortBridge) quickSortListener).setEnabled(false);
                }

                // The new sort must be stored before either reload, because both loaders read
                // sortKey.
                sortKey = sortOption;
                // Filter mode restarts from page 1 through reloadWithProgress. Other modes restart
                // through resetProductList.
                if (isFilterMode()) {
                    nextPage = 1;
                    reloadWithProgress(progressBar, true);
                } else {
                    resetProductList();
                }
                hideSortPanel();
            }
        });

        RecyclerView rv = (RecyclerView) fragmentView.findViewById(R.id.sortRv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(sortAdapter);

        // Bind event to sort and to the alpha view
        sortByListLayout.setOnClickListener(v -> hideSortPanel());
        sortTextView.setOnClickListener(v -> showSortPanel());

    }

    /**
     * Restarts a collection-style list from its first page with the current sortKey.
     */
    public final void resetProductList() {
        // With the delay at 0, the posted load in loadProducts runs on the next pass of the
        // handler instead of 300 ms later.
        loadDelay = 0;
        productAdapter = new Theme1ItemListAdapter(getActivity(), productList, sourceType);
        // A null cursor and page 0 make the next request start from the beginning of the list.
        cursor = null;
        nextPage = 0;
        loadProducts();
    }

    /**
     * The hosting activity must be a ProductListActivity. The request passes nextPage, cursor and
     * sortKey with a fresh data callback.
     */
    public final void loadNextPage() {
        progressBar.setVisibility(View.VISIBLE);
        ((ProductListActivity) getActivity()).requestPage(nextPage, cursor, sortKey, createDataCallback());
    }

    /**
     * The current sortKey is passed to the search filter only in filter mode; otherwise the filter
     * opens with no sort.
     */
    public void onSearchClick(View view) {
        SortOption sortOption = null;
        if (isFilterMode()) {
            sortOption = sortKey;
        }

        AppHelper.openSearchFilter(getActivity(), "TYPE1", collectionHandle, filterList, sortOption);
    }

    /**
     * Both views are made visible before their animations start, so the fade and slide are drawn.
     */
    public final void showSortPanel() {
        // Display the alpha view and play its animation.
        searchAndSortView.setVisibility(View.VISIBLE);
        YoYo.AnimationComposer fadeIn = YoYo.with(Techniques.FadeIn);
        fadeIn.duration(animationDuration);
        fadeIn.playOn(searchAndSortView);

        // Display the options list and play its animation
        sortByListLayout.setVisibility(View.VISIBLE);
        YoYo.AnimationComposer slideInUp = YoYo.with(Techniques.SlideInUp);
        slideInUp.duration(animationDuration);
        slideInUp.playOn(sortByListLayout);

    }

    /**
     * Each view is set to GONE only when its animation ends, so the panel stays on screen while it
     * slides and fades out.
     */
    public final void hideSortPanel() {
        // Hide the alpha view once its animation ends
        YoYo.AnimationComposer fadeOut = YoYo.with(Techniques.FadeOut);
        fadeOut.duration(animationDuration);
        Animator.AnimatorListener fadeOutListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The null check covers animations that end after onDestroy has already cleared
                // the field.
                if (searchAndSortView != null) {
                    searchAndSortView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        fadeOut.withListener(fadeOutListener);
        fadeOut.playOn(searchAndSortView);

        // Hide the options list once its animation ends
        YoYo.AnimationComposer slideOutDown = YoYo.with(Techniques.SlideOutDown);
        slideOutDown.duration(animationDuration);
        Animator.AnimatorListener slideOutListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (sortByListLayout != null) {
                    sortByListLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        slideOutDown.withListener(slideOutListener);
        slideOutDown.playOn(sortByListLayout);

    }

    /**
     * Chooses the loader from sourceType. Collection-style sources load after loadDelay, search
     * loads at once through the activity, and recently viewed is filled locally.
     */
    public final void loadProducts() {
        if (sourceType == null) return;

        // A new empty list replaces the previous one at the start of every load.
        productList = new ArrayList<>();
        if (sourceType.equals("ALL_PRODUCT") || sourceType.equals("CATEGORY")
                || sourceType.equals("SHOWCASE") || sourceType.equals("ALL_COLLECTION")) {
            // Menu id and name are read again from the arguments on every load, including reloads
            // after a sort change.
            menuId = getArguments().getString("menuId");
            menuName = getArguments().getString("menuName");
            ((BelritoBaseActivity) getActivity()).getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // skeletonScreen is built before either loader runs, because the data callback
                    // uses it on the first page.
                    e.j.a.c.b_2 skeletonBuilder = new e.j.a.c.b_2(recyclerView);
                    skeletonBuilder.a_4 = productAdapter;
                    skeletonBuilder.e_4 = R.layout.item_skeleton_news;
                    skeletonScreen = skeletonBuilder.b();
                    // A collection handle loads that collection's products. Without one, the
                    // general sorted product query is used.
                    if (!TextUtils.isEmpty(collectionHandle)) {
                        loadMenuProducts();
                    } else {
                        loadFilteredProducts();
                    }

                }
            }, loadDelay);

        } else if (sourceType.equals("SEARCH")) {
            // Search builds skeletonScreen with no delay and then requests its page through the
            // activity.
            e.j.a.c.b_2 skeletonBuilder = new e.j.a.c.b_2(recyclerView);
            skeletonBuilder.a_4 = productAdapter;
            skeletonBuilder.e_4 = R.layout.item_skeleton_news;
            skeletonScreen = skeletonBuilder.b();
            loadNextPage();
        } else if (sourceType.equals("RECENTLY_VIEWED")) {
            // The list is copied before it is reversed, so the shared recentProducts keeps its
            // order. [A, B, C] is shown as C, B, A.
            ArrayList<Product> recentlyViewed = new ArrayList<>(BelritoApplication.instance.recentProducts);
            Collections.reverse(recentlyViewed);
            productList = recentlyViewed;
            productAdapter.setItems(productList);
            if (productList.size() < 1) {
                noProductLayout.setVisibility(View.VISIBLE);
            } else {
                noProductLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The cursor is null on the first page and carries the last page's cursor after that.
     */
    private void loadMenuProducts() {
        progressBar.setVisibility(View.VISIBLE);
        AppLoader.loadProductsByCollection(
                (Activity) getActivity(), cursor, collectionHandle, createDataCallback(), sortKey
        );
    }

    /**
     * Runs a sorted product query through the app's graph client and hands the response to
     * AppLoader.loadAllProducts with the data callback.
     */
    private void loadFilteredProducts() {
        progressBar.setVisibility(View.VISIBLE);
        Activity activity = (Activity) getActivity();
        // The cursor and callback are captured at call time, so the request keeps these values
        // even if the fields change before it runs.
        String currentCursor = cursor;
        SortOption sortOption = sortKey;
        ProductPageCallback callback = createDataCallback();
        if (sortOption == null) {
            // Without a chosen sort, products are ordered by relevance
            sortOption = new SortOption();
            sortOption.reverse = false;
            sortOption.productSortKey = k8.RELEVANCE;
        }
        // queryText is shared with query. It is opened with "{" here and closed only after query.g
        // has run.
        StringBuilder queryText = new StringBuilder("{");
        y8 query = new y8(queryText);
        // A separate final copy is needed because sortOption is reassigned above, and the lambda
        // requires an effectively final variable.
        SortOption selectedSort = sortOption;
        query.g(arguments -> AppLoader.writeProductsSortArgs(selectedSort, currentCursor, arguments), AppLoader::writeProductEdges);
        queryText.append('}');
        m_2 call = BelritoApplication.instance.getGraphClient().c(query);
        Function1 responseHandler = response -> AppLoader.loadAllProducts(query, activity, callback, (c) response);
        ((f_2) call).d(responseHandler);
    }

    /**
     * The returned callback can be called from any thread. It posts its work to the main looper,
     * so every view change happens on the UI thread.
     */
    public ProductPageCallback createDataCallback() {
        // The lambda's productList and cursor parameters shadow the fields of the same name. The
        // field cursor is reached through Theme1CategoryFragment.this.
        dataCallback = (productList, cursor, pageSize, append, cached) -> new Handler(Looper.getMainLooper()).post(() -> {
            try {
                progressBar.setVisibility(View.GONE);
                if (productList != null) {
                    // Records whether this page came from cache.
                    cachedResult = cached;
                    // An empty first page shows the empty state, removes the skeleton, enables
                    // quick sort again and stops before appending anything.
                    if (!append && productList.size() < 1) {
                        noProductLayout.setVisibility(View.VISIBLE);
                        ((e.j.a.c) skeletonScreen).a();
                        if (quickSortListener != null) ((QuickSortBridge) quickSortListener).setEnabled(true);
                        return;
                    }

                    productAdapter.appendItems(productList);
                    Theme1CategoryFragment.this.cursor = cursor;

                    // Numeric cursors also drive page numbers: cursor "3" sets nextPage to 3.
                    // Non-numeric cursors leave nextPage unchanged. Exceptions thrown in this
                    // block are caught and ignored, so later steps do not run.
                    if (TextUtils.isDigitsOnly(cursor)) {
                        nextPage = Integer.parseInt(Theme1CategoryFragment.this.cursor);
                    }
                    productAdapter.notifyDataSetChanged();

                    // Only the first page removes the skeleton and reveals the header. It also lets
                    // the list page again, as a first page's cursor is the same whatever the sort.
                    if (!append) {
                        scrollListener.requestedCursor = null;
                        ((e.j.a.c) skeletonScreen).a();
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                } else {

                    progressBar.setVisibility(View.GONE);

                    // A null list shows the empty state only when no page has loaded yet. After
                    // that, a failed later page leaves the current items in place.
                    if (Theme1CategoryFragment.this.cursor == null) {
                        noProductLayout.setVisibility(View.VISIBLE);
                        ((e.j.a.c) skeletonScreen).a();
                    }
                }
                // Reached after every non-empty page and every null result, re-enabling quick
                // sort.
                if (quickSortListener != null) {
                    ((QuickSortBridge) quickSortListener).setEnabled(true);
                }
            } catch (Exception ex) {
            }
        });
        return dataCallback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FilterEvent event) {
        JSONObject json = event.json;
        String type = event.type;
        ArrayList<SortOption> sortList = null;
        // An existing adapter is reused, so only the first FilterEvent decides the panel's
        // options.
        if (sortAdapter == null) {
            if (type.equals("CATEGORY")) {
                sortList = buildSortList(false);
                sortKey = sortList.get(0);
            } else if (type.equals("SEARCH")) {
                sortList = buildSortList(true);
                sortKey = sortList.get(0);
            } else if (type.equals("FILTER")) {
                // For FILTER, the options are parsed from the event's JSON and sortKey keeps its
                // current value. A type not listed here leaves sortList null.
                sortList = FilterParser.parseFilters(json);
            }

            RecyclerView rv = (RecyclerView) fragmentView.findViewById(R.id.sortRv);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rv.setLayoutManager(layoutManager);
            sortAdapter = new CommonSortListAdapter(getActivity(), type, sortKey, sortList, new SortHandler(this));
            rv.setAdapter(sortAdapter);

            sortByListLayout.setOnClickListener(v -> hideSortPanel());
        }
        // The panel's visibility decides the action, so the same event alternately opens and
        // closes it.
        if (sortByListLayout.getVisibility() == View.VISIBLE) {
            hideSortPanel();
        } else {
            showSortPanel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProductSelectEvent event) {
        // The adapter is set once the view is created; an event before that fails here.
        if (productAdapter == null) {
            productAdapter.getItemCount();
            throw null;
        }
        String id = AccountSettings.queryProducts(Realm.getDefaultInstance()).first().getId();

        // The detail activity class is found by the key "productDetail". The intent carries the
        // product id and position 0.
        Intent intent = new Intent(getActivity(), AppHelper.findActivityClass("productDetail", true));
        intent.putExtra("productId", id);
        intent.putExtra("position", 0);

        getActivity().startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SortChangeEvent event) {
        setupSortList();
        resetProductList();
    }
}
