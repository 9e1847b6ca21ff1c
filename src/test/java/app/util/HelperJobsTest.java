/*
 * Robolectric unit tests for the static helpers in AppHelper: price formatting and currency
 * conversion, global id encoding and decoding, capitalising, e-mail and date checks, variant
 * labels and lists, and the locale, language and currency checks. Each test starts from an emptied
 * store, with USD as the shop currency and an AppConfig of money scale 2 saved. It then changes
 * that config object in place, stores feature flags or writes preferences, and checks what the
 * helpers return. The private helpers build the inputs: store writes one Realm model, flag and
 * converter add feature flags, gid builds Base64 ids and variant builds Variant objects.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.belrito.BelritoApplication;
import com.belrito.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import app.R;
import app.content.model.AppConfig;
import app.content.model.FeatureFlags;
import app.content.model.LanguageOption;
import app.content.model.Product;
import app.content.model.Variant;
import app.model.VariantOption;
import e.v.a.e3;
import e.v.b.a.d_2;
import io.realm.Realm;
import io.realm.RealmModel;

@RunWith(RobolectricTestRunner.class)
public class HelperJobsTest {

    private BelritoApplication app;
    private SharedPreferences prefs;
    /**
     * Saved once in setUp, then changed in place by the tests (showOptionNames,
     * multiCurrencyEnabled and others) without being stored again.
     */
    private AppConfig config;

    @Before
    public void setUp() throws Exception {
        // Clears every stored table and the backend lists, so flags saved by an earlier test
        // cannot change the results here.
        TestSupport.reset();
        app = BelritoApplication.instance;
        prefs = app.preferences;
        app.shopCurrency = "USD";
        config = new AppConfig();
        // Scale 2 is why plain USD prices come out with two decimals, as in "$20.00".
        config.moneyScale = 2;
        store(config);
    }

    /**
     * Realm accepts writes only inside a transaction, so the copy sits between begin and commit;
     * an argument that is not a RealmModel fails the cast with a ClassCastException.
     */
    private static void store(Object object) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate((RealmModel) object);
        realm.commitTransaction();
    }

    /**
     * Stores an active feature flag with the given key and settings, then sets the application's
     * cachedFeatureFlags to null so a flag set read earlier is not reused.
     */
    private static void flag(String key, String settings) {
        FeatureFlags flag = new FeatureFlags();
        flag.key = key;
        flag.active = true;
        flag.settings = settings;
        store(flag);
        BelritoApplication.instance.cachedFeatureFlags = null;
    }

    /**
     * Turns conversion on: a "shopneymc" flag whose settings are {"rates": rates} as JSON (null
     * settings when rates is null), EUR as the selected currency, and a saved rate of 0.9.
     */
    private void converter(String rates) {
        flag("shopneymc", rates == null ? null : new com.google.gson.Gson().toJson(java.util.Collections.singletonMap("rates", rates)));
        FeatureFlags.setSelectedCurrencyCode("EUR");
        prefs.edit().putFloat("evdavoMCCurrencyRate", 0.9f).commit();
    }

    /**
     * Base64 of the text's bytes in the platform charset, the form the encode helpers are expected
     * to return.
     */
    private static String gid(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes());
    }

    /**
     * Options come from name/value pairs, so ("Size", "M", "Color", "Red") gives two options; an
     * odd number of strings throws ArrayIndexOutOfBoundsException at the last name.
     */
    private static Variant variant(String title, boolean available, String... options) {
        Variant variant = new Variant();
        variant.title = title;
        variant.availableForSale = available;
        for (int i = 0; i < options.length; i += 2) {
            variant.selectedOptions.add(new VariantOption(options[i], options[i + 1]));
        }
        return variant;
    }

    /** Prices in the shop's scale, converted by the saved rate, and joined into the price span. */
    @Test
    public void pricesFormatConvertAndSpan() {
        // The string and number overloads both use the shop's scale of 2, so "12.5" gains a
        // trailing zero.
        assertEquals("$12.50", AppHelper.formatPrice("12.5", "USD"));
        assertEquals("$20.00", AppHelper.formatPrice(20, "USD"));
        assertEquals(12.5f, AppHelper.parseFloatSafe("12.5"), 0);
        // A non-numeric string parses to 0 instead of throwing.
        assertEquals(0.0, AppHelper.parseDoubleSafe("abc"), 0);
        converter(null);
        // With no tiers, 20 USD × 0.9 = 18, printed with the euro sign and two decimals.
        assertEquals("€18.00", AppHelper.formatPrice(20.0, "USD"));
        // Old price, sale price, two nulls, then two flags; with the last flag false the struck
        // old price comes first, then two spaces, then the sale price.
        SpannableString span = AppHelper.formatPriceSpan("$35.00", "$29.00", null, null, true, false);
        assertEquals("$35.00  $29.00", span.toString());
        assertEquals(0, span.getSpanStart(span.getSpans(0, span.length(), StrikethroughSpan.class)[0]));
        // Offset 8 is where "$29.00" starts: the six characters of "$35.00" plus two spaces. The
        // last colour span from there is expected to be base dark pink.
        ForegroundColorSpan[] colors = span.getSpans(8, span.length(), ForegroundColorSpan.class);
        assertEquals(app.getResources().getColor(R.color.base_dark_pink), colors[colors.length - 1].getForegroundColor());
        // With the last flag true the sale price comes first.
        assertEquals("$29.00  $35.00", AppHelper.formatPriceSpan("$35.00", "$29.00", null, null, true, true).toString());
        assertEquals("$29.00", AppHelper.formatPriceSpan("", "$29.00", null, null, true, false).toString());
        // The shorter pair gives orientation 0; prices of thirteen and eleven characters give 1,
        // as does one long price with no sale price.
        assertEquals(0, AppHelper.getPriceOrientation("$1,299.00", "$999.00", null));
        assertEquals(1, AppHelper.getPriceOrientation("$1,299,999.00", "$999,999.00", null));
        assertEquals(1, AppHelper.getPriceOrientation("$1,299,999,999,999.00", null, null));
    }

    /** Rate tiers round up and set the scale; no conversion for the shop currency or a multi-currency store; bad codes. */
    @Test
    public void priceConversionRules() {
        // Two EUR tiers: below 10, round up to 0.5 with two decimals; from 10 up, round up to 5
        // with no decimals. The code is lower case here while the selected currency is "EUR".
        converter("[{\"code\":\"eur\",\"rateTiers\":[{\"min\":0,\"max\":10,\"roundTo\":0.5,\"scale\":2},"
                + "{\"min\":10,\"roundTo\":5,\"scale\":0}]}]");
        // 20 × 0.9 = 18 falls in the second tier and rounds up to 20, shown with no decimals.
        assertEquals("€20", AppHelper.formatPrice(20.0, "USD"));
        // 5 × 0.9 = 4.5 is already a multiple of 0.5 in the first tier, so it keeps two decimals.
        assertEquals("€4.50", AppHelper.formatPrice("5", "USD"));
        // 200 × 0.9 = 180 is a multiple of 5, so rounding up leaves it at 180.
        assertEquals("€180", AppHelper.formatPrice(200, "USD"));
        config.multiCurrencyEnabled = true;
        app.currencies = Arrays.asList(e3.USD, e3.EUR);
        // With multi-currency on and both currencies offered, no conversion is applied.
        assertEquals("$20.00", AppHelper.formatPrice(20.0, "USD"));
        app.currencies = Arrays.asList(e3.USD);
        // Selecting the shop's own code, even in lower case, also leaves the price unconverted.
        FeatureFlags.setSelectedCurrencyCode("usd");
        assertEquals("$20.00", AppHelper.formatPrice(20.0, "USD"));
        // Other currencies keep their own symbols and group separators; an unknown code gives an
        // empty string.
        assertEquals("R1,234.50", AppHelper.formatPrice(1234.5, "ZAR"));
        assertEquals("MT7.00", AppHelper.formatPrice(7, "MZN"));
        assertEquals("", AppHelper.formatPrice(7, "NOPE"));
    }

    /** Global ids encode and decode for products, variants, customers, checkouts, collections, orders, addresses. */
    @Test
    public void globalIds() {
        // Each encoder Base64-encodes the global id text for its type; each decoder reverses that
        // and returns the trailing id.
        String product = AppHelper.encodeProductId("7");
        assertEquals(gid("gid://shopify/Product/7"), product);
        assertEquals("7", AppHelper.decodeProductId(product));
        // The d_2 overloads return the id as a long.
        assertEquals(7L, AppHelper.decodeProductId(new d_2(product)));
        String variant = AppHelper.encodeVariantId("11");
        assertEquals(gid("gid://shopify/ProductVariant/11"), variant);
        assertEquals("11", AppHelper.decodeVariantIdString(variant));
        assertEquals(11L, AppHelper.decodeVariantId(new d_2(variant)));
        assertEquals("42", AppHelper.decodeCustomerId(gid("gid://shopify/Customer/42")));
        // The query after "?" is dropped, leaving only the id.
        assertEquals("abc", AppHelper.decodeCheckoutId(new d_2(gid("gid://shopify/Checkout/abc?key=x"))));
        assertEquals("5", AppHelper.decodeCollectionId(gid("gid://shopify/Collection/5")));
        assertEquals("9", AppHelper.decodeOrderId(gid("gid://shopify/Order/9?key=z")));
        assertEquals("3", AppHelper.decodeAddressId(new d_2(gid("gid://shopify/MailingAddress/3?model_name=x"))));
    }

    /** The decoders on empty, non-numeric, query-less and non-Base64 input. */
    @Test
    public void idDecodersOnBadInput() {
        // Empty and null input each decode to an empty string, so joining the three results is
        // still empty.
        assertEquals("", AppHelper.decodeCustomerId("") + AppHelper.decodeCollectionId(null) + AppHelper.decodeOrderId(""));
        assertEquals("9", AppHelper.decodeOrderId(gid("gid://shopify/Order/9")));
        assertEquals("abc", AppHelper.decodeCheckoutId(new d_2(gid("gid://shopify/Checkout/abc"))));
        // The long-returning decoders parse the id as a number, so "x1", or a product id given to
        // the variant decoder, throws NumberFormatException.
        assertThrows(NumberFormatException.class, () -> AppHelper.decodeProductId(new d_2(gid("gid://shopify/Product/x1"))));
        assertThrows(NumberFormatException.class, () -> AppHelper.decodeVariantId(new d_2(gid("gid://shopify/Product/1"))));
        assertThrows(StringIndexOutOfBoundsException.class, () -> AppHelper.decodeAddressId(new d_2(gid("gid://shopify/MailingAddress/3"))));
        // "a" is not valid Base64, so decoding throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> AppHelper.decodeVariantIdString("a"));
    }

    /** Capitalising, e-mail check, dates, a variant's label and the variant lists. */
    @Test
    public void textAndVariants() {
        // Each word gets an upper-case first letter and lower-case rest. The doubled space is
        // expected to leave one trailing space, and null gives an empty string.
        assertEquals("Hello World ", AppHelper.capitalizeWords("hELLO  world"));
        assertEquals("", AppHelper.capitalizeWords(null));
        assertTrue(AppHelper.isValidEmail("ann@example.com"));
        // An address without a domain, an empty string and null are all rejected.
        assertFalse(AppHelper.isValidEmail("ann@") || AppHelper.isValidEmail("") || AppHelper.isValidEmail(null));
        assertEquals("", AppHelper.formatDateTime(null));
        // Only the year is checked, so the result does not depend on the time zone or the date
        // pattern.
        assertTrue(AppHelper.formatDateTime(new Date(1709287200000L)).contains("2024"));
        config.showOptionNames = true;
        config.showVariantTitle = true;
        // With option names and title both on, the label is the option names joined by " / ", a
        // dash, then the title.
        assertEquals("Size / Color - M / Red", AppHelper.getVariantLabel(variant("M / Red", true, "Size", "M", "Color", "Red"), true, false));
        Product product = new Product();
        product.variants.add(variant("S", false));
        product.variants.add(variant("M", true));
        assertEquals(2, AppHelper.toVariantList(product.variants).size());
        ArrayList<Variant> available = AppHelper.getAvailableVariants(product.variants);
        assertEquals("M", available.get(0).title);
        assertEquals(1, available.size());
        // A null list gives an empty list from both helpers rather than null.
        assertTrue(AppHelper.toVariantList(null).isEmpty() && AppHelper.getAvailableVariants(null).isEmpty());
    }

    /** The variant label under each setting: detail or list names, title, ignoreVisibility, empty parts. */
    @Test
    public void variantLabelRules() {
        Variant both = variant("M / Red", true, "Size", "M", "Color", "Red");
        // With option names and title both off, no label is built, whichever flags are passed.
        assertNull(AppHelper.getVariantLabel(both, true, true));
        assertNull(AppHelper.getVariantLabel(null, true, true));
        config.showVariantTitle = true;
        // Title on but option names off: the third argument false still gives null, while true
        // gives the title alone.
        assertNull(AppHelper.getVariantLabel(both, true, false));
        assertEquals("M / Red", AppHelper.getVariantLabel(both, true, true));
        config.showOptionNames = true;
        // Option names on: a variant without options shows just its title, an empty title shows
        // just the names, and a null title with no options gives null.
        assertEquals("M / Red", AppHelper.getVariantLabel(variant("M / Red", true), true, false));
        assertEquals("Size", AppHelper.getVariantLabel(variant("", true, "Size", "M"), true, false));
        assertNull(AppHelper.getVariantLabel(variant(null, true), true, false));
        // With the second argument false the detail option-names setting is not used, so only the
        // title shows.
        assertEquals("M / Red", AppHelper.getVariantLabel(both, false, true));
        config.showVariantTitle = false;
        // Title off: the detail case shows the option names alone; the list case shows nothing
        // until showOptionNamesInList is set.
        assertEquals("Size / Color", AppHelper.getVariantLabel(both, true, false));
        assertNull(AppHelper.getVariantLabel(both, false, true));
        config.showOptionNamesInList = true;
        assertEquals("Size / Color", AppHelper.getVariantLabel(both, false, false));
        // A titled variant with no options and the title setting off gives null.
        assertNull(AppHelper.getVariantLabel(variant("M", true), true, true));
    }

    /** The language parameter on URLs, the stored locale, languages and currencies. */
    @Test
    public void localeLanguagesAndCurrencies() {
        // Without the translation flag the URL is unchanged and the shop counts as
        // single-language.
        assertEquals("a/b", AppHelper.appendLanguageParam("a/b", false));
        assertFalse(AppHelper.hasMultipleLanguages());
        flag("translation", null);
        // With the flag on and no stored language, locale=en is appended after "?".
        assertEquals("a/b?locale=en", AppHelper.appendLanguageParam("a/b", false));
        prefs.edit().putString("languageCode", "de").commit();
        // With the second argument true the parameter is lang, joined with "&" because the URL
        // already has a query; an empty URL stays empty.
        assertEquals("a/b?x=1&lang=de", AppHelper.appendLanguageParam("a/b?x=1", true));
        assertEquals("", AppHelper.appendLanguageParam("", true));
        assertEquals(Locale.US, AppHelper.getCurrentLocale());
        // A bare stored language takes the country of the current locale (US); "pt-BR" splits into
        // language and country; an empty code gives null.
        assertEquals(new Locale("de", "US"), AppHelper.getStoredLocale());
        prefs.edit().putString("languageCode", "pt-BR").commit();
        assertEquals(new Locale("pt", "BR"), AppHelper.getStoredLocale());
        prefs.edit().putString("languageCode", "").commit();
        assertNull(AppHelper.getStoredLocale());
        assertFalse(AppHelper.hasMultipleLanguages());
        // A single language option in the app's list is already enough for hasMultipleLanguages to
        // report true.
        app.languages = Arrays.asList(new LanguageOption());
        assertTrue(AppHelper.hasMultipleLanguages());
        app.currencies = Arrays.asList(e3.USD, e3.EUR);
        // Two currencies count only while multi-currency is on in the config, and one currency
        // never does.
        assertFalse(AppHelper.hasMultipleCurrencies());
        config.multiCurrencyEnabled = true;
        assertTrue(AppHelper.hasMultipleCurrencies());
        app.currencies = Arrays.asList(e3.EUR);
        assertFalse(AppHelper.hasMultipleCurrencies());
    }
}
