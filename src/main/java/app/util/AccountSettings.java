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
import io.realm.Realm;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.internal.OsResults;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;
import io.realm.internal.fields.FieldDescriptor;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.TranslationEndpointsApi;
import io.swagger.client.model.TranslationDto;

/**
 * The app's store: products, collections, pages, menus, the customer, the contact action and the
 * stored config, kept in Realm; and the translation of stored texts through the backend.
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
    public static void storeProducts(List products, LoadCallback callback) {
        RealmList<Product> stored = new RealmList<>();
        try {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            for (Object item : products) {
                Product product = (Product) item;
                Product old = new RealmQuery<>(realm, Product.class).equalTo("id", product.id).findFirst();
                if (old != null && old.favorite) {
                    product.favorite = true;
                }
                stored.add(realm.copyToRealmOrUpdate(product));
            }
            realm.commitTransaction();
        } catch (Exception e) {
            callback.onResult(false);
            return;
        }
        callback.onResult(true, stored);
    }

    /** Stores one product, then calls back with (true, product). */
    public static void storeProduct(Product product, LoadCallback callback) {
        ArrayList<Product> products = new ArrayList<>();
        products.add(product);
        storeProducts(products, (success, args) -> {
            if (success) {
                callback.onResult(true, product);
            } else {
                callback.onResult(false);
            }
        });
    }

    public static Product findProduct(Realm realm, String id) {
        return new RealmQuery<>(realm, Product.class).equalTo("id", id).findFirst();
    }

    /** The stored product one of whose variants has this id (a cart key). */
    public static Product getProductByVariantId(String variantId) {
        for (Product product : queryProducts(Realm.getDefaultInstance())) {
            for (Variant variant : product.getVariants()) {
                if (variantId.equals(variant.getId())) {
                    return product;
                }
            }
        }
        return null;
    }

    public static Variant getVariant(Realm realm, String id) {
        return new RealmQuery<>(realm, Variant.class).equalTo("id", id).findFirst();
    }

    /** Every stored product. */
    public static RealmResults<Product> queryProducts(Realm realm) {
        return new RealmQuery<>(realm, Product.class).findAll();
    }

    /** The products marked as favourites. */
    public static Collection<Product> getFavorites(Realm realm) {
        ArrayList<Product> favorites = new ArrayList<>();
        for (Product product : queryProducts(realm)) {
            if (product.isFavorite()) {
                favorites.add(product);
            }
        }
        return favorites;
    }

    // Customer

    /** The stored customer, or null for a guest. */
    public static Contact getCustomer(Realm realm) {
        return new RealmQuery<>(realm, Contact.class).findFirst();
    }

    public static void saveCustomer(Realm realm, Contact customer) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(customer);
        realm.commitTransaction();
    }

    public static void deleteCustomer(Realm realm) {
        realm.beginTransaction();
        realm.delete(Contact.class);
        realm.commitTransaction();
    }

    // Showcase and collections

    /** Removes the stored showcase item whose collection came back missing. */
    public static void deleteShowcaseItem(String showcaseItemId) {
        Realm realm = Realm.getDefaultInstance();
        ShowcaseItem item = new RealmQuery<>(realm, ShowcaseItem.class).equalTo("id", showcaseItemId).findFirst();
        if (item != null) {
            realm.beginTransaction();
            item.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    /** Stores the collections, then calls back with (true, collections) or (false). */
    public static void storeCollections(ArrayList<app.content.model.Collection> collections, LoadCallback callback) {
        try {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            for (app.content.model.Collection collection : collections) {
                realm.copyToRealmOrUpdate(collection);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            callback.onResult(false);
            return;
        }
        callback.onResult(true, collections);
    }

    public static app.content.model.Collection getCollectionByHandle(Realm realm, String handle) {
        return new RealmQuery<>(realm, app.content.model.Collection.class).equalTo("handle", handle).findFirst();
    }

    public static app.content.model.Collection getCollection(Realm realm, String id) {
        return new RealmQuery<>(realm, app.content.model.Collection.class).equalTo("id", id).findFirst();
    }

    // Config, settings, menus and pages

    /**
     * The stored config (the latest written), cached on the application until the next write;
     * null before any config is stored. Reading it also sets the application's languages.
     */
    public static AppConfig getStoreSettings(Realm realm) {
        BelritoApplication application = BelritoApplication.instance;
        if (application.cachedConfig == null) {
            RealmResults<AppConfig> configs = new RealmQuery<>(realm, AppConfig.class).findAll();
            if (configs.isEmpty()) {
                return null;
            }
            application.cachedConfig = configs.get(configs.size() - 1);
            application.languages = application.cachedConfig.d;
        }
        return application.cachedConfig;
    }

    /** The menu entries (pages that have a type), ordered by sequence. */
    public static RealmResults<Page> getMenus(Realm realm) {
        realm.checkIfValid();
        RealmObjectSchema schema = realm.schema.getSchemaForClass(Page.class);
        TableQuery query = schema.table.where();
        FieldDescriptor type = schema.getFieldDescriptor("type");
        query.isNotNull(type.getColumnKeys(), type.getTableKeys());
        DescriptorOrdering ordering = new DescriptorOrdering();
        FieldDescriptor sequence = schema.getFieldDescriptor("sequence");
        ordering.appendSort(realm.sharedRealm, sequence.getColumnKeys(), sequence.getTableKeys(), true);
        RealmResults<Page> pages = new RealmResults<>(realm, OsResults.createFromQuery(realm.sharedRealm, query, ordering), Page.class);
        pages.load();
        return pages;
    }

    /** The stored page with this id, or else with this handle; null when there is none. */
    public static Page findPage(String key) {
        Realm realm = Realm.getDefaultInstance();
        Page page = new RealmQuery<>(realm, Page.class).equalTo("id", key).findFirst();
        return page != null ? page : new RealmQuery<>(realm, Page.class).equalTo("handle", key).findFirst();
    }

    /** The detail tab links shown on every product: the stored config's detail tabs. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static RealmQuery<TabLink> getTabLinks(Realm realm) {
        return (RealmQuery) new RealmQuery<>(realm, DetailTab.class);
    }

    /** Stores the shop's contact action. */
    public static void saveContactAction(Realm realm, ContactAction action) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(action);
        realm.commitTransaction();
    }

    /** The config asks this version to clear its cache: the files in the cache folder go. */
    public static void clearCache(Realm realm, Context context) {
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
    public static void loadMenus(LoadCallback callback) {
        callback.onResult(true, new ArrayList<>(getMenus(Realm.getDefaultInstance())));
    }

    /** The ids of the menu list's entries, joined with ","; "" for an empty list. */
    public static String joinMenuIds(ArrayList menus) {
        ArrayList<String> ids = new ArrayList<>();
        for (Object menu : menus) {
            ids.add(((Page) menu).id);
        }
        return TextUtils.join(",", ids);
    }

    public static void setMenuListHasContent(Boolean hasContent) {
        BelritoApplication.instance.preferences.edit().putBoolean(MENU_LIST_KEY, hasContent).apply();
    }

    // Translation

    /** The language texts are translated into: the one the user chose, else the device's. */
    public static String getTranslationLanguage() {
        String languageCode = BelritoApplication.instance.preferences.getString("languageCode", "");
        return TextUtils.isEmpty(languageCode) ? AppHelper.getCurrentLocale().getLanguage() : languageCode;
    }

    /** Translation is on and the language differs from the config's main language. */
    public static boolean isTranslationNeeded() {
        AppConfig config = getStoreSettings(Realm.getDefaultInstance());
        String mainLanguage = config != null && config.i != null ? config.i.b : null;
        return FeatureFlags.isTranslationEnabled() && !getTranslationLanguage().equalsIgnoreCase(mainLanguage);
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
    public static ArrayList<TranslationRequest> productTranslationRequests(Product product, int index) {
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
    public static ArrayList<TranslationRequest> menuTranslationRequests(List<Page> menus) {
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
    public static void translate(String language, ArrayList<TranslationRequest> requests, ApiCallback callback) {
        ArrayList<TranslationDto> body = new ArrayList<>();
        for (TranslationRequest request : requests) {
            TranslationDto dto = new TranslationDto();
            dto.id = request.id;
            dto.field = request.field;
            dto.text = request.text;
            body.add(dto);
        }
        TranslationEndpointsApi api = new TranslationEndpointsApi(BelritoApplication.instance.apiClient);
        api.a.setAccessToken(BelritoApplication.instance.sessionToken);
        try {
            api.translateAsync(language, body, new ApiCallback<List<TranslationDto>>() {
                @Override
                public void onFailure(ApiException e, int statusCode, java.util.Map<String, List<String>> responseHeaders) {
                    callback.onFailure(e, statusCode, responseHeaders);
                }

                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }

                @Override
                public void onSuccess(List<TranslationDto> result, int statusCode, java.util.Map<String, List<String>> responseHeaders) {
                    ArrayList<TranslationRequest> translations = new ArrayList<>();
                    for (TranslationDto dto : result) {
                        translations.add(request(dto.id, dto.field, dto.text));
                    }
                    callback.onSuccess(translations, statusCode, responseHeaders);
                }

                @Override
                public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            });
        } catch (ApiException e) {
            callback.onFailure(e, e.getCode(), null);
        }
    }

    /** The answer of a LangShop call: success and the translated requests (or the error). */
    public interface TranslationListener {
        void onTranslated(Boolean success, Object response);
    }

    /**
     * The LangShop route (url names the service): the texts are translated into getTranslationLanguage() by the
     * backend's translation service, in the service's place, and listener gets the answer.
     */
    public static void translateWithLangShop(String url, ArrayList<TranslationRequest> requests, TranslationListener listener) {
        translate(getTranslationLanguage(), requests, new ApiCallback<List<TranslationRequest>>() {
            @Override
            public void onFailure(ApiException e, int statusCode, java.util.Map<String, List<String>> responseHeaders) {
                listener.onTranslated(false, e);
            }

            @Override
            public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
            }

            @Override
            public void onSuccess(List<TranslationRequest> result, int statusCode, java.util.Map<String, List<String>> responseHeaders) {
                listener.onTranslated(true, result);
            }

            @Override
            public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
            }
        });
    }

    /**
     * Applies a LangShop answer to the menus (each translation to the menu with its id), then
     * calls callback; a failed answer leaves the texts and calls callback with false.
     */
    public static void applyMenuTranslations(ArrayList<TranslationRequest> requests, List<Page> menus, LoadCallback callback,
                          Boolean success, Object response) {
        if (!Boolean.TRUE.equals(success)) {
            callback.onResult(false);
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
        callback.onResult(true, menus);
    }

    /**
     * Translates the showcase items' titles when translation is on, then stores the items and
     * calls back with (true, items), or (false) when translation fails.
     */
    public static void translateShowcaseItems(List<ShowcaseItem> items, LoadCallback callback) {
        if (!isTranslationNeeded()) {
            storeShowcaseItems(items, callback);
            return;
        }
        ArrayList<TranslationRequest> requests = new ArrayList<>();
        for (ShowcaseItem item : items) {
            if (!TextUtils.isEmpty(item.title)) {
                requests.add(request(item.id, "title", item.title));
            }
        }
        translate(getTranslationLanguage(), requests, new ApiCallback<List<TranslationRequest>>() {
            @Override
            public void onFailure(ApiException e, int statusCode, java.util.Map<String, List<String>> responseHeaders) {
                callback.onResult(false, e, statusCode);
            }

            @Override
            public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
            }

            @Override
            public void onSuccess(List<TranslationRequest> result, int statusCode, java.util.Map<String, List<String>> responseHeaders) {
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
            public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
            }
        });
    }

    private static void storeShowcaseItems(List<ShowcaseItem> items, LoadCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (ShowcaseItem item : items) {
            realm.copyToRealmOrUpdate(item);
        }
        realm.commitTransaction();
        callback.onResult(true, items);
    }
}
