package com.belrito;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.content.model.AppConfig;
import app.content.model.CountDownTimerModel;
import app.content.model.FeatureFlags;
import app.content.model.LanguageOption;
import app.content.model.Product;
import app.model.ChatThread;
import e.v.a.GraphClient;
import e.v.a.e3;
import e.v.a.k0;
import e.v.a.r5;
import io.realm.RealmList;
import io.realm.Realm;
import io.swagger.client.ApiClient;
import io.swagger.client.model.CategoryDto;

/**
 * The application: the singleton, its prefs, the Storefront and backend clients, and the state
 * the loader and the screens share (session token, currency, cart, recent products, timers,
 * login and checkout state).
 */
public class BelritoApplication extends Application {

    /** The singleton. */
    public static BelritoApplication instance;

    /** App prefs. */
    public SharedPreferences preferences;

    /** Backend client, made once. */
    public ApiClient apiClient;

    private GraphClient graphClient;

    /** The backend session token from /authenticate; empty until authenticated. */
    public String sessionToken = "";

    /** The shop name (domain) the loader was started for. */
    public String shopName;

    /** Theme package segment, e.g. "theme1". */
    public String themeName;

    /** Shop currency code and the shop's enabled presentment currencies. */
    public String shopCurrency;
    public List<e3> currencies;

    /** Backend categories, and whether every collection has been stored. */
    public List<CategoryDto> categories;
    public boolean allCollectionsStored;

    public ArrayList reviewSortOptions;
    public ArrayList menuList;

    /** Product ids to preload. */
    public ArrayList<String> preloadProductIds = new ArrayList<>();

    /** Per-product count, created on first use by {@link #getProductCounts()}. */
    public Map<String, Integer> productCounts;

    /** Cart: variant id to quantity. */
    private final Map<String, Integer> cartItems = new LinkedHashMap<>();

    public List<Product> recentProducts = new ArrayList<>();

    /** Countdown timers. */
    public ArrayList<CountDownTimerModel> countDownTimers = new ArrayList<>();

    /** Featured items of the config. */
    public RealmList featuredItems;

    /** Showcase discounts: key to value. */
    public HashMap<String, String> showcaseDiscounts;

    /** Cached stored config and feature flags; null means read them from the store again. */
    public AppConfig cachedConfig;
    public List<FeatureFlags> cachedFeatureFlags;

    /** The push id that opened the app. */
    public String pushId;

    /** Loyalty token and its date. */
    public String authToken;
    public String authDate;

    public boolean isLoggedIn;

    /** The config's languages, filled when the stored config is read. */
    public List<LanguageOption> languages;

    public List<ChatThread> chats = new ArrayList<>();

    // Checkout state.
    public int checkoutState;
    public k0 checkout;
    public r5 checkoutAddress;
    public Object shippingRate;
    public Object giftCard;
    public double shippingPrice = -1;
    public String discountCode;
    public Object appliedDiscount;
    public double taxAmount;
    public String checkoutEmail;
    public boolean isCheckoutReady;
    public boolean isShippingSelected;
    public boolean isPaymentSelected;
    public boolean isStorePickup;
    public boolean preferStoredEmail;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        apiClient = new ApiClient();
        graphClient = new GraphClient();
    }

    public static BelritoApplication getInstance() {
        return instance;
    }

    /** The Storefront client. */
    public GraphClient getGraphClient() {
        return graphClient;
    }

    /** The current version name, "" when the package cannot be read. */
    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getThemeName() {
        return themeName;
    }

    /** The configured font type ("TYPE1".."TYPE31"), or null before a config is stored. */
    public String getFontType() {
        AppConfig config = app.util.AccountSettings.getStoreSettings(Realm.getDefaultInstance());
        return config != null ? config.getFontType() : null;
    }

    /** The currency product prices are asked in: the shop currency. */
    public String getShopCurrency() {
        return shopCurrency;
    }

    /**
     * Called when {@link #getShopCurrency()} names no known currency: falls back to the shop's first enabled
     * currency.
     */
    public void useFirstCurrency() {
        shopCurrency = currencies != null && !currencies.isEmpty() ? currencies.get(0).toString() : null;
    }

    public void setCategories(List categories) {
        this.categories = categories;
    }

    public void setReviewSortOptions(ArrayList reviewSortOptions) {
        this.reviewSortOptions = reviewSortOptions;
    }

    public void setMenuList(ArrayList menuList) {
        this.menuList = menuList;
    }

    /** The listed products are cached: the preload ids are done. */
    public void clearPreloadIds() {
        preloadProductIds.clear();
    }

    public Map<String, Integer> getProductCounts() {
        if (productCounts == null) {
            productCounts = new LinkedHashMap<>();
        }
        return productCounts;
    }

    public Map<String, Integer> getCartItems() {
        return cartItems;
    }

    /** Sets the quantity of a cart line. */
    public void putCartItem(String variantId, int quantity) {
        cartItems.put(variantId, quantity);
    }

    /** Adds quantity to a cart line. */
    public void addToCart(String variantId, int quantity) {
        Integer current = cartItems.get(variantId);
        cartItems.put(variantId, (current != null ? current : 0) + quantity);
    }

    public void setLoggedIn(Boolean loggedIn) {
        isLoggedIn = loggedIn != null && loggedIn;
    }

    public void setCheckoutEmail(String email) {
        checkoutEmail = email;
    }

    public void setAppliedDiscount(Object discount) {
        appliedDiscount = discount;
    }

    public List<ChatThread> getChats() {
        return chats;
    }
}
