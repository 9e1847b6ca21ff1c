/*
 * Robolectric tests of the theme's product detail screen, run against the catalogue the test
 * backend serves. Setup, teardown, the main-screen start (startMain with a config and a
 * feature-flag list) and activity starts are reused from ListScreenJobsTest. A test that needs
 * different data rewrites the served catalogue with catalogue before calling startMain. open then
 * loads a product into the store through AppLoader and starts the detail activity for it. The
 * checks read the screen's fields, the cart, the started intents, the backend's lists and the
 * events the tracker sent.
 */
package com.belrito.theme1.activity;

import static com.belrito.TestSupport.texts;
import static com.belrito.TestSupport.waitUntil;
import static com.belrito.theme1.fragment.ListScreenJobsTest.gid;
import static com.belrito.theme1.fragment.ListScreenJobsTest.serve;
import static com.belrito.theme1.fragment.ListScreenJobsTest.shown;
import static com.belrito.theme1.fragment.ListScreenJobsTest.start;
import static com.belrito.theme1.fragment.ListScreenJobsTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.TestSupport;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.DetailTabDescriptionActivity;
import com.belrito.base.activity.SizeGuideActivity;
import com.belrito.theme1.fragment.ListScreenJobsTest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import app.R;
import app.content.model.Product;
import app.evdavo.startup.AppLoader;
import app.model.TrackingEvent;
import app.shop.core.model.event.cart.AddFirstVariantEvent;
import app.shop.core.model.sizechart.SizeChart;
import app.model.event.AddToCartEvent;
import app.util.AccountSettings;
import app.util.AppHelper;
import app.util.EventTracker;

import e.q.d.a.ProductScreenHelper;
import e.v.b.a.d_2;

