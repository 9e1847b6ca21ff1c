/*
 * Robolectric tests drive the theme's product-list screens: category grids with paging, sorting,
 * filtering, search, favourites, recently viewed, countdown banners and opening a product. Each
 * test patches sample JSON data into temp files named by system properties, starts the launcher
 * and the main screen it opens, then polls until the list fragment has loaded. Static helpers
 * start activities through controllers kept in STARTED, so closeScreens can tear every screen down
 * after the test. Other helpers lay views out at a fixed size so their rows exist, and read them
 * back as text.
 */
package com.belrito.theme1.fragment;

import static com.belrito.TestSupport.texts;
import static com.belrito.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.belrito.TestSupport;
import com.belrito.base.activity.DetailTabDescriptionActivity;
import com.belrito.base.activity.IntegrationSearchFilterActivity;
import com.belrito.base.activity.LauncherActivity;
import com.belrito.base.view.EvdavoCountdownTimer;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Consumer;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.shop.base.activity.ProductListActivity;
import app.shop.base.model.event.product.ProductSelectEvent;

import io.swagger.client.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ListScreenJobsTest {

    /**
     * Holds every controller made by start, in start order. It is static so the static helpers can
     * add to it, and it is cleared after each test so the next one begins empty.
     */
    public static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Shared test state is reset first. The catalogue property is then cleared so data patched
        // by an earlier test is not read; the backend property needs no clearing because startMain
        // always sets it again.
        TestSupport.reset();
        System.clearProperty("belrito.catalogue");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : STARTED) {
            // Pause, stop and destroy follow the lifecycle in reverse, because setup left each
            // screen resumed.
            controller.pause().stop().destroy();
        }
        STARTED.clear();
    }

    /**
     * setup runs the activity through create, start and resume, so the returned activity is
     * already on screen. The intent may be null, as it is for the launcher.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        STARTED.add(controller);
        return controller.setup().get();
    }

    /**
     * Reads a top-level JSON object from a sample path relative to the working directory, lets the
     * caller edit it in place, and writes it to a new temp file whose path goes into the property.
     * Each call makes a fresh file.
     */
    public static void serve(String property, String sample, Consumer<JsonObject> change) throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get(sample))).getAsJsonObject();
        change.accept(data);
        Path file = Files.createTempFile("data", ".json");
        Files.writeString(file, data.toString());
        System.setProperty(property, file.toString());
    }

    /**
     * Entries of the application JSON are added to the demo shop's config.application, replacing
     * any with the same key, and the quick-link array is appended to config.quickLinks. For
     * example, "{}" and "[]" leave the sample config as it is. The unquoted keys in the tests
     * parse because Gson's JsonParser is lenient.
     */
    public static Theme1MainActivity startMain(String application, String quickLinks) throws Exception {
        serve("belrito.backend", "stubs/data/backend.json", data -> {
            JsonObject config = data.getAsJsonObject("shops").getAsJsonObject("belrito-demo.myshopify.com").getAsJsonObject("config");
            JsonParser.parseString(application).getAsJsonObject().entrySet()
                    .forEach(e -> config.getAsJsonObject("application").add(e.getKey(), e.getValue()));
            config.getAsJsonArray("quickLinks").addAll(JsonParser.parseString(quickLinks).getAsJsonArray());
        });
        ApiClient.setSubscriptionActive(true);
        LauncherActivity launcher = start(LauncherActivity.class, null);
        // A one-element array lets the lambda below assign the found intent, since a local
        // captured by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it has to be kept at the moment
        // it is found. The loop polls until the launcher has started its next screen.
        waitUntil(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        var main = start(Theme1MainActivity.class, next[0]);
        list(main, 1);
        return main;
    }

    public static Theme1CategoryFragment fragment(FragmentActivity activity, int id) {
        // Pending transactions run first so that a fragment committed asynchronously is in place
        // before the lookup. The cast fails if the container holds another fragment type.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (Theme1CategoryFragment) activity.getSupportFragmentManager().findFragmentById(id);
    }

    public static Theme1CategoryFragment list(Theme1MainActivity main, int count) {
        var list = fragment(main, R.id.container);
        // All four conditions must hold: an adapter exists, it has at least count items, the
        // RecyclerView shows that adapter rather than a placeholder one, and the progress bar is
        // not visible. With count 0 the wait ends as soon as loading is over.
        waitUntil(() -> list.productAdapter != null && list.productAdapter.getItemCount() >= count
                && list.recyclerView.getAdapter() == list.productAdapter && list.progressBar.getVisibility() != View.VISIBLE);
        return list;
    }

    public static String shown(View view, int width, int height) {
        // Rows are only created once the view is measured and laid out, so without this the
        // RecyclerView would yield no row text.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return texts(view);
    }

    public static String titles(Theme1CategoryFragment list) {
        // The 20000-pixel height lets many rows be laid out. The regex drops each " | $price"
        // part, so "Linen Shirt | $25.00 | Oxford Shirt" becomes "Linen Shirt | Oxford Shirt".
        return shown(list.recyclerView, 1000, 20000).replaceAll(" \\| \\$[0-9.]+", "");
    }

    /** A category's products two to a row, the next pages as the list scrolls, the empty state, the backend's category title. */
    @Test
    public void categoryGridPagesAndEmptyState() throws Exception {
        // Renames the second catalogue collection before the main screen loads it.
        serve("belrito.catalogue", "stubs/data/catalogue.json",
                data -> data.getAsJsonArray("collections").get(1).getAsJsonObject().addProperty("title", "Teapots"));
        var main = startMain("{x0: 4}", "[]");
        var home = list(main, 4);
        // Scrolling makes the list ask for its next pages. The exact count of 12 asserted below
        // shows that loading stops there.
        home.recyclerView.scrollBy(0, 300);
        list(main, 12);
        assertEquals(12, home.productAdapter.getItemCount());
        assertEquals(Boolean.FALSE, home.cachedResult);
        main.selectTab(1);
        var shirts = list(main, 4);
        assertEquals("Linen Shirt | Oxford Shirt | Flannel Shirt | Denim Shirt", titles(shirts));
        assertEquals(View.VISIBLE, shirts.rootLayout.getVisibility());
        // The first two rows share a top edge and the third starts lower, which shows a two-column
        // grid.
        View first = shirts.recyclerView.getChildAt(0);
        View second = shirts.recyclerView.getChildAt(1);
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getLeft());
        assertTrue(shirts.recyclerView.getChildAt(2).getTop() > first.getTop());
        assertEquals(View.GONE, shirts.noProductLayout.getVisibility());
        // The tab at index 4 opens a description page instead of a product list.
        main.tabBar.getChildAt(4).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailTabDescriptionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("About us | <p>Belrito Demo is a small sample shop.</p>", page.getStringExtra("title") + " | " + page.getStringExtra("htmlDescription"));

        // A main screen opened for one category hides its tab bar. Collection 999 is expected to
        // have no products.
        Intent open = new Intent(main, Theme1MainActivity.class).putExtra("categoryId", gid("Collection", 999));
        var empty = start(Theme1MainActivity.class, open);
        var none = fragment(empty, R.id.container);
        // The wait is on the empty layout because list() would wait for at least one item.
        waitUntil(() -> none.noProductLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, none.productAdapter.getItemCount());
        assertEquals(View.GONE, empty.tabBar.getVisibility());
        assertEquals("No products | There are no products here yet.", texts(none.noProductLayout));
        var shoes = start(Theme1MainActivity.class, new Intent(main, Theme1MainActivity.class).putExtra("categoryId", gid("Collection", 102)));
        assertEquals("Shoes", texts(shoes.titleBar));
    }

    public static String gid(String type, int number) {
        return Base64.getEncoder().encodeToString(("gid://shopify/" + type + "/" + number).getBytes(StandardCharsets.UTF_8));
    }

    /** Sort from the sort panel and from the quick-sort bar; a re-sorted list pages to its end. */
    @Test
    public void sortPanelAndQuickSort() throws Exception {
        var main = startMain("{W0: true, x0: 3}", "[]");
        main.selectTab(1);
        var shirts = list(main, 3);
        // Called for its layout side effect: once its rows exist, the list reaches its end and
        // loads the next item.
        titles(shirts);
        list(main, 4);
        shirts.sortTextView.performClick();
        assertEquals(View.VISIBLE, shirts.sortByListLayout.getVisibility());
        RecyclerView options = shirts.fragmentView.findViewById(R.id.sortRv);
        shown(options, 1000, 2000);
        // Picks the third sort option. The panel closes once the list re-sorts, then the list
        // reloads and pages again.
        options.getChildAt(2).performClick();
        waitUntil(() -> shirts.sortByListLayout.getVisibility() == View.GONE);
        list(main, 3);
        titles(shirts);
        list(main, 4);
        assertEquals("Denim Shirt | Flannel Shirt | Oxford Shirt | Linen Shirt", titles(shirts));

        // The quick-sort bar must be the last child of the root layout.
        assertEquals(shirts.quickSortView, shirts.rootLayout.getChildAt(shirts.rootLayout.getChildCount() - 1));
        assertEquals("Featured | Newest | Price: low to high", texts(shirts.quickSortView));
        shirts.quickSortView.secondSortView.performClick();
        // The wait is on the new order because the list reloads asynchronously after the tap.
        waitUntil(() -> titles(shirts).startsWith("Denim Shirt | Flannel"));
        list(main, 4);
        assertEquals("Denim Shirt | Flannel Shirt | Oxford Shirt | Linen Shirt", titles(shirts));
        assertEquals(shirts.quickSortView.secondSortView, shirts.quickSortView.selectedSortView);
    }

    /** Search results, favourites and recently viewed lists; the filter screen's choice stays in the category. */
    @Test
    public void searchFavouritesRecentlyViewedAndFilter() throws Exception {
        serve("belrito.catalogue", "stubs/data/catalogue.json",
                data -> data.getAsJsonArray("collections").get(1).getAsJsonObject().addProperty("title", "Teapots"));
        var main = startMain("{}", "[{key: 'search', active: true}]");
        main.selectTab(2);
        var shoes = list(main, 5);
        shoes.filterView.performClick();
        Intent filterIntent = shadowOf(main).getNextStartedActivity();
        var filter = start(IntegrationSearchFilterActivity.class, filterIntent);
        // Checks only the option whose value is "Northwind" and unchecks all others.
        for (int i = 0; i < filter.options.size(); i++) {
            filter.listView.setItemChecked(i, "Northwind".equals(filter.options.get(i).value));
        }
        filter.findViewById(R.id.filter_apply_helper).performClick();
        // The filter screen's result is handed to the main screen by hand, since the two
        // activities were started separately.
        shadowOf(main).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitUntil(() -> titles(shoes).equals("Denim Shirt"));
        assertEquals(View.GONE, shoes.sortByListLayout.getVisibility());
        shoes.fragmentView.findViewById(R.id.searchTv).performClick();
        var search = start(IntegrationSearchFilterActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.search_query_helper)).setText("leather");
        search.findViewById(R.id.search_button_helper).performClick();
        // The search button starts a product-list screen, which is started here so its results
        // load.
        var found = fragment(start(ProductListActivity.class, shadowOf(search).getNextStartedActivity()), R.id.productListContainer_list);
        waitUntil(() -> found.productAdapter.getItemCount() == 3);
        assertEquals("Leather Boot | Leather Tote | Mini Crossbody", titles(found));

        main.findViewById(R.id.main_recently_viewed_start).performClick();
        var recent = list(main, 0);
        assertEquals("Recently viewed", texts(main.titleBar));
        assertEquals("NOTHING VIEWED YET | The products you look at will show up here. | START BROWSING", texts(recent.noProductLayout));
        // The empty state's button returns to the first tab.
        recent.noProductButton.performClick();
        assertEquals(0, main.selectedTab);
        var home = list(main, 4);
        // Tapping the second home row opens its detail screen, where the product is marked as a
        // favourite.
        home.recyclerView.getChildAt(1).performClick();
        var detail = start(Theme1ProductDetailActivity.class, shadowOf(main).getNextStartedActivity());
        detail.favoriteView.performClick();
        main.findViewById(R.id.main_favorites_start).performClick();
        assertEquals("Oxford Shirt", titles(list(main, 1)));
        assertEquals("Favourites", texts(main.titleBar));
        // Back from the favourites list restores the tab bar and hides the title bar.
        pressBack(main);
        assertEquals(View.VISIBLE, main.tabBar.getVisibility());
        assertEquals(View.GONE, main.titleBar.getVisibility());
        assertEquals("ALL_PRODUCT", list(main, 4).sourceType);
        main.findViewById(R.id.main_recently_viewed_start).performClick();
        assertEquals("Oxford Shirt", titles(list(main, 1)));
        main.selectTab(0);
        assertEquals("ALL_PRODUCT", list(main, 4).sourceType);

        // A query with no matches should show the no-results message.
        var none = fragment(start(ProductListActivity.class, new Intent(main, ProductListActivity.class).putExtra("query", "zzz")),
                R.id.productListContainer_list);
        waitUntil(() -> none.noProductLayout.getVisibility() == View.VISIBLE);
        assertEquals("NO RESULTS | No products match your search.", texts(none.noProductLayout));
        // With no list opened over the tabs, Back finishes the main screen.
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    /** The Back key, pressed and let go. */
    public static void pressBack(Activity activity) {
        // Both down and up events are sent, as a real key press would send them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A category with a countdown shows the timer banner in place of the quick-sort bar. */
    @Test
    public void countdownBanner() throws Exception {
        var main = startMain("{W0: true}", "[]");
        main.selectTab(3);
        var bags = list(main, 4);
        EvdavoCountdownTimer timer = bags.rootLayout.findViewById(R.id.countdownTimer);
        // The countdown reads as days, then two-digit hours, minutes and seconds, for example "3d
        // 04h 05m 06s".
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("\\d+d \\d{2}h \\d{2}m \\d{2}s"));
        assertEquals(Color.parseColor("#404040"), timer.getCurrentTextColor());
        // With a countdown shown there is no quick-sort listener, and the quick-sort bar is not in
        // the root layout.
        assertNull(bags.quickSortListener);
        assertEquals(-1, bags.rootLayout.indexOfChild(bags.quickSortView));
    }

    /** Tapping a product, or a product select event, opens its detail screen. */
    @Test
    public void tapOpensDetail() throws Exception {
        var main = startMain("{}", "[]");
        main.selectTab(2);
        var shoes = list(main, 4);
        shoes.recyclerView.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Theme1ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(gid("Product", 6), intent.getStringExtra("productId"));
        // An event posted with no fields set still opens a detail screen.
        EventBus.getDefault().post(new ProductSelectEvent());
        assertEquals(Theme1ProductDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        var detail = start(Theme1ProductDetailActivity.class, intent);
        assertEquals("Leather Boot", detail.productNameText.getText().toString());
    }
}
