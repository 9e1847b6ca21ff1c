/*
 * Checks that each analytics request builds the expected JSON when Gson serialises it, using
 * products, collections and a contact that are stored in the default Realm beforehand. The `gid`
 * helper encodes ids the way the app receives them, and the expected JSON shows only the last id
 * segment surviving (for example "1", or "77" once a query suffix is removed). `assertJson` adds
 * the fields shared by every `BaseRequest` to each expected string, so each case lists only its
 * own fields. Further tests fix the compare-at price rule, how a checkout is deduplicated and
 * totalled, and how blog and page ids are decoded.
 */
package app.data.request;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.belrito.BelritoApplication;
import com.belrito.TestSupport;
import com.google.gson.*;

import app.content.model.*;

import e.v.a.*;

import io.realm.*;

import java.util.Base64;
import java.util.TimeZone;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayloadJobsTest {

    /**
     * These fields appear at the end of every `BaseRequest` payload, after the request's own
     * fields. `assertJson` adds them, so each expected string lists only what is specific to its
     * request.
     */
    private static final String BASE = "\"source\":\"Acme Storefront Client\",\"language_code\":\"en-US\",\"channel\":\"ANDROID\"";

    @Before
    public void setUp() throws Exception {
        // Resets shared app state first, so data stored and ids set by an earlier test cannot leak
        // into the payloads built here.
        TestSupport.reset();
        // A fixed device id makes `ProfileRequest`'s "$anonymous" value predictable, giving
        // "Android:a1b2" below.
        Settings.Secure.putString(BelritoApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
    }

    /**
     * Builds an id in the encoded form the requests receive. For example, ("Product", "1") encodes
     * the global id text ending in "/Product/1", and the expected payloads carry just "1".
     */
    private static String gid(String type, String id) {
        return Base64.getEncoder().encodeToString(("gid://shopify/" + type + "/" + id).getBytes());
    }

    /**
     * Writes the objects in a single transaction, with insert-or-update semantics. This lets a
     * test store an object that already exists without a duplicate-key failure.
     */
    private static void store(RealmObject... objects) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (RealmObject object : objects) {
            realm.copyToRealmOrUpdate(object);
        }
        realm.commitTransaction();
    }

    private static void assertJson(String fields, Object request) {
        // Requests that are not `BaseRequest`s are compared field for field. For `BaseRequest`s,
        // the comma goes in only when there are own fields, so an empty `fields` expects exactly
        // "{" + BASE + "}".
        String base = request instanceof BaseRequest ? (fields.isEmpty() ? "" : ",") + BASE : "";
        assertEquals("{" + fields + base + "}", new Gson().toJson(request));
    }

    private static JsonObject json(String text) {
        // Swaps single quotes for double quotes so JSON can be written inside Java strings without
        // escapes. As a result, no value written this way can contain an apostrophe.
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    private static Variant variant(String id, String title, Double price, Double compareAt) {
        Variant variant = new Variant();
        variant.id = gid("ProductVariant", id);
        variant.title = title;
        variant.price = price;
        variant.compareAtPrice = compareAt;
        return variant;
    }

    private static Product product(String id, String title, Double price, Variant... variants) {
        Product product = new Product();
        product.id = gid("Product", id);
        product.title = title;
        product.handle = title.toLowerCase();
        product.vendor = "Acme";
        product.imageUrl = "https://i.io/" + id + ".png";
        product.onlineStoreUrl = "https://s.io/p/" + id;
        product.price = price;
        product.currencyCode = "EUR";
        for (Variant variant : variants) {
            product.variants.add(variant);
        }
        return product;
    }

    /** Each analytics payload built from its input and serialised. */
    @Test
    public void payloadsSerialise() {
        // Price 20 with compare-at prices 30, none and 25: the lowest compare-at above the price
        // is 25, so "compare_at_price" is 25.0.
        Product shirt = product("1", "Shirt", 20.0, variant("11", "S", 20.0, 30.0), variant("12", "M", 20.0, null),
                variant("13", "L", 20.0, 25.0));
        assertJson("\"product_handle\":\"shirt\",\"product_id\":\"1\",\"url\":\"https://s.io/p/1\","
                + "\"image_url\":\"https://i.io/1.png\",\"product_title\":\"Shirt\",\"vendor\":\"Acme\","
                + "\"price\":20.0,\"compare_at_price\":25.0,\"currency\":\"EUR\"", new ProductVariantRequest(shirt));
        Collection sale = new Collection();
        sale.id = gid("Collection", "5");
        sale.title = "Sale";
        sale.image = new BlogImage();
        sale.image.url = "https://i.io/sale.png";
        Contact ada = new Contact();
        ada.contactId = 1;
        ada.phone = "555";
        ada.email = "ada@example.com";
        // `LinkRequest` and `ProfileRequest` take their data from Realm rather than from
        // arguments, so the product, collection and contact must be stored before those requests
        // are built.
        store(shirt, sale, ada);
        String zone = TimeZone.getDefault().getID();
        // The email comes from the stored contact and the timezone from the JVM default. The
        // expected value is therefore read at run time instead of being fixed.
        assertJson("\"$email\":\"ada@example.com\",\"$anonymous\":\"Android:a1b2\",\"Mobile Timezone\":\"" + zone + "\"",
                new ProfileRequest());
        // Only an id and a type string are passed in. The product's title, image and url in the
        // payload come from the copy stored above.
        assertJson("\"product_id\":\"1\",\"product_title\":\"Shirt\",\"image_url\":\"https://i.io/1.png\","
                + "\"url\":\"https://s.io/p/1\"", new LinkRequest(shirt.id, "PRODUCT"));
        assertJson("\"image_url\":\"https://i.io/sale.png\",\"collection_id\":\"5\",\"collection_title\":\"Sale\"",
                new LinkRequest(sale.id, "CATEGORY"));
        assertJson("\"collection_id\":\"5\",\"collection_title\":\"Sale\"", new CollectionRequest("5", "Sale"));
        // An empty title drops both collection fields, even though an id is given.
        assertJson("", new CollectionRequest("5", ""));
        BlogArticle article = new BlogArticle();
        article.articleId = gid("Article", "42");
        article.title = "News";
        assertJson("\"blog_id\":\"42\",\"blog_title\":\"News\"", new BlogRequest(article));
        Page page = new Page();
        page.shopifyPageUniqueId = gid("Page", "9");
        page.title = "About";
        assertJson("\"page_id\":\"9\",\"page_title\":\"About\"", new PageRequest(page));
        assertJson("\"method\":\"Shopify Account\"", new PaymentRequest());
        assertJson("\"quick_action_title\":\"Call\",\"quick_action_handle\":\"phone\"", new QuickActionRequest("Call", "phone"));
        assertJson("\"search_query\":\"shirt\",\"search_results\":3", new SearchRequest("shirt", 3));
        r5 address = new r5(json("{'firstName':'Ada','lastName':'Lovelace','phone':'+44','address1':'1 Road','city':'London',"
                + "'zip':'N1','province':'LDN','country':'UK'}"));
        // The email comes from the stored contact, and the remaining fields come from the parsed
        // address. Its "province" appears as "region" in the payload.
        assertJson("\"email\":\"ada@example.com\",\"first_name\":\"Ada\",\"last_name\":\"Lovelace\",\"phone_number\":\"+44\","
                + "\"address1\":\"1 Road\",\"city\":\"London\",\"zip\":\"N1\",\"region\":\"LDN\",\"country\":\"UK\"",
                new CustomerDetails(address));
        // The order id carries a "?key=abc" suffix. The expected "order_id" of "77" shows the
        // suffix is removed after decoding.
        u6 order = new u6(json("{'id':'" + gid("Order", "77?key=abc") + "','totalPriceV2':{'amount':'45.50','currencyCode':'EUR'},"
                + "'lineItems':{'edges':[{'node':{'title':'Shirt','variant':{'id':'" + gid("ProductVariant", "11") + "'}}},"
                + "{'node':{'title':'Gift'}}]}}"));
        // The second line item has no variant. It adds a title but no id, which is why the two
        // arrays differ in length.
        assertJson("\"order_id\":\"77\",\"order_items_ids\":[\"11\"],\"order_items_titles\":[\"Shirt\",\"Gift\"],"
                + "\"$value\":45.5,\"currency\":\"EUR\"", new OrderRequest(order));
        assertJson("\"order_id\":\"77\",\"order_tracking_url\":\"https://track.example.com/77\"",
                new OrderTrackingRequest(order, "https://track.example.com/77"));
        // With no order, the request has no own fields at all, although it is still given a
        // tracking url.
        assertJson("", new OrderTrackingRequest(null, "https://track.example.com/77"));
    }

    /** The compare-at price is the lowest one above the price, else left out. */
    @Test
    public void compareAtPriceRule() {
        // Price 30 with compare-at prices 30, none and 25: none is strictly above 30, so no
        // compare-at price is set.
        Product shirt = product("1", "Shirt", 30.0, variant("11", "S", 30.0, 30.0), variant("12", "M", 30.0, null),
                variant("13", "L", 30.0, 25.0));
        assertEquals(null, new ProductVariantRequest(shirt).compareAtPrice);
        // With no product price, any compare-at counts, and the lower of 30 and 25 is chosen.
        shirt.price = null;
        assertEquals(25.0, new ProductVariantRequest(shirt).compareAtPrice, 0);
        // What is left is one 0.0 and two missing values. Zero does not count as a compare-at
        // price, so the result is null again.
        shirt.variants.get(2).compareAtPrice = 0.0;
        shirt.variants.get(0).compareAtPrice = null;
        assertEquals(null, new ProductVariantRequest(shirt).compareAtPrice);
    }

    /** Checkout counts each product once, a price per cart line, and sums the lines. */
    @Test
    public void checkoutDeduplicates() {
        // The shirt's M variant has no price and the hat has no product price. These test how
        // missing prices appear in the per-line and per-variant arrays.
        Product shirt = product("1", "Shirt", 20.0, variant("11", "S", 20.0, null), variant("12", "M", null, null));
        Product hat = product("2", "Hat", null, variant("21", "One", 8.0, null));
        hat.title = "";
        store(shirt, hat);
        BelritoApplication app = BelritoApplication.instance;
        // The checkout id carries a query suffix. Its decoded last segment without the suffix,
        // "c9", becomes "transaction_id".
        app.checkout = new k0(json("{'id':'" + gid("Checkout", "c9?key=s3cr3t") + "'}"));
        app.addToCart(shirt.variants.get(0).id, 1);
        app.addToCart(shirt.variants.get(1).id, 2);
        app.addToCart(hat.variants.get(0).id, 1);
        // A variant that was never stored. The expected payload has three lines of prices and
        // variant ids, so this line adds nothing.
        app.addToCart(gid("ProductVariant", "99"), 1);
        k0 cart = new k0(json("{'subtotalPriceV2':{'amount':'48.00'},'totalPriceV2':{'amount':'52.5'},'currencyCode':'EUR',"
                + "'lineItems':{'edges':[{'node':{'quantity':1}},{'node':{'quantity':2}},{'node':{'quantity':1}}]}}"));
        // Trace: the two shirt lines share product 1, so "product_ids" lists 1 and 2 once each.
        // The hat's empty title is left out of "product_titles" but its handle is kept.
        // "product_prices" has one entry per line: 20, 20, and 0.0 for the hat's missing price.
        // The M variant's missing price is dropped from "variant_prices". The item count 4 is the
        // sum of the cart's quantities 1+2+1.
        assertJson("\"product_ids\":[\"1\",\"2\"],\"product_titles\":[\"Shirt\"],\"product_handles\":[\"shirt\",\"hat\"],"
                + "\"product_prices\":[20.0,20.0,0.0],\"product_count\":2,\"variant_ids\":[\"11\",\"12\",\"21\"],"
                + "\"variant_titles\":[\"S\",\"M\",\"One\"],\"variant_prices\":[20.0,8.0],\"variant_count\":3,"
                + "\"total_cart_items_count\":4,\"subtotal_cart_value\":48.0,\"total_cart_value\":52.5,"
                + "\"transaction_id\":\"c9\",\"currency\":\"EUR\"", new CheckoutRequest(cart));
        // With no cart, only the three counts are written, each as 0.
        assertJson("\"product_count\":0,\"variant_count\":0,\"total_cart_items_count\":0", new CheckoutRequest(null));
    }

    /** Blog and page ids lose only their own prefix; no id is sent as "". */
    @Test
    public void blogAndPageIdsDecode() {
        BlogArticle article = new BlogArticle();
        // An article id whose type segment is not its own is decoded but kept whole, not cut down
        // to "3".
        article.articleId = gid("Page", "3");
        assertEquals("gid://shopify/Page/3", new BlogRequest(article).blogId);
        // A missing article id gives an empty blog id.
        article.articleId = null;
        assertEquals("", new BlogRequest(article).blogId);
        Page page = new Page();
        page.id = gid("Page", "8");
        assertEquals("8", new PageRequest(page).pageId);
        // A page id with another type's prefix is likewise decoded but kept whole.
        page.id = gid("Article", "8");
        assertEquals("gid://shopify/Article/8", new PageRequest(page).pageId);
        page.id = "";
        assertEquals("", new PageRequest(page).pageId);
    }
}
