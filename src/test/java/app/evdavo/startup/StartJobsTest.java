/*
 * Runs the app start from `LauncherActivity` against a stub backend that is read from the file
 * named by `Backend.DATA_PROPERTY`, and checks the dialogs, stored content and started activities
 * it produces. `backend()` copies the stub and adds quick links, currency defaults and extra
 * showcases. `startApp` launches with a subscription, waits for the main activity to be started
 * and for `LateLoadedEvent`, and also serves `CatalogueJobsTest`. `Events` gathers the EventBus
 * start events, and `ErrorReporter.reports` counts failed calls. The tests cover the disabled-app,
 * failure, no-network and forced-update cases, as well as currency choice, push tracking and the
 * per-step retry limit.
 */
package app.evdavo.startup;

import static com.belrito.TestSupport.dialogText;
import static com.belrito.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.TestSupport;
import com.belrito.base.activity.LauncherActivity;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.content.model.ArticleImage;
import app.content.model.Page;
import app.content.model.ShowcaseItem;
import app.content.model.event.AppConfigLoadedEvent;
import app.content.model.event.LateLoadedEvent;
import app.util.AccountSettings;
import app.util.AnalyticsTracker;
import app.util.AppHelper;

import io.realm.Realm;

import io.swagger.client.ApiClient;
import io.swagger.client.Backend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Folder of the stub files used only by these tests, such as the failing backend.
     */
    static final String DATA = "src/test/resources/app/evdavo/startup/";

    public static class Events {
        /**
         * A synchronized list, so subscribers can add events while the test thread reads the list.
         */
        public final List<Object> got = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void on(AppConfigLoadedEvent event) {
            got.add(event);
        }

        @Subscribe
        public void on(LateLoadedEvent event) {
            got.add(event);
        }

        boolean has(Class<?> type) {
            return got.stream().anyMatch(type::isInstance);
        }
    }

    final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Retry tests count reports by operation, so reports left over from an earlier test would
        // change those counts.
        ErrorReporter.reports.clear();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        System.clearProperty(Backend.DATA_PROPERTY);
        System.clearProperty("belrito.catalogue");
    }

    static String gid(String type, int number) {
        return Base64.getEncoder().encodeToString(("gid://shopify/" + type + "/" + number).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Copies the stub backend with changes and returns the copy's path. Gson parses this
     * leniently, so the added JSON can leave keys and plain values unquoted. The country defaults
     * are themselves a JSON string inside the settings: US maps to EUR and GB to GBP. The currency
     * tests depend on this mapping.
     */
    static String backend() throws Exception {
        JsonObject root = JsonParser.parseString(Files.readString(Paths.get("stubs/data/backend.json"))).getAsJsonObject();
        JsonObject shop = root.getAsJsonObject("shops").getAsJsonObject("belrito-demo.myshopify.com");
        shop.getAsJsonObject("config").getAsJsonObject("application").addProperty("x0", 2);
        // Removes the "clearCache" setting, so a later start can still replay copies cached by an
        // earlier one.
        shop.getAsJsonObject("config").getAsJsonObject("application").remove("clearCache");
        shop.getAsJsonObject("config").add("quickLinks", JsonParser.parseString("[{key:review,active:true,settings:{sortEnabled:'true'}},"
                + "{key:shopneymc,active:true,settings:{country_specific_defaults:'[{country:US,currency:EUR},{country:GB,currency:GBP}]'}}]"));
        JsonArray sample = shop.getAsJsonArray("showcases");
        JsonObject first = sample.get(0).getAsJsonObject();
        // The first showcase shows two products by price in reverse, which gives product 4 and
        // then product 3 for "s1".
        first.addProperty("productCount", 2);
        first.addProperty("sortKey", "PRICE");
        first.addProperty("reverse", true);
        // Adds five showcases. An inactive one, "s-old", is not stored. There is also one product
        // showcase, one collection showcase of three products sorted by title, and two countdown
        // timers, one with no details and one pointing at a collection.
        JsonArray added = JsonParser.parseString("[{id:s-old,active:false,type:SHOWCASE_PRODUCTS,details:[]},"
                + "{id:s5,active:true,type:SHOWCASE_PRODUCTS,menuId:m1,details:[{type:PRODUCT,targetId:'" + gid("Product", 2) + "'}]},"
                + "{id:s6,active:true,type:SHOWCASE_PRODUCTS,menuId:m1,listType:TYPE2,collectionId:'" + gid("Collection", 103)
                + "',productCount:3,sortKey:TITLE,reverse:false,details:[]},{id:s7,active:true,type:SHOWCASE_COUNTDOWNTIMER,menuId:m1},"
                + "{id:s8,active:true,type:SHOWCASE_COUNTDOWNTIMER,menuId:m1,details:[{type:CATEGORY,targetId:'" + gid("Collection", 103) + "'}]}]").getAsJsonArray();
        JsonArray showcases = new JsonArray();
        // The inactive showcase is placed between active ones. The stored ids "s1" to "s8"
        // therefore show that it is skipped wherever it sits.
        for (JsonElement item : List.of(sample.get(0), sample.get(1), added.get(0), sample.get(2), sample.get(3), added.get(1), added.get(2), added.get(3), added.get(4))) {
            showcases.add(item);
        }
        shop.add("showcases", showcases);
        return write(root);
    }

    static String write(JsonObject data) throws Exception {
        Path file = Files.createTempFile("data", ".json");
        // The file is removed when the JVM exits. The path returned is what the data properties
        // point at.
        file.toFile().deleteOnExit();
        return Files.writeString(file, data.toString()).toString();
    }

    static LauncherActivity launch(Intent intent) {
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // Reading a started activity from the shadow consumes it. Keeping it in the holder inside
        // the lambda means the intent that ended the wait is returned.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static Intent startApp(Events events, Intent intent) throws Exception {
        ApiClient.setSubscriptionActive(true);
        System.setProperty(Backend.DATA_PROPERTY, backend());
        LauncherActivity launcher = launch(intent);
        Intent main = nextStarted(launcher);
        // The main activity starts before late loading ends, so the test also waits for
        // `LateLoadedEvent`. Only then does it check that the launcher started nothing else.
        waitUntil(() -> events.has(LateLoadedEvent.class));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        return main;
    }

    static void clickDialog(String text) {
        assertTrue(clickIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /**
     * Searches the view tree depth first and clicks the first text view whose text matches
     * exactly. It returns false when no view matches.
     */
    private static boolean clickIn(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickIn(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static long reports(String operation) {
        // Copies the list before streaming it, because the reporter may add entries while the
        // count is taken.
        return new ArrayList<>(ErrorReporter.reports).stream().filter(r -> r.operation.equals(operation)).count();
    }

    static List<String> targets(String showcaseId) {
        ShowcaseItem item = Realm.getDefaultInstance().where(ShowcaseItem.class).equalTo("id", showcaseId).findFirst();
        // Related ids in stored order. Since the order is kept, the sort within a showcase can be
        // checked.
        return item.getItems().stream().map(ArticleImage::getRelatedId).collect(Collectors.toList());
    }

    /** The plain start ends in the disabled-app dialog, whose button opens the web shop. */
    @Test
    public void plainStartEndsInDisabledAppDialog() {
        // No subscription is active here, so the start stops at the disabled-app dialog.
        LauncherActivity launcher = launch(new Intent());
        waitUntil(() -> dialogText() != null);
        // `dialogText` joins the dialog's texts with " | ".
        assertEquals("This app is not available at the moment. | GO TO WEB SHOP", dialogText());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        clickDialog("GO TO WEB SHOP");
        Intent web = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://belrito-demo.myshopify.com", web.getDataString());
        assertTrue(launcher.isFinishing());
    }

    /** Config, menus, currency, pages, review sort and both showcase passes, then the main screen. */
    @Test
    public void subscribedStartStoresContentAndOpensMainScreen() throws Exception {
        Intent intent = new Intent().putExtra("categoryId", gid("Collection", 102)).putExtra("shopifyProductId", gid("Product", 6));
        // The intent's category and product extras are passed on to the main activity.
        Intent main = startApp(events, intent);
        assertEquals(Theme1MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(gid("Collection", 102), main.getStringExtra("categoryId"));
        assertEquals(gid("Product", 6), main.getStringExtra("shopifyProductId"));
        assertTrue(events.got.get(0) instanceof AppConfigLoadedEvent);
        assertEquals("theme1", BelritoApplication.instance.themeName);
        assertEquals(2, AppHelper.getItemQuantityLimit());
        // Pages with a type are the menu entries. Pages without one are the content pages checked
        // below.
        assertEquals(List.of("Home", "Shirts", "Shoes", "Bags", "About us"), Realm.getDefaultInstance().where(Page.class)
                .findAll().stream().filter(page -> page.getType() != null).map(Page::getTitle).collect(Collectors.toList()));
        // The shop currency is USD, and two currencies are available to choose from.
        assertEquals("USD", BelritoApplication.instance.shopCurrency);
        assertEquals(2, BelritoApplication.instance.currencies.size());
        assertEquals(List.of("About us", "Size guide"), Realm.getDefaultInstance().where(Page.class).findAll().stream()
                .filter(page -> page.getType() == null).map(Page::getTitle).sorted().collect(Collectors.toList()));
        assertEquals(3, BelritoApplication.instance.reviewSortOptions.size());
        // Eight showcases are stored, and the inactive "s-old" is not among them.
        assertEquals(List.of("s1", "s2", "s3", "s4", "s5", "s6", "s7", "s8"), Realm.getDefaultInstance().where(ShowcaseItem.class)
                .findAll().stream().map(ShowcaseItem::getId).sorted().collect(Collectors.toList()));
        assertEquals(List.of(gid("Product", 4), gid("Product", 3)), targets("s1"));
        // The collection showcase asked for three products sorted by title, so three target ids
        // are stored in that order.
        assertEquals(List.of(gid("Product", 10), gid("Product", 9), gid("Product", 12)), targets("s6"));
        for (int product : new int[] {1, 2, 5, 6, 9}) {
            assertNotNull(AccountSettings.findProduct(Realm.getDefaultInstance(), gid("Product", product)));
        }
    }

    /** Failing backend: one retry, the error dialog whose "YES" restarts, then the cached copies replayed. */
    @Test
    public void failingBackendRetriesOnceThenAsksOrReplaysCache() throws Exception {
        ApiClient.setSubscriptionActive(true);
        System.setProperty(Backend.DATA_PROPERTY, DATA + "backend-failing.json");
        LauncherActivity launcher = launch(new Intent());
        waitUntil(() -> dialogText() != null);
        assertEquals("AN ERROR OCCURRED | An error has occurred. Please try again. | RETRY", dialogText());
        // Two reports: the first attempt and its single retry.
        assertEquals(2, reports("/api/applicationConfig"));
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // The working backend is put in place before RETRY, so the restarted load reaches the main
        // screen.
        System.setProperty(Backend.DATA_PROPERTY, backend());
        clickDialog("RETRY");
        assertEquals(Theme1MainActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
        waitUntil(() -> events.has(LateLoadedEvent.class));

        events.got.clear();
        ErrorReporter.reports.clear();
        // Clearing the options means the three found later must come from the cached copy.
        BelritoApplication.instance.reviewSortOptions = null;
        System.setProperty(Backend.DATA_PROPERTY, DATA + "backend-failing.json");
        LauncherActivity second = launch(new Intent());
        assertEquals(Theme1MainActivity.class.getName(), nextStarted(second).getComponent().getClassName());
        waitUntil(() -> events.has(LateLoadedEvent.class));
        // The failing backend again fails twice for each call. The start still reaches the main
        // screen by replaying the cached copies.
        assertEquals(2, reports("/api/applicationConfig"));
        assertEquals(2, reports("/api/showcasesV3"));
        assertEquals("theme1", AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getTheme());
        assertEquals(8, Realm.getDefaultInstance().where(ShowcaseItem.class).findAll().size());
        assertEquals(3, BelritoApplication.instance.reviewSortOptions.size());
    }

    /** With no network the retry dialog shows; its button starts the load again. */
    @Test
    public void noNetworkShowsRetryDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored before RETRY.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LauncherActivity launcher = launch(new Intent());
        waitUntil(() -> dialogText() != null);
        assertEquals("NO CONNECTION | Please check your internet connection and try again. | RETRY", dialogText());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        clickDialog("RETRY");
        // The network is back but no subscription is active, so the restarted load ends in the
        // disabled-app dialog.
        waitUntil(() -> "This app is not available at the moment. | GO TO WEB SHOP".equals(dialogText()));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /** A forced update shows its dialog and stops; its button opens the store link. */
    @Test
    public void forcedUpdateShowsDialogAndOpensStore() {
        Context app = RuntimeEnvironment.getApplication();
        // A low installed version makes the backend require an update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.1.0";
        ApiClient.setSubscriptionActive(true);
        LauncherActivity launcher = launch(new Intent());
        waitUntil(() -> dialogText() != null);
        assertEquals("A new version of this app is available. Please update to continue. | Upgrade", dialogText());
        // The update dialog stops the start: progress is hidden and config is never announced.
        assertEquals(View.GONE, launcher.progressView.getVisibility());
        assertFalse(events.has(AppConfigLoadedEvent.class));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        clickDialog("Upgrade");
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.belrito", store.getDataString());
    }

    /** The device country's default currency is chosen and its rate stored. */
    @Test
    public void countryDefaultCurrencyPickedWithRate() throws Exception {
        startApp(events, new Intent());
        // With the default locale, the country default maps to EUR, and the stub gives it a rate
        // of 0.9.
        assertEquals("EUR", BelritoApplication.instance.preferences.getString("evdavoMCSelectedCurrencyCode", null));
        assertEquals(0.9f, BelritoApplication.instance.preferences.getFloat("evdavoMCCurrencyRate", 0f), 0.0001f);
    }

    /** A currency whose rate cannot be fetched is dropped for the app currency. */
    @Test
    @Config(qualifiers = "en-rGB")
    public void failedRateRestoresAppCurrency() throws Exception {
        startApp(events, new Intent());
        assertEquals("USD", BelritoApplication.instance.preferences.getString("evdavoMCSelectedCurrencyCode", null));
        assertFalse(BelritoApplication.instance.preferences.contains("evdavoMCCurrencyRate"));
    }

    /** A country with no default and no regions setting keeps the app currency and opens the app. */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void countryWithoutDefaultKeepsAppCurrency() throws Exception {
        // A GBP choice stored beforehand. For a country with no default it is removed, not kept.
        BelritoApplication.instance.preferences.edit().putString("evdavoMCSelectedCurrencyCode", "GBP").commit();
        startApp(events, new Intent());
        assertFalse(BelritoApplication.instance.preferences.contains("evdavoMCSelectedCurrencyCode"));
    }

    /** Opened from a push, the open is tracked and the push token registered. */
    @Test
    public void pushOpenTrackedAndTokenRegistered() throws Exception {
        AnalyticsTracker.getInstance().loggedEvents.clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The push extras name a product, so the open event is tracked with that id and type
        // "PRODUCT".
        startApp(events, new Intent().putExtra("pushEnabled", true).putExtra("pushId", "push-7").putExtra("productId", gid("Product", 7)));
        AnalyticsTracker.LoggedEvent open = AnalyticsTracker.getInstance().loggedEvents.stream()
                .filter(e -> e.name.equals("notification_open")).findFirst().get();
        assertEquals(gid("Product", 7), open.params.getString("id"));
        assertEquals("PRODUCT", open.params.getString("type"));
        // The push open and the device registration reach the stub backend asynchronously, so the
        // test waits for both.
        waitUntil(() -> Backend.pushOpens.contains("push-7") && Backend.devices.containsKey("device-1"));
        assertFalse(Backend.devices.get("device-1").s.isEmpty());
    }

    /** canRetry: one retry per named step, none for other names, all given back by a restart. */
    @Test
    public void canRetryOncePerStepUntilRestart() {
        // Without a subscription the start stops at a dialog, so the loader is idle while its
        // retry budget is checked.
        LauncherActivity launcher = launch(new Intent());
        waitUntil(() -> dialogText() != null);
        AppLoader loader = launcher.loader;
        for (String step : new String[] {"authenticate", "initialData", "page", "showcase", "reviewSort", "footer"}) {
            // Each named step allows exactly one retry: the first call returns true and the second
            // returns false.
            assertTrue(step, loader.canRetry(step));
            assertFalse(step, loader.canRetry(step));
        }
        // A step that is not in the named list gets no retry at all.
        assertFalse(loader.canRetry("productByIds"));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The restart gives each named step its single retry again.
        loader.restartLoading();
        assertTrue(loader.canRetry("authenticate"));
        assertTrue(loader.canRetry("showcase"));
    }
}