import io.realm.Realm;
import io.swagger.client.Backend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenJobsTest {

    @Before
    public void setUp() throws Exception {
        // Reuses the list tests' setup, so both classes start from the same emptied store and
        // backend.
        new ListScreenJobsTest().setUp();
    }

    @After
    public void closeScreens() {
        // Reuses the list tests' teardown for the screens started here.
        new ListScreenJobsTest().closeScreens();
    }

    /**
     * The loader's callback sets the one-element array that waitUntil polls, since a lambda cannot
     * assign a local. A callback of false leaves the wait running until waitUntil's 20-second
     * limit throws.
     */
    static Theme1ProductDetailActivity open(int number) {
        String id = gid("Product", number);
        boolean[] stored = {false};
        AppLoader.loadProductByHandle(new d_2(id), ok -> stored[0] = ok);
        waitUntil(() -> stored[0]);
        return reopen(number);
    }

    /**
     * Starts the detail screen at position 0 without loading the product first; used after a
     * stored product was changed.
     */
    static Theme1ProductDetailActivity reopen(int number) {
        var intent = new Intent(RuntimeEnvironment.getApplication(), Theme1ProductDetailActivity.class)
                .putExtra("productId", gid("Product", number)).putExtra("position", 0);
        return start(Theme1ProductDetailActivity.class, intent);
    }

    static RecyclerView variants(Theme1ProductDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.variants);
        shown(list, 2000, 200);
        return list;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The visible texts of the stock line, trimmed.
     */
    static String stock(Theme1ProductDetailActivity detail) {
        return texts(detail.findViewById(R.id.variant_quantity_layout)).trim();
    }

    /** Name, prices, subtitle, stock and images; selecting and deselecting a variant, on the screen in use only; untracked stock. */
    @Test
    public void showProductAndSelectVariant() throws Exception {
        startMain("{i0: true, i1: false, g0: true, h0: false, k0: 3}", "[]");
        var detail = open(1);
        // On opening, the first variant's title shows in the vendor field and its stock reads In
        // Stock.
        assertEquals("Linen Shirt", detail.productNameText.getText().toString());
        assertEquals("$29.00", detail.salePriceText.getText().toString());
        assertEquals("$35.00", detail.priceText.getText().toString());
        // The compare price is struck through.
        assertTrue((detail.priceText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(1, detail.imagePager.getAdapter().getCount());
        assertEquals("S / White", detail.vendorText.getText().toString());
        assertEquals("In Stock", stock(detail));
        assertEquals("S / White | M / White", texts(variants(detail)));
        // Clicking the second variant shows its title and 3 left. Clicking it again returns to the
        // first variant's text and moves the add-to-cart alpha from 1 to 0.99, which tells the two
        // states apart.
        variants(detail).getChildAt(1).performClick();
        assertEquals("M / White", detail.vendorText.getText().toString());
        assertEquals("Only 3 Left In Stock!", stock(detail));
        assertEquals(1.0f, detail.addToCartText.getAlpha(), 0f);
        variants(detail).getChildAt(1).performClick();
        assertEquals("S / White", detail.vendorText.getText().toString());
        assertEquals("In Stock", stock(detail));
        assertEquals(0.99f, detail.addToCartText.getAlpha(), 0f);
        // Stops the last started screen, so the check can show that a click on product 2's screen
        // leaves product 1's text alone.
        ListScreenJobsTest.STARTED.get(ListScreenJobsTest.STARTED.size() - 1).pause().stop();
        variants(open(2)).getChildAt(1).performClick();
        assertEquals("S / White", detail.vendorText.getText().toString());
        // Clearing the first variant's quantity makes its stock untracked; after switching away
        // and back, the reopened screen should still read In Stock.
        AccountSettings.findProduct(Realm.getDefaultInstance(), gid("Product", 1)).getVariants().get(0).quantityAvailable = null;
        var untracked = reopen(1);
        variants(untracked).getChildAt(1).performClick();
        variants(untracked).getChildAt(0).performClick();
        assertEquals("In Stock", stock(untracked));
        // Product 99 was never loaded, so its screen is expected to finish at once.
        assertTrue(reopen(99).isFinishing());
    }

    /** Quantity, add to cart once a variant is chosen, and add-first-variant. */
    @Test
    public void quantityAndAddToCart() throws Exception {
        startMain("{}", "[]");
        var detail = open(1);
        // Starting from 1, plus, plus, minus, plus gives 2, 3, 2, 3.
        detail.plusButton.performClick();
        detail.plusButton.performClick();
        detail.minusButton.performClick();
        detail.plusButton.performClick();
        assertEquals("3", detail.amountText.getText().toString());
        // No variant is chosen yet, so adding leaves the cart empty.
        detail.addToCartText.performClick();
        assertTrue(BelritoApplication.getInstance().getCartItems().isEmpty());
        variants(detail).getChildAt(0).performClick();
        detail.addToCartText.performClick();
        var cart = BelritoApplication.getInstance().getCartItems();
        // The cart prints as a map from variant global id to quantity; 1011 is the variant first
        // in product 1's list.
        String small = "{" + gid("ProductVariant", 1011) + "=";
        assertEquals(small + "3}", cart.toString());
        // After adding, the amount resets to 1 and a toast confirms; the next add puts in that 1,
        // making 4.
        assertEquals("1", detail.amountText.getText().toString());
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
        detail.addToCartText.performClick();
        assertEquals(small + "4}", cart.toString());
        // The event adds one more of the chosen variant, making 5; the check right after the post
        // expects the cart updated without running the looper.
        EventBus.getDefault().post(new AddFirstVariantEvent());
        assertEquals(small + "5}", cart.toString());
    }

    /** With notify-me off, a variant not for sale offers no notify-me: its button says sold out. */
    @Test
    public void soldOutWhenNotifyMeOff() throws Exception {
        // Product 2 gets a single variant with nothing available, and with this config the button
        // is expected to read sold out.
        catalogue("{2: {variants: [{id: 1021, title: 'M / Blue', quantityAvailable: 0, price: '39.00',"
                + " selectedOptions: [{name: 'Size', value: 'M'}, {name: 'Color', value: 'Blue'}]}]}}");
        startMain("{w0: true}", "[]");
        var detail = open(2);
        assertEquals("sold out", detail.addToCartText.getText().toString());
    }

    /** Quick add: options post AddToCartEvent; a default-variant product is loaded and added. */
    @Test
    public void quickAdd() throws Exception {
        // Product 11 gets a single "Default Title" variant with 2 available.
        catalogue("{11: {variants: [{id: 1111, title: 'Default Title', sku: 'DUFFEL', quantityAvailable: 2,"
                + " price: '119.00', selectedOptions: [{name: 'Title', value: ''}]}]}}");
        startMain("{}", "[]");
        var detail = open(1);
        CartEvents listener = new CartEvents();
        List<AddToCartEvent> posted = listener.posted;
        // Registered inside try and removed in finally, so the listener never stays on the default
        // bus for later tests.
        EventBus.getDefault().register(listener);
        try {
            // For a product already on screen, the helper posts an AddToCartEvent with the product
            // id and quantity 2.
            AppHelper.addProductToCart(detail, detail.product, 2, null);
            assertEquals(gid("Product", 1) + " x2", posted.get(0).productId + " x" + posted.get(0).quantity);
            Product duffel = new Product();
            duffel.id = gid("Product", 11);
            // A product holding only its id is loaded first, and its single variant goes into the
            // cart with quantity 1, not 2. The size of 1 afterwards shows that no further event
            // was posted.
            AppHelper.addProductToCart(detail, duffel, 2, null);
            waitUntil(() -> !BelritoApplication.getInstance().getCartItems().isEmpty());
            assertEquals("{" + gid("ProductVariant", 1111) + "=1}", BelritoApplication.getInstance().getCartItems().toString());
            assertEquals(1, posted.size());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    public static class CartEvents {
        final List<AddToCartEvent> posted = new ArrayList<>();

        @Subscribe
        public void onEvent(AddToCartEvent event) {
            posted.add(event);
        }
    }

    /** The favourite toggle is stored and tracked. */
    @Test
    public void favouriteToggle() throws Exception {
        startMain("{}", "[]");
        var detail = open(2);
        // Each click flips the stored favourite and the view's activated state and sends one
        // tracking event, so the last two events are favourite and unfavourite.
        detail.favoriteView.performClick();
        assertTrue(AccountSettings.findProduct(Realm.getDefaultInstance(), gid("Product", 2)).isFavorite());
        assertTrue(detail.favoriteView.isActivated());
        detail.favoriteView.performClick();
        assertFalse(AccountSettings.findProduct(Realm.getDefaultInstance(), gid("Product", 2)).isFavorite());
        assertFalse(detail.favoriteView.isActivated());
        List<TrackingEvent> sent = EventTracker.getInstance().sentEvents;
        assertEquals("FAVOURITE Oxford Shirt", sent.get(sent.size() - 2).action + " " + sent.get(sent.size() - 2).label);
        assertEquals("UNFAVOURITE Oxford Shirt", sent.get(sent.size() - 1).action + " " + sent.get(sent.size() - 1).label);
    }

    /** Share sends the product's name, its shop link and its image. */
    @Test
    public void share() throws Exception {
        // A 4×4 PNG in a temp file gives product 3 an image that the share step can read by its
        // file URI.
        Path png = Files.createTempFile("p3", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png.toFile());
        catalogue("{3: {images: [{id: 9031, originalSrc: '" + png.toUri() + "'}]}}");
        startMain("{c1: true}", "[]");
        var detail = open(3);
        detail.findViewById(R.id.share).performClick();
        // The share activity starts later, so the test waits for it. It then reads the chooser,
        // whose EXTRA_INTENT holds the send intent with the text, the link and the PNG type.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        var chooser = shadowOf(detail).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Flannel Shirt\nhttps://belrito-demo.myshopify.com/products/flannel-shirt", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/png", shared.getType());
        assertEquals("SHARE Flannel Shirt", last(EventTracker.getInstance().sentEvents));
    }

    /**
     * changes maps a product id, written as a key, to fields that replace or add to that product's
     * top-level fields; products without an entry stay as they are. Gson's JsonParser reads
     * leniently, so the tests' unquoted keys and single quotes parse.
     */
    static void catalogue(String changes) throws Exception {
        JsonObject byNumber = JsonParser.parseString(changes).getAsJsonObject();
        serve("belrito.catalogue", "stubs/data/catalogue.json", data -> data.getAsJsonArray("products").forEach(product -> {
            JsonObject change = byNumber.getAsJsonObject(product.getAsJsonObject().get("id").getAsString());
            if (change != null) {
                change.entrySet().forEach(e -> product.getAsJsonObject().add(e.getKey(), e.getValue()));
            }
        }));
    }

    /**
     * Waits until the tabs are built, then joins their texts and drops the whitespace before each
     * " |" so layout padding does not reach the result.
     */
    static String tabs(Theme1ProductDetailActivity detail) {
        waitUntil(() -> detail.productInfoTabs.getChildCount() > 0);
        return texts(detail.productInfoTabs).replaceAll("\\s+\\|", " |").trim();
    }

    /** Description tabs (own description, the config's tab link, a tagged page) and the tab screen. */
    @Test
    public void descriptionTabs() throws Exception {
        // The tag __tab2:size-guide puts the size-guide page at position 2, after the description
        // and the config's tab.
        catalogue("{1: {tags: ['__tab2:size-guide']}}");
        startMain("{U0: true, detailTabs: [{pageId: 202}]}", "[]");
        var detail = open(1);
        assertEquals("Description | About us | Size guide", tabs(detail));
        // Clicking the third tab's title starts the tab screen with the page's HTML in
        // htmlDescription.
        detail.productInfoTabs.getChildAt(2).findViewById(R.id.tabTitleTv).performClick();
        var intent = shadowOf(detail).getNextStartedActivity();
        var tab = start(DetailTabDescriptionActivity.class, intent);
        assertEquals("Size guide", text(tab, R.id.tabDescriptionTitleTv));
        assertEquals("<p>S fits chest 88-94 cm, M 94-100 cm, L 100-106 cm.</p>", intent.getStringExtra("htmlDescription"));
        // Product 2 has no tab tag, so only the first two tabs show.
        assertEquals("Description | About us", tabs(open(2)));
    }

    /** Tab tags "__tab<n>:<page>": replace at n, shift without a description, append past the end, skip unknown pages and bad positions. */
    @Test
    public void tabPositionTags() throws Exception {
        catalogue("{1: {tags: ['__tab1:size-guide']}, 3: {descriptionHtml: '', tags: ['__tab1:size-guide']},"
                + " 4: {tags: ['__tab0:size-guide', '__tab1:no-such-page', '__tabx:about-us']}, 5: {tags: ['__tab5:about-us']}}");
        startMain("{U0: true, detailTabs: [{pageId: 202}]}", "[]");
        // __tab1 replaces the config tab at position 1.
        assertEquals("Description | Size guide", tabs(open(1)));
        // With an empty description there is no Description tab, so the page moves to the first
        // place.
        assertEquals("Size guide", tabs(open(3)));
        // __tab0 replaces Description, while the unknown page and the non-numeric position are
        // skipped.
        assertEquals("Size guide | About us", tabs(open(4)));
        // Position 5 is past the end, so the page is appended.
        assertEquals("Description | About us | About us", tabs(open(5)));
    }

    /**
     * A feature-flag list whose sizechart settings hold the charts as a JSON string: four charts
     * with ALL or ANY matching, the last two ruled only on a collection value "x".
     */
    static final String CHARTS = "[{key: 'sizechart', active: true, settings: {sizeCharts: \"["
            + "{title: 'Summer shirts', imageUrl: 'https://example.invalid/c1.png', matchType: 'ALL', rules: [{column: 'product_tag',"
            + " condition: 'SUMMER', relation: 'equal'}, {column: 'vendor', condition: 'stride', relation: 'not_equal'}]},"
            + "{title: 'Shoes', url: 'https://example.invalid/shoes', matchType: 'ANY', rules: [{column: 'product_type', condition: 'shoes'},"
            + " {column: 'product_tag', condition: 'cotton'}]}, {title: 'Never', matchType: 'ANY', rules: [{column: 'collection', condition: 'x'}]},"
            + " {title: 'Others', matchType: 'ALL', rules: [{column: 'collection', condition: 'x'}]}]\"}}]";

    /**
     * The chart title while its row is visible, else null.
     */
    static String chart(Theme1ProductDetailActivity detail) {
        var row = detail.findViewById(R.id.sizeChartLy);
        return row.getVisibility() == View.VISIBLE ? text(detail, R.id.sizeChartTv) : null;
    }

    /** The size chart matched by rules, and the size guide screen. */
    @Test
    public void sizeChartAndGuide() throws Exception {
        startMain("{}", CHARTS);
        var detail = open(1);
        // Product 1 is expected to match the first chart, which under ALL needs both of its rules.
        assertEquals("Summer shirts", chart(detail));
        detail.findViewById(R.id.sizeChartLy).performClick();
        var intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("Summer shirts", ((SizeChart) intent.getSerializableExtra("sizeChart")).title);
        var guide = start(SizeGuideActivity.class, intent);
        assertEquals("Summer shirts", text(guide, R.id.sizeGuideTitleTv));
        // This chart has an imageUrl and no url, and the guide's web view is expected to be
        // hidden.
        assertEquals(View.GONE, guide.findViewById(R.id.sizeGuideWebView).getVisibility());
    }

    /** Size-chart rules: ALL needs every rule, ANY one; not_equal inverts; case ignored; unknown columns. */
    @Test
    public void sizeChartRules() throws Exception {
        startMain("{}", CHARTS);
        // From the served catalogue, products 5, 2 and 6 are expected to match Shoes, where any
        // one rule is enough, and product 9 to match Others.
        assertEquals("Shoes", chart(open(5)));
        assertEquals("Shoes", chart(open(2)));
        assertEquals("Others", chart(open(9)));
        assertEquals("Shoes", chart(open(6)));
    }

    /** The review summary from the backend. */
    @Test
    public void reviewSummary() throws Exception {
        startMain("{}", "[]");
        var detail = open(1);
        var row = detail.findViewById(R.id.ratingBarLinearLayoutRB);
        // The summary comes from the backend later, so the test waits for the row to show.
        waitUntil(() -> row.getVisibility() == View.VISIBLE);
        assertEquals("(2)", texts(row));
        assertEquals(4.5f, detail.reviewSummary.getRating(), 0.001f);
        row.performClick();
        // Clicking the row shows a dialog with the product name, the rating and count, and an OK
        // button.
        assertEquals("Linen Shirt | Rated 4.5 out of 5 in 2 reviews | OK", TestSupport.dialogText());
        var none = open(2);
        // Two seconds of looper time give product 2's request time to answer; its row must stay
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, none.findViewById(R.id.ratingBarLinearLayoutRB).getVisibility());
    }

    /** The recommendations row, designer products left out. */
    @Test
    public void recommendations() throws Exception {
        // Product 3 is tagged as a designer product, so it is left out of product 1's
        // recommendations.
        catalogue("{3: {tags: ['zakeke-design-tag']}}");
        startMain("{H: true}", "[]");
        var detail = open(1);
        waitUntil(() -> detail.relatedAdapter.getItemCount() > 0);
        assertEquals("Oxford Shirt | $39.00 | Denim Shirt | $49.00", shown(detail.relatedProductsRecycler, 4000, 800));
    }

    /** Chat goes to the login screen for a guest; a customizable product gets the customize button. */
    @Test
    public void chatAndCustomize() throws Exception {
        catalogue("{2: {tags: ['zakeke-product-tag']}}");
        // Product 2 is tagged as customizable. With the flag's hideAddToCart setting, that product
        // alone shows the customize button instead of the add-to-cart row.
        startMain("{N: true}", "[{key: 'zakeke', active: true, settings: {hideAddToCart: 'true'}}]");
        var detail = open(1);
        var chat = detail.findViewById(R.id.feedback);
        assertEquals(View.VISIBLE, chat.getVisibility());
        // A guest tapping chat is sent to login with the product id and the type productDetail.
        chat.performClick();
        var intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommonLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(gid("Product", 1), intent.getStringExtra("productId"));
        assertEquals("productDetail", intent.getStringExtra("type"));
        assertEquals(View.GONE, detail.customizeLayout.getVisibility());
        assertEquals(View.VISIBLE, detail.addToCartRoot.getVisibility());

        var custom = open(2);
        assertEquals(View.VISIBLE, custom.customizeLayout.getVisibility());
        assertEquals(View.GONE, custom.addToCartRoot.getVisibility());
        custom.customizeLayout.performClick();
        List<ShadowActivity.IntentForResult> pages = new ArrayList<>();
        // Polls for started-for-result intents, skipping any whose request code is not 700.
        // Product 2 is then expected in the backend's enabled list and its shop link in the url
        // extra.
        waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(custom).getNextStartedActivityForResult();
            if (next != null && next.requestCode == 700) {
                pages.add(next);
            }
            return !pages.isEmpty();
        });
        assertEquals("[2]", Backend.enabledProducts.toString());
        assertEquals("https://belrito-demo.myshopify.com/products/oxford-shirt", pages.get(0).intent.getStringExtra("url"));
    }

    /** The product joins the recently viewed list once; the screen view is tracked on resume. */
    @Test
    public void recentlyViewedAndAnalytics() throws Exception {
        startMain("{}", "[{key: 'klaviyo', active: true, settings: {publicKey: 'pk_demo'}}]");
        List<String> screens = EventTracker.getInstance().screens;
        int before = screens.size();
        // Product 4 is opened twice but joins the recent list once, while each opening records a
        // screen view, three in all.
        open(4);
        open(4);
        open(7);
        assertEquals("[Denim Shirt, Running Shoe]", BelritoApplication.getInstance().recentProducts.stream().map(Product::getName).collect(Collectors.toList()).toString());
        assertEquals("[PRODUCT_DETAIL/Denim Shirt, PRODUCT_DETAIL/Denim Shirt, PRODUCT_DETAIL/Running Shoe]",
                screens.subList(before, screens.size()).toString());
        assertEquals("PRODUCT_VIEW Running Shoe", last(EventTracker.getInstance().sentEvents));
        // The last payload from ProductScreenHelper is Base64-encoded JSON; its event, token and
        // product name are checked.
        var viewed = new JSONObject(new String(Base64.getDecoder().decode(ProductScreenHelper.sentEvents.get(ProductScreenHelper.sentEvents.size() - 1)), StandardCharsets.UTF_8));
        assertEquals("Running Shoe", viewed.getJSONObject("properties").getString("ProductName"));
        assertEquals("Product Viewed pk_demo", viewed.getString("event") + " " + viewed.getString("token"));
    }

    /**
     * The action and label of the last tracked event, joined by a space.
     */
    static String last(List<TrackingEvent> sent) {
        return sent.get(sent.size() - 1).action + " " + sent.get(sent.size() - 1).label;
    }
}
