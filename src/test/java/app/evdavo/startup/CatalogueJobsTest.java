/*
 * Runs the catalogue loaders and query writers against a stub catalogue, after a full app start
 * through `StartJobsTest.startApp`. The callback-based loader APIs become blocking calls: `page`,
 * `done` and `loaded` each hand in a callback that fills a one-element holder and then wait with
 * `waitUntil` until it is filled. `setUp` must set the catalogue property before starting the app,
 * and `tearDown` clears both properties that point at the stub files. The tests fix the page size
 * at two products, the order of sorted results, id-list and queue loading, leaving out designer
 * products from recommendations, the access-denied rule, and the exact query text each writer
 * produces.
 */
package app.evdavo.startup;

import static com.belrito.TestSupport.waitUntil;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.belrito.BelritoApplication;
import com.belrito.TestSupport;
import com.belrito.base.fragment.BaseListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import app.content.model.Collection;
import app.content.model.Product;
import app.content.util.ProductPageCallback;
import app.shop.base.model.SortOption;
import app.util.AccountSettings;
import app.util.AppHelper;

import e.v.a.c;
import e.v.a.h_2;
import e.v.a.i8;
import e.v.a.k8;
import e.v.a.x7;
import e.v.a.x8;
import e.v.a.y8;
import e.v.b.a.d_2;

import io.realm.Realm;

import io.swagger.client.Backend;

