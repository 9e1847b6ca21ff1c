package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.belrito.BelritoApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.content.model.AppConfig;
import app.content.model.Contact;
import app.content.model.ContactAction;
import app.content.model.DetailTab;
import app.content.model.FeatureFlags;
import app.content.model.Page;
import app.content.model.Product;
import app.content.model.ShowcaseItem;
import app.content.model.Variant;
import app.content.model.translation.TranslationRequest;
import app.evdavo.startup.LoadCallback;
import app.ui.product.model.TabLink;
import h.b.a0;
import h.b.k0;
import h.b.l0;
import h.b.o0;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.internal.OsResults;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.TranslationEndpointsApi;
import io.swagger.client.model.TranslationDto;

/**
 * The app's store: products, collections, pages, menus, the customer, the contact action and the
 * stored config, kept in Realm; and the translation of stored texts through the backend.
 * DataStore is the same store under AppHelper's name.
 */
public class AccountSettings {

    /** Pref key telling whether the menu list has content. */
    public static final String MENU_LIST_KEY = "menuListHasContent";

    protected AccountSettings() {
    }

    // Products

    /**
     * Stores the products (a stored product keeps its favourite mark), then calls back with
     * (true, the stored list), or (false) when storing fails.
     */
    public static void m5(List products, LoadCallback callback) {
        RealmList<Product> stored = new RealmList<>();
        try {
            a0 realm = a0.f0();
            realm.d();
            for (Object item : products) {
                Product product = (Product) item;
                Product old = new RealmQuery<>(realm, Product.class).b("id", product.id).d();
                if (old != null && old.favorite) {
                    product.favorite = true;
                }
                stored.add(realm.c0(product));
            }
            realm.r();
        } catch (Exception e) {
            callback.a(false);
            return;
        }
        callback.a(true, stored);
    }

    /** Stores one product, then calls back with (true, product). */
    public static void f3(Product product, LoadCallback callback) {
        ArrayList<Product> products = new ArrayList<>();
        products.add(product);
        m5(products, (success, args) -> {
            if (success) {
                callback.a(true, product);
            } else {
                callback.a(false);
            }
        });
    }

    public static Product findProduct(a0 realm, String id) {
        return new RealmQuery<>(realm, Product.class).b("id", id).d();
    }

    public static Product getProduct(a0 realm, String id) {
        return findProduct(realm, id);
    }

    /** The stored product one of whose variants has this id (a cart key). */
    public static Product getProductByVariantId(String variantId) {
        for (Product product : f1(a0.f0())) {
            for (Variant variant : product.getVariants()) {
                if (variantId.equals(variant.getId())) {
                    return product;
                }
            }
        }
        return null;
    }

    public static Product K1(String variantId) {
        return getProductByVariantId(variantId);
    }

    public static Variant getVariant(a0 realm, String id) {
        return new RealmQuery<>(realm, Variant.class).b("id", id).d();
    }

    /** Every stored product. */
    public static l0<Product> f1(a0 realm) {
        return new RealmQuery<>(realm, Product.class).c();
    }

    public static l0<Product> queryProducts(a0 realm) {
        return f1(realm);
    }

    /** The products marked as favourites. */
    public static Collection<Product> getFavorites(a0 realm) {
        ArrayList<Product> favorites = new ArrayList<>();
        for (Product product : f1(realm)) {
            if (product.isFavorite()) {
                favorites.add(product);
            }
        }
        return favorites;
    }

    // Customer

    /** The stored customer, or null for a guest. */
    public static Contact getCustomer(a0 realm) {
        return new RealmQuery<>(realm, Contact.class).d();
    }

    public static Contact getContact(a0 realm) {
        return getCustomer(realm);
    }

    public static Contact G1(a0 realm) {
        return getCustomer(realm);
    }

    public static void saveCustomer(a0 realm, Contact customer) {
        realm.d();
        realm.c0(customer);
        realm.r();
    }

    public static void deleteCustomer(a0 realm) {
        realm.d();
        realm.d0(Contact.class);
        realm.r();
    }

    // Showcase and collections

    /** Removes the stored showcase item whose collection came back missing. */
    public static void q0(String showcaseItemId) {
        a0 realm = a0.f0();
        ShowcaseItem item = new RealmQuery<>(realm, ShowcaseItem.class).b("id", showcaseItemId).d();
        if (item != null) {
            realm.d();
            item.tb();
            realm.r();
        }
    }

    /** Stores the collections, then calls back with (true, collections) or (false). */
    public static void c5(ArrayList<app.content.model.Collection> collections, LoadCallback callback) {
        try {
            a0 realm = a0.f0();
            realm.d();
            for (app.content.model.Collection collection : collections) {
                realm.c0(collection);
            }
            realm.r();
        } catch (Exception e) {
            callback.a(false);
            return;
        }
        callback.a(true, collections);
    }

    public static app.content.model.Collection getCollectionByHandle(a0 realm, String handle) {
        return new RealmQuery<>(realm, app.content.model.Collection.class).b("handle", handle).d();
    }

