/*
 * Runs app startup from authentication to the main screen. It also holds static helpers that write
 * GraphQL query text and turn product and collection replies into stored models for other screens.
 * restartLoading resets state and calls authenticate, which leads to fetchAppConfig.
 * applyInitialData takes the config (onInitialDataFailed passes the cached JSON copy), rebuilds
 * the local Realm data and calls loadMenus, which leads through loadShopCurrency and storeCurrency
 * to loadMenuContent; that starts the showcase, page and review-sort loads. Each of these steps
 * adds its name to runningTasks and removes it when done, and continueIfReady hands over to the
 * listener only once that list is empty, after which checkCountryCurrency and enterApp open the
 * main screen. Backend steps get one retry through canRetry and then fall back to JSON saved in
 * prefs, and most callbacks are posted to the main looper so shared state is touched from one
 * thread.
 */
package app.evdavo.startup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.google.gson.Gson;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.BelritoBaseActivity;

import e.e.a.e1;
import e.e.a.j_2;
import e.l.g_2;
import e.l.x.i_2;
import app.content.R;
import app.content.model.AnalyticsEvent;
import app.content.model.AppConfig;
import app.content.model.AppLanguage;
import app.content.model.AppMessage;
import app.content.model.ArticleImage;
import app.content.model.BlogArticle;
import app.content.model.BlogImage;
import app.content.model.BlogTag;
import app.content.model.CategoryItem;
import app.content.model.ClearCacheConfig;
import app.content.model.Collection;
import app.content.model.CollectionRequest;
import app.content.model.ContactAction;
import app.content.model.CountDownTimerModel;
import app.content.model.CountryCurrency;
import app.content.model.CurrencyDefaultsType;
import app.content.model.DetailTab;
import app.content.model.FeatureFlags;
import app.content.model.FooterElement;
import app.content.model.ForceUpdateConfig;
import app.content.model.LanguageOption;
import app.content.model.NotificationItem;
import app.content.model.Page;
import app.content.model.PageSection;
import app.content.model.PaymentOption;
import app.content.model.Policy2;
import app.content.model.Product;
import app.content.model.ProductReview;
import app.content.model.ProductSort;
import app.content.model.SearchSuggestion;
import app.content.model.ShopLocaleItem;
import app.content.model.ShopRegion;
import app.content.model.ShopifyPage;
import app.content.model.ShowcaseItem;
import app.shop.base.model.SortOption;
import app.content.model.ThemeColor;
import app.content.model.Variant;
import app.content.model.event.AppConfigLoadedEvent;
import app.content.model.event.LateLoadedEvent;
import app.content.model.translation.TranslationRequest;
import app.util.AccountSettings;
import app.util.AlertDialogHelper;
import app.content.util.AnalyticsManager;
import app.util.AnalyticsTracker;
import app.util.AppHelper;
import app.evdavo.startup.CompletionCallback;
import app.content.util.LoaderListener;
import app.content.util.MenuTranslationApiCallback;
import app.content.util.MenuTranslationCallback;
import app.content.util.MenuTranslationRunnable;
import app.content.util.ProductLoadListener;
import app.content.util.ProductPageCallback;
import app.content.util.ProductTranslationApiCallback;
import app.content.util.ProductTranslationCallback;
import app.mapper.ShopifyMapper;
import e.v.a.b8;
import e.v.a.c8;
import e.v.a.e8;
import e.v.a.h9;
import e.v.a.h_2;
import e.v.a.i8;
import e.v.a.j8;
import e.v.a.k8;
import e.v.a.l7;
import e.v.a.m7;
import e.v.a.m_2;
import e.v.a.o6;
import e.v.a.p5;
import e.v.a.q8;
import e.v.a.r6;
import e.v.a.r7;
import e.v.a.s6;
import e.v.a.t8;
import e.v.a.u8;
import e.v.a.v8;
import e.v.a.w7;
import e.v.a.x7;
import e.v.a.x8;
import e.v.a.y7;
import e.v.a.y8;
import e.v.a.z7;
import e.v.b.a.a;
import e.v.b.a.d_2;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.OrderedRealmCollectionImpl;

import io.realm.RealmQuery;
import io.realm.internal.OsResults;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;
import io.realm.internal.fields.FieldDescriptor;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.ApplicationConfigEndpointsApi;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.api.LocationEndpointsApi;
import io.swagger.client.api.LoyaltyIntegrationEndpointsApi;
import io.swagger.client.api.NotificationEndpointsApi;
import io.swagger.client.api.ShowcaseEndpointsApi;
import io.swagger.client.model.ApplicationConfigDto;
import io.swagger.client.model.ApplicationLanguageDto;
import io.swagger.client.model.ApplicationMessage;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;
import io.swagger.client.model.CategoryDto;
import io.swagger.client.model.ClearCache;
import io.swagger.client.model.CurrencyRateDto;
import io.swagger.client.model.CurrencyRateResponseDto;
import io.swagger.client.model.DetailTabs;
import io.swagger.client.model.ForceUpdate;
import io.swagger.client.model.InitialConfigDTO;
import io.swagger.client.model.Language;
import io.swagger.client.model.LoyaltyLionCredentialDTO;
import io.swagger.client.model.LoyaltyLionInitRequestDTO;
import io.swagger.client.model.MenuDtoV2;
import io.swagger.client.model.PaymentOptionDTO;
import io.swagger.client.model.Policy;
import io.swagger.client.model.ProductToEnableByIdDto;
import io.swagger.client.model.ShopLocale;
import io.swagger.client.model.ShowcaseItemDetailDto;
import io.swagger.client.model.ShowcaseItemDto;
import io.swagger.client.model.SmileCredentialDTO;
import io.swagger.client.model.SmileInitDTO;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

/**
 * Loads the app configuration, menus and showcase content and then opens the main screen.
 */
public class AppLoader {

    /**
     * Prefs keys for the last good showcase, initial config and review-sort replies, stored as
     * JSON by createGson. The failure paths read them back when the backend can't be reached or
     * its one retry is spent, and enterApp reads the showcase copy again to start the late pass.
     */
    private static final String SHOWCASE_JSON = "showcaseJson";
    private static final String INITIAL_DATA_JSON = "initialDataJson";
    private static final String REVIEW_SORT_JSON = "reviewSortJson";
    /**
     * Optional launch targets given to the constructor, null when absent. restartLoading adds
     * productId and shopifyProductId to preloadProductIds. enterApp picks one of them as the
     * tracked notification target and passes all four to the main screen as intent extras.
     */
    public String productId = null;
    public String shopifyProductId = null;
    public String shopifyVariantId = null;
    public String categoryId = null;
    /**
     * Only Boolean.TRUE makes enterApp track a notification open. Null, which stays in place when
     * the constructor gets null, counts the same as false.
     */
    public Boolean pushEnabled;
    public final String shopName;
    public final SharedPreferences.Editor prefsEditor;
    public final SharedPreferences prefs;
    /**
     * Number of automatic-collection requests still in flight for the current showcase batch.
     * saveShowcaseItems sets it to the request count before any request starts, and the
     * synchronized loadAutomaticProducts decrements it once per reply; the reply that reaches zero
     * ends the batch.
     */
    public int pendingRequests = 0;
    /**
     * Set once in the constructor and only read to log elapsed milliseconds at each startup stage
     * and in enterApp.
     */
    public final long startTime;
    /**
     * Reset at the start of loadMenuContent and loadShowcase so the "showcaseTime" log in
     * saveShowcaseItems measures from the latest of those starts, in whole seconds.
     */
    public long lastLoadTime;
    /**
     * Created lazily by canRetry and set back to null by restartLoading, so each restart gives
     * every step a fresh single retry.
     */
    public HashMap<String, Integer> retryCounts;
    /**
     * Names of steps still running, such as "showcase", "page", "reviewSort", "collection",
     * "productByIds" and "showcaseTranslate". Each step adds its name before starting and removes
     * it on success, and continueIfReady proceeds only when the list is empty. restartLoading
     * creates the list, so it must run before any step that touches it.
     */
    public ArrayList<String> runningTasks;
    /**
     * Receives start, finish, failure and force-update calls. notifyLateLoaded sets it to null
     * once late work ends; after that reportFailure and continueIfReady find no listener and do
     * nothing.
     */
    public LoaderListener callback;
    /**
     * Expected to be the loading activity: dialogs are built on it, enterApp casts it to
     * BelritoBaseActivity and finishes it, and the dialog actions cast it to Activity.
     * notifyLateLoaded clears it, after which applyInitialData skips everything past the JSON
     * cache.
     */
    public Context context;

    /**
     * Default Realm opened in the constructor. applyInitialData writes the AppConfig through this
     * instance, while the other steps open their own default instance each time.
     */
    public final Realm realm;
    /**
     * Filled by loadMenuContent with each stored page type. The only type acted on is "SHOWCASE",
     * which starts loadShowcase.
     */
    public final ArrayList<String> pageTypes;
    /**
     * Collection ids to load with the showcase. The constructor seeds it with categoryId,
     * saveShowcaseItems adds the ids found on showcase items, and ShopifyMapper.loadCollections
     * receives the whole list.
     */
    public final ArrayList<String> showcaseIds;

    /**
     * Stores the launch targets, records the device locale and opens the default Realm. Nothing is
     * fetched here; loading begins only when restartLoading is called.
     */
    public AppLoader(Context context, String shopName, @Nullable String productId, @Nullable String categoryId,
                     @Nullable String shopifyProductId, @Nullable String shopifyVariantId, @Nullable Boolean pushEnabled, LoaderListener loaderListener) {
        callback = loaderListener;
        this.context = context;

        Locale locale;
        // Android N and later read the first entry of the configuration's locale list; earlier
        // versions read the single deprecated locale field. The result is stored as language,
        // dash, country, for example "en-US", under "defaultLocale".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = BelritoApplication.instance.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            locale = BelritoApplication.instance.getResources().getConfiguration().locale;
        }
        // commit() writes synchronously, so the locale is on disk before this constructor returns
        // and before any loading step runs.
        BelritoApplication.instance.preferences.edit().putString("defaultLocale", locale.getLanguage() + "-" + locale.getCountry()).commit();

        startTime = System.currentTimeMillis();
        this.shopName = shopName;
        if (productId != null) {
            this.productId = productId;
        }
        if (categoryId != null) {
            this.categoryId = categoryId;
        }
        if (shopifyProductId != null) {
            this.shopifyProductId = shopifyProductId;
        }
        if (shopifyVariantId != null) {
            this.shopifyVariantId = shopifyVariantId;
        }
        if (pushEnabled != null) {
            this.pushEnabled = pushEnabled;
        }
        BelritoApplication.instance.shopName = shopName;
        prefs = BelritoApplication.instance.preferences;
        // One editor kept for the loader's lifetime. enterApp commits "firstDownload" and
        // "isFirstEnterSuccess" through it, while other writes open a new editor from prefs.
        prefsEditor = prefs.edit();
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZ");