import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {

    /**
     * The collection that the paging tests read. Its first page holds "Linen Shirt" and "Oxford
     * Shirt".
     */
    static final String SHIRTS = StartJobsTest.gid("Collection", 101);

    /**
     * Receives the start events, so `startApp` can wait for `LateLoadedEvent` before any catalogue
     * call is made.
     */
    final StartJobsTest.Events events = new StartJobsTest.Events();

    Activity activity;

    /**
     * Holds one product-page callback's arguments, turning product lists into names so they are
     * simple to compare.
     */
    static class Page {
        List<String> names;
        String cursor;
        Integer count;
        Boolean hasPrevious;
        Boolean hasNext;
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        EventBus.getDefault().register(events);
        // Must be set before `startApp`, so that the catalogue the app reads at start is this
        // modified copy.
        System.setProperty("belrito.catalogue", catalogue());
        StartJobsTest.startApp(events, new Intent());
        // A plain activity used as the context argument that the loaders require.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        // Clears the backend property that `startApp` set, so a later test does not read this
        // test's stub.
        System.clearProperty(Backend.DATA_PROPERTY);
        System.clearProperty("belrito.catalogue");
    }

    /**
     * Builds the stub catalogue as a temporary file and returns its path. It tags product 3 as a
     * designer product, which recommendations leave out. It also adds 250 empty collections, so
     * with the stub's own collections there are 253. That is more than the 250 requested per page,
     * so loading every collection must fetch a second page.
     */
    static String catalogue() throws Exception {
        JsonObject root = JsonParser.parseString(Files.readString(Paths.get("stubs/data/catalogue.json"))).getAsJsonObject();
        for (JsonElement product : root.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("id").getAsInt() == 3) {
                product.getAsJsonObject().getAsJsonArray("tags").add("zakeke-design-tag");
            }
        }
        for (int i = 0; i < 250; i++) {
            JsonObject collection = new JsonObject();
            collection.addProperty("id", 1000 + i);
            collection.addProperty("handle", "extra-" + i);
            collection.addProperty("title", "Extra " + i);
            collection.add("products", new JsonArray());
            root.getAsJsonArray("collections").add(collection);
        }
        return StartJobsTest.write(root);
    }

    static SortOption sort(Object key, boolean reverse) {
        SortOption option = new SortOption();
        option.productSortKey = key;
        option.reverse = reverse;
        return option;
    }

    static List<String> names(List<Product> products) {
        return products.stream().map(Product::getName).collect(Collectors.toList());
    }

    static Page page(Consumer<ProductPageCallback> call) {
        // A one-element array works as a mutable holder that the lambda can write to, since locals
        // captured by a lambda must stay unchanged.
        Page[] got = new Page[1];
        call.accept((products, cursor, count, hasPrevious, hasNext) -> {
            Page page = new Page();
            // A null product list stays null instead of becoming an empty list, so a test can tell
            // the two cases apart.
            page.names = products == null ? null : names(products);
            page.cursor = cursor;
            page.count = count;
            page.hasPrevious = hasPrevious;
            page.hasNext = hasNext;
            got[0] = page;
        });
        // The callback may run on another thread. `waitUntil` blocks until the holder is filled,
        // so the page returned is always complete.
        waitUntil(() -> got[0] != null);
        return got[0];
    }

    static boolean done(Consumer<CompletionCallback> call) {
        Boolean[] got = new Boolean[1];
        call.accept(success -> got[0] = success);
        waitUntil(() -> got[0] != null);
        return got[0];
    }

    static Object[] loaded(Consumer<LoadCallback> call) {
        Object[][] got = new Object[1][];
        // Only a successful load fills the holder, so this returns the callback's arguments from a
        // successful call.
        call.accept((success, args) -> got[0] = success ? args : null);
        waitUntil(() -> got[0] != null);
        return got[0];
    }

    /**
     * Builds a recommendations query for product 1 and runs it through the app's graph client,
     * then waits for the raw result. The query object is passed back through `query` so callers
     * can give `loadProductRecommendations` the same query along with its result.
     */
    static c recommendationsResult(y8[] query) {
        StringBuilder text = new StringBuilder("{");
        query[0] = new y8(text);
        query[0].b("productRecommendations");
        text.append("(productId:\"").append(StartJobsTest.gid("Product", 1)).append("\"){");
        // Adds the same product field selection the loader uses, so the result holds every field
        // the loader reads.
        AppLoader.buildProductQuery().a(new i8(text));
        text.append("}}");
        c[] got = new c[1];
        ((e.v.a.aa.f_2) BelritoApplication.instance.getGraphClient().c(query[0])).d((Function1) result -> got[0] = (c) result);
        waitUntil(() -> got[0] != null);
        return got[0];
    }

    /** A collection's products, paged and sorted. */
    @Test
    public void collectionProductsPagedAndSorted() {
        Page first = page(callback -> AppLoader.loadProductsByCollection(activity, null, SHIRTS, callback, null));
        assertEquals(List.of("Linen Shirt", "Oxford Shirt"), first.names);
        assertFalse(first.hasPrevious);
        assertTrue(first.hasNext);
        // Sorting by price in reverse starts a new paging order. The cursor from this sort's first
        // page is then used to fetch the second page.
        SortOption byPrice = sort(x7.PRICE, true);
        Page top = page(callback -> AppLoader.loadProductsByCollection(activity, null, SHIRTS, callback, byPrice));
        assertEquals(List.of("Denim Shirt", "Flannel Shirt"), top.names);
        Page rest = page(callback -> AppLoader.loadProductsByCollection(activity, top.cursor, SHIRTS, callback, byPrice));
        assertEquals(List.of("Oxford Shirt", "Linen Shirt"), rest.names);
        // The second page again holds two products, and it reports a page before it and none after
        // it.
        assertEquals(2, (int) rest.count);
        assertTrue(rest.hasPrevious);
        assertFalse(rest.hasNext);
    }

    /** All products, sorted and paged. */
    @Test
    public void allProductsSortedAndPaged() {
        SortOption byTitle = sort(k8.TITLE, false);
        Page first = page(callback -> BaseListFragment.requestProducts(activity, null, byTitle, null, callback));
        assertEquals(List.of("Canvas Backpack", "Canvas Sneaker"), first.names);
        Page second = page(callback -> BaseListFragment.requestProducts(activity, null, byTitle, first.cursor, callback));
        assertEquals(List.of("Denim Shirt", "Flannel Shirt"), second.names);
        // A middle page reports pages both before and after it.
        assertTrue(second.hasPrevious);
        assertTrue(second.hasNext);
        // Reversing the title sort with no cursor starts from the end of the alphabet.
        Page last = page(callback -> BaseListFragment.requestProducts(activity, null, sort(k8.TITLE, true), null, callback));
        assertEquals(List.of("Travel Duffel", "Suede Loafer"), last.names);
    }

    /** Search results for a query. */
    @Test
    public void searchResultsForQuery() {
        Page first = page(callback -> BaseListFragment.requestProducts(activity, "leather", null, null, callback));
        assertEquals(List.of("Leather Boot", "Leather Tote"), first.names);
        assertTrue(first.hasNext);
        Page rest = page(callback -> BaseListFragment.requestProducts(activity, "leather", null, first.cursor, callback));
        assertEquals(List.of("Mini Crossbody"), rest.names);
        assertFalse(rest.hasNext);
        Page none = page(callback -> BaseListFragment.requestProducts(activity, "velvet", null, null, callback));
        // A query with no matches gives an empty list, not null, and no cursor.
        assertEquals(List.of(), none.names);
        assertEquals(null, none.cursor);
    }

    /** One product by id, and many by id (the queued ids when none are given); an unknown currency falls back. */
    @Test
    public void productsById() {
        String shoe = StartJobsTest.gid("Product", 7);
        // An unknown currency. After the load it is replaced by the first of the app's currencies.
        BelritoApplication.instance.shopCurrency = "XOF";
        assertTrue(done(listener -> AppLoader.loadProductByHandle(new d_2(shoe), listener::onComplete)));
        assertEquals("Running Shoe", AccountSettings.findProduct(Realm.getDefaultInstance(), shoe).getName());
        assertEquals(BelritoApplication.instance.currencies.get(0).toString(), BelritoApplication.instance.shopCurrency);
        ArrayList<d_2> ids = new ArrayList<>(List.of(new d_2(StartJobsTest.gid("Product", 8)), new d_2(StartJobsTest.gid("Product", 11))));
        assertTrue(done(listener -> AppLoader.loadProductsByIdList(listener::onComplete, ids)));
        assertEquals("Suede Loafer", AccountSettings.findProduct(Realm.getDefaultInstance(), StartJobsTest.gid("Product", 8)).getName());
        assertEquals("Travel Duffel", AccountSettings.findProduct(Realm.getDefaultInstance(), StartJobsTest.gid("Product", 11)).getName());
        BelritoApplication.instance.preloadProductIds.add(StartJobsTest.gid("Product", 12));
        // With no id list given, the ids queued in `preloadProductIds` are loaded. The queue is
        // then emptied.
        assertTrue(done(listener -> AppLoader.loadProductsByIdList(listener::onComplete, null)));
        assertEquals("Mini Crossbody", AccountSettings.findProduct(Realm.getDefaultInstance(), StartJobsTest.gid("Product", 12)).getName());
        assertTrue(BelritoApplication.instance.preloadProductIds.isEmpty());
    }

    /** Recommendations for a product, designer products left out. */
    @Test
    public void recommendationsLeaveOutDesignerProducts() {
        y8[] query = new y8[1];
        c result = recommendationsResult(query);
        Object[] args = loaded(callback -> AppLoader.loadProductRecommendations(query[0], callback, result));
        // Product 3 was tagged as a designer product in `catalogue()`, so only two recommendations
        // remain.
        assertEquals(List.of("Oxford Shirt", "Denim Shirt"), names((List<Product>) args[0]));
    }

    /** All collections, walking every page. */
    @Test
    public void allCollectionsOverEveryPage() {
        ArrayList<Collection> collections = new ArrayList<>();
        assertTrue(done(listener -> AppLoader.loadCollectionsPage(activity, null, listener, collections)));
        // 253 is the stub's own collections plus the 250 added in `catalogue()`, so every page was
        // read and stored.
        assertEquals(253, collections.size());
        assertEquals(253, Realm.getDefaultInstance().where(Collection.class).findAll().size());
        assertTrue(BelritoApplication.instance.allCollectionsStored);
    }

    /** Loyalty credentials for the signed-in customer, and enabling a customizer product. */
    @Test
    public void loyaltyCredentialsAndCustomizerProduct() {
        // A signed-in customer is needed before the loyalty credentials can be requested.
        AppHelper.updateCustomer("ann@example.com", "Ann", "Lee", null, StartJobsTest.gid("Customer", 77));
        Object[] smile = loaded(AppLoader::loadSmileCredentials);
        assertNotNull(smile[0]);
        assertEquals(smile[0], BelritoApplication.instance.authToken);
        // Clearing the token first means the check below proves the second loader set it.
        // Comparing with the first token shows the value is different.
        BelritoApplication.instance.authToken = null;
        loaded(AppLoader::loadLoyaltyLionCredentials);
        assertNotNull(BelritoApplication.instance.authToken);
        assertFalse(smile[0].equals(BelritoApplication.instance.authToken));
        assertTrue(done(callback -> AppLoader.enableZakekeProduct("zakeke-3", callback)));
        // The stub backend records which products were enabled.
        assertTrue(Backend.enabledProducts.contains("zakeke-3"));
    }

    /** hasAccessDenied: an "Access denied" first error still uses the data; any other error fails. */
    @Test
    public void accessDeniedStillCountsAsResponse() {
        y8[] query = new y8[1];
        h_2<x8> response = ((c.b_2<x8>) recommendationsResult(query)).a;
        // A result with no errors is not an access-denied result.
        assertFalse(AppLoader.hasAccessDenied(new c.b_2<>(response)));
        // The first error is "Access denied…". `hasAccessDenied` accepts it, and the loader still
        // builds products from the result's data.
        c denied = new c.b_2<>(new h_2<>(response.b_5, List.of(new e.v.b.a.c("Access denied for productRecommendations"))));
        assertTrue(AppLoader.hasAccessDenied(denied));
        Object[] args = loaded(callback -> AppLoader.loadProductRecommendations(query[0], callback, denied));
        assertEquals(List.of("Oxford Shirt", "Denim Shirt"), names((List<Product>) args[0]));
        // Here "Access denied" is only the second error. Only the first error decides, so this
        // counts as a failure and the load reports no success.
        c failed = new c.b_2<>(new h_2<>(response.b_5, List.of(new e.v.b.a.c("Throttled"), new e.v.b.a.c("Access denied"))));
        assertFalse(AppLoader.hasAccessDenied(failed));
        Boolean[] ok = new Boolean[1];
        AppLoader.loadProductRecommendations(query[0], (success, none) -> ok[0] = success, failed);
        assertFalse(ok[0]);
    }

    /** The writers' query text for a page after a cursor: arguments in each writer's order. */
    @Test
    public void pageAfterCursorQueryText() {
        y8 node = new y8(new StringBuilder());
        AppLoader.writeCollectionNode(SHIRTS, "Y3Vyc29yOjE=", sort(x7.PRICE, true), node);
        // The collection writer puts `reverse` before `sortKey`, and `hasNextPage` before
        // `hasPreviousPage`. The two-product page size shows as "first:2".
        assertTrue(node.a.toString(), node.a.toString().startsWith("node(id:\"" + SHIRTS
                + "\"){__typename,id,...on Collection{id,products(first:2,after:\"Y3Vyc29yOjE=\",reverse:true,sortKey:PRICE){pageInfo{hasNextPage,hasPreviousPage},edges{cursor,node{"));
        y8 search = new y8(new StringBuilder());
        search.g(args -> AppLoader.writeProductsArgs("leather", sort(k8.RELEVANCE, false), "Y3Vyc29yOjE=", args), AppLoader::writeProductEdges);
        // The search writer uses a different order: the query, then `sortKey`, `reverse` and the
        // cursor last, with `hasPreviousPage` first in `pageInfo`.
        assertTrue(search.a.toString(), search.a.toString().startsWith(
                "products(first:2,query:\"leather\",sortKey:RELEVANCE,reverse:false,after:\"Y3Vyc29yOjE=\"){pageInfo{hasPreviousPage,hasNextPage},edges{cursor,node{"));
        y8 all = new y8(new StringBuilder());
        all.g(args -> AppLoader.writeProductsSortArgs(sort(k8.TITLE, true), "Y3Vyc29yOjE=", args), AppLoader::writeProductEdges);
        assertTrue(all.a.toString(), all.a.toString().startsWith("products(first:2,sortKey:TITLE,reverse:true,after:\"Y3Vyc29yOjE=\"){"));
        y8 collections = new y8(new StringBuilder());
        AppLoader.writeCollectionsQuery("Y3Vyc29yOjE=", collections);
        // Collections are asked for 250 per page, with only ids, titles and image alt text.
        assertEquals("collections(first:250,after:\"Y3Vyc29yOjE=\"){pageInfo{hasNextPage},edges{cursor,node{id,title,image{altText}}}}", collections.a.toString());
    }
}