    public static app.content.model.Collection getCollection(a0 realm, String id) {
        return new RealmQuery<>(realm, app.content.model.Collection.class).b("id", id).d();
    }

    // Config, settings, menus and pages

    /**
     * The stored config (the latest written), cached on the application until the next write;
     * null before any config is stored. Reading it also sets the application's languages.
     */
    public static AppConfig getStoreSettings(a0 realm) {
        BelritoApplication application = BelritoApplication.b0;
        if (application.L == null) {
            l0<AppConfig> configs = new RealmQuery<>(realm, AppConfig.class).c();
            if (configs.isEmpty()) {
                return null;
            }
            application.L = configs.get(configs.size() - 1);
            application.languages = application.L.d;
        }
        return application.L;
    }

    public static AppConfig getSettings(a0 realm) {
        return getStoreSettings(realm);
    }

    public static AppConfig K0(a0 realm) {
        return getStoreSettings(realm);
    }

    /** The menu entries (pages that have a type), ordered by sequence. */
    public static l0<Page> u1(a0 realm) {
        realm.o();
        k0 schema = realm.m.g(Page.class);
        TableQuery query = schema.c_3.I();
        h.b.o4.s.c type = schema.i("type");
        query.d(type.e(), type.f());
        DescriptorOrdering ordering = new DescriptorOrdering();
        h.b.o4.s.c sequence = schema.i("sequence");
        ordering.appendSort(realm.e_4, sequence.e(), sequence.f(), true);
        l0<Page> pages = new l0<>(realm, OsResults.a(realm.e_4, query, ordering), Page.class);
        pages.load();
        return pages;
    }

    /** The stored page with this id, or else with this handle; null when there is none. */
    public static Page findPage(String key) {
        a0 realm = a0.f0();
        Page page = new RealmQuery<>(realm, Page.class).b("id", key).d();
        return page != null ? page : new RealmQuery<>(realm, Page.class).b("handle", key).d();
    }

    public static Page getPageById(String id) {
        return findPage(id);
    }

    /** The detail tab links shown on every product: the stored config's detail tabs. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static RealmQuery<TabLink> getTabLinks(a0 realm) {
        return (RealmQuery) new RealmQuery<>(realm, DetailTab.class);
    }

    /** Stores the shop's contact action. */
    public static void l5(a0 realm, ContactAction action) {
        realm.d();
        realm.c0(action);
        realm.r();
    }