        realm = Realm.getDefaultInstance();
        pageTypes = new ArrayList<>();
        showcaseIds = new ArrayList<>();
        // A category launch target is queued here, so its collection is requested together with
        // the showcase collections in saveShowcaseItems.
        if (categoryId != null) {
            showcaseIds.add(categoryId);
        }
    }

    /**
     * Turns a recommendations response into cached products, then calls b1. b1 gets true with the
     * storeProducts arguments passed on, or false with none. The returned Unit.INSTANCE carries no result.
     */
    public static Unit loadProductRecommendations(y8 shopifyQuery, final LoadCallback b1, e.v.a.c result) {
        // Results that are not e.v.a.c.b_2 are reported under "getProductRecommendationsById" and
        // end with b1.onResult(false), the same as an error reply.
        if (result instanceof e.v.a.c.b_2) {
            e.v.a.c.b_2 responseData = (e.v.a.c.b_2) result;
            // A set responseData.a.a counts as failure unless the first error mentions "Access
            // denied". With such an error the body is still read, so a partly denied reply can
            // still yield products.
            if (responseData.a.a && !hasAccessDenied(result)) {
                ErrorReporter.report(shopifyQuery, result, "Shopify", "getProductRecommendationsById");
                b1.onResult(false);
            } else {
                // The recommendations are read from the body's "productRecommendations" field. A
                // null or empty list ends with false and storeProducts is not called.
                List<w7> newShopifyProductList = (List<w7>) ((x8) responseData.a.b_5).c("productRecommendations");
                if (newShopifyProductList != null && newShopifyProductList.size() > 0) {
                    ArrayList<w7> newShopifyProductList2 = new ArrayList<>();

                    for (w7 shopifyProduct : newShopifyProductList) {
                        // Products made with the Zakeke designer are left out
                        if (!TextUtils.isEmpty(shopifyProduct.n()) && (TextUtils.isEmpty(shopifyProduct.n()) || shopifyProduct.n().contains("zakeke-design-tag"))) {
                            continue;
                        }
                        newShopifyProductList2.add(shopifyProduct);
                    }

                    // Each kept product is mapped with ShopifyMapper.toProduct, and null entries
                    // are skipped. The list may still end up empty, and storeProducts runs on it
                    // anyway.
                    RealmList<Product> productsList = new RealmList<>();
                    for (w7 shopifyProduct : newShopifyProductList2) {
                        if (shopifyProduct != null) {
                            productsList.add(ShopifyMapper.toProduct(shopifyProduct));
                        }
                    }
                    Realm.getDefaultInstance();
                    // The storeProducts outcome is forwarded as is: on success b1 gets true with
                    // the same args array, on failure false with no arguments. No main-looper hop
                    // happens here, so b1 runs on whatever thread storeProducts calls back on.
                    AccountSettings.storeProducts(productsList, new LoadCallback() {
                        @Override
                        public void onResult(boolean success, @Nullable Object... args) {
                            if (success) {
                                b1.onResult(true, args);
                            } else {
                                b1.onResult(false);
                            }
                        }
                    });
                } else {
                    b1.onResult(false);
                }
            }
        } else {
            ErrorReporter.report(shopifyQuery, result, "Shopify", "getProductRecommendationsById");
            b1.onResult(false);
        }
        return Unit.INSTANCE;
    }

    /**
     * Tells whether the first error of the result is an access denied error.
     */
    public static boolean hasAccessDenied(e.v.a.c<? extends x8> result) {
        // The cast assumes an e.v.a.c.b_2; every caller in this class checks that type before
        // calling. An empty error list gives false, and only the first error is examined, so
        // "Access denied" in a later error is not noticed.
        e.v.a.c.b_2 responseData = (e.v.a.c.b_2) result;
        return responseData.a.c.size() > 0 && ((e.v.b.a.c) responseData.a.c.get(0)).a.contains("Access denied");
    }

    /**
     * Writes the collection part of the showcase request built by writeCollectionNodeById. The
     * count, direction and sort key come from the showcase item, not from
     * AppHelper.getItemQuantityLimit(), and the closing brace at the end finishes the part begun
     * by query.c.
     */
    public static void writeCollectionQuery(
            int productFirst,
            boolean productReverse,
            x7 productSortKey,
            s6 query) {
        query.c("Collection");
        // The first lambda writes the arguments through writeCollectionArgsSimple and the second
        // the edges through writeEdgesWithCursor. There is no pageInfo and no after cursor, since
        // showcase requests fetch one page only.
        new e.v.a.w2(query.a).e(given0 -> writeCollectionArgsSimple(productFirst, productReverse, productSortKey, given0), AppLoader::writeEdgesWithCursor);
        query.a.append('}');
    }

    /**
     * Writes edges with a cursor and the full product selection for each edge, inside braces on
     * edge.a.
     */
    public static void writeEdgesWithCursor(z7 edge) {
        edge.b("edges");
        edge.a.append('{');
        writeCursorProducts(new c8(edge.a));
        edge.a.append('}');
    }

    /**
     * Builds the node(id: ...) lookup for one page of a collection's products. The id goes through
     * e.v.b.a.f_2.a, unlike the raw appends around it, and the inner part comes from
     * writeCollectionQuery2 with the paging cursor and sort. loadProductsByCollection is the
     * caller.
     */
    public static void writeCollectionNode(
            String id,
            String after,
            SortOption productsDto, y8 query) {
        query.b("node");
        query.a.append("(id:");
        e.v.b.a.f_2.a(query.a, id);
        query.a.append(')');
        query.a.append('{');
        writeCollectionQuery2(after, productsDto, new s6(query.a));
        query.a.append('}');
    }

    /**
     * Paging form of the collection part: arguments from writeCollectionArgs (limit, after,
     * reverse, sortKey) and a selection with pageInfo and edges from writePageEdges, so the reply
     * carries what the next page request needs.
     */
    public static void writeCollectionQuery2(
            String after,
            SortOption query1,
            s6 query) {
        query.c("Collection");
        new e.v.a.w2(query.a).e(given0 -> writeCollectionArgs(after, query1, given0), AppLoader::writePageEdges);
        query.a.append('}');
    }

    /**
     * Handles one page of collection products for loadProductsByCollection. Every answer to result
     * is given on the UI thread. A failed reply gives onPage(null, null, null, Boolean.FALSE,
     * null); an empty page or a failed store gives an empty list, null, 0 and the two values read
     * from l().n().
     */
    public static Unit loadProductsByCategory(y8 shopifyQuery, ProductPageCallback result, Activity activity, e.v.a.c response) {
        if (response instanceof e.v.a.c.b_2) {
            e.v.a.c.b_2 responseData = (e.v.a.c.b_2) response;
            if (responseData.a.a && !hasAccessDenied(response)) {
                ErrorReporter.report(shopifyQuery, response, "Shopify", "getProductsByShopifyCategoryId");
                result.onPage(null, null, null, Boolean.FALSE, null);
            } else {
                // A null body is reported and answered with the failure call directly, without
                // runOnUiThread, so this one failure path runs on the caller's thread.
                a responseBody = responseData.a.b_5;
                if (responseBody == null) {
                    ErrorReporter.report(shopifyQuery, response, "Shopify", "getProductsByShopifyCategoryId");
                    result.onPage(null, null, null, Boolean.FALSE, null);
                    return Unit.INSTANCE;
                }
                e.v.a.r2 categoryProductPage = (e.v.a.r2) ((x8) responseBody).n();
                if (categoryProductPage != null && categoryProductPage.l() != null) {
                    // A usable page is handled inside activity.runOnUiThread, so the mapping and
                    // the storeProducts call start on the UI thread.
                    activity.runOnUiThread(() -> {
                        if (categoryProductPage.l().l().size() > 0) {
                            RealmList productsList = ShopifyMapper.toProducts(categoryProductPage.l().l());
                            Realm.getDefaultInstance();
                            // storeProducts may complete off the UI thread, so result is posted back to the
                            // main looper.
                            AccountSettings.storeProducts(productsList, (args1, args) -> new Handler(Looper.getMainLooper()).post(() -> {
                                if (args1) {
                                    RealmList cachedProducts = (RealmList) args[0];
                                    // On success onPage gets the stored list, the l() value of the
                                    // last entry of the page list, the stored count, and the two
                                    // values read from l().n(). For example, 12 stored products
                                    // give a count of 12.
                                    result.onPage(cachedProducts, categoryProductPage.l().l().get(categoryProductPage.l().l().size() - 1).l(), cachedProducts.size(), categoryProductPage.l().n().n(), categoryProductPage.l().n().l());
                                } else {
                                    result.onPage(new RealmList<>(), null, 0, categoryProductPage.l().n().n(), categoryProductPage.l().n().l());
                                }
                            }));
                        } else {
                            result.onPage(new RealmList<>(), null, 0, categoryProductPage.l().n().n(), categoryProductPage.l().n().l());
                        }
                    });
                } else {
                    // A page or l() that is null is answered as a failure, with Boolean.FALSE in
                    // the fourth place.
                    activity.runOnUiThread(() -> result.onPage(null, null, null, Boolean.FALSE, null));
                }
            }
        } else {
            ErrorReporter.report(shopifyQuery, response, "Shopify", "getProductsByShopifyCategoryId");
            activity.runOnUiThread(() -> result.onPage(null, null, null, Boolean.FALSE, null));
        }
        return Unit.INSTANCE;
    }

    /**
     * Writes the two field names that the shop currency query asks for inside paymentSettings;
     * storeCurrency reads the reply.
     */
    public static void writePresentmentCurrencies(r7 query) {
        query.b("enabledPresentmentCurrencies");
        query.b("currencyCode");
    }

    /**
     * Same node(id: ...) wrapper as writeCollectionNode, but the inner part gets an explicit
     * count, direction and sort key. saveShowcaseItems passes each automatic showcase item's own
     * values.
     */
    public static void writeCollectionNodeById(String relatedId, int productFirst, boolean productReverse, x7 productSortKey, y8 query) {
        query.b("node");
        query.a.append("(id:");
        e.v.b.a.f_2.a(query.a, relatedId);
        query.a.append(')');
        query.a.append('{');
        writeCollectionQuery(productFirst, productReverse, productSortKey, new s6(query.a));
        query.a.append('}');
    }

    /**
     * Writes only the arguments that have a value, in the order first, after, reverse, sortKey.
     * first is AppHelper.getItemQuantityLimit(), so a null limit leaves it out. after goes through
     * f_2.a while the others are appended raw, so the sort key appears as its toString().
     */
    public static void writeCollectionArgs(String after, SortOption query1, e.v.a.w2.a args) {
        Integer limit = AppHelper.getItemQuantityLimit();

        if (limit != null) {
            args.a("first");
            args.a_4.append(limit);
        }
        if (after != null) {
            args.a("after");
            e.v.b.a.f_2.a(args.a_4, after);
        }
        Boolean reverse = query1.reverse;
        if (reverse != null) {
            args.a("reverse");
            args.a_4.append(reverse);
        }
        // productSortKey must hold an x7 here, the type collection queries use. writeProductsArgs
        // and writeProductsSortArgs cast the same field to k8, so a SortOption built for one kind
        // of query cannot be passed to the other without a ClassCastException.
        x7 sortKey = (x7) query1.productSortKey;
        if (sortKey != null) {
            args.a("sortKey");
            args.a_4.append(sortKey.toString());
        }
    }

    /**
     * Selects pageInfo with only hasNextPage, plus edges with cursor and node title. These are
     * exactly what onCollectionsPageLoaded reads to decide whether to fetch another page and from
     * which cursor.
     */
    public static void writePageInfoEdges(e.v.a.t2 query) {
        query.b("pageInfo");
        query.a.append('{');
        query.a.append("hasNextPage");
        query.a.append('}');
        query.b("edges");
        query.a.append('{');
        writeCursorNodes(new e.v.a.v2(query.a));
        query.a.append('}');
    }

    /**
     * Writes the collection title, then hands CollectionTitleQuery.IMAGE_ALT_TEXT to query.d for
     * the rest of the node selection.
     */
    public static void writeTitleField(e.v.a.w2 query) {
        query.b("title");
        query.d(CollectionTitleQuery.IMAGE_ALT_TEXT);
    }

    /**
     * Writes one collection edge: its cursor, then the node with the fields from writeTitleField,
     * inside braces.
     */
    public static void writeCursorNodes(e.v.a.v2 query) {
        query.b("cursor");
        query.b("node");
        query.a.append('{');
        writeTitleField(new e.v.a.w2(query.a));
        query.a.append('}');
    }

    /**
     * This and writeProductFields write the same product block.
     */
    public static void writeProductNode(s6 query) {
        // buildProductQuery is called for every query rather than kept, so the price block uses
        // whichever shop currency is current when the query is built.
        j8 example = buildProductQuery();
        query.c("Product");
        example.a(new i8(query.a));
        query.a.append('}');
    }

    /**
     * Maps one product and passes it through either translation or storeProduct before listener is told.
     * Every path ends with exactly one listener call, except the ones that throw outside the try.
     */
    public static void loadProductById(e.v.a.c result, y8 shopifyQuery, final ProductLoadListener listener) {
        if (result instanceof e.v.a.c.b_2) {
            e.v.a.c.b_2 responseData = (e.v.a.c.b_2) result;
            if (responseData.a.a && !hasAccessDenied(result)) {
                ErrorReporter.report(shopifyQuery, result, "Shopify", "getShopifyProductById");
                listener.onLoaded(false);
            } else {
                // The body's n() value is taken as the product. A null value is reported under
                // "getShopifyProductById" and ends with false, the same as an error reply.
                w7 shopifyProduct = (w7) ((x8) responseData.a.b_5).n();
                if (shopifyProduct != null) {
                    Realm.getDefaultInstance();
                    Product product = ShopifyMapper.toProduct(shopifyProduct);
                    // b1 passes only the success flag on to listener, so any args from the
                    // translation or storeProduct paths are dropped.
                    LoadCallback b1 = new LoadCallback() {
                        @Override
                        public void onResult(boolean success, @Nullable Object... args) {
                            listener.onLoaded(success);
                        }
                    };
                    LoadCallback finalCallback = b1;
                    try {
                        // With isTranslationNeeded() set, the product goes through translation first. isLangShopEnabled() then
                        // chooses whether the translation request is skipped and the callback is
                        // driven directly with false.
                        if (AccountSettings.isTranslationNeeded()) {
                            ProductTranslationCallback productPriceTranslator = new ProductTranslationCallback(b1, product);
                            if (FeatureFlags.isLangShopEnabled()) {
                                productPriceTranslator.onResult(false);
                            } else {
                                ArrayList<TranslationRequest> translationDTOList = AccountSettings.productTranslationRequests(product, 0);

                                AccountSettings.translate(AccountSettings.getTranslationLanguage(), translationDTOList,
                                        new ProductTranslationApiCallback(translationDTOList, product, productPriceTranslator));
                            }
                        } else {
                            // storeProduct is posted to the main looper, not run inline.
                            new Handler(Looper.getMainLooper()).post(() -> AccountSettings.storeProduct(product, finalCallback));
                        }
                    } catch (Exception e) {
                        // This catch covers only starting translation or posting. An exception
                        // thrown later inside the posted storeProduct runs outside this try, and
                        // listener is not told from here.
                        b1.onResult(false);
                        e.printStackTrace();
                    }
                } else {
                    ErrorReporter.report(shopifyQuery, result, "Shopify", "getShopifyProductById");
                    listener.onLoaded(false);
                }
            }
        } else {
            ErrorReporter.report(shopifyQuery, result, "Shopify", "getShopifyProductById");
            listener.onLoaded(false);
        }
    }

    /**
     * Writer used for each entry of the batch product lookup built in loadProductsByIdList. It
     * writes the same block as writeProductNode.
     */
    public static void writeProductFields(s6 query) {
        j8 example = buildProductQuery();
        query.c("Product");
        example.a(new i8(query.a));
        query.a.append('}');
    }

    /**
     * Stores the products of a batch id lookup and tells listener on the main thread. A failed
     * reply ends with false at once. On success clearPreloadIds() runs before
     * listener.onLoaded(true).
     */
    public static void loadProductsByIds(e.v.a.c result, y8 shopifyQuery, final ProductLoadListener listener) {
        if (result instanceof e.v.a.c.b_2) {
            e.v.a.c.b_2 responseData = (e.v.a.c.b_2) result;
            if (responseData.a.a && !hasAccessDenied(result)) {
                ErrorReporter.report(shopifyQuery, result, "Shopify", "getShopifyProductsByIds");
                listener.onLoaded(false);
            } else {
                ArrayList<Product> productsList = new ArrayList<>();
                // Entries arrive typed as r6 and are cast to w7, so each non-null entry must be a
                // w7. Null entries are skipped, and an all-null or empty reply still calls
                // storeProducts with an empty list.
                for (r6 shopifyProduct : ((x8) responseData.a.b_5).o()) {
                    if (shopifyProduct != null) {
                        productsList.add(ShopifyMapper.toProduct((w7) shopifyProduct));
                    }
                }
                Realm.getDefaultInstance();
                AccountSettings.storeProducts(productsList, new LoadCallback() {
                    @Override
                    public void onResult(boolean success, @Nullable Object... args) {
                        // The outcome is posted to the main looper, so listener runs on the UI
                        // thread whatever thread storeProducts calls back on.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (success) {
                                // clearPreloadIds() runs before the listener, so anything the listener starts
                                // sees its effect.
                                BelritoApplication.instance.clearPreloadIds();
                                listener.onLoaded(true);
                            } else {
                                listener.onLoaded(false);
                            }
                        });
                    }
                });
            }
        } else {
            ErrorReporter.report(shopifyQuery, result, "Shopify", "getShopifyProductsByIds");
            listener.onLoaded(false);
        }
    }

    /**
     * Search arguments in the order first, query, sortKey, reverse, after, each written only when
     * non-null. query and after go through f_2.a, the rest are appended raw. The sort key is cast
     * to k8 here.
     */
    public static void writeProductsArgs(String query, SortOption query1, String after, y8.b_2 args) {

        Integer limit = AppHelper.getItemQuantityLimit();

        if (limit != null) {
            args.a("first");
            args.a_4.append(limit);
        }
        if (query != null) {
            args.a("query");
            e.v.b.a.f_2.a(args.a_4, query);
        }
        k8 sortKey = (k8) query1.productSortKey;
        if (sortKey != null) {
            args.a("sortKey");
            args.a_4.append(sortKey.toString());
        }
        Boolean reverse = query1.reverse;
        if (reverse != null) {
            args.a("reverse");
            args.a_4.append(reverse);
        }
        if (after != null) {
            args.a("after");
            e.v.b.a.f_2.a(args.a_4, after);
        }
    }

    /**
     * Selects pageInfo with both paging flags, plus edges with a cursor and the full product
     * selection per edge.
     */
    public static void writeProductPageInfo(z7 query) {
        query.b("pageInfo");
        query.a.append('{');
        writePageInfoFlags(new m7(query.a));
        query.a.append('}');
        query.b("edges");
        query.a.append('{');
        writeCursorProduct(new c8(query.a));
        query.a.append('}');
    }

    public static void writePageInfoFlags(m7 query) {
        query.b("hasPreviousPage");
        query.b("hasNextPage");
    }

    /**
     * Writes one product edge: the cursor, then a fresh buildProductQuery() selection handed to
     * query.d.
     */
    public static void writeCursorProduct(c8 query) {
        query.b("cursor");
        query.d(AppLoader.buildProductQuery());
    }

    /**
     * Returns canRetry's answer, so a true result also uses up the one retry for itemId.
     */
    public static boolean tryRetry(AppLoader loader, String itemId) {
        return loader.canRetry(itemId);
    }

    public static long getStartTime(AppLoader loader) {
        return loader.startTime;
    }

    /**
     * Static access for the anonymous callbacks in saveShowcaseItems, which read and change the
     * live list, not a copy.
     */
    public static ArrayList getRunningTasks(AppLoader loader) {
        return loader.runningTasks;
    }

    public static void writePageFlags(m7 query) {
        query.b("hasPreviousPage");
        query.b("hasNextPage");
    }

    public static void applyInitialConfigTo(AppLoader loader, InitialConfigDTO config) {
        loader.applyInitialData(config);
    }

    /**
     * Failure exit used from anonymous callbacks. onLateLoadResult is passed as the follow-up, so
     * a "YES" from the listener restarts the whole load. Once notifyLateLoaded has cleared
     * callback, nothing is reported.
     */
    public static void reportError(AppLoader loader, Exception exception, int code) {
        LoaderListener listener = loader.callback;
        if (listener != null) {
            listener.onLoadingFailed(loader, exception, code, given0 -> loader.onLateLoadResult(given0));
        }
    }

    /**
     * Static bridge used by loadShowcase and loadShowcaseFromCache. The third argument selects the
     * base pass (true) or the late pass (false).
     */
    public static void applyShowcaseItems(AppLoader loader, List<ShowcaseItemDto> cms, boolean isCriticalPart) {
        loader.saveShowcaseItems(cms, isCriticalPart);
    }

    public static void onCollectionsReady(AppLoader loader) {
        loader.continueIfReady();
    }

    public static void onLateLoadDone(AppLoader loader) {
        loader.notifyLateLoaded();
    }

    public static void writeCursorProducts(c8 query) {
        query.b("cursor");
        query.d(AppLoader.buildProductQuery());
    }

    /**
     * Asks the backend for loyalty credentials for the signed-in customer. Without a customer, or
     * with an empty getShopifyId(), no request is made and b1 is never called. Exceptions are swallowed, and
     * b1 is not called then either.
     */
    public static void loadSmileCredentials(final LoadCallback b1) {
        try {
            if (AccountSettings.getCustomer(Realm.getDefaultInstance()) != null && !TextUtils.isEmpty(AccountSettings.getCustomer(Realm.getDefaultInstance()).getShopifyId())) {
                LoyaltyIntegrationEndpointsApi integrationEndpointsApi = new LoyaltyIntegrationEndpointsApi(BelritoApplication.instance.apiClient);
                integrationEndpointsApi.a.setAccessToken(BelritoApplication.instance.sessionToken);
                SmileInitDTO request = new SmileInitDTO();
                // The customer's stored id is passed through AppHelper.decodeCustomerId before it
                // is sent.
                request.a_4 = AppHelper.decodeCustomerId(AccountSettings.getCustomer(Realm.getDefaultInstance()).getShopifyId());
                integrationEndpointsApi.initSmileAsync(request, new ApiCallback<SmileCredentialDTO>() {
                    @Override
                    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                        ErrorReporter.report(request, e, "AppBackend", "/api/integration/loyalty/smile/init");
                        b1.onResult(false);
                    }

                    @Override
                    public void onSuccess(SmileCredentialDTO result, int statusCode, Map<String, List<String>> responseHeaders) {
                        // Success needs a non-empty result.c. It is stored as instance.authToken
                        // and passed to b1 as args[0]; otherwise b1 gets false with no arguments.
                        if (result != null && !TextUtils.isEmpty(result.c)) {
                            String token = BelritoApplication.instance.authToken = result.c;
                            b1.onResult(true, token);
                        } else {
                            b1.onResult(false);
                        }
                    }

                    @Override
                    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

                    }

                    @Override
                    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same flow as loadSmileCredentials, with the customer's e-mail (getEmail()) in the request. On
     * success both authToken and authDate are stored, and b1 gets no arguments.
     */
    public static void loadLoyaltyLionCredentials(final LoadCallback b1) {
        try {
            if (AccountSettings.getCustomer(Realm.getDefaultInstance()) != null && !TextUtils.isEmpty(AccountSettings.getCustomer(Realm.getDefaultInstance()).getShopifyId())) {
                LoyaltyIntegrationEndpointsApi integrationEndpointsApi = new LoyaltyIntegrationEndpointsApi(BelritoApplication.instance.apiClient);
                integrationEndpointsApi.a.setAccessToken(BelritoApplication.instance.sessionToken);
                LoyaltyLionInitRequestDTO requestDTO = new LoyaltyLionInitRequestDTO();
                requestDTO.a_4 = AccountSettings.getCustomer(Realm.getDefaultInstance()).getEmail();
                requestDTO.b = AppHelper.decodeCustomerId(AccountSettings.getCustomer(Realm.getDefaultInstance()).getShopifyId());
                integrationEndpointsApi.initLoyaltyLionAsync(requestDTO, new ApiCallback<LoyaltyLionCredentialDTO>() {
                    @Override
                    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                        ErrorReporter.report(requestDTO, e, "AppBackend", "/api/integration/loyalty/loyaltylion/init");
                        b1.onResult(false);
                    }

                    @Override
                    public void onSuccess(LoyaltyLionCredentialDTO result, int statusCode, Map<String, List<String>> responseHeaders) {
                        // Success needs a non-empty result.a_4. authDate is copied from result.b
                        // without a check, so it may be null.
                        if (result != null && !TextUtils.isEmpty(result.a_4)) {
                            BelritoApplication.instance.authToken = result.a_4;
                            BelritoApplication.instance.authDate = result.b;
                            b1.onResult(true);
                        } else {
                            b1.onResult(false);
                        }
                    }

                    @Override
                    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

                    }

                    @Override
                    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reply handler for the query built in loadShopCurrency. The work is posted to the main
     * looper, so storeCurrency and the loadMenuContent it starts run on the main thread with the
     * loader's other callbacks.
     */
    public Unit onCurrencyLoaded(y8 shopifyQuery, final e.v.a.c result) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = () -> storeCurrency(result, shopifyQuery);
        mainHandler.post(myRunnable);
        return Unit.INSTANCE;
    }

    public void storeCurrency(e.v.a.c result, y8 shopifyQuery) {
        if (result instanceof e.v.a.c.b_2) {
            e.v.a.c.b_2 responseData = (e.v.a.c.b_2) result;
            h_2 response = responseData.a;
            // Any set error flag fails startup through reportFailure with code 0; unlike the
            // product handlers, there is no exception for access-denied errors here.
            if (response.a) {
                ErrorReporter.report(shopifyQuery, result, "Shopify", "getCurrency");
                reportFailure(new Exception(), 0);
            } else {
                // The n() list replaces instance.currencies only when it is non-empty, so an empty
                // reply keeps the earlier list. shopCurrency is replaced in every successful case,
                // with the string form of the l() value.
                if (((x8) response.b_5).p().l().n() != null && ((x8) responseData.a.b_5).p().l().n().size() > 0) {
                    BelritoApplication.instance.currencies = ((x8) responseData.a.b_5).p().l().n();
                }
                BelritoApplication.instance.shopCurrency = ((x8) responseData.a.b_5).p().l().l().toString();
                // The menu content, and with it every product query built later, starts only after
                // shopCurrency is set, so buildProductQuery sees the shop's currency.
                loadMenuContent();
            }
        } else {
            ErrorReporter.report(shopifyQuery, result, "Shopify", "getCurrency");
            reportFailure(new Exception(), 0);
        }
    }

    /**
     * Handles one page of the product listing. Failures give onPage(null, null, null,
     * Boolean.FALSE, null) on the UI thread. Otherwise the "products" field is read on the UI
     * thread, mapped and stored, and the page is reported with the l() value of its last entry
     * cast to b8. sendSearchResults handles search pages the same way.
     */
    public static Unit loadAllProducts(y8 shopifyQuery, Activity ac, ProductPageCallback b1, e.v.a.c result) {
        if (result instanceof e.v.a.c.b_2) {
            if (((e.v.a.c.b_2) result).a.a && !hasAccessDenied(result)) {
                ErrorReporter.report(shopifyQuery, result, "Shopify", "getAllShopifyProducts");
                ac.runOnUiThread(() -> b1.onPage(null, null, null, Boolean.FALSE, null));
            } else {
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        y7 shopifyProductPage = (y7) ((x8) ((e.v.a.c.b_2) result).a.b_5).c("products");

                        List newShopifyProductList = shopifyProductPage.l();
                        if (newShopifyProductList.size() > 0) {
                            RealmList productsList = ShopifyMapper.toProducts(newShopifyProductList);
                            Realm.getDefaultInstance();
                            AccountSettings.storeProducts(productsList, (success, cachedArgs) -> new Handler(Looper.getMainLooper()).post(() -> {
                                if (success) {
                                    RealmList cachedProducts = (RealmList) cachedArgs[0];
                                    b1.onPage(cachedProducts, ((b8) newShopifyProductList.get(newShopifyProductList.size() - 1)).l(), cachedProducts.size(), shopifyProductPage.n().n(), shopifyProductPage.n().l());
                                } else {
                                    b1.onPage(new RealmList<>(), null, 0, shopifyProductPage.n().n(), shopifyProductPage.n().l());
                                }
                            }));
                        } else {
                            b1.onPage(new RealmList<>(), null, 0, shopifyProductPage.n().n(), shopifyProductPage.n().l());
                        }
                    }
                });
            }
        } else {
            ErrorReporter.report(shopifyQuery, result, "Shopify", "getAllShopifyProducts");
            ac.runOnUiThread(() -> b1.onPage(null, null, null, Boolean.FALSE, null));
        }
        return Unit.INSTANCE;
    }

    /**
     * productFirst and productReverse are primitives boxed into Integer and Boolean, so their null
     * checks always pass and both arguments are always written; only the sort key can be left out.
     * For example, 8, true and a null key write first 8 and reverse true only.
     */
    public static void writeCollectionArgsSimple(int productFirst, boolean productReverse, x7 productSortKey, e.v.a.w2.a args) {
        Integer second = productFirst;

        if (second != null) {
            args.a("first");
            args.a_4.append(second);
        }
        Boolean second1 = productReverse;
        if (second1 != null) {
            args.a("reverse");
            args.a_4.append(second1);
        }
        if (productSortKey != null) {
            args.a("sortKey");
            args.a_4.append(productSortKey.toString());
        }
    }

    /**
     * Handles one of several parallel collection requests started by saveShowcaseItems. Products
     * go into the shared data list, and the showcase item to products mapping goes into mapping.
     * The request that brings pendingRequests to zero calls b1: false if any request failed, true
     * otherwise. The responses come on several threads, so they are handled one at a time.
     */
    public synchronized Unit loadAutomaticProducts(y8 shopifyQuery, final AtomicBoolean isCanceled, final CompletionCallback b1, List data, CollectionRequest model, HashMap mapping, e.v.a.c result) {
        if (result instanceof e.v.a.c.b_2) {
            e.v.a.c.b_2 responseData = (e.v.a.c.b_2) result;
            if (responseData.a.a && !hasAccessDenied(result)) {
                ErrorReporter.report(shopifyQuery, result, "Shopify", "loadAutomaticProducts");
                // One failed request sets isCanceled, so whichever request finishes last reports
                // false even if that last request succeeded.
                isCanceled.set(true);
                // Decrement, then compare: with three requests the replies take pendingRequests
                // from 3 to 2, 1 and 0, and only the third calls b1, with false if isCanceled was
                // set along the way.
                if (--pendingRequests == 0 && isCanceled.get()) {
                    b1.onComplete(false);
                } else if (pendingRequests == 0 && !isCanceled.get()) {
                    b1.onComplete(true);
                }
            } else {
                e.v.a.r2 shopifyProductPage = (e.v.a.r2) ((x8) responseData.a.b_5).n();
                if (shopifyProductPage != null && shopifyProductPage.l() != null) {
                    RealmList<Product> productsList = ShopifyMapper.toProducts(shopifyProductPage.l().l());
                    // data is the synchronized list created in saveShowcaseItems, and this method
                    // is synchronized too, so two replies never change pendingRequests, data or
                    // mapping at the same moment.
                    data.addAll(productsList);
                    RealmList mappedProducts = new RealmList<>();
                    if (productsList.size() > 0) {
                        for (Product product : productsList) {
                            ArticleImage mappedProduct = new ArticleImage();
                            // The id joins the showcase item id, the product id and the current
                            // milliseconds; for example item "s1", product "p9" at time 1000 gives
                            // "s1p91000". The same product in two showcase items therefore gets
                            // two distinct ids.
                            mappedProduct.setId(model.showcaseItem.getId() + product.getId() + System.currentTimeMillis());
                            mappedProduct.setRelatedId(product.getId());
                            mappedProduct.setType("PRODUCT");
                            mappedProducts.add(mappedProduct);
                        }
                    }
                    // mapping is keyed by the showcase item object. saveProductMappings later
                    // attaches these ArticleImage lists to their items and writes them.
                    mapping.put(model.showcaseItem, mappedProducts);
                } else {
                    // When no collection came back, deleteShowcaseItem is called with the showcase item's id and
                    // no mapping is added.
                    AccountSettings.deleteShowcaseItem(model.showcaseItem.getId());
                }
                if (--pendingRequests == 0 && isCanceled.get()) {
                    b1.onComplete(false);
                } else if (pendingRequests == 0 && !isCanceled.get()) {
                    b1.onComplete(true);
                }
            }
        } else {
            ErrorReporter.report(shopifyQuery, result, "Shopify", "loadAutomaticProducts");
            isCanceled.set(true);
            if (--pendingRequests == 0 && isCanceled.get()) {
                b1.onComplete(false);
            } else if (pendingRequests == 0 && !isCanceled.get()) {
                b1.onComplete(true);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Same error rules as the other product handlers. Both the failure answer and the success
     * handling run on the UI thread through activity.runOnUiThread.
     */
    public static Unit searchProducts(y8 shopifyQuery, Activity activity, ProductPageCallback result, e.v.a.c response) {
        if (response instanceof e.v.a.c.b_2) {
            if (((e.v.a.c.b_2) response).a.a && !hasAccessDenied(response)) {
                ErrorReporter.report(shopifyQuery, response, "Shopify", "getShopifySearchProducts");
                activity.runOnUiThread(() -> {
                    result.onPage(null, null, null, Boolean.FALSE, null);
                });
            } else {
                activity.runOnUiThread(() -> AppLoader.sendSearchResults(response, result));
            }
        } else {
            ErrorReporter.report(shopifyQuery, response, "Shopify", "getShopifySearchProducts");
            activity.runOnUiThread(() -> {
                result.onPage(null, null, null, Boolean.FALSE, null);
            });
        }
        return Unit.INSTANCE;
    }

    /**
     * The cast assumes an e.v.a.c.b_2; searchProducts calls this only for such results. The
     * storeProducts outcome is posted again to the main looper before result is called, so result
     * always runs on the UI thread.
     */
    public static void sendSearchResults(e.v.a.c response, ProductPageCallback result) {
        y7 shopifyProductPage = (y7) ((x8) ((e.v.a.c.b_2) response).a.b_5).c("products");

        List newShopifyProductList = shopifyProductPage.l();
        if (newShopifyProductList.size() > 0) {
            RealmList<Product> productsList = ShopifyMapper.toProducts(newShopifyProductList);
            Realm.getDefaultInstance();
            AccountSettings.storeProducts(productsList, new LoadCallback() {
                @Override
                public void onResult(boolean success, @Nullable Object... args) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (success) {
                            RealmList cachedProducts = (RealmList) args[0];
                            result.onPage(cachedProducts, ((b8) newShopifyProductList.get(newShopifyProductList.size() - 1)).l(), cachedProducts.size(), shopifyProductPage.n().n(), shopifyProductPage.n().l());
                        } else {
                            result.onPage(new RealmList<>(), null, 0, shopifyProductPage.n().n(), shopifyProductPage.n().l());
                        }
                    });
                }
            });
        } else {
            result.onPage(new RealmList<>(), null, 0, shopifyProductPage.n().n(), shopifyProductPage.n().l());
        }
    }

    /**
     * Query body for loadShopCurrency: shop, then paymentSettings, then the enabled presentment
     * currencies and the currency code, each level in its own braces.
     */
    public static void writeShopQuery(y8 shopQuery1) {
        shopQuery1.b("shop");
        shopQuery1.a.append('{');
        writePaymentSettings(new h9(shopQuery1.a));
        shopQuery1.a.append('}');
    }

    public static void writePaymentSettings(h9 query) {
        query.b("paymentSettings");
        query.a.append('{');
        writePresentmentCurrencies(new r7(query.a));
        query.a.append('}');
    }

    /**
     * Like writeProductsArgs without the search text: first, sortKey, reverse and after, each only
     * when set. The sort key must hold a k8.
     */
    public static void writeProductsSortArgs(SortOption sortKey, String after, y8.b_2 args) {

        Integer limit = AppHelper.getItemQuantityLimit();

        if (limit != null) {
            args.a("first");
            args.a_4.append(limit);
        }
        k8 productSortKey = (k8) sortKey.productSortKey;
        if (productSortKey != null) {
            args.a("sortKey");
            args.a_4.append(productSortKey.toString());
        }
        Boolean reverse = sortKey.reverse;
        if (reverse != null) {
            args.a("reverse");
            args.a_4.append(reverse);
        }
        if (after != null) {
            args.a("after");
            e.v.b.a.f_2.a(args.a_4, after);
        }
    }

    /**
     * Writes collections with first fixed at 250 and the optional after cursor, then the pageInfo
     * and edges selection. The closing parenthesis is appended only when args.c is false after the
     * arguments are written.
     */
    public static void writeCollectionsQuery(String after, y8 query1) {
        query1.b("collections");
        y8.a args = query1.new a(query1.a);
        writeFirstAfterArgs(after, args);
        if (!args.c)
            args.a_4.append(')');
        query1.a.append('{');
        writePageInfoEdges(new e.v.a.t2(query1.a));
        query1.a.append('}');
    }

    /**
     * Walks all collection pages. Each page's collections are appended to the shared collections
     * list, and the next page is fetched with the last edge's cursor while pageInfo reports more.
     * Only after the last page is the whole list saved with storeCollections; on success
     * allCollectionsStored is set before listener is told.
     */
    public static Unit onCollectionsPageLoaded(y8 shopifyQuery, CompletionCallback listener, ArrayList collections, Context context, e.v.a.c result) {
        if (result instanceof e.v.a.c.b_2) {
            h_2 response = ((e.v.a.c.b_2) result).a;
            // Any set error flag fails the walk, access denied included, and nothing gathered so
            // far is stored.
            if (response.a) {
                ErrorReporter.report(shopifyQuery, result, "Shopify", "loadShopifyCollections");
                listener.onComplete(false);
            } else {
                a responseBody = (x8) response.b_5;
                a collectionsPage = (e.v.a.s2) responseBody.c("collections");
                ArrayList collectionEdges = (ArrayList) ((e.v.a.s2) responseBody.c("collections")).l();
                if (collectionEdges.size() > 0) {
                    List<CategoryDto> categories = BelritoApplication.instance.categories;
                    RealmList newCollections = new RealmList<>();
                    for (e.v.a.u2 edge : (ArrayList<e.v.a.u2>) collectionEdges) {
                        if (edge != null && edge.l() != null) {
                            // Every collection is mapped with the current instance.categories list.
                            newCollections.add(ShopifyMapper.toCollection(edge.l(), categories));
                        }
                    }
                    collections.addAll(newCollections);
                    // The last edge's cursor is read on every page; it is used only when pageInfo
                    // reports another page. For example, a shop with 600 collections gives pages
                    // of 250, 250 and 100, and the store happens after the third page.
                    String cursor = (String) ((e.v.a.u2) collectionEdges.get(collectionEdges.size() - 1)).c("cursor");
                    if (((l7) collectionsPage.c("pageInfo")).l()) {
                        // The next page goes through a new request, with the same collections list
                        // and listener passed on, so the whole walk ends with exactly one listener
                        // call.
                        loadCollectionsPage(context, cursor, listener, collections);
                    } else {
                        Realm.getDefaultInstance();
                        AccountSettings.storeCollections(collections, new LoadCallback() {
                            @Override
                            public void onResult(boolean success, @Nullable Object... args) {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if (success) {
                                        BelritoApplication.instance.allCollectionsStored = true;
                                    }
                                    listener.onComplete(success);
                                });
                            }
                        });
                    }
                } else {
                    // An empty page ends the walk with success and without the storeCollections save, so
                    // collections gathered from earlier pages are not written in that case.
                    listener.onComplete(true);
                }
            }
        } else {
            ErrorReporter.report(shopifyQuery, result, "Shopify", "loadShopifyCollections");
            listener.onComplete(false);
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds "{", the collections query and "}" in one builder, gives it to getGraphClient().c,
     * and registers onCollectionsPageLoaded as the reply handler; shopQuery is passed along for
     * error reports. Pass null after for the first page.
     */
    public static void loadCollectionsPage(Context context, String after, CompletionCallback listener, ArrayList<Collection> collections) {
        StringBuilder builder = new StringBuilder("{");
        y8 shopQuery = new y8(builder);
        writeCollectionsQuery(after, shopQuery);
        builder.append('}');
        m_2 call = BelritoApplication.instance.getGraphClient().c(shopQuery);
        Function1 resultCallback = given0 -> onCollectionsPageLoaded(shopQuery, listener, collections, context, (e.v.a.c) given0);
        ((e.v.a.aa.f_2) call).d(resultCallback);
    }

    /**
     * Posts to the main looper, so onInitialDataFailed, which may parse the cached config and
     * continue loading, runs on the UI thread.
     */
    public static void reportApiError(AppLoader loader, ApiException e, int responseCode) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = () -> loader.onInitialDataFailed(e, responseCode);
        mainHandler.post(myRunnable);
    }

    public static void writeCursorProductNodes(c8 query) {
        query.b("cursor");
        query.d(AppLoader.buildProductQuery());
    }

    /**
     * Builds the shop currency query from writeShopQuery and registers onCurrencyLoaded on this
     * loader as its reply handler.
     */
    public static void loadShopCurrency(AppLoader loader) {
        StringBuilder builder = new StringBuilder("{");

        y8 shopQuery = new y8(builder);
        AppLoader.writeShopQuery(shopQuery);
        builder.append('}');

        m_2 call =
                BelritoApplication.instance.getGraphClient().c(shopQuery);
        Function1 resultCallback = given0 -> loader.onCurrencyLoaded(shopQuery, (e.v.a.c) given0);
        ((e.v.a.aa.f_2) call).d(resultCallback);
    }

    /**
     * Adds, once each, the getProductByVariantId(key).getId() value for every key of
     * instance.getCartItems(). Keys that getProductByVariantId maps to null are skipped.
     */
    public static void collectCategoryIds(ArrayList<String> list) {
        Set<String> cKeys = BelritoApplication.instance.getCartItems().keySet();
        for (String cKey : cKeys) {
            String categoryId = AccountSettings.getProductByVariantId(cKey) != null ? AccountSettings.getProductByVariantId(cKey).getId() : null;
            if (categoryId != null && !list.contains(categoryId)) {
                list.add(categoryId);
            }
        }
    }

    /**
     * Adds each stored product's getId() once to handles. The first getVariantCount() count seen for a handle is
     * kept in application.f, and the map is created on first use.
     */
    public static void collectCollectionHandles(final ArrayList<String> handles) {
        // Every stored product is visited, so the list grows with the local cache. restartLoading
        // adds this whole list to preloadProductIds, which means each cached product is fetched
        // again on restart.
        RealmResults<Product> products = AccountSettings.queryProducts(Realm.getDefaultInstance());
        for (Product product : products) {
            if (!handles.contains(product.getId())) {
                handles.add(product.getId());
            }

            if (!BelritoApplication.instance.getProductCounts().containsKey(product.getId())) {
                BelritoApplication application = BelritoApplication.instance;
                String handle = product.getId();
                int productCount = product.getVariantCount();
                if (application.productCounts == null) {
                    application.productCounts = new LinkedHashMap<>();
                }
                application.productCounts.put(handle, productCount);
            }
        }
    }

    /**
     * Same two flags as writePageFlags in the opposite order; writePageEdges uses this one.
     */
    public static void writePageFlagsReversed(m7 query) {
        query.b("hasNextPage");
        query.b("hasPreviousPage");
    }

    /**
     * Without a session token, as when authenticate gave up, no request is made and
     * onInitialDataFailed runs on the main thread with the given code, so the cached config is
     * used. Otherwise the reply goes to AppConfigApiCallback. An exception while starting the call
     * is swallowed and nothing is reported.
     */
    public static void fetchAppConfig(AppLoader loader, int code) {
        try {
            if (TextUtils.isEmpty(BelritoApplication.instance.sessionToken)) {
                ApiException exception = new ApiException();
                new Handler(Looper.getMainLooper()).post(() -> loader.onInitialDataFailed(exception, code));
            } else {
                ApplicationConfigEndpointsApi api = new ApplicationConfigEndpointsApi(BelritoApplication.instance.apiClient);
                api.a.setAccessToken(BelritoApplication.instance.sessionToken);
                api.getInitialConfigAsync(new AppConfigApiCallback(loader));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Asks for the rate of 1 unit from instance.getShopCurrency() into getSelectedCurrencyCode()
     * and stores it as a float under "evdavoMCCurrencyRate". b1 gets true on success and false on an API error. If building the
     * request throws, b1 is never called.
     */
    public static void loadCurrencyRate(final CompletionCallback b1) {
        try {
            CurrencyRateDto request = new CurrencyRateDto();
            request.a_4 = 1d;
            // Both codes are uppercased with an English locale, so device-specific casing rules
            // can't change the currency codes sent.
            request.b = BelritoApplication.instance.getShopCurrency().toUpperCase(new Locale(("en")));
            request.c = FeatureFlags.getSelectedCurrencyCode().toUpperCase(new Locale(("en")));
            LocationEndpointsApi locationEndpointsApi = new LocationEndpointsApi(BelritoApplication.instance.apiClient);
            locationEndpointsApi.a.setAccessToken(BelritoApplication.instance.sessionToken);
            locationEndpointsApi.convertCurrencyAsync(request, new ApiCallback<CurrencyRateResponseDto>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    ErrorReporter.report(request, e, "AppBackend", "/api/location/currency/rate");
                    b1.onComplete(false);
                }

                @Override
                public void onSuccess(CurrencyRateResponseDto result, int statusCode, Map<String, List<String>> responseHeaders) {
                    Double mcCurrencyRate = result.a_4;
                    BelritoApplication.instance.preferences.edit().putFloat("evdavoMCCurrencyRate", mcCurrencyRate.floatValue()).commit();
                    b1.onComplete(true);
                }

                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

                }

                @Override
                public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * first is fixed at 250, so its null check always passes. after is added only for pages after
     * the first.
     */
    public static void writeFirstAfterArgs(String after, y8.a args) {

        Integer first = 250;

        if (first != null) {
            args.a("first");
            args.a_4.append(first);
        }
        if (after != null) {
            args.a("after");
            e.v.b.a.f_2.a(args.a_4, after);
        }
    }

    /**
     * Selects pageInfo with both paging flags and edges with a cursor and the product selection.
     */
    public static void writeProductEdges(z7 query) {
        query.b("pageInfo");
        query.a.append('{');
        writePageFlags(new m7(query.a));
        query.a.append('}');
        query.b("edges");
        query.a.append('{');
        writeEdgeCursor(new c8(query.a));
        query.a.append('}');
    }

    /**
     * One product edge: cursor, then a fresh product selection.
     */
    public static void writeEdgeCursor(c8 query) {
        query.b("cursor");
        query.d(AppLoader.buildProductQuery());
    }

    /**
     * Attaches each showcase item's product list and writes the items in one beginTransaction() to commitTransaction() block.
     * When success is true, b1 gets true even if the write throws. When success is false, nothing
     * is written.
     */
    public static void saveProductMappings(boolean success, HashMap mapping, final CompletionCallback b1) {
        if (success) {
            try {
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                Set<ShowcaseItem> set = mapping.keySet();
                for (ShowcaseItem key : set) {
                    // Each showcase item's list is replaced by the product references built in
                    // loadAutomaticProducts before the item is written.
                    key.setItems((RealmList) mapping.get(key));
                    // copyToRealmOrUpdate upserts by primary key, so a showcase item already
                    // stored is overwritten together with its new items list.
                    realm.copyToRealmOrUpdate(key);
                }
                realm.commitTransaction();
            } catch (Exception ex) {

            }
            b1.onComplete(true);
        } else {
            b1.onComplete(false);
        }
    }

    /**
     * Used after loadReviewSort has spent its retry. On the main thread it restores the review
     * sort options from the cached JSON, clears the "reviewSort" task and calls continueIfReady.
     * With no cache, the whole load fails with the original error and code.
     */
    public final void loadReviewSortFallback(ApiException e, int code) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = () -> {
            String reviewSortJson = prefs.getString(REVIEW_SORT_JSON, null);
            if (!TextUtils.isEmpty(reviewSortJson)) {

                AnalyticsManager.getInstance().logCacheUsed("reviewSort");
                Type type = new ReviewSortListType(this).getType();

                Gson gson = createGson();
                ArrayList reviewSortList = (ArrayList) gson.fromJson(reviewSortJson, type);
                BelritoApplication.getInstance().setReviewSortOptions(reviewSortList);
                if (runningTasks.contains("reviewSort")) {
                    runningTasks.remove("reviewSort");
                }
                continueIfReady();
            } else {
                reportFailure(e, code);
            }
        };
        mainHandler.post(myRunnable);
    }

    public static void loadProductsByCollection(Activity a, @Nullable String after,
                                                @Nullable String collectionId, ProductPageCallback b1, SortOption sortKey) {
        // A null sort becomes COLLECTION_DEFAULT, not reversed and marked as the default sort. A
        // null after asks for the first page.
        if (sortKey == null) {
            sortKey = new SortOption();
            sortKey.productSortKey = x7.COLLECTION_DEFAULT;
            sortKey.reverse = false;
            sortKey.setDefaultSort(true);
        }

        StringBuilder builder = new StringBuilder("{");

        y8 shopQuery = new y8(builder);
        writeCollectionNode(collectionId, after, sortKey, shopQuery);
        builder.append('}');

        m_2 call =
                BelritoApplication.instance.getGraphClient().c(shopQuery);
        // The reply goes to loadProductsByCategory, which answers result on the activity's UI
        // thread.
        Function1 resultCallback = given0 -> loadProductsByCategory(shopQuery, b1, a, (e.v.a.c) given0);
        ((e.v.a.aa.f_2) call).d(resultCallback);
    }

    public static void loadProductByHandle(d_2 productId, final ProductLoadListener listener) {
        StringBuilder builder = new StringBuilder("{");
        y8 shopQuery = new y8(builder);
        // The product lookup by id is written through shopQuery.e with writeProductNode as the
        // selection writer.
        shopQuery.e(productId, AppLoader::writeProductNode);
        builder.append('}');
        m_2 call =
                BelritoApplication.instance.getGraphClient().c(shopQuery);

        Function1 resultCallback = result -> {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Reply handling is posted to the main looper before loadProductById runs, so mapping
            // and the start of translation or storage happen on the UI thread.
            Runnable myRunnable = () -> loadProductById((e.v.a.c) result, shopQuery, listener);

            mainHandler.post(myRunnable);

            return Unit.INSTANCE;
        };
        ((e.v.a.aa.f_2) call).d(resultCallback);
    }

    /**
     * A null or empty id list falls back to the ids collected in instance.preloadProductIds. When
     * both are empty no request is made: clearPreloadIds() runs and listener gets true at once.
     */
    public static void loadProductsByIdList(final ProductLoadListener listener, ArrayList<d_2> productIds) {
        ArrayList<d_2> finalProductsIdList = new ArrayList<>();
        if (productIds == null || productIds.size() <= 0) {
            if (BelritoApplication.instance.preloadProductIds != null && BelritoApplication.instance.preloadProductIds.size() > 0) {
                for (String productId : BelritoApplication.instance.preloadProductIds) {
                    finalProductsIdList.add(new d_2(productId));
                }
            }
        } else {
            // A non-empty list is used as given and not merged with preloadProductIds. Only a null
            // or empty list falls back to the preload ids.
            finalProductsIdList = productIds;
        }
        if (finalProductsIdList.size() > 0) {
            StringBuilder builder = new StringBuilder("{");

            y8 shopQuery = new y8(builder);
            // All ids go in one request through shopQuery.f, with writeProductFields writing the
            // selection for each.
            shopQuery.f(finalProductsIdList, AppLoader::writeProductFields);
            builder.append('}');

            m_2 call =
                    BelritoApplication.instance.getGraphClient().c(shopQuery);

            Function1 resultCallback = result -> {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = () -> loadProductsByIds((e.v.a.c) result, shopQuery, listener);

                mainHandler.post(myRunnable);
                return Unit.INSTANCE;
            };
            ((e.v.a.aa.f_2) call).d(resultCallback);
        } else {
            BelritoApplication.instance.clearPreloadIds();
            listener.onLoaded(true);
        }
    }

    /**
     * Asks the backend integration endpoint to enable the product with the given key. b1 gets true
     * on success and false on an API failure; if starting the call throws, b1 is not called.
     */
    public static void enableZakekeProduct(String productKey, final CompletionCallback b1) {
        try {
            IntegrationEndpointsApi integrationEndpointsApi = new IntegrationEndpointsApi(BelritoApplication.instance.apiClient);
            ProductToEnableByIdDto request = new ProductToEnableByIdDto();
            request.a_4 = productKey;
            integrationEndpointsApi.enableProductAsync(request, new ApiCallback<Void>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    ErrorReporter.report(request, e, "AppBackend", "/api/integration/mobileZakekeEnableById");
                    b1.onComplete(false);
                }

                @Override
                public void onSuccess(Void result, int statusCode, Map<String, List<String>> responseHeaders) {
                    b1.onComplete(true);
                }

                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

                }

                @Override
                public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Selects pageInfo with the two flags in reversed order, plus edges with a cursor and the
     * product selection; writeCollectionQuery2 uses it for paged collection products.
     */
    public static void writePageEdges(z7 query) {
        query.b("pageInfo");
        query.a.append('{');
        writePageFlagsReversed(new m7(query.a));
        query.a.append('}');
        query.b("edges");
        query.a.append('{');
        writeCursorProductNodes(new c8(query.a));
        query.a.append('}');
    }

    /**
     * Builds the product field writer used by every product query. The variant price block asks
     * for prices in the currency named by instance.getShopCurrency(). When that name has no e3 value,
     * instance.useFirstCurrency() falls back to the shop's first currency; with none known, no presentment currency is named.
     */
    public static j8 buildProductQuery() {
        e.v.a.e3 variantQuery = e.v.a.e3.fromGraphQl(BelritoApplication.instance.getShopCurrency());
        if (variantQuery == null) {
            BelritoApplication.instance.useFirstCurrency();
            variantQuery = e.v.a.e3.fromGraphQl(BelritoApplication.instance.getShopCurrency());
        }
        // The list holds at most one currency. It is captured by the returned writer, so every
        // product query from this writer uses the currency chosen here.
        ArrayList variantQueryList = new ArrayList<>();
        if (variantQuery != null) variantQueryList.add(variantQuery);
        return new j8() {
            // first is fixed at 1, so one price entry is asked for per variant; the currency list
            // then goes to args.b.
            private void writePresentmentPriceArgs(ArrayList list, v8.a args) {
                Integer first = 1;
                if (first != null) {
                    args.a("first");
                    args.a_4.append(first);
                }
                args.b(list);
            }

            private void writeCompareAtPriceMoney(o6 query) {
                query.b("amount");
                query.b("currencyCode");
            }

            private void writePriceMoney(o6 query) {
                query.b("amount");
                query.b("currencyCode");
            }

            // Writes compareAtPrice and price, each with amount and currencyCode, for the single
            // price entry.
            private void writePresentmentPriceNode(u8 query) {
                query.b("compareAtPrice");
                query.a.append('{');
                writeCompareAtPriceMoney(new o6(query.a));
                query.a.append('}');
                query.b("price");
                query.a.append('{');
                writePriceMoney(new o6(query.a));
                query.a.append('}');
            }

            private void writePresentmentPriceEdgeNode(t8 query) {
                query.b("node");
                query.a.append('{');
                writePresentmentPriceNode(new u8(query.a));
                query.a.append('}');
            }

            private void writePresentmentPriceEdges(q8 query) {
                query.b("edges");
                query.a.append('{');
                writePresentmentPriceEdgeNode(new t8(query.a));
                query.a.append('}');
            }

            private void writeVariantImage(p5 query) {
                query.b("id");
                query.b("originalSrc");
                query.d();
            }

            // Selection per variant: sku, quantityAvailable, the price-entry block, priceV2 and
            // compareAtPriceV2 with amount and currency code, title, the image, availableForSale
            // and the selected options with name and value.
            private void writeVariantFields(ArrayList list, v8 query) {
                query.b("sku");
                query.b("quantityAvailable");
                query.e(given0 -> writePresentmentPriceArgs(list, given0), this::writePresentmentPriceEdges);
                query.b("priceV2");
                query.a.append('{');
                StringBuilder priceV2 = query.a;
                priceV2.append("amount");
                // The tests on 0 are constant: the comma between amount and currencyCode is always
                // written and the branch under 0 != 0 never runs, so the text is
                // "amount,currencyCode". The same holds for compareAtPriceV2 and selectedOptions
                // below.
                if (0 == 0) {
                    priceV2.append(',');
                }
                StringBuilder priceV2Currency = priceV2.append("currencyCode");
                if (0 != 0) {
                    priceV2Currency.append("__").append((String) null).append(":").append("currencyCode");
                }
                query.a.append('}');
                query.b("compareAtPriceV2");
                query.a.append('{');
                StringBuilder compareAtPriceV2 = query.a;
                compareAtPriceV2.append("amount");
                if (0 == 0) {
                    compareAtPriceV2.append(',');
                }
                StringBuilder compareAtPriceV2Currency = compareAtPriceV2.append("currencyCode");
                if (0 != 0) {
                    compareAtPriceV2Currency.append("__").append((String) null).append(":").append("currencyCode");
                }
                query.a.append('}');
                query.b("title");
                query.d(this::writeVariantImage);
                query.b("availableForSale");
                query.b("selectedOptions");
                query.a.append('{');
                StringBuilder selectedOptions = query.a;
                selectedOptions.append("name");
                if (0 == 0) {
                    selectedOptions.append(',');
                }
                StringBuilder selectedOptionValue = selectedOptions.append("value");
                if (0 != 0) {
                    selectedOptionValue.append("__").append((String) null).append(":").append("value");
                }
                query.a.append('}');
            }

            private void writeProductImage(p5 query) {
                query.b("id");
                query.b("originalSrc");
                query.d();
            }

            @Override
            public void a(i8 query) {
                // Writes priceRange with minVariantPrice holding currencyCode and amount, straight
                // into the builder.
                query.b("priceRange");
                query.a.append('{');
                StringBuilder priceRange = query.a;
                priceRange.append("minVariantPrice");
                priceRange.append('{');
                priceRange.append("currencyCode");
                // Always true, so the text is "currencyCode,amount" with no alias.
                if (0 == 0) {
                    priceRange.append(',');
                }
                priceRange.append("amount");
                if (0 != 0) {
                    priceRange.append("__").append((String) null).append(":").append("amount");
                }
                priceRange.append('}');
                query.a.append('}');
                query.b("descriptionHtml");
                query.b("title");
                query.b("handle");
                query.b("onlineStoreUrl");
                query.b("availableForSale");
                query.b("tags");

                // Writes collections(first:250) with edges, node and title. The duplicate-argument
                // check can't trip because "first" is the only name added to the set.
                query.b("collections");
                StringBuilder collectionArgs = query.a;
                HashSet<String> collectionArgNames = new HashSet<>();
                Integer collectionsFirst = 250;
                boolean hasCollectionArgs;
                if (collectionsFirst != null) {
                    if (!collectionArgNames.add("first")) {
                        throw new RuntimeException("Already specified argument first");
                    }
                    collectionArgs.append('(');
                    collectionArgs.append("first");
                    collectionArgs.append(':');
                    query.a.append(collectionsFirst);
                    hasCollectionArgs = true;
                } else {
                    hasCollectionArgs = false;
                }
                if (hasCollectionArgs) {
                    collectionArgs.append(')');
                }
                query.a.append('{');
                StringBuilder collectionEdges = query.a;
                collectionEdges.append("edges");
                collectionEdges.append('{');
                collectionEdges.append("node");
                collectionEdges.append('{');
                new e.v.a.w2(collectionEdges).b("title");
                collectionEdges.append('}').append('}');
                query.a.append('}');

                // Option names and their values, for building the variant pickers from the stored
                // product.
                query.b("options");
                new HashSet<>();
                query.a.append('{');
                e.v.b.a.f_2<e8> optionsQuery = new e8(query.a);
                optionsQuery.b("name");
                optionsQuery.b("values");
                query.a.append('}');
                query.b("productType");
                query.b("vendor");
                query.b("description");
                new HashSet<>();

                // Writes images(first:250) with edges and, for each node, the fields from
                // writeProductImage.
                query.b("images");
                StringBuilder imageArgs = query.a;
                HashSet<String> imageArgNames = new HashSet<>();
                Integer imagesFirst = 250;
                boolean hasImageArgs;
                if (imagesFirst != null) {
                    if (!imageArgNames.add("first")) {
                        throw new RuntimeException("Already specified argument first");
                    }
                    imageArgs.append('(');
                    imageArgs.append("first");
                    imageArgs.append(':');
                    query.a.append(imagesFirst);
                    hasImageArgs = true;
                } else {
                    hasImageArgs = false;
                }
                if (hasImageArgs) {
                    imageArgs.append(')');
                }
                query.a.append('{');
                StringBuilder imageEdges = query.a;
                imageEdges.append("edges");
                imageEdges.append('{');
                imageEdges.append("node");
                imageEdges.append('{');
                writeProductImage(new p5(imageEdges));
                imageEdges.append('}').append('}');
                query.a.append('}');

                ArrayList list = variantQueryList;
                // Writes variants(first:250) with edges and, for each node, the fields from
                // writeVariantFields using the captured currency list.
                query.b("variants");
                StringBuilder variantArgs = query.a;
                HashSet<String> variantArgNames = new HashSet<>();
                Integer variantsFirst = 250;
                boolean hasVariantArgs;
                if (variantsFirst != null) {
                    if (!variantArgNames.add("first")) {
                        throw new RuntimeException("Already specified argument first");
                    }
                    variantArgs.append('(');
                    variantArgs.append("first");
                    variantArgs.append(':');
                    query.a.append(variantsFirst);
                    hasVariantArgs = true;
                } else {
                    hasVariantArgs = false;
                }
                if (hasVariantArgs) {
                    variantArgs.append(')');
                }
                query.a.append('{');
                StringBuilder variantEdges = query.a;
                variantEdges.append("edges");
                variantEdges.append('{');
                variantEdges.append("node");
                variantEdges.append('{');
                writeVariantFields(list, new v8(variantEdges));
                variantEdges.append('}').append('}');
                query.a.append('}');
            }
        };
    }

    /**
     * Failure exit for loading steps. onLateLoadResult goes with the report, so a "YES" answer
     * restarts loading. With callback cleared by notifyLateLoaded, nothing is reported.
     */
    public final void reportFailure(Exception e, int code) {
        LoaderListener listener = callback;
        if (listener != null) {
            listener.onLoadingFailed(this, e, code, this::onLateLoadResult);
        }
    }

    /**
     * Each named step gets one retry per restart: the first call for a name returns true and
     * counts it, later calls return false until restartLoading clears retryCounts. For example,
     * canRetry("showcase") gives true and moves the count from 0 to 1; a second call gives false.
     * Names outside the six listed always give false.
     */
    public final boolean canRetry(String itemName) {
        Log.i("retry3", itemName);
        // All six names start at 0 on the first call, so the get calls below never return null for
        // them.
        if (retryCounts == null) {
            retryCounts = new HashMap<>();
            retryCounts.put("authenticate", 0);
            retryCounts.put("initialData", 0);
            retryCounts.put("page", 0);
            retryCounts.put("showcase", 0);
            retryCounts.put("reviewSort", 0);
            retryCounts.put("footer", 0);
        }

        boolean retry = false;
        if (itemName.equals("authenticate")) {
            if (retryCounts.get("authenticate") < 1) {
                retryCounts.put("authenticate", retryCounts.get("authenticate") + 1);
                retry = true;
            }
        } else if (itemName.equals("initialData")) {
            if (retryCounts.get("initialData") < 1) {
                retryCounts.put("initialData", retryCounts.get("initialData") + 1);
                retry = true;
            }
        } else if (itemName.equals("page")) {
            if (retryCounts.get("page") < 1) {
                retryCounts.put("page", retryCounts.get("page") + 1);
                retry = true;
            }
        } else if (itemName.equals("showcase")) {
            if (retryCounts.get("showcase") < 1) {
                retryCounts.put("showcase", retryCounts.get("showcase") + 1);
                retry = true;
            }
        } else if (itemName.equals("reviewSort")) {
            if (retryCounts.get("reviewSort") < 1) {
                retryCounts.put("reviewSort", retryCounts.get("reviewSort") + 1);
                retry = true;
            }
        } else if (itemName.equals("footer")) {
            if (retryCounts.get("footer") < 1) {
                retryCounts.put("footer", retryCounts.get("footer") + 1);
                retry = true;
            }
        }

        return retry;
    }

    /**
     * Called after late-pass steps. Once runningTasks is empty it posts LateLoadedEvent on the
     * default EventBus and drops context and callback, so the loader no longer holds the activity
     * and later failures are silent.
     */
    public final void notifyLateLoaded() {
        Log.i("LateLoadedEvent", runningTasks.toString());
        if (runningTasks != null && runningTasks.size() < 1) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new LateLoadedEvent());
            Log.i("LateLoadedEvent", "sended");
            context = null;
            callback = null;
        }
    }

    /**
     * Turns showcase DTOs into stored ShowcaseItems and starts the loads their content needs. The
     * base pass (true) handles the first five kept items and unblocks startup through
     * continueIfReady. The late pass (false), started by enterApp from the cache, handles the rest
     * and ends in notifyLateLoaded.
     */
    public final void saveShowcaseItems(List<ShowcaseItemDto> newCMSList, boolean isBaseCollectionsReady) {

        // size5 is the size of the base pass, at most 5. A list of 5 or fewer fits entirely in the
        // base pass, so a late call with such a list returns at once; for example, 3 items give
        // size5 3, equal to the size. With 8 items, size5 stays 5 and the late pass takes the
        // rest.
        int size5 = 5;
        if (newCMSList != null && newCMSList.size() < 6)
            size5 = newCMSList.size();
        if (size5 == newCMSList.size()) {
            if (!isBaseCollectionsReady)
                return;
        }

        Gson gson = createGson();

        // The raw list is cached before any processing, including in the late pass. apply() writes
        // asynchronously. loadShowcaseFromCache and enterApp read this copy back.
        prefs.edit().putString(SHOWCASE_JSON, gson.toJson(newCMSList)).apply();

        RealmList<ShowcaseItem> cmsItems = new RealmList<>();

        ArrayList<CollectionRequest> categories = new ArrayList<>();

        if (newCMSList.size() > 0) {
            for (ShowcaseItemDto CMSDto : newCMSList) {
                // Inactive items are never added to cmsItems, so size5 is cut to the
                // number of kept items once the loop ends.
                if (!CMSDto.a_4) { // if item is not active it is removed from the database
                    // An inactive item that is already stored is deleted in its own transaction. A
                    // failed delete is printed and the loop goes on to the next DTO.
                    Realm realm1 = Realm.getDefaultInstance();
                    String itemId = CMSDto.n;
                    realm1.checkIfValid();
                    RealmQuery itemQuery = new RealmQuery<>(realm1, ShowcaseItem.class);
                    itemQuery.equalTo("id", itemId);
                    if ((ShowcaseItem) itemQuery.findFirst() != null) {
                        Realm realm2 = Realm.getDefaultInstance();
                        String requiredId = CMSDto.n;
                        try {
                            realm2.checkIfValid();
                            RealmQuery requiredQuery = new RealmQuery<>(realm2, ShowcaseItem.class);
                            requiredQuery.equalTo("id", requiredId);
                            RealmObject requiredCMSItem = (ShowcaseItem) requiredQuery.findFirst();

                            realm2.beginTransaction();

                            requiredCMSItem.deleteFromRealm();

                            realm2.commitTransaction();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    continue;
                }
                // Optional DTO fields are copied only when present, so an absent value leaves the
                // ShowcaseItem field at its default.
                ShowcaseItem newShowCaseItem = new ShowcaseItem();
                newShowCaseItem.id = CMSDto.n;

                if (CMSDto.a_4 != null) {
                    newShowCaseItem.active = CMSDto.a_4;
                }

                if (CMSDto.g != null) {
                    newShowCaseItem.createDate = CMSDto.g.toDate();
                }

                if (CMSDto.p != null) {
                    newShowCaseItem.menuId = CMSDto.p;
                }

                if (CMSDto.u != null) {
                    newShowCaseItem.sequence = CMSDto.u;
                }

                if (CMSDto.C != null) {
                    newShowCaseItem.title = "" + CMSDto.C;
                }

                if (CMSDto.F != null) {
                    newShowCaseItem.type = CMSDto.F.toString();
                }

                if (CMSDto.G != null) {
                    newShowCaseItem.updateDate = CMSDto.G.toDate();
                }

                if (CMSDto.o != null) {
                    RealmList<ArticleImage> images = new RealmList<>();

                    for (ShowcaseItemDetailDto showcaseItemDetailItem : CMSDto.o) {
                        ArticleImage realmImage = new ArticleImage();
                        realmImage.a_4 = showcaseItemDetailItem.c;
                        if (showcaseItemDetailItem.d != null) {
                            realmImage.b = ShopifyMapper.toImage(showcaseItemDetailItem.d);
                        }
                        if (showcaseItemDetailItem.e_4 != null) {
                            realmImage.c = showcaseItemDetailItem.e_4;
                        }
                        if (showcaseItemDetailItem.f != null) {
                            realmImage.d = showcaseItemDetailItem.f;
                        }
                        if (showcaseItemDetailItem.g != null) {
                            realmImage.e_4 = showcaseItemDetailItem.g;
                        }
                        if (showcaseItemDetailItem.l != null) {
                            realmImage.f = showcaseItemDetailItem.l.toString();
                        }
                        if (showcaseItemDetailItem.m != null) {
                            realmImage.g = showcaseItemDetailItem.m;
                        }
                        if (!TextUtils.isEmpty(showcaseItemDetailItem.k)) {
                            realmImage.h_3 = showcaseItemDetailItem.k;
                        }
                        realmImage.i = showcaseItemDetailItem.a_4;
                        realmImage.j = showcaseItemDetailItem.b;
                        // A detail of type "DISCOUNT" with both i and j non-empty records j under
                        // key i in showcaseDiscounts. The first value seen for a key is kept,
                        // across calls too.
                        if (!TextUtils.isEmpty(realmImage.f) && realmImage.f.equals("DISCOUNT")) {
                            BelritoApplication application = BelritoApplication.instance;
                            String discountKey = realmImage.i;
                            String discountValue = realmImage.j;
                            if (!TextUtils.isEmpty(discountKey) && !TextUtils.isEmpty(discountValue)) {
                                if (application.showcaseDiscounts == null) {
                                    application.showcaseDiscounts = new HashMap<>();
                                }
                                if (!application.showcaseDiscounts.containsKey(discountKey)) {
                                    application.showcaseDiscounts.put(discountKey, discountValue);
                                }
                            }
                        }
                        images.add(realmImage);
                    }
                    newShowCaseItem.items = images;
                }
                if (CMSDto.x != null) {
                    newShowCaseItem.expanded = CMSDto.x;
                }

                if (CMSDto.k != null) {
                    newShowCaseItem.archived = CMSDto.k;
                }

                if (CMSDto.f != null) {
                    newShowCaseItem.locked = CMSDto.f;
                }

                if (CMSDto.y != null) {
                    newShowCaseItem.pinned = CMSDto.y;
                }

                if (CMSDto.t != null) {
                    newShowCaseItem.label = CMSDto.t.toString();
                }

                if (CMSDto.s != null && !TextUtils.isEmpty(CMSDto.s.f)) {
                    newShowCaseItem.template = ShopifyMapper.toImage(CMSDto.s);
                }

                // Missing flags are stored as false, so readers never see null for visible,
                // sticky, featured or published.
                if (CMSDto.j != null) {
                    newShowCaseItem.visible = CMSDto.j;
                } else {
                    newShowCaseItem.visible = false;
                }

                if (CMSDto.H != null) {
                    newShowCaseItem.code = CMSDto.H.toString();
                }
                if (CMSDto.r != null) {
                    newShowCaseItem.notes = CMSDto.r.toString();
                }
                if (CMSDto.D != null) {
                    newShowCaseItem.summary = CMSDto.D.toString();
                }
                newShowCaseItem.sceneKey = CMSDto.B != null ? CMSDto.B.getValue() : null;
                newShowCaseItem.ownerId = CMSDto.E != null ? CMSDto.E.getValue() : null;
                if (!TextUtils.isEmpty(CMSDto.c)) {
                    newShowCaseItem.category = CMSDto.c;
                }
                if (CMSDto.A != null) {
                    newShowCaseItem.sticky = CMSDto.A;
                } else {
                    newShowCaseItem.sticky = false;
                }
                if (!TextUtils.isEmpty(CMSDto.w)) {
                    newShowCaseItem.description = CMSDto.w;
                }
                if (!TextUtils.isEmpty(CMSDto.d)) {
                    newShowCaseItem.subtitle = CMSDto.d;
                }
                if (CMSDto.e_4 != null) {
                    newShowCaseItem.featured = CMSDto.e_4;
                } else {
                    newShowCaseItem.featured = Boolean.FALSE;
                }
                if (CMSDto.q != null) {
                    newShowCaseItem.position = CMSDto.q;
                }
                if (CMSDto.l != null) {
                    newShowCaseItem.published = CMSDto.l;
                } else {
                    newShowCaseItem.published = false;
                }
                // iconUrl and imageUrl come from the first detail entry only.
                if (CMSDto.o != null && CMSDto.o.size() > 0) {
                    if (CMSDto.o.get(0).i != null) {
                        newShowCaseItem.iconUrl = CMSDto.o.get(0).i;
                    }
                }
                if (CMSDto.o != null && CMSDto.o.size() > 0) {
                    if (CMSDto.o.get(0).h != null) {
                        newShowCaseItem.imageUrl = CMSDto.o.get(0).h.toString();
                    }
                }
                if (CMSDto.m != null) {
                    newShowCaseItem.hidden = CMSDto.m;
                }

                cmsItems.add(newShowCaseItem);

                // For countdown-timer items with z set to true, each detail of type "CATEGORY"
                // adds one CountDownTimerModel built from the first detail's h and i. A fixed date
                // string and "#404040" fill in when those are null. Timers are appended to
                // countDownTimers and never removed here.
                if (CMSDto.F != null && CMSDto.F.toString().equals("SHOWCASE_COUNTDOWNTIMER") && CMSDto.o != null) {
                    for (ShowcaseItemDetailDto shcd : CMSDto.o) {
                        if (shcd.l.toString().equals("CATEGORY") && Boolean.TRUE.equals(CMSDto.z)) {
                            String timerDate = "2020-01-15T18:23:00.707+03:00";
                            if (CMSDto.o != null) {
                                BelritoApplication application = BelritoApplication.instance;
                                CountDownTimerModel timer = new CountDownTimerModel(CMSDto.o.get(0).h != null ? CMSDto.o.get(0).h.toString() : timerDate,
                                        CMSDto.o.get(0).i != null ? CMSDto.o.get(0).i : "#404040", shcd.g,
                                        Boolean.valueOf(CMSDto.m != null ? CMSDto.m.booleanValue() : false));
                                if (application.countDownTimers == null) {
                                    application.countDownTimers = new ArrayList<>();
                                }
                                application.countDownTimers.add(timer);
                            }
                        }
                    }
                }
            }
            // The passes are bounded by the items kept, not by the entries of newCMSList.
            size5 = Math.min(size5, cmsItems.size());
            if (cmsItems.size() > 0) {

                // Base pass over items [0, size5). showcaseIds and preloadProductIds are extended,
                // not cleared, so the launch category and the ids gathered earlier stay in.
                if (isBaseCollectionsReady) {
                    for (ShowcaseItem item : cmsItems.subList(0, size5)) {
                        if (!TextUtils.isEmpty(item.getCategory()) && !showcaseIds.contains(item.getCategory())) {
                            showcaseIds.add(item.getCategory());
                        }
                        // Items without a collection id, or without a getLabel() kind, or of type
                        // "TITLE" show hand-picked entries. Their "PRODUCT" ids go to preloadProductIds and
                        // their "CATEGORY" ids go to showcaseIds. Every other item becomes a
                        // CollectionRequest that loads getPosition() products of its collection in its
                        // own sort.
                        if (TextUtils.isEmpty(item.getCategory()) || item.getLabel() == null || item.getLabel().equals("TITLE")) {
                            for (ArticleImage articleImage : item.getItems()) {
                                if (articleImage.getType().equals("PRODUCT")) {
                                    if (!BelritoApplication.instance.preloadProductIds.contains(articleImage.getRelatedId())) {
                                        BelritoApplication.instance.preloadProductIds.add(articleImage.getRelatedId());
                                    }
                                } else if (articleImage.getType().equals("CATEGORY")) {
                                    if (!showcaseIds.contains(articleImage.getRelatedId())) {
                                        showcaseIds.add(articleImage.getRelatedId());
                                    }
                                }
                            }
                        } else {
                            CollectionRequest newModel = new CollectionRequest();
                            newModel.collectionId = item.getCategory();
                            newModel.productCount = item.getPosition();
                            // The item's sceneKey picks the sort through x7.fromGraphQl and its
                            // expanded flag the direction; productCount comes from getPosition().
                            newModel.sort = new ProductSort(x7.fromGraphQl(item.getSceneKey()), item.getExpanded().booleanValue());
                            newModel.showcaseItem = item;
                            categories.add(newModel);
                        }
                    }
                } else {
                    // Late pass: both id lists are cleared first, so only ids from items [size5,
                    // end) are requested and the base-pass ids are not fetched again.
                    showcaseIds.clear();
                    BelritoApplication.instance.preloadProductIds.clear();
                    for (ShowcaseItem item : cmsItems.subList(size5, cmsItems.size())) {
                        if (!TextUtils.isEmpty(item.getCategory()) && !showcaseIds.contains(item.getCategory())) {
                            showcaseIds.add(item.getCategory());
                        }
                        if (TextUtils.isEmpty(item.getCategory()) || item.getLabel() == null || item.getLabel().equals("TITLE")) {
                            for (ArticleImage articleImage : item.getItems()) {
                                if (articleImage.getType().equals("PRODUCT")) {
                                    if (!BelritoApplication.instance.preloadProductIds.contains(articleImage.getRelatedId())) {
                                        BelritoApplication.instance.preloadProductIds.add(articleImage.getRelatedId());
                                    }
                                } else if (articleImage.getType().equals("CATEGORY")) {
                                    if (!showcaseIds.contains(articleImage.getRelatedId())) {
                                        showcaseIds.add(articleImage.getRelatedId());
                                    }
                                }
                            }
                        } else {
                            CollectionRequest newModel = new CollectionRequest();
                            newModel.collectionId = item.getCategory();
                            newModel.productCount = item.getPosition();
                            newModel.sort = new ProductSort(x7.fromGraphQl(item.getSceneKey()), item.getExpanded().booleanValue());
                            newModel.showcaseItem = item;
                            categories.add(newModel);
                        }
                    }
                }

                // Product preloads and collection loads run side by side, each marked in
                // runningTasks. Their callbacks call continueIfReady in the base pass and
                // notifyLateLoaded in the late pass.
                if (!BelritoApplication.instance.preloadProductIds.isEmpty()) {
                    if (!runningTasks.contains("productByIds")) {
                        runningTasks.add("productByIds");
                    }
                    loadProductsByIdList(success -> onProductsByIdLoaded(isBaseCollectionsReady, success), null);
                }
                if (showcaseIds.size() > 0) {
                    if (!runningTasks.contains("collection")) {
                        runningTasks.add("collection");
                    }
                    ShopifyMapper.loadCollections(showcaseIds, success -> onCollectionLoaded(isBaseCollectionsReady, success));
                }

                // Translation covers the same slice of items as the pass. Success clears
                // "showcaseTranslate"; failure reports through reportError, whose listener may
                // restart loading.
                if (isBaseCollectionsReady) {
                    if (!runningTasks.contains("showcaseTranslate")) {
                        runningTasks.add("showcaseTranslate");
                    }
                    List itemsToTranslate = cmsItems.subList(0, size5);
                    Realm.getDefaultInstance();
                    AccountSettings.translateShowcaseItems(itemsToTranslate, new LoadCallback() {
                        @Override
                        public void onResult(boolean success, @Nullable Object... args) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (success) {
                                    if (getRunningTasks(AppLoader.this).contains("showcaseTranslate")) {
                                        getRunningTasks(AppLoader.this).remove("showcaseTranslate");
                                    }
                                    if (isBaseCollectionsReady) {
                                        onCollectionsReady(AppLoader.this);
                                    } else {
                                        onLateLoadDone(AppLoader.this);
                                    }
                                } else {
                                    reportError(AppLoader.this, new Exception(), 0);
                                }
                            });

                        }
                    });
                } else {
                    if (!runningTasks.contains("showcaseTranslate")) {
                        runningTasks.add("showcaseTranslate");
                    }
                    List itemsToTranslate = cmsItems.subList(size5, cmsItems.size());
                    Realm.getDefaultInstance();
                    AccountSettings.translateShowcaseItems(itemsToTranslate, new LoadCallback() {
                        @Override
                        public void onResult(boolean success, @Nullable Object... args) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (success) {
                                    if (getRunningTasks(AppLoader.this).contains("showcaseTranslate")) {
                                        getRunningTasks(AppLoader.this).remove("showcaseTranslate");
                                    }
                                    if (isBaseCollectionsReady) {
                                        onCollectionsReady(AppLoader.this);
                                    } else {
                                        onLateLoadDone(AppLoader.this);
                                    }
                                } else {
                                    reportError(AppLoader.this, new Exception(), 0);
                                }
                            });
                        }
                    });
                }
            }
        } else {
            // No DTOs at all: only preload ids already queued, such as a launch product, are
            // fetched. A failure here goes to retryOrFail.
            if (!BelritoApplication.instance.preloadProductIds.isEmpty()) {
                if (!runningTasks.contains("productByIds")) {
                    runningTasks.add("productByIds");
                }
                loadProductsByIdList(success -> {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (success) {
                            if (runningTasks.contains("productByIds")) {
                                runningTasks.remove("productByIds");
                            }
                            if (isBaseCollectionsReady) {
                                continueIfReady();
                            } else {
                                notifyLateLoaded();
                            }
                        } else {
                            retryOrFail();
                        }
                    });
                }, null);
            }
        }
        Log.i("showcaseTime", "time " + (System.currentTimeMillis() - lastLoadTime) / 1000L);
        // Automatic collections: one request per CollectionRequest. The last reply, counted down
        // in loadAutomaticProducts, triggers showcaseLoadCallback, which stores all gathered
        // products, saves the mappings, and then lets finalCallback clear "showcase".
        if (categories.size() > 0) {
            if (!runningTasks.contains("showcase")) {
                runningTasks.add("showcase");
            }
            CompletionCallback finalCallback =
                    success -> {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (success) {
                                if (runningTasks.contains("showcase")) {
                                    runningTasks.remove("showcase");
                                }
                                if (isBaseCollectionsReady) {
                                    continueIfReady();
                                } else {
                                    notifyLateLoaded();
                                }
                            } else {
                                reportFailure(new Exception(), 0);
                            }
                        });
                    };
            // Set before any request starts, since replies decrement it. The batch's shared list
            // and mapping are created here, so each batch uses its own.
            pendingRequests = categories.size();
            AtomicBoolean iscanceled = new AtomicBoolean(false);
            // Synchronized list, since replies may arrive on several threads.
            final List productsToLoad = Collections.synchronizedList(new ArrayList<>());
            HashMap mapping = new HashMap<>();

            // All collection requests feed one batch. Their products are cached together with storeProducts,
            // and the item mappings are saved before finalCallback clears the "showcase" task.
            CompletionCallback showcaseLoadCallback =
                    success -> new Handler(Looper.getMainLooper()).post(() -> {
                        if (success) {
                            Realm.getDefaultInstance();
                            // Products are stored first and mappings saved after, so the item
                            // lists never point at products that aren't stored yet. A false store
                            // result makes saveProductMappings skip the write and report false.
                            AccountSettings.storeProducts(productsToLoad, (success1, args) -> new Handler(Looper.getMainLooper()).post(() -> saveProductMappings(success1, mapping, finalCallback)));
                        } else {
                            finalCallback.onComplete(false);
                        }
                    });

            for (CollectionRequest model : categories) {
                String collectionId = model.collectionId;
                int productCount = model.productCount;
                ProductSort productSort = model.sort;
                boolean reverse = productSort.reverse;
                x7 sortKey = productSort.sortKey;
                StringBuilder builder = new StringBuilder("{");
                y8 shopQuery = new y8(builder);

                writeCollectionNodeById(collectionId, productCount, reverse, sortKey, shopQuery);
                builder.append('}');

                m_2 call =
                        BelritoApplication.instance.getGraphClient().c(shopQuery);
                Function1 resultCallback = result -> loadAutomaticProducts(shopQuery, iscanceled, showcaseLoadCallback, productsToLoad, model, mapping, (e.v.a.c) result);
                ((e.v.a.aa.f_2) call).d(resultCallback);
            }
        } else {
            // No automatic collections: the "showcase" task that loadShowcase added ends here, and
            // the pass continues.
            if (runningTasks.contains("showcase")) {
                runningTasks.remove("showcase");
            }
            if (isBaseCollectionsReady) {
                continueIfReady();
            } else {
                notifyLateLoaded();
            }
        }
    }

    /**
     * Falls back to the config JSON saved by the last applyInitialData. A parse failure leaves
     * initialConfigDTO null, and applyInitialData then does nothing, so loading stops with no
     * report. With no cache, the listener gets the original error and code.
     */
    public void onInitialDataFailed(ApiException e, int code) {
        String initialDataJson = prefs.getString(INITIAL_DATA_JSON, null);
        if (!TextUtils.isEmpty(initialDataJson)) {

            AnalyticsManager.getInstance().logCacheUsed("initialData");

            Gson gson = createGson();

            InitialConfigDTO initialConfigDTO = null;
            try {
                initialConfigDTO = gson.fromJson(initialDataJson, InitialConfigDTO.class);
            } catch (Exception ex) {

            }

            applyInitialData(initialConfigDTO);
        } else {
            reportFailure(e, code);
        }
    }

    /**
     * Reply for preloaded products. A failure is reported only in the base pass; in the late pass
     * it is not reported and "productByIds" stays in runningTasks.
     */
    public void onProductsByIdLoaded(boolean isBaseCollectionsReady, boolean success) {
        if (success) {
            if (runningTasks.contains("productByIds")) {
                runningTasks.remove("productByIds");
            }
            if (isBaseCollectionsReady) {
                continueIfReady();
            } else {
                notifyLateLoaded();
            }
        } else if (isBaseCollectionsReady) {
            Exception exception = new Exception();
            LoaderListener listener = callback;
            if (listener != null) {
                listener.onLoadingFailed(this, exception, 0, this::onLateLoadResult);
            }
        }
    }

    /**
     * Posted to the main looper, so it runs after the current callback returns. It goes on only
     * with a listener and an empty runningTasks. Only the answer "OK" from onLoadingFinished leads
     * to checkCountryCurrency and then enterApp. Each call that finds the list empty calls
     * onLoadingFinished again.
     */
    public final void continueIfReady() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null && runningTasks != null && runningTasks.size() == 0) {
                callback.onLoadingFinished(given0 -> {
                    if (given0.equals("OK")) {
                        checkCountryCurrency();
                    }
                });
            } else {
                Log.i("runningServices", runningTasks != null ? runningTasks.toString() : "");
            }
        });
    }

    /**
     * Reply for ShopifyMapper.loadCollections. Unlike onProductsByIdLoaded, a failure is reported
     * in both passes.
     */
    public void onCollectionLoaded(boolean isBaseCollectionsReady, boolean success) {
        if (success) {
            if (runningTasks.contains("collection")) {
                runningTasks.remove("collection");
            }
            if (isBaseCollectionsReady) {
                continueIfReady();
            } else {
                notifyLateLoaded();
            }
        } else {
            Exception exception = new Exception();
            LoaderListener listener = callback;
            if (listener != null) {
                listener.onLoadingFailed(AppLoader.this, exception, 0, AppLoader.this::onLateLoadResult);
            }
        }
    }

    /**
     * Used when the showcase request can't be made or its retry is spent. The cached list is
     * replayed as a base pass, so startup can still finish offline.
     */
    public void loadShowcaseFromCache(ApiException e, int code) {
        String showcaseJsonData = prefs.getString(SHOWCASE_JSON, null);
        if (!TextUtils.isEmpty(showcaseJsonData)) {

            AnalyticsManager.getInstance().logCacheUsed("showcase");

            Type type = new ShowcaseListType(this).getType();

            Gson gson = createGson();
            List<ShowcaseItemDto> gsonCMSList = (List) gson.fromJson(showcaseJsonData, type);
            applyShowcaseItems(AppLoader.this, gsonCMSList, true);
        } else {
            reportFailure(e, code);
        }
    }

    public final void loadMenuContent() {
        lastLoadTime = System.currentTimeMillis();
        Realm menuRealm = Realm.getDefaultInstance();
        menuRealm.checkIfValid();
        RealmQuery menuQuery = new RealmQuery<>(menuRealm, Page.class);
        menuQuery.realm.checkIfValid();
        // Stored pages are sorted by sequence and reduced to one per type, so each type is added
        // once per call. Only "SHOWCASE" is acted on below.
        menuQuery.sort("sequence", Sort.ASCENDING);
        menuQuery.distinct("type");
        RealmResults menuPages = menuQuery.findAll();
        for (Object menuPage : menuPages) {
            pageTypes.add(((Page) menuPage).getType());
        }
        boolean hasShowcase = false;
        for (String pageType : pageTypes) {
            switch (pageType) {
                case "SHOWCASE":
                    hasShowcase = true;
                    break;
                default:
                    break;
            }
        }
        // A Shopify product launch target is preloaded along with the showcase products.
        if (!TextUtils.isEmpty(shopifyProductId)) {
            BelritoApplication.instance.preloadProductIds.add(shopifyProductId);
        }
        if (hasShowcase) {
            loadShowcase();
        }

        // Pages that have a Shopify page id
        Realm pageRealm = Realm.getDefaultInstance();
        pageRealm.checkIfValid();
        // Builds a Realm query for pages whose shopifyPageUniqueId is not null through Realm's
        // internal TableQuery and OsResults, then evaluates it at once if it isn't loaded yet.
        DescriptorOrdering ordering = new DescriptorOrdering();
        RealmObjectSchema pageSchema;
        TableQuery tableQuery;
        if (!RealmModel.class.isAssignableFrom(Page.class)) {
            pageSchema = null;
            tableQuery = null;
        } else {
            pageSchema = pageRealm.schema.getSchemaForClass(Page.class);
            tableQuery = pageSchema.table.where();
        }
        pageRealm.checkIfValid();
        FieldDescriptor fieldDescriptor = pageSchema.getFieldDescriptor("shopifyPageUniqueId");
        tableQuery.isNotNull(fieldDescriptor.getColumnKeys(), fieldDescriptor.getTableKeys());
        pageRealm.checkIfValid();
        pageRealm.checkAllowQueriesOnUiThread();
        OsResults osResults = OsResults.createFromQuery(pageRealm.sharedRealm, tableQuery, ordering);
        OrderedRealmCollectionImpl pageResults = new RealmResults<>(pageRealm, osResults, Page.class);
        pageResults.realm.checkIfValid();
        OsResults loadedResults = pageResults.osResults;
        if (!loadedResults.loaded) {
            OsResults.nativeEvaluateQueryIfNeeded(loadedResults.nativePtr, false);
            loadedResults.notifyChangeListeners(0L);
        }

        ArrayList<String> pageIds = new ArrayList<>();
        ArrayList<d_2> pageIdList = new ArrayList<>();
        for (Object item : pageResults) {
            Page page = (Page) item;
            if (!pageIds.contains(page.getShopifyPageUniqueId())) {
                pageIds.add(page.getShopifyPageUniqueId());
            }
        }
        // Page ids from the stored detail tabs are added as well, so detail-tab pages come in the
        // same request as menu pages. The ids were Base64-encoded in applyInitialData.
        if (!AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getDetailTabs().isEmpty()) {
            for (DetailTab detailTab : AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getDetailTabs()) {
                if (!pageIds.contains(detailTab.getPageId())) {
                    pageIds.add(detailTab.getPageId());
                }
            }
        }
        if (pageIds.size() > 0) {
            for (String pageId : pageIds) {
                pageIdList.add(new d_2(pageId));
            }
        }
        // The "page" task is added only when the first stored menu is of type "PAGE", so startup
        // waits for pages only when the main screen opens on one. Otherwise the fetch runs without
        // blocking and its failure is not reported.
        if (pageIdList.size() != 0) {
            if (AccountSettings.getMenus(Realm.getDefaultInstance()).size() > 0 && AccountSettings.getMenus(Realm.getDefaultInstance()).first().getType().equals("PAGE") && !runningTasks.contains("page")) {
                runningTasks.add("page");
            }
            PageLoadCallback pageLoadCallback = (success, args) -> new Handler(Looper.getMainLooper()).post(() -> {
                if (success) {
                    if (AccountSettings.getMenus(Realm.getDefaultInstance()) != null && AccountSettings.getMenus(Realm.getDefaultInstance()).size() > 0
                            && AccountSettings.getMenus(Realm.getDefaultInstance()).first().getType().equals("PAGE") && runningTasks.contains("page")) {
                        runningTasks.remove("page");
                        continueIfReady();
                    }
                } else if (AccountSettings.getMenus(Realm.getDefaultInstance()) != null && AccountSettings.getMenus(Realm.getDefaultInstance()).size() > 0
                        && AccountSettings.getMenus(Realm.getDefaultInstance()).first().getType().equals("PAGE")) {
                    reportFailure(new Exception(), 0);
                }
            });
            StringBuilder builder = new StringBuilder("{");
            y8 pagesQuery = new y8(builder);
            pagesQuery.f(pageIdList, ShopifyMapper::writePageFields);
            builder.append('}');
            m_2 call = BelritoApplication.instance.getGraphClient().c(pagesQuery);
            Function1 resultCallback = given0 -> ShopifyMapper.storePages(pageLoadCallback, pagesQuery, (e.v.a.c) given0);
            ((e.v.a.aa.f_2) call).d(resultCallback);
        }
        // Review sort options load only when the "review" feature and review sorting are both
        // enabled.
        if (FeatureFlags.isEnabled("review") && FeatureFlags.isReviewSortEnabled()) {
            loadReviewSort();
        }
        AppHelper.fetchChats(BelritoApplication.instance.sessionToken, SessionCallback.INSTANCE);
        TextUtils.isEmpty(AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getLogoUrl());
        AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getPlatform().equals("SHOPIFY");
        // If no step added a task (no showcase, no page-first menu, no review sort),
        // continueIfReady runs here. loadShowcase adds "showcase" before returning, so the list is
        // already non-empty when a showcase exists.
        if (runningTasks.size() == 0) {
            continueIfReady();
        }
    }

    /**
     * Marks "showcase" running, then asks the backend for all showcase items, passing null for the
     * three filters. Without a session token, or once the single retry is spent, it falls back to
     * the cached list. Success is posted to the main looper and starts a base pass.
     */
    public final void loadShowcase() {
        try {
            lastLoadTime = System.currentTimeMillis();
            if (!runningTasks.contains("showcase")) {
                runningTasks.add("showcase");
            }
            if (TextUtils.isEmpty(BelritoApplication.instance.sessionToken)) {
                ApiException exception = new ApiException();
                new Handler(Looper.getMainLooper()).post(() -> loadShowcaseFromCache(exception, 0));
                return;
            }
            ShowcaseEndpointsApi api = new ShowcaseEndpointsApi(BelritoApplication.instance.apiClient);
            api.a.setAccessToken(BelritoApplication.instance.sessionToken);
            api.getShowcaseItemsAsync(null, null, null, new ApiCallback<List<ShowcaseItemDto>>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    ErrorReporter.report(("lang:" + null + ", menuId:" + null + ", updateDate:" + null), e, "AppBackend", "/api/showcasesV3");
                    // The retry calls loadShowcase from the callback thread; "showcase" is already
                    // in runningTasks, so it isn't added twice.
                    if (canRetry("showcase")) {
                        loadShowcase();
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            loadShowcaseFromCache(e, statusCode);
                        });
                    }
                }

                @Override
                public void onSuccess(List<ShowcaseItemDto> result, int statusCode, Map<String, List<String>> responseHeaders) {
                    new Handler(Looper.getMainLooper()).post(() -> applyShowcaseItems(AppLoader.this, result, true));
                }

                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

                }

                @Override
                public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the menus after translating them when isTranslationNeeded() is set, then continues with categories,
     * the contact action and the shop currency. Any failure goes to the listener.
     */
    public final void loadMenus(List<Page> appConfigMenus, InitialConfigDTO config) {
        Realm.getDefaultInstance();
        final LoadCallback finalCallback = new LoadCallback() {
            @Override
            public void onResult(boolean success, @Nullable Object... args) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (success) {
                        Log.i("initialTime", "menuFinished " + (System.currentTimeMillis() - getStartTime(AppLoader.this)));
                        BelritoApplication.getInstance().setCategories(config.a());
                        Log.i("initialTime", "categoryFinished " + (System.currentTimeMillis() - getStartTime(AppLoader.this)));
                        if (config.b() != null) {

                            ContactAction action = ShopifyMapper.toContactAction(config.b());
                            AccountSettings.saveContactAction(Realm.getDefaultInstance(), action);
                        }
                        Log.i("initialTime", "beforeCurrency " + (System.currentTimeMillis() - getStartTime(AppLoader.this)));
                        loadShopCurrency(AppLoader.this);
                    } else {
                        reportError(AppLoader.this, new Exception(), 0);
                    }
                });
            }
        };
        try {

            if (AccountSettings.isTranslationNeeded()) {
                if (appConfigMenus.isEmpty()) {
                    // An empty menu list skips translation and goes straight to finalCallback with
                    // success.
                    finalCallback.onResult(true, appConfigMenus);
                } else {
                    LoadCallback afterTranslate = new MenuTranslationCallback(finalCallback, appConfigMenus);
                    if (FeatureFlags.isLangShopEnabled()) {
                        ArrayList dtoList = AccountSettings.menuTranslationRequests(appConfigMenus);
                        AccountSettings.translateWithLangShop("https://api.langshop.app/translate",
                                dtoList, (args, response) -> {
                                    AccountSettings.applyMenuTranslations(dtoList, appConfigMenus, afterTranslate, args, response);
                                });
                    } else {
                        ArrayList<TranslationRequest> dtoList = AccountSettings.menuTranslationRequests(appConfigMenus);
                        AccountSettings.translate(AccountSettings.getTranslationLanguage(), dtoList,
                                new MenuTranslationApiCallback(dtoList, appConfigMenus, afterTranslate));
                    }
                }
            } else {
                // new Handler() with no argument uses the calling thread's looper, so this branch
                // needs to run on a thread that has one, such as the main thread.
                new Handler().post(new MenuTranslationRunnable(appConfigMenus, finalCallback));
            }
        } catch (Exception ex) {
            finalCallback.onResult(false);
            ex.printStackTrace();
        }
    }

    /**
     * Follows the same shape as loadShowcase: without a token, the cache or a failure; on success
     * the options are cached as JSON and "reviewSort" is cleared; on failure one retry, then
     * loadReviewSortFallback. On failure args[0] must be the ApiException and args[1] the Integer
     * status code.
     */
    public final void loadReviewSort() {
        if (!runningTasks.contains("reviewSort")) {
            runningTasks.add("reviewSort");
        }

        if (TextUtils.isEmpty(BelritoApplication.instance.sessionToken)) {
            ApiException exception = new ApiException();
            new Handler(Looper.getMainLooper()).post(() -> {
                String reviewSortJson = prefs.getString(REVIEW_SORT_JSON, null);
                if (!TextUtils.isEmpty(reviewSortJson)) {

                    AnalyticsManager.getInstance().logCacheUsed("reviewSort");

                    Type type = new ReviewSortListType(this).getType();

                    Gson gson = createGson();
                    ArrayList reviewSortList = (ArrayList) gson.fromJson(reviewSortJson, type);
                    BelritoApplication.getInstance().setReviewSortOptions(reviewSortList);
                    if (runningTasks.contains("reviewSort")) {
                        runningTasks.remove("reviewSort");
                    }
                    continueIfReady();
                } else {
                    reportFailure(exception, 0);
                }
            });
            return;
        }

        LoadCallback loadReviewSortCallback = (success, args) -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (success) {
                    BelritoApplication.getInstance().setReviewSortOptions((ArrayList) args[0]);
                    Gson gson = createGson();
                    prefs.edit().putString(REVIEW_SORT_JSON, gson.toJson((ArrayList) args[0])).apply();
                    if (runningTasks.contains("reviewSort")) {
                        runningTasks.remove("reviewSort");
                    }
                    continueIfReady();
                } else {
                    if (canRetry("reviewSort")) {
                        loadReviewSort();
                    } else {
                        loadReviewSortFallback((ApiException) args[0], (Integer) args[1]);
                    }
                }
            });
        };

        try {
            IntegrationEndpointsApi integrationEndpointsApi = new IntegrationEndpointsApi(BelritoApplication.instance.apiClient);
            integrationEndpointsApi.a.setAccessToken(BelritoApplication.instance.sessionToken);
            integrationEndpointsApi.getReviewSortOptionsAsync(new ReviewSortApiCallback(loadReviewSortCallback));
        } catch (Exception e) {

        }
    }

    /**
     * Stops at a blocking dialog or rebuilds the local store from the config and continues with
     * the menus. A null config does nothing. Without config.a_4 or a context, only the header,
     * debug flag and JSON copy are written.
     */
    public final void applyInitialData(@Nullable InitialConfigDTO config) {
        if (config != null) {
            e1 headerCollector = j_2.b().b_5;
            String flavor = null;
            // config.a_4.h1 is put under "x-evdavo-app-name" in the "HEADERS" map of
            // headerCollector.a_4, before config.a_4 is null-checked.
            headerCollector.a_4.e("HEADERS").put("x-evdavo-app-name", config.a_4.h1);
            SharedPreferences.Editor editor = BelritoApplication.instance.preferences.edit();
            Boolean debugEnabled = config.a_4.K;
            editor.putBoolean("debugEnabled", debugEnabled != null ? debugEnabled.booleanValue() : false).commit();
            // Logged-in is reset to false here; it is set to true again further down only when a
            // stored customer token is still valid.
            BelritoApplication.instance.setLoggedIn(Boolean.FALSE);

            Gson gson = createGson();

            Log.i("initialTime", "firstResponse " + (System.currentTimeMillis() - startTime));

            // Saved before any checks, so onInitialDataFailed can replay this exact config on a
            // later launch.
            prefs.edit().putString(INITIAL_DATA_JSON, gson.toJson(config)).apply();

            if (config.a_4 != null && context != null) {

                if (AppHelper.isPreviewBuild() && context != null) {
                    com.bumptech.glide.Glide.with(BelritoApplication.instance).load(config.a_4.o0).preload(Integer.MIN_VALUE, Integer.MIN_VALUE);

                }
                ApplicationConfigDto applicationConfig = config.a_4;
                // Three blocking cases are checked in order: a non-preview build with the app
                // disabled, which sends users to the web URL when one is set; a preview build
                // whose trial ended with the app disabled, which asks to upgrade; and a
                // non-preview build whose version is listed for force update. In each case nothing
                // further is loaded.
                if (!AppHelper.isPreviewBuild() && !applicationConfig.p) {
                    String webUrl = applicationConfig.P0;

                    if (!TextUtils.isEmpty(webUrl)) {
                        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(context);

                        alertDialogHelper.showMessage(BelritoApplication.instance.getResources().getString(R.string.application_alert_message_disable)
                                , BelritoApplication.instance.getResources().getString(R.string.no_connection_shop_web).toUpperCase(), () -> {
                                    AppHelper.openUrl(context, webUrl);
                                    ((Activity) context).finish();
                                }, false);
                    }
                } else if (AppHelper.isPreviewBuild() && applicationConfig.q1 && !applicationConfig.p) {
                    AlertDialogHelper alertDialogHelper = new AlertDialogHelper(context);

                    alertDialogHelper.showMessage(BelritoApplication.instance.getResources().getString(R.string.application_alert_message_shopify_disable)
                            , BelritoApplication.instance.getResources().getString(R.string.trial_ended_upgrade).toUpperCase(), () -> {
                                AppHelper.openUrl(context, "https://app.storebuilder.example");
                                ((Activity) context).finish();
                            }, false);
                } else if (!AppHelper.isPreviewBuild() && applicationConfig.R.c.contains(BelritoApplication.instance.getVersionName())) {
                    // The current version is in the force update list. The dialog opens the store
                    // link, and callback.onForceUpdate() runs. Nothing further is loaded.
                    String redirectLink = applicationConfig.R.a_4;
                    AlertDialogHelper alertDialogHelper = new AlertDialogHelper(context);

                    alertDialogHelper.showMessage(BelritoApplication.instance.getResources().getString(R.string.application_alert_message_current_version)
                            , BelritoApplication.instance.getResources().getString(R.string.trial_ended_upgrade), () -> {
                                openStoreLink(redirectLink);
                            }, false);
                    AppLoader.this.callback.onForceUpdate();
                } else {

                    // When the current version is in the clear cache list, clearCache runs before the
                    // stored models are deleted.
                    if (applicationConfig.v != null && applicationConfig.v.a_4 != null && applicationConfig.v.a_4.contains(BelritoApplication.instance.getVersionName())) {
                        AccountSettings.clearCache(Realm.getDefaultInstance(), context);
                    }

                    Log.i("initialTime", "dbDeleteStart " + (System.currentTimeMillis() - startTime));

                    Realm deleteRealm = Realm.getDefaultInstance();

                    {
                        // All 24 listed model classes are emptied in one transaction, and the loop
                        // bound matches the array length. A class that fails to delete is logged
                        // and skipped, so the others are still cleared.
                        Class[] realmDeleteList = {Product.class, Variant.class, ThemeColor.class, BlogImage.class, Page.class, CategoryItem.class,
                                Collection.class, PageSection.class, BlogArticle.class, FooterElement.class, ShowcaseItem.class,
                                ArticleImage.class, ProductReview.class, ContactAction.class, Policy2.class,
                                FeatureFlags.class, NotificationItem.class, SearchSuggestion.class, ShopifyPage.class, DetailTab.class,
                                PaymentOption.class, AppLanguage.class, FeatureFlags.class, ShopLocaleItem.class};

                        deleteRealm.beginTransaction();
                        for (int i = 0; i < 24; i++) {
                            Class realmDeleteItem = realmDeleteList[i];
                            try {
                                deleteRealm.delete(realmDeleteItem);
                            } catch (Exception ex) {
                                Log.i("asd", "ad");
                            }
                        }
                        deleteRealm.commitTransaction();
                    }

                    BelritoApplication.instance.preferences.edit().remove("responseObject").apply();

                    Log.i("initialTime", "dbDeleteEnd " + (System.currentTimeMillis() - startTime));
                    try {
                        // FLAVOR is read from the app's BuildConfig by reflection. Any flavor
                        // other than "preview" replaces n1, the value logged under "theme" and
                        // copied to appConfig.g.
                        flavor = (String) Class.forName("com.belrito.BuildConfig").getField("FLAVOR").get(null);
                    } catch (Exception ex) {

                    }

                    if (flavor != null && !"preview".equals(flavor)) {
                        applicationConfig.n1 = flavor;
                    }
                    Log.i("theme", applicationConfig.n1);

                    Log.i("checkkk", "startMapper:" + System.currentTimeMillis());

                    AppConfig appConfig = new AppConfig();
                    appConfig.a_4 = applicationConfig.m;
                    appConfig.b_5 = applicationConfig.n;
                    ClearCache clearCache = applicationConfig.v;
                    if (clearCache != null && clearCache.a_4 != null) {
                        ClearCacheConfig clearCacheConfig = new ClearCacheConfig();
                        List<String> clearCacheList = applicationConfig.v.a_4;

                        RealmList<BlogTag> clearCacheList2 = new RealmList<>();
                        for (String str : clearCacheList) {
                            BlogTag clearCache2 = new BlogTag();
                            clearCache2.a_4 = str;
                            clearCacheList2.add(clearCache2);
                        }
                        clearCacheConfig.a_4 = clearCacheList2;

                        appConfig.c = clearCacheConfig;
                    }

                    // Each backend language becomes a LanguageOption. The main language is stored
                    // separately with d set to true.
                    List<ApplicationLanguageDto> languages = applicationConfig.y;
                    RealmList<LanguageOption> localLanguages = new RealmList<>();
                    for (ApplicationLanguageDto language : languages) {
                        LanguageOption localLanguage = new LanguageOption();
                        localLanguage.b = language.a_4;
                        localLanguage.c = language.b;
                        localLanguage.d = language.c;
                        localLanguages.add(localLanguage);
                    }
                    appConfig.d = localLanguages;

                    appConfig.j = applicationConfig.E;

                    appConfig.e_4 = applicationConfig.z.toDate();
                    appConfig.f = applicationConfig.s1.toDate();

                    Language mainLanguage = applicationConfig.D;
                    if (mainLanguage != null) {
                        LanguageOption mainLanguageOption = new LanguageOption();
                        mainLanguageOption.b = mainLanguage.a_4;
                        mainLanguageOption.c = mainLanguage.d;
                        mainLanguageOption.d = true;
                        appConfig.i = mainLanguageOption;
                    }

                    ForceUpdate forceUpdate = applicationConfig.R;
                    ForceUpdateConfig forceUpdateClass = new ForceUpdateConfig();
                    RealmList<BlogTag> localVersions = new RealmList<>();
                    // Force-update versions become BlogTag entries holding the version string in
                    // a_4, the same wrapper used for the clear-cache versions above.
                    for (String str : forceUpdate.c) {
                        BlogTag clearCache2 = new BlogTag();
                        clearCache2.a_4 = str;
                        localVersions.add(clearCache2);
                    }

                    forceUpdateClass.a_4 = localVersions;
                    forceUpdateClass.b = forceUpdate.a_4;
                    forceUpdateClass.c = forceUpdate.b;

                    appConfig.k = forceUpdateClass;

                    List<ApplicationMessage> applicationMessages = applicationConfig.r0;
                    RealmList<AppMessage> appMessages = new RealmList<>();
                    for (ApplicationMessage applicationMessage : applicationMessages) {
                        AppMessage appMessage = new AppMessage();

                        if (applicationMessage.a_4 != null) {
                            appMessage.b_5 = applicationMessage.a_4.toString();
                        }

                        appMessage.id = applicationMessage.b;

                        appMessage.c = applicationMessage.c;
                        if (applicationMessage.d != null) {
                            appMessage.d = applicationMessage.d.toString();
                        }

                        {
                            // AppMessage is not among the deleted classes, so the earlier copy is
                            // still stored; its shown flag carries over and a message already
                            // shown stays shown after the rebuild.
                            Realm appMessageRealm = Realm.getDefaultInstance();

                            String appMessageId = applicationMessage.b;
                            appMessageRealm.checkIfValid();
                            RealmQuery appMessageQuery = new RealmQuery<>(appMessageRealm, AppMessage.class);
                            appMessageQuery.equalTo("id", appMessageId);
                            AppMessage cachedAppMessageItem = (AppMessage) appMessageQuery.findFirst();

                            if (cachedAppMessageItem != null) {
                                appMessage.e_4 = cachedAppMessageItem.isShown();
                            } else {
                                appMessage.e_4 = false;
                            }
                        }
                        appMessages.add(appMessage);
                    }

                    appConfig.l = appMessages;

                    try {
                        // Color.parseColor validates the value and throws on a bad one. An invalid
                        // primary color falls back to the app's primary_color resource string, and
                        // an invalid second color to base_white.
                        Color.parseColor(applicationConfig.B0);
                        appConfig.m = applicationConfig.B0;
                    } catch (Exception ex) {
                        appConfig.m = BelritoApplication.instance.getResources().getString(R.color.primary_color);
                    }

                    try {
                        Color.parseColor(applicationConfig.L0);
                        appConfig.n = applicationConfig.L0;
                    } catch (Exception ex) {
                        appConfig.n = BelritoApplication.instance.getResources().getString(R.color.base_white);
                    }

                    appConfig.o = applicationConfig.E0;
                    appConfig.q = applicationConfig.J0;
                    appConfig.g = applicationConfig.n1;
                    appConfig.h_3 = applicationConfig.o1;
                    appConfig.t = applicationConfig.j;
                    appConfig.u = applicationConfig.r1;
                    appConfig.z = applicationConfig.L != null ? applicationConfig.L : Boolean.FALSE;
                    appConfig.C = applicationConfig.I != null ? applicationConfig.I : Boolean.FALSE;
                    appConfig.I = applicationConfig.t0 != null ? applicationConfig.t0 : Boolean.FALSE;
                    appConfig.J = applicationConfig.j1;

                    if (!TextUtils.isEmpty(applicationConfig.P0)) {
                        appConfig.v = applicationConfig.P0;
                    }
                    if (!TextUtils.isEmpty(applicationConfig.h1)) {
                        appConfig.x = applicationConfig.h1;
                    }
                    if (!TextUtils.isEmpty(applicationConfig.p0)) {
                        appConfig.y = applicationConfig.p0;
                    }
                    if (!TextUtils.isEmpty(applicationConfig.Q)) {
                        appConfig.w = applicationConfig.Q;
                    }
                    if (applicationConfig.q != null) {
                        appConfig.D = applicationConfig.q;
                    }
                    if (applicationConfig.o0 != null) {
                        appConfig.E = applicationConfig.o0;
                    }
                    if (applicationConfig.J != null) {
                        appConfig.F = applicationConfig.J;
                    }
                    appConfig.H = applicationConfig.t != null ? applicationConfig.t : false;
                    if (applicationConfig.b != null) {
                        appConfig.G = applicationConfig.b;
                    }
                    if (applicationConfig.z0 != null) {
                        appConfig.K = applicationConfig.z0;
                    }
                    if (applicationConfig.q0 != null && !TextUtils.isEmpty(applicationConfig.q0.getValue())) {
                        appConfig.L = applicationConfig.q0.getValue();
                    }
                    if (applicationConfig.u != null && !TextUtils.isEmpty(applicationConfig.u.getValue())) {
                        appConfig.M = applicationConfig.u.getValue();
                    }
                    if (applicationConfig.r != null && !TextUtils.isEmpty(applicationConfig.r.getValue())) {
                        appConfig.N = applicationConfig.r.getValue();
                    }
                    if (!TextUtils.isEmpty(applicationConfig.s)) {
                        try {
                            Color.parseColor(applicationConfig.s);
                            appConfig.P = applicationConfig.s;
                        } catch (Exception ex) {
                            // Invalid colors are ignored
                        }
                    }
                    if (!TextUtils.isEmpty(applicationConfig.o)) {
                        try {
                            Color.parseColor(applicationConfig.o);
                            appConfig.O = applicationConfig.o;
                        } catch (Exception ex) {
                            // Invalid colors are ignored
                        }
                    }
                    if (!TextUtils.isEmpty(applicationConfig.g1)) {
                        appConfig.Q = applicationConfig.g1;
                    }
                    List<Policy> policies = applicationConfig.S0;
                    RealmList<Policy2> policies2 = new RealmList<>();
                    for (Policy policy : policies) {
                        Policy2 policy2 = new Policy2();

                        if (!TextUtils.isEmpty(policy.a_4)) {
                            policy2.title = policy.a_4;
                        }
                        if (!TextUtils.isEmpty(policy.b)) {
                            policy2.url = policy.b;
                        }
                        policies2.add(policy2);
                    }
                    appConfig.R = policies2;

                    // Defaults for missing values: S is 20, U is 0 and X and Y are "FIT". Further
                    // down, the money scale is 2, the low-stock limit 3, the font type "TYPE2", and trial ended is true.
                    appConfig.S = applicationConfig.x0 != null ? applicationConfig.x0.intValue() : 20;
                    appConfig.T = applicationConfig.V != null ? applicationConfig.V.booleanValue() : false;
                    appConfig.U = applicationConfig.i != null ? applicationConfig.i.longValue() : 0L;

                    appConfig.V = applicationConfig.h != null ? applicationConfig.h.booleanValue() : false;
                    if (applicationConfig.j0 != null) {
                        appConfig.X = applicationConfig.j0.getValue();
                    } else {
                        appConfig.X = "FIT";
                    }
                    if (applicationConfig.F != null) {
                        appConfig.Y = applicationConfig.F.getValue();
                    } else {
                        appConfig.Y = "FIT";
                    }

                    if (applicationConfig.C != null) {
                        appConfig.W = applicationConfig.C;
                    } else {
                        appConfig.W = Boolean.FALSE;
                    }

                    if (!TextUtils.isEmpty(applicationConfig.M0)) {
                        appConfig.Z = applicationConfig.M0;
                    }
                    Log.i("checkkk", "endMapper:" + System.currentTimeMillis());
                    appConfig.a0 = applicationConfig.T != null ? applicationConfig.T.booleanValue() : false;
                    appConfig.b0 = applicationConfig.B;
                    appConfig.c0 = applicationConfig.x;
                    appConfig.d0 = applicationConfig.c;
                    appConfig.e0 = applicationConfig.N0;

                    try {
                        Color.parseColor(applicationConfig.u0);
                        appConfig.f0 = applicationConfig.u0;
                    } catch (Exception ex) {
                        // Invalid colors are ignored
                    }
                    try {
                        Color.parseColor(applicationConfig.v0);
                        appConfig.g0 = applicationConfig.v0;
                    } catch (Exception ex) {
                        // Invalid colors are ignored
                    }
                    appConfig.h0 = applicationConfig.R0 != null ? applicationConfig.R0.booleanValue() : false;
                    appConfig.i0_2 = applicationConfig.s0;
                    // Optional colors: empty or invalid values fall back to fixed default strings,
                    // while a valid value is stored as given.
                    if (!TextUtils.isEmpty(applicationConfig.d)) {
                        try {
                            Color.parseColor(applicationConfig.d);
                            appConfig.m0 = applicationConfig.d;
                        } catch (Exception ex) {
                            appConfig.m0 = "#29D093";
                        }
                    } else {
                        appConfig.m0 = "#29D093";
                    }

                    if (!TextUtils.isEmpty(applicationConfig.e_4)) {
                        try {
                            Color.parseColor(applicationConfig.e_4);
                            appConfig.U2(applicationConfig.e_4);
                        } catch (Exception ex) {
                            appConfig.n0 = "#FFFFFF";
                        }
                    } else {
                        appConfig.n0 = "#FFFFFF";
                    }

                    if (!TextUtils.isEmpty(applicationConfig.f)) {
                        try {
                            Color.parseColor(applicationConfig.f);
                            appConfig.pb(applicationConfig.f);
                        } catch (Exception ex) {
                            appConfig.pb("#F74962");
                        }
                    } else {
                        appConfig.o0 = "#F74962";
                    }
                    if (!TextUtils.isEmpty(applicationConfig.g)) {
                        try {
                            Color.parseColor(applicationConfig.g);
                            appConfig.setBadgeTextColor(applicationConfig.g);
                        } catch (Exception ex) {
                            appConfig.setBadgeTextColor("#FFFFFF");
                        }
                    } else {
                        appConfig.setBadgeTextColor("#FFFFFF");
                    }

                    appConfig.setMultiCurrencyEnabled(applicationConfig.Z0 != null ? applicationConfig.Z0 : false);
                    appConfig.setQuickAddEnabled(applicationConfig.a1 != null ? applicationConfig.a1 : false);
                    appConfig.setAppEnabled(applicationConfig.p != null ? applicationConfig.p : false);
                    appConfig.setTrialEnded(applicationConfig.q1 != null ? applicationConfig.q1 : true);

                    if (applicationConfig.P != null && !TextUtils.isEmpty(applicationConfig.P.getValue())) {
                        appConfig.setFontType(applicationConfig.P.getValue());
                    } else {
                        appConfig.setFontType("TYPE2");
                    }

                    appConfig.setNotifyMeDisabled(applicationConfig.w0 != null ? applicationConfig.w0 : false);
                    appConfig.setFeatureEnabled(applicationConfig.G0 != null ? applicationConfig.G0 : false);
                    appConfig.setShowOptionNames(applicationConfig.b1 != null ? applicationConfig.b1 : false);
                    appConfig.setShowOptionNamesInList(applicationConfig.i1 != null ? applicationConfig.i1 : false);
                    appConfig.setShowVariantTitle(applicationConfig.i0 != null ? applicationConfig.i0 : false);
                    appConfig.setQuantityHidden(applicationConfig.M != null ? applicationConfig.M : false);
                    appConfig.setDebugEnabled(applicationConfig.K != null ? applicationConfig.K : false);
                    appConfig.setChatEnabled(applicationConfig.N != null ? applicationConfig.N : false);

                    appConfig.r5(applicationConfig.m1);
                    appConfig.w6(applicationConfig.l1);
                    appConfig.y3(applicationConfig.k1);

                    appConfig.setTabDescriptionEnabled(applicationConfig.U0 != null ? applicationConfig.U0 : false);
                    appConfig.setMoneyScale(applicationConfig.e1 != null ? applicationConfig.e1 : 2);

                    List<ShopLocale> shopLocales = applicationConfig.O0;
                    RealmList realmShopLocales;
                    if (shopLocales == null) {
                        realmShopLocales = null;
                    } else {
                        realmShopLocales = new RealmList<>();
                        for (ShopLocale shop : shopLocales) {
                            ShopLocaleItem realmShop = null;
                            if (shop != null) {
                                realmShop = new ShopLocaleItem();
                                realmShop.setIsoCode(shop.a_4);
                                realmShop.setName(shop.b);
                                realmShop.setPrimary(shop.c);
                            }
                            realmShopLocales.add(realmShop);
                        }
                    }
                    appConfig.setShopLocales(realmShopLocales);
                    appConfig.setRecommendationEnabled(applicationConfig.H != null ? applicationConfig.H : false);

                    appConfig.setStockInfoEnabled(applicationConfig.g0 != null ? applicationConfig.g0 : false);
                    appConfig.setLowStockTextEnabled(applicationConfig.h0 != null ? applicationConfig.h0 : false);
                    appConfig.setCustomShareLinkEnabled(applicationConfig.c1 != null ? applicationConfig.c1 : false);
                    appConfig.setQuickSortEnabled(applicationConfig.W0 != null ? applicationConfig.W0 : false);

                    List<DetailTabs> detailTabs = applicationConfig.G;
                    RealmList<DetailTab> detailTabs2 = new RealmList<>();
                    if (detailTabs != null) {
                        for (DetailTabs detailTab : detailTabs) {
                            DetailTab detailTab2 = new DetailTab();

                            String pageGid = "gid://shopify/Page/" + detailTab.a_4;
                            String id = "";
                            try {
                                byte[] data = Base64.encode(pageGid.getBytes(), Base64.NO_WRAP);
                                id = new String(data, "UTF-8");
                            } catch (Exception ex) {
                            }
                            detailTab2.setPageId(id);
                            detailTabs2.add(detailTab2);
                        }
                    }
                    appConfig.setDetailTabs(detailTabs2);

                    appConfig.setMessageEnabled(applicationConfig.X0 != null ? applicationConfig.X0 : false);
                    appConfig.h3(applicationConfig.Y0 != null ? applicationConfig.Y0 : false);
                    appConfig.setLowStockLimit(applicationConfig.k0 != null ? applicationConfig.k0 : 3);

                    List<PaymentOptionDTO> paymentOptions = applicationConfig.y0;

                    RealmList<PaymentOption> paymentOptionModels = new RealmList<>();
                    if (paymentOptions != null && paymentOptions.size() > 0) {
                        for (PaymentOptionDTO dt : paymentOptions) {
                            // Options for the "IOS" platform are skipped. Image URLs are preloaded
                            // with Glide so the images are cached before they are shown.
                            if ("IOS".equals(dt.b)) {
                                continue;
                            }
                            PaymentOption dtoRealm = new PaymentOption();
                            if (!TextUtils.isEmpty(dt.a_4)) {
                                dtoRealm.setName(dt.a_4);
                            }
                            if (!TextUtils.isEmpty(dt.d)) {
                                com.bumptech.glide.Glide.with(BelritoApplication.instance).load(dt.d).preload(Integer.MIN_VALUE, Integer.MIN_VALUE);

                                dtoRealm.setImageUrl(dt.d);
                            }
                            if (!TextUtils.isEmpty(dt.g)) {
                                dtoRealm.setDescription(dt.g);
                            }
                            if (!TextUtils.isEmpty(dt.f.toString())) {
                                dtoRealm.setType(dt.f.toString());
                            }
                            if (!TextUtils.isEmpty(dt.b)) {
                                dtoRealm.setPlatform(dt.b);
                            }
                            if (dt.h != null) {
                                dtoRealm.z(dt.h);
                            }
                            if (dt.c != null) {
                                dtoRealm.h4(dt.c);
                            }
                            if (dt.e_4 != null) {
                                dtoRealm.B4(dt.e_4);
                            }
                            if (dt.i != null) {
                                dtoRealm.X0(dt.i);
                            }
                            if (dt.j != null) {
                                dtoRealm.gb(dt.j);
                            }
                            paymentOptionModels.add(dtoRealm);
                        }
                    }
                    appConfig.setPaymentOptions(paymentOptionModels);

                    appConfig.v1(applicationConfig.F0 != null ? applicationConfig.F0 : false);

                    Log.i("initialTime", "appconfigDbWriteStart " + (System.currentTimeMillis() - startTime));
                    // The AppConfig is written through the loader's own realm field. A write error
                    // is only printed, and loading goes on.
                    Realm configRealm = realm;
                    try {
                        configRealm.beginTransaction();
                        configRealm.copyToRealmOrUpdate(appConfig);
                        configRealm.commitTransaction();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    BelritoApplication.instance.cachedConfig = null;

                    RealmList<FeatureFlags> itemQuickLinks = ShopifyMapper.toQuickLinks(config.c);
                    if (itemQuickLinks != null) {
                        try {
                            Realm quickLinksRealm = Realm.getDefaultInstance();
                            quickLinksRealm.beginTransaction();
                            for (FeatureFlags item : itemQuickLinks) {
                                quickLinksRealm.copyToRealmOrUpdate(item);
                            }
                            quickLinksRealm.commitTransaction();
                        } catch (Exception ex) {
                            Log.i("sad", "sad");
                        }
                    }

                    BelritoApplication.instance.cachedFeatureFlags = null;

                    Log.i("initialTime", "appconfigDbWriteFinished " + (System.currentTimeMillis() - startTime));

                    String theme = appConfig.getTheme();

                    // The theme name drops every underscore, so "dark_blue" becomes "darkblue".
                    if (theme.contains("_")) {
                        BelritoApplication.instance.themeName = theme.replace("_", "");
                    } else {
                        BelritoApplication.instance.themeName = theme;
                    }

                    org.greenrobot.eventbus.EventBus.getDefault().post(new AppConfigLoadedEvent());

                    // A session is restored only for the "SHOPIFY" platform with a stored
                    // "shopifyToken" and a customer whose token expiry is set; otherwise the
                    // logged-in flag stays false.
                    if (appConfig.getPlatform().equals("SHOPIFY") && !prefs.getString("shopifyToken", "").equals("")
                            && AccountSettings.getCustomer(Realm.getDefaultInstance()) != null && AccountSettings.getCustomer(Realm.getDefaultInstance()).getTokenExpiry() != null) {
                        // The customer stays signed in only while the token is valid for at least 30 more minutes
                        if (AccountSettings.getCustomer(Realm.getDefaultInstance()).getTokenExpiry().getTime() >= System.currentTimeMillis() + 1800000L) {
                            ShopifyMapper.restoreCustomerSession();
                            BelritoApplication.instance.setLoggedIn(Boolean.TRUE);
                        } else {
                            AppHelper.signOut();
                        }
                    }

                    if (FeatureFlags.isFacebookEnabled() && !g_2.r()) {

                        g_2.c_3 = FeatureFlags.getFacebookAppId();
                        g_2.w(BelritoApplication.instance);
                        i_2.a(BelritoApplication.instance);
                    }

                    if (FeatureFlags.isFacebookEnabled()) {
                        g_2.y(true);
                        g_2.s = Boolean.TRUE;
                        e.l.y.a.c(BelritoApplication.instance, FeatureFlags.getFacebookAppId(), new DeferredAppLinkCallback(this));
                    }

                    // featuredItems on the application is set to the stored payment options list.
                    RealmList featuredItems = appConfig.getPaymentOptions();
                    BelritoApplication.instance.featuredItems = featuredItems;

                    Log.i("initialTime", "appConfigFinished " + (System.currentTimeMillis() - startTime));

                    // The rest of startup hangs on the menus: with config.d null, loadMenus isn't
                    // called and nothing later in the chain starts.
                    if (config.d != null) {
                        final ArrayList<Page> responseMenuList = new ArrayList<>();
                        for (MenuDtoV2 menuDto : config.d) {
                            Page categoryPage = ShopifyMapper.toPage(menuDto);
                            responseMenuList.add(categoryPage);
                        }

                        if (FeatureFlags.isMenuListEnabled()) {

                            // The menu list loads first. setMenuListHasContent is given whether joinMenuIds of the result
                            // is non-empty, and it is false when loading fails. loadMenus runs in
                            // every case.
                            AccountSettings.loadMenus((success, args) -> {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if (success) {
                                        ArrayList newMenuList = (ArrayList) args[0];
                                        BelritoApplication.getInstance().setMenuList(newMenuList);
                                        if (!TextUtils.isEmpty(AccountSettings.joinMenuIds(newMenuList))) {
                                            AccountSettings.setMenuListHasContent(Boolean.TRUE);
                                        } else {
                                            AccountSettings.setMenuListHasContent(Boolean.FALSE);
                                        }
                                    } else {
                                        AccountSettings.setMenuListHasContent(Boolean.FALSE);
                                    }
                                    loadMenus(responseMenuList, config);
                                });
                            });
                        } else {
                            AccountSettings.setMenuListHasContent(Boolean.FALSE);
                            loadMenus(responseMenuList, config);
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks a default display currency for the device country. It is skipped when
     * AppHelper.hasMultipleCurrencies() is true, when the converter is off, or when
     * "evdavoMCChanged" is set. Every path ends in enterApp, in some cases only after the rate
     * request replies.
     */
    public final void checkCountryCurrency() {
        if (AppHelper.hasMultipleCurrencies()) {
            enterApp();
        } else {
            if (FeatureFlags.isCurrencyConverterEnabled()) {

                boolean countrySpecificDefaultChanged = BelritoApplication.instance.preferences.getBoolean("evdavoMCChanged", false);
                if (!countrySpecificDefaultChanged) {
                    String appCurrency = FeatureFlags.getSelectedCurrencyCode().toUpperCase(new Locale("en"));
                    String deviceCountry = AppHelper.getCountryCode(BelritoApplication.instance);

                    String selectedCurrency = "";
                    if (!TextUtils.isEmpty(deviceCountry)) {
                        Locale locale = new Locale("en");

                        Type type = new CurrencyDefaultsType().b;

                        ArrayList<CountryCurrency> defaultCurrencies = (ArrayList) new Gson().fromJson(FeatureFlags.getConfig("shopneymc", "country_specific_defaults"), type);
                        if (defaultCurrencies != null && defaultCurrencies.size() > 0) {
                            for (CountryCurrency currencyItem : defaultCurrencies) {
                                // Country codes are compared case-insensitively with an English
                                // locale, so a device country "de" matches an entry "DE". The
                                // first match in the defaults list wins.
                                if (deviceCountry.toLowerCase(locale).equals(currencyItem.a.toLowerCase(locale))) {
                                    selectedCurrency = currencyItem.b;
                                    break;
                                }
                            }
                        }

                        if (TextUtils.isEmpty(selectedCurrency)) {
                            ArrayList<ShopRegion> shopRegions = FeatureFlags.getRegions();

                            for (ShopRegion region : shopRegions) {
                                if (region.g != null && region.g.size() > 0) {
                                    // The break leaves only the country loop, so if two regions
                                    // list the same country, the later region's currency is the
                                    // one kept.
                                    for (ShopRegion.Country item : region.g) {
                                        if (deviceCountry.toLowerCase(locale).equals(item.b.toLowerCase(locale))) {
                                            selectedCurrency = region.b;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A found currency is applied at once, and its rate is then fetched; if that
                    // fails, the previous code is put back before entering. With no match, the
                    // stored selection is removed.
                    if (!TextUtils.isEmpty(selectedCurrency)) {
                        FeatureFlags.setSelectedCurrencyCode(selectedCurrency);
                        CompletionCallback afterTest =
                                success -> {
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        if (!success) {
                                            FeatureFlags.setSelectedCurrencyCode(appCurrency);
                                        }
                                        enterApp();
                                    });
                                };
                        loadCurrencyRate(afterTest);
                    } else {
                        BelritoApplication.instance.preferences.edit().remove("evdavoMCSelectedCurrencyCode").commit();
                        enterApp();
                    }
                } else {
                    enterApp();
                }
            } else {
                enterApp();
            }
        }
    }

    /**
     * Entry point and restart: resets retries and tasks, then rebuilds preloadProductIds from
     * every stored product, the products of cart items, and the launch targets. It then
     * authenticates if online, or shows a no-connection dialog whose retry calls restartLoading
     * again. callback must be set, since onLoadingStarted is called on it directly.
     */
    public void restartLoading() {
        retryCounts = null;
        runningTasks = new ArrayList<>();
        BelritoApplication.instance.preloadProductIds.clear();

        ArrayList<String> useProductCollectionsProductTypes = new ArrayList<>();

        collectCollectionHandles(useProductCollectionsProductTypes);
        collectCategoryIds(useProductCollectionsProductTypes);

        if (productId != null) {
            if (!BelritoApplication.instance.preloadProductIds.contains(productId)) {
                BelritoApplication.instance.preloadProductIds.add(productId);
            }
        }

        if (shopifyProductId != null) {
            if (!BelritoApplication.instance.preloadProductIds.contains(shopifyProductId)) {
                BelritoApplication.instance.preloadProductIds.add(shopifyProductId);
            }
        }
        BelritoApplication.instance.preloadProductIds.addAll(useProductCollectionsProductTypes);

        callback.onLoadingStarted();
        if (AppHelper.isNetworkConnected(context)) {

            authenticate(shopName);

        } else {

            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(context);

            alertDialogHelper.showNoConnection(() -> {
                restartLoading();
            }, false, null);

        }
    }

    /**
     * Follow-up for failure reports: only the string "YES" restarts, and any other answer leaves
     * the loader stopped. result must be a String.
     */
    public void onLateLoadResult(Object result) {
        if (((String) result).equals("YES")) {
            restartLoading();
        }
    }

    /**
     * Reports a generic failure with code 0 and offers a restart through onLateLoadResult; nothing
     * happens once callback is cleared.
     */
    public final void retryOrFail() {
        Exception exception = new Exception();
        LoaderListener listener = callback;
        if (listener != null) {
            listener.onLoadingFailed(AppLoader.this, exception, 0, AppLoader.this::onLateLoadResult);
        }
    }

    public final void authenticate(final String domain) {
        try {
            Log.i("initialTime", "AuthStart " + (System.currentTimeMillis() - startTime));
            AuthenticationEndpointsApi api = new AuthenticationEndpointsApi(BelritoApplication.instance.apiClient);

            AuthenticateDto.EnvironmentEnum previewEnvironment = AuthenticateDto.EnvironmentEnum.PREVIEW;
            // Authenticates this shop domain as LIVE outside preview builds and as PREVIEW in
            // them, sending the Android id.
            AuthenticateDto request = ShopifyMapper.authenticateRequest(
                    domain,
                    AppHelper.isNotPreviewBuild() ? AuthenticateDto.EnvironmentEnum.LIVE : previewEnvironment,
                    AppHelper.getAndroidId());

            api.authenticateAsync(request, new ApiCallback<AuthenticateResponseDto>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    ErrorReporter.report(request, e, "AppBackend", "/authenticate");

                    // A 500 ends loading at once with code 500. Other failures retry once, then go
                    // to fetchAppConfig with whatever session token is held; an empty one leads to
                    // the cached config.
                    if (statusCode == 500) {
                        reportError(AppLoader.this, new Exception(), 500);
                    } else {
                        if (canRetry("authenticate")) {
                            authenticate(domain);
                        } else {
                            fetchAppConfig(AppLoader.this, statusCode);
                        }
                    }
                }

                @Override
                public void onSuccess(AuthenticateResponseDto result, int statusCode, Map<String, List<String>> responseHeaders) {
                    // The session token stored here is what every later backend call in this class
                    // sets as its access token.
                    BelritoApplication.instance.sessionToken = result.a_4;
                    Log.i("initialTime", "AuthFinished " + (System.currentTimeMillis() - startTime));
                    fetchAppConfig(AppLoader.this, statusCode);
                }

                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

                }

                @Override
                public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the startup events and opens the main screen.
     */
    @SneakyThrows
    public final void enterApp() {
        // For an app opened from a notification, the open is tracked against the most specific
        // target: Shopify product, then product, then category, then the pushId text.
        if (Boolean.TRUE.equals(pushEnabled)) {
            if (!TextUtils.isEmpty(shopifyProductId)) {
                AnalyticsTracker.getInstance().trackNotificationOpen(shopifyProductId, "PRODUCT");
            } else if (!TextUtils.isEmpty(productId)) {
                AnalyticsTracker.getInstance().trackNotificationOpen(productId, "PRODUCT");
            } else if (!TextUtils.isEmpty(categoryId)) {
                AnalyticsTracker.getInstance().trackNotificationOpen(categoryId, "CATEGORY");
            } else {
                AnalyticsTracker.getInstance().trackNotificationOpen(BelritoApplication.instance.pushId, "TEXT");
            }
            NotificationEndpointsApi notificationApi = new NotificationEndpointsApi(BelritoApplication.instance.apiClient);
            notificationApi.a.setAccessToken(BelritoApplication.instance.sessionToken);
            String pushTokenId = BelritoApplication.instance.pushId;
            // The open is reported to the backend only with a non-empty pushId; an exception while
            // starting that call is ignored.
            if (pushTokenId != null && !TextUtils.isEmpty(pushTokenId)) {
                try {
                    notificationApi.trackPushOpenAsync(pushTokenId, new PushTokenApiCallback(AppLoader.this, pushTokenId));
                } catch (Exception e) {

                }
            }
        }

        AppHelper.subscribeFirebaseNotifications();

        // First launch only: the install event goes out through sendEvent and again through
        // sendInstallEvent. If the tracker is ready, a download event is also sent once per key
        // "downloaded:" plus the package and the version name, or the version code when the name
        // is null; for example "downloaded:com.x:7".
        if (!prefs.getBoolean("firstDownload", false)) {
            AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
            AnalyticsEvent firstEvent = analyticsManager.event;
            firstEvent.setInstallEvent();
            analyticsManager.sendEvent(firstEvent);
            AnalyticsEvent secondEvent = analyticsManager.event;
            secondEvent.setInstallEvent();
            analyticsManager.sendInstallEvent(secondEvent);
            AnalyticsManager installManager = AnalyticsManager.getInstance();
            if (installManager.isTrackerReady()) {
                n.b.a.c installClient = installManager.trackMe;
                n.b.a.g.f_2 installRequest = new n.b.a.g.f_2(installClient);
                n.b.a.g.d_2.a.a_2 installCallback = new n.b.a.g.d_2.a.a_2();
                n.b.a.d_2 installConfig = installManager.tracker;
                n.b.a.g.d_2 downloadEvent = new n.b.a.g.d_2(installConfig);
                n.b.a.c requestClient = installRequest.a_4;
                String versionName = downloadEvent.g;
                String downloadKey = "downloaded:" + downloadEvent.h.packageName + ":"
                        + (versionName == null ? Integer.toString(downloadEvent.h.versionCode) : versionName);
                // The download event is sent only once per app version
                synchronized (downloadEvent.b) {
                    if (!downloadEvent.d.getBoolean(downloadKey, false)) {
                        downloadEvent.d.edit().putBoolean(downloadKey, true).apply();
                        downloadEvent.b(requestClient, installCallback);
                    }
                }
            }
            prefsEditor.putBoolean("firstDownload", true).commit();
        }

        // Send the app open event
        AnalyticsManager eventManager = AnalyticsManager.getInstance();
        AnalyticsEvent appOpenEvent = eventManager.event;
        // The app open event reuses the manager's shared event object and overwrites its type,
        // category, value and extra before sending.
        appOpenEvent.type = AnalyticsEvent.EventType.APP_OPEN.toString();
        appOpenEvent.category = AnalyticsEvent.EventCategory.APPLICATION.toString();
        appOpenEvent.value = "ANDROID";
        appOpenEvent.extra = null;
        eventManager.sendEvent(appOpenEvent);
        if (FeatureFlags.isFirebaseEnabled()) {
            eventManager.firebaseAnalytics.a.zza("app_open", (Bundle) null);
        }

        prefsEditor.putBoolean("isFirstEnterSuccess", true).commit();

        // context must be a BelritoBaseActivity, since it is finished below.
        BelritoBaseActivity currentActivity = (BelritoBaseActivity) context;

        // The main activity class comes from AppHelper.findActivityClass("main", true). All four
        // launch targets go along as extras, null ones included.
        Class execActivity = AppHelper.findActivityClass("main", true);
        Intent intent = new Intent(context, execActivity);

        intent.putExtra("productId", productId);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("shopifyProductId", shopifyProductId);
        intent.putExtra("shopifyVariantId", shopifyVariantId);

        context.startActivity(intent);
        // After the main screen is started, the cached showcase list is replayed as a late pass,
        // loading the items beyond the first five while the main screen opens.
        String showcaseJsonData = prefs.getString(SHOWCASE_JSON, null);

        if (!TextUtils.isEmpty(showcaseJsonData)) {

            AnalyticsManager.getInstance().logCacheUsed("showcase");

            Type type = new com.google.gson.reflect.TypeToken<ArrayList<ShowcaseItemDto>>() {
            }.getType();

            Gson gson = createGson();
            List<ShowcaseItemDto> gsonCMSList = (List) gson.fromJson(showcaseJsonData, type);
            saveShowcaseItems(gsonCMSList, false);
        }
        // The loading activity finishes last, after the late pass has started; the loader keeps
        // working through its callbacks until notifyLateLoaded clears them.
        currentActivity.finish();
        Log.i("enterTime", "time " + (System.currentTimeMillis() - startTime) / 1000L + " sn.");
    }

    /**
     * Opens the given link and closes all activities one second later. If nothing can handle the
     * link, the value is treated as a package name for the store's details page, and no activities
     * are closed.
     */
    public void openStoreLink(String packageName) {
        Context context = this.context;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
            new Handler().postDelayed(() -> AppHelper.closeAllActivities(context), 1000L);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Gson with the Joda-Time converters registered. Every cache write and read in this class uses
     * it, so both sides share the same handling of the DTOs' date fields.
     */
    public final Gson createGson() {
        com.google.gson.GsonBuilder bld = new com.google.gson.GsonBuilder();
        com.fatboyindustrial.gsonjodatime.Converters.registerAll(bld);
        Gson gson = bld.create();
        return gson;
    }
}
