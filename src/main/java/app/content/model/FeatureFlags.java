package app.content.model;

import com.belrito.BelritoApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import app.model.CurrencyRate;
import app.model.PriceConversion;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One integration of the app (a quick link of the config: "review", "sizechart", "shopneymc",
 * ...) with its switch and settings, and the static readers the app asks about them. Settings
 * are kept as a JSON object of name to text.
 */
public class FeatureFlags extends RealmObject {

    /** Pref key of the display currency the user chose for the currency converter. */
    public static final String SELECTED_CURRENCY_KEY = "evdavoMCSelectedCurrencyCode";

    @PrimaryKey
    public String key;

    public Boolean active;

    /** The integration's settings, a JSON object of name to text. */
    public String settings;

    public FeatureFlags() {
    }

    /** The stored integrations, cached on the application until the config is written again. */
    private static List<FeatureFlags> stored() {
        BelritoApplication application = BelritoApplication.instance;
        if (application.cachedFeatureFlags == null) {
            application.cachedFeatureFlags = new ArrayList<>(Realm.getDefaultInstance().where(FeatureFlags.class).findAll());
        }
        return application.cachedFeatureFlags;
    }

    private static FeatureFlags find(String key) {
        for (FeatureFlags flag : stored()) {
            if (flag.key != null && flag.key.equalsIgnoreCase(key)) {
                return flag;
            }
        }
        return null;
    }

    /** True when the integration is stored and switched on. */
    public static boolean isEnabled(String key) {
        FeatureFlags flag = find(key);
        return flag != null && Boolean.TRUE.equals(flag.active);
    }

    /** One setting of an integration, or null when the integration or the setting is missing. */
    public static String getConfig(String key, String name) {
        FeatureFlags flag = find(key);
        if (flag == null || flag.settings == null) {
            return null;
        }
        com.google.gson.JsonObject values = new Gson().fromJson(flag.settings, com.google.gson.JsonObject.class);
        return values.has(name) && !values.get(name).isJsonNull() ? values.get(name).getAsString() : null;
    }

    /** Reviews can be sorted: the review integration offers its sort list. */
    public static boolean isReviewSortEnabled() {
        return "true".equals(getConfig("review", "sortEnabled"));
    }

    /** Translation goes through LangShop (products are then not translated one by one). */
    public static boolean isLangShopEnabled() {
        return isEnabled("langshop");
    }

    /** The Facebook SDK is on. */
    public static boolean isFacebookEnabled() {
        return isEnabled("facebook");
    }

    /** The Facebook app id. */
    public static String getFacebookAppId() {
        return getConfig("facebook", "appId");
    }

    /** Firebase analytics ("app_open") is on. */
    public static boolean isFirebaseEnabled() {
        return isEnabled("firebase");
    }

    /** The menu list loads before the menus. */
    public static boolean isMenuListEnabled() {
        return isEnabled("menulist");
    }

    /** The currency converter is on. */
    public static boolean isCurrencyConverterEnabled() {
        return isEnabled("shopneymc");
    }

    /** The display currency the user chose; the shop currency until one is chosen. */
    public static String getSelectedCurrencyCode() {
        String shopCurrency = BelritoApplication.instance.shopCurrency;
        return BelritoApplication.instance.preferences.getString(SELECTED_CURRENCY_KEY, shopCurrency != null ? shopCurrency : "");
    }

    public static void setSelectedCurrencyCode(String currencyCode) {
        BelritoApplication.instance.preferences.edit().putString(SELECTED_CURRENCY_KEY, currencyCode).commit();
    }

    /** The converter's regions (currency and countries), from its "regions" setting; none when it is absent. */
    public static ArrayList<ShopRegion> getRegions() {
        String json = getConfig("shopneymc", "regions");
        return json == null ? new ArrayList<>() : new Gson().fromJson(json, new TypeToken<ArrayList<ShopRegion>>() {
        }.getType());
    }

    /** The converter's rate tiers per currency, from its "rates" setting. */
    public static List<CurrencyRate> getCurrencyRates() {
        String json = getConfig("shopneymc", "rates");
        return json == null ? null : new Gson().fromJson(json, new TypeToken<ArrayList<CurrencyRate>>() {
        }.getType());
    }

    /**
     * Applies the first tier holding the price: rounds it up to a multiple of the tier's roundTo
     * and takes the tier's scale. A price in no tier keeps its amount and scale.
     */
    public static PriceConversion convertPrice(Double price, List<CurrencyRate.RateTier> tiers, int scale) {
        for (CurrencyRate.RateTier tier : tiers) {
            if ((tier.min == null || price >= tier.min) && (tier.max == null || price < tier.max)) {
                double amount = price;
                if (tier.roundTo != null && tier.roundTo > 0) {
                    amount = new BigDecimal(price).divide(BigDecimal.valueOf(tier.roundTo), 0, RoundingMode.CEILING)
                            .multiply(BigDecimal.valueOf(tier.roundTo)).doubleValue();
                }
                return new PriceConversion(amount, tier.scale);
            }
        }
        return new PriceConversion(price, scale);
    }

    public static boolean isTranslationEnabled() {
        return isEnabled("translation");
    }

    public static boolean isLocalizationEnabled() {
        return isEnabled("localization");
    }

    public static boolean isPixelEnabled() {
        return isEnabled("pixel");
    }

    public static boolean isLoyaltyEnabled() {
        return isEnabled("loyaltylion") || isEnabled("smile");
    }

    /** The size chart integration is served by the given provider. */
    public static boolean isProvider(String provider) {
        return provider.equals(getConfig("sizechart", "provider"));
    }

    public static boolean isZakekeEnabled() {
        return isEnabled("zakeke");
    }

    public static boolean isKlaviyoEnabled() {
        return isEnabled("klaviyo");
    }

    public static boolean hasCollectionLayouts() {
        return isEnabled("collectionlayouts");
    }

    public static boolean hasListLayout() {
        return isEnabled("listlayout");
    }
}