    /** The config asks this version to clear its cache: the files in the cache folder go. */
    public static void o0(a0 realm, Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                file.delete();
            }
        }
    }

    /** Loads the stored menu list, then calls back with (true, list). */
    public static void a1(LoadCallback callback) {
        callback.a(true, new ArrayList<>(u1(a0.f0())));
    }

    /** The ids of the menu list's entries, joined with ","; "" for an empty list. */
    public static String p5(ArrayList menus) {
        ArrayList<String> ids = new ArrayList<>();
        for (Object menu : menus) {
            ids.add(((Page) menu).id);
        }
        return TextUtils.join(",", ids);
    }

    public static void Z4(Boolean hasContent) {
        BelritoApplication.b0.r.edit().putBoolean(MENU_LIST_KEY, hasContent).apply();
    }

    // Translation

    /** The language texts are translated into: the one the user chose, else the device's. */
    public static String D0() {
        String languageCode = BelritoApplication.b0.r.getString("languageCode", "");
        return TextUtils.isEmpty(languageCode) ? AppHelper.getCurrentLocale().getLanguage() : languageCode;
    }

    /** Translation is on and the language differs from the config's main language. */
    public static boolean H3() {
        AppConfig config = K0(a0.f0());
        String mainLanguage = config != null && config.i != null ? config.i.b : null;
        return FeatureFlags.isTranslationEnabled() && !D0().equalsIgnoreCase(mainLanguage);
    }

    private static TranslationRequest request(String id, String field, String text) {
        TranslationRequest request = new TranslationRequest();
        request.id = id;
        request.field = field;
        request.text = text;
        return request;
    }

    /**
     * The product's texts to translate. index numbers the product in a batch; it is kept in no
     * request, as every request carries the product id.
     */
    public static ArrayList<TranslationRequest> M1(Product product, int index) {
        ArrayList<TranslationRequest> requests = new ArrayList<>();
        if (!TextUtils.isEmpty(product.title)) {
            requests.add(request(product.id, "title", product.title));
        }
        if (!TextUtils.isEmpty(product.htmlDescription)) {
            requests.add(request(product.id, "htmlDescription", product.htmlDescription));
        }
        if (!TextUtils.isEmpty(product.productType)) {
            requests.add(request(product.id, "productType", product.productType));
        }
        return requests;
    }

    /** The menu titles to translate. */
    public static ArrayList<TranslationRequest> v1(List<Page> menus) {
        ArrayList<TranslationRequest> requests = new ArrayList<>();
        for (Page page : menus) {
            if (!TextUtils.isEmpty(page.title)) {
                requests.add(request(page.id, "title", page.title));
            }
        }
        return requests;
    }

    /**
     * Asks the backend to translate the requests into language. The callback gets the translated
     * requests (a List of TranslationRequest) or the failure.
     */
    public static void t5(String language, ArrayList<TranslationRequest> requests, ApiCallback callback) {
        ArrayList<TranslationDto> body = new ArrayList<>();
        for (TranslationRequest request : requests) {
            TranslationDto dto = new TranslationDto();
            dto.id = request.id;
            dto.field = request.field;
            dto.text = request.text;
            body.add(dto);
        }
        TranslationEndpointsApi api = new TranslationEndpointsApi(BelritoApplication.b0.p);
        api.a.l(BelritoApplication.b0.n_3);
        try {
            api.a(language, body, new ApiCallback<List<TranslationDto>>() {
                @Override
                public void a(ApiException e, int statusCode, java.util.Map<String, List<String>> responseHeaders) {
                    callback.a(e, statusCode, responseHeaders);
                }

                @Override
                public void b(long bytesWritten, long contentLength, boolean done) {
                    callback.b(bytesWritten, contentLength, done);
                }

                @Override
                public void c(List<TranslationDto> result, int statusCode, java.util.Map<String, List<String>> responseHeaders) {
                    ArrayList<TranslationRequest> translations = new ArrayList<>();
                    for (TranslationDto dto : result) {
                        translations.add(request(dto.id, dto.field, dto.text));
                    }
                    callback.c(translations, statusCode, responseHeaders);
                }

                @Override
                public void d(long bytesRead, long contentLength, boolean done) {
                    callback.d(bytesRead, contentLength, done);
                }
            });
        } catch (ApiException e) {
            callback.a(e, e.getCode(), null);
        }
    }

    /** The answer of a LangShop call: success and the translated requests (or the error). */
    public interface TranslationListener {
        void a(Boolean success, Object response);
    }

    /**
     * The LangShop route (url names the service): the texts are translated into D0() by the
     * backend's translation service, in the service's place, and listener gets the answer.
     */
    public static void l3(String url, ArrayList<TranslationRequest> requests, TranslationListener listener) {
        t5(D0(), requests, new ApiCallback<List<TranslationRequest>>() {
            @Override
            public void a(ApiException e, int statusCode, java.util.Map<String, List<String>> responseHeaders) {
                listener.a(false, e);
            }

            @Override
            public void b(long bytesWritten, long contentLength, boolean done) {
            }

            @Override
            public void c(List<TranslationRequest> result, int statusCode, java.util.Map<String, List<String>> responseHeaders) {
                listener.a(true, result);
            }

            @Override
            public void d(long bytesRead, long contentLength, boolean done) {
            }
        });
    }

    /**
     * Applies a LangShop answer to the menus (each translation to the menu with its id), then
     * calls callback; a failed answer leaves the texts and calls callback with false.
     */
    public static void Z2(ArrayList<TranslationRequest> requests, List<Page> menus, LoadCallback callback,
                          Boolean success, Object response) {
        if (!Boolean.TRUE.equals(success)) {
            callback.a(false);
            return;
        }
        for (Object item : (List) response) {
            TranslationRequest translation = (TranslationRequest) item;
            for (Page page : menus) {
                if (translation.id != null && translation.id.equals(page.id)) {
                    app.content.util.ProductTranslationApiCallback.applyTranslation(page, translation);
                }
            }
        }
        callback.a(true, menus);
    }

    /**
     * Translates the showcase items' titles when translation is on, then stores the items and
     * calls back with (true, items), or (false) when translation fails.
     */
    public static void o5(List<ShowcaseItem> items, LoadCallback callback) {
        if (!H3()) {
            storeShowcaseItems(items, callback);
            return;
        }
        ArrayList<TranslationRequest> requests = new ArrayList<>();
        for (ShowcaseItem item : items) {
            if (!TextUtils.isEmpty(item.title)) {
                requests.add(request(item.id, "title", item.title));
            }
        }
        t5(D0(), requests, new ApiCallback<List<TranslationRequest>>() {
            @Override
            public void a(ApiException e, int statusCode, java.util.Map<String, List<String>> responseHeaders) {
                callback.a(false, e, statusCode);
            }

            @Override
            public void b(long bytesWritten, long contentLength, boolean done) {
            }

            @Override
            public void c(List<TranslationRequest> result, int statusCode, java.util.Map<String, List<String>> responseHeaders) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                    for (TranslationRequest translation : result) {
                        for (ShowcaseItem item : items) {
                            if (translation.id != null && translation.id.equals(item.id)) {
                                app.content.util.ProductTranslationApiCallback.applyTranslation(item, translation);
                            }
                        }
                    }
                    storeShowcaseItems(items, callback);
                });
            }

            @Override
            public void d(long bytesRead, long contentLength, boolean done) {
            }
        });
    }

    private static void storeShowcaseItems(List<ShowcaseItem> items, LoadCallback callback) {
        a0 realm = a0.f0();
        realm.d();
        for (ShowcaseItem item : items) {
            realm.c0(item);
        }
        realm.r();
        callback.a(true, items);
    }
}
