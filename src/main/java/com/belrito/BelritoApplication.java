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
import h.b.f0;
import io.swagger.client.ApiClient;
import io.swagger.client.model.CategoryDto;

/**
 * The application: the singleton, its prefs, the Storefront and backend clients, and the state
 * the loader and the screens share (session token, currency, cart, recent products, timers,
 * login and checkout state).
 */
public class BelritoApplication extends Application {

    /** The singleton; {@link #instance} holds the same object. */
    public static BelritoApplication b0;
    public static BelritoApplication instance;

    /** App prefs; {@link #preferences} holds the same object. */
    public SharedPreferences r;
    public SharedPreferences preferences;

    /** Backend client, made once; {@link #apiClient} holds the same object. */
    public ApiClient p;
    public ApiClient apiClient;

    private GraphClient graphClient;

    /** The backend session token from /authenticate; empty until authenticated. */
    public String n_3 = "";

    /** The shop name (domain) the loader was started for. */
    public String o;

    /** Theme package segment, e.g. "theme1". */
    public String t;

    /** Shop currency code and the shop's enabled presentment currencies. */
    public String shopCurrency;
    public List<e3> currencies;

    /** Backend categories, and whether every collection has been stored. */
    public List<CategoryDto> Q;
    public boolean R;

    public ArrayList reviewSortOptions;
    public ArrayList menuList;

    /** Product ids to preload. */
    public ArrayList<String> a0_2 = new ArrayList<>();

    /** Per-product count, created on first use by {@link #m()}. */
    public Map<String, Integer> f;

    /** Cart: variant id to quantity. */
    private final Map<String, Integer> cartItems = new LinkedHashMap<>();

    public List<Product> recentProducts = new ArrayList<>();

    /** Countdown timers; {@link #Z} and {@link #products} hold the same list. */
    public ArrayList<CountDownTimerModel> countDownTimers = new ArrayList<>();
    public ArrayList<CountDownTimerModel> Z = countDownTimers;
    public ArrayList<CountDownTimerModel> products = countDownTimers;

    /** Featured items of the config. */
    public f0 m_3;

    /** Showcase discounts: key to value. */
    public HashMap<String, String> W;

    /** Cached stored config and feature flags; null means read them from the store again. */
    public AppConfig L;
    public List<FeatureFlags> T;

    /** The push id that opened the app. */
    public String q_2;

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
        b0 = this;
        instance = this;
        r = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        preferences = r;
        p = new ApiClient();
        apiClient = p;
        graphClient = new GraphClient();
    }

    public static BelritoApplication getInstance() {
        return instance;
    }

    public static BelritoApplication q() {
        return b0;
    }

    /** The Storefront client. */
    public GraphClient o() {
        return graphClient;
    }

    public GraphClient getGraphClient() {
        return o();
    }

    /** The current version name, "" when the package cannot be read. */
    public String d() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getThemeName() {
        return t;
    }

    /** The configured font type ("TYPE1".."TYPE31"), or null before a config is stored. */
    public String getFontType() {
        AppConfig config = app.util.AccountSettings.K0(h.b.a0.f0());
        return config != null ? config.getFontType() : null;
    }

    /** The currency product prices are asked in: the shop currency. */
    public String i() {
        return shopCurrency;
    }

    /**
     * Called when {@link #i()} names no known currency: falls back to the shop's first enabled
     * currency.
     */
    public void c() {
        shopCurrency = currencies != null && !currencies.isEmpty() ? currencies.get(0).toString() : null;
    }

    public void F(List categories) {
        Q = categories;
    }

    public void M(ArrayList reviewSortOptions) {
        this.reviewSortOptions = reviewSortOptions;
    }

    public void O(ArrayList menuList) {
        this.menuList = menuList;
    }

    /** The listed products are cached: the preload ids are done. */
    public void D() {
        a0_2.clear();
    }

    public Map<String, Integer> m() {
        if (f == null) {
            f = new LinkedHashMap<>();
        }
        return f;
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

    public void L(Boolean loggedIn) {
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
