/*
 * Gathers the static helpers that screens call for cart adds, price and text formatting, theme
 * colours and fonts, id conversion, push and chat requests, and navigation. A cart add runs from
 * addProductToCart, through an optional product load, into addVariantToCart. That step either
 * changes the cart counts kept on BelritoApplication.instance and posts CartUpdatedEvent, or posts
 * AddToCartEvent so another screen can offer the choice. Colour, font and price helpers fall back
 * to resource defaults when store settings or fields are empty, and formatPrice applies the
 * currency-converter flags before formatting. Network helpers build requests from the stored
 * customer, shared preferences and device data, and report failures through ErrorReporter from
 * their callbacks. Class lookups by theme name let a theme package override the common activities
 * and fragments, which createFragment then builds by reflection.
 */
package app.util;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonSearchFilterActivity;
import com.belrito.base.activity.IntegrationSearchFilterActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.chat.ChatListScreen;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.base.adapter.VariantAdapter;
import com.belrito.base.fragment.BaseFragment;
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;
import com.belrito.base.fragment.loyalty.SmileIOFragment;
import com.belrito.base.service.AbandonCartBroadcast;
import com.belrito.base.util.BelritoAlertDialogBuilder;
import com.belrito.base.view.BelritoEditText;
import com.belrito.base.view.BelritoTextView;

import analytics.pixel.PixelEvents;
import app.R;
import app.model.ChatMessage;
import app.model.ChatThread;
import app.content.model.Contact;
import app.content.model.CountDownTimerModel;
import app.model.CurrencyRate;
import app.content.model.FeatureFlags;
import app.content.model.FontStyle;
import app.model.InfoMessage;
import app.model.MenuItem;
import app.content.model.PickupProduct;
import app.model.PriceConversion;
import app.content.model.Product;
import app.model.RgbColor;
import app.shop.base.model.SortOption;
import app.model.StoreSettings;
import app.model.TrackingEvent;
import app.content.model.Variant;
import app.model.VariantOption;
import app.model.event.AddToCartEvent;
import app.model.event.CartUpdatedEvent;
import app.model.event.ChatUpdatedEvent;
import app.model.event.SessionClearedEvent;
import app.model.filter.FilterItem;
import app.data.request.ProductVariantRequest;
import app.data.request.ProfileRequest;
import app.evdavo.startup.AppLoader;
import app.evdavo.startup.CompletionCallback;
import app.evdavo.startup.ErrorReporter;
import app.evdavo.startup.LoadCallback;

import e.v.b.a.d_2;

import io.realm.Realm;
import io.realm.RealmList;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.ChatEndpointsApi;
import io.swagger.client.api.NotificationEndpointsApi;
import io.swagger.client.model.Chat;
import io.swagger.client.model.DeviceDto;
import io.swagger.client.model.InformMeDto;
import io.swagger.client.model.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

/**
 * Static helpers shared across screens. Most read BelritoApplication.instance or
 * AccountSettings.getStoreSettings(Realm.getDefaultInstance()), so they assume the application is
 * initialised. Methods that do not null-check store settings need them loaded.
 */
public class AppHelper {


    /**
     * Holds the number from the latest callPhone made without CALL_PHONE permission. callPhone
     * sets it just before running the caller's Runnable, and nothing in this class reads it or
     * clears it.
     */
    public static String pendingPhoneNumber;


    /**
     * Quick-add entry point. It does nothing unless context is a BelritoBaseActivity and product is
     * non-null. A product not stored locally is loaded first, so that addVariantToCart can find
     * it.
     */
    public static void addProductToCart(Context context, Product product, int itemQ, String[] cartNote) {

        if (context == null || !(context instanceof BelritoBaseActivity) || product == null)
            return;

        Product productInRealm = AccountSettings.findProduct(Realm.getDefaultInstance(), product.getId());
        if (productInRealm != null) {
            addVariantToCart(context, product, itemQ, cartNote);
        } else {
            // The dialog is not cancellable, as createProgressDialogNoBg sets, so it stays up
            // until the load callback dismisses it.
            AlertDialog progressDialog = AppHelper.createProgressDialogNoBg(context);
            progressDialog.show();
            // The load result is handled inside runOnUiThread, so the dialog dismissal and the
            // follow-up add run on the main thread whatever thread AppLoader calls back on. The
            // cast is covered by the instanceof check at the top.
            AppLoader.loadProductByHandle(new d_2(product.getId()),
                    response -> ((BelritoBaseActivity) context).runOnUiThread(() -> {
                        progressDialog.dismiss();
                        // On a false response the dialog is dismissed and nothing is added, with
                        // no message to the user.
                        if (response) {
                            addVariantToCart(context, product, itemQ, cartNote);
                        }
                    }));
        }
    }

    /**
     * Adds a product straight to the cart when there is nothing to choose, otherwise hands the
     * choice on. AccountSettings.findProduct must find the product, as addProductToCart ensures; a
     * missing product throws NullPointerException below. itemQ and cartNote are only forwarded
     * with AddToCartEvent, and the direct path always adds one unit.
     */
    public static void addVariantToCart(Context context, Product product, int itemQ, String[] cartNote) {
        // Only product.getId() is read from the argument here; every other value comes from the
        // stored copy.
        Product productInRealm = AccountSettings.findProduct(Realm.getDefaultInstance(), product.getId());
        Variant variant = null;
        // With no variant list nothing can be added, and the method returns without posting any
        // event.
        if (productInRealm.getVariants() == null)
            return;

        // Options exist when there is more than one variant, or a single variant whose first
        // option value is non-empty. Such a product is not added here; an AddToCartEvent carrying
        // the id, itemQ and cartNote goes to EventBus.getDefault().post() instead.
        if (productInRealm.getVariants() != null &&
                (productInRealm.getVariants().size() > 1 ||
                        (productInRealm.getVariants().size() == 1 && productInRealm.getVariants().get(0).getOptionValues() != null &&
                                productInRealm.getVariants().get(0).getOptionValues().size() > 0
                                && !TextUtils.isEmpty(productInRealm.getVariants().get(0).getOptionValues().get(0).getValue())))) {

            EventBus.getDefault().post(new AddToCartEvent(productInRealm.getId(), itemQ, cartNote));
        } else if (productInRealm.hasDefaultVariantOnly()) {

            // Analytics records one unit before the cart is touched, which matches the fixed
            // single-unit add on this path.
            AnalyticsTracker.getInstance().trackAddToCart(productInRealm, productInRealm.getVariants().get(0), 1);
            variant = productInRealm.getVariants().get(0);

            // variant comes straight from index 0, so this check only guards against a null
            // element in the list.
            if (variant != null) {
                // -1 asks vibrate for its 100 ms default.
                AppHelper.vibrate(context, -1);
                // getCartItems maps a variant id to its unit count, so a present key means the
                // line already exists and is raised by one below.
                if (BelritoApplication.instance.getCartItems().get(variant.getId()) != null) {
                    int qty = BelritoApplication.instance.getCartItems().get(variant.getId());
                    // Builds a suffix from every option value, each with a leading '-'. For values
                    // Red and M the suffix is "-Red-M", and String.format later appends it to the
                    // SKU, as in "TEE-Red-M".
                    StringBuilder skuWithvariants = new StringBuilder();
                    for (VariantOption variantOption : variant.getOptionValues()) {
                        skuWithvariants.append("-" + variantOption.getValue());
                    }
                    // Tracking runs only for a priced variant with a SKU; the cart count changes
                    // either way.
                    if (variant.getPrice() != null && !TextUtils.isEmpty(variant.getSku())) {
                        long variantId;
                        try {
                            // The variant id is a Base64 global id. Decoding it and stripping the
                            // ProductVariant prefix leaves the numeric part, so text ending
                            // "/ProductVariant/42" becomes 42. An UnsupportedEncodingException
                            // falls back to 0.
                            variantId = Long.parseLong(new String(Base64.decode(variant.getId(), Base64.DEFAULT), "UTF-8")
                                    .replace("gid://shopify/ProductVariant/", ""));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            variantId = 0L;
                        }
                        // Sends the numeric id as a string, the SKU-plus-options label, the price
                        // amount and quantity 1.
                        EventTracker.getInstance().trackAddToCart(variantId + "",
                                String.format("%s%s", variant.getSku(), skuWithvariants), variant.getPriceAmount(), 1);
                        long variantIdValue;
                        try {
                            // The same decoding is repeated for the product-added event, which
                            // also carries the variant name.
                            variantIdValue = Long.parseLong(new String(Base64.decode(variant.getId(), Base64.DEFAULT), "UTF-8")
                                    .replace("gid://shopify/ProductVariant/", ""));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            variantIdValue = 0L;
                        }
                        EventTracker.getInstance().trackProductAdded(String.valueOf(variantIdValue),
                                String.format("%s%s", variant.getSku(), skuWithvariants),
                                variant.getName(), variant.getPriceAmount());
                    }
                    // Raises the existing line by exactly one, whatever itemQ was passed.
                    BelritoApplication.instance.putCartItem(variant.getId(), qty + 1);
                } else {
                    // The tracking matches the existing-line branch; only the cart write below
                    // differs.
                    StringBuilder skuWithvariants = new StringBuilder();
                    for (VariantOption variantOption : variant.getOptionValues()) {
                        skuWithvariants.append("-" + variantOption.getValue());
                    }
                    if (variant.getPrice() != null && !TextUtils.isEmpty(variant.getSku())) {
                        long variantId;
                        try {
                            variantId = Long.parseLong(new String(Base64.decode(variant.getId(), Base64.DEFAULT), "UTF-8")
                                    .replace("gid://shopify/ProductVariant/", ""));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            variantId = 0L;
                        }
                        EventTracker.getInstance().trackAddToCart(variantId + "",
                                String.format("%s%s", variant.getSku(), skuWithvariants), variant.getPriceAmount(), 1);
                        long variantIdValue;
                        try {
                            variantIdValue = Long.parseLong(new String(Base64.decode(variant.getId(), Base64.DEFAULT), "UTF-8")
                                    .replace("gid://shopify/ProductVariant/", ""));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            variantIdValue = 0L;
                        }
                        EventTracker.getInstance().trackProductAdded(String.valueOf(variantIdValue),
                                String.format("%s%s", variant.getSku(), skuWithvariants),
                                variant.getName(), variant.getPriceAmount());
                    }
                    // A new line starts at one unit. Only this branch passes CartUpdatedEvent to
                    // EventBus.getDefault().post().
                    BelritoApplication.instance.putCartItem(variant.getId(), 1);
                    EventBus.getDefault().post(new CartUpdatedEvent());
                }
                // The added-to-cart dialog appears after either branch has updated the cart map.
                new AlertDialogHelper(context).showAddedToCart();
            }
        } else {
            // Reached when the product did not qualify as having options above and
            // hasDefaultVariantOnly is false, so the choice is still handed on through
            // AddToCartEvent.
            EventBus.getDefault().post(new AddToCartEvent(productInRealm.getId(), itemQ, cartNote));
        }
    }


    /**
     * Appends a language query parameter only when translation or localization is enabled;
     * otherwise the url comes back unchanged, and an empty url gives "". Example: "shop/page?x=1"
     * with stored code "fr" and isExternalMenuItem false gives "shop/page?x=1&locale=fr". An
     * external menu item gets "lang=" instead of "locale=".
     */
    public static String appendLanguageParam(String url, boolean isExternalMenuItem) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // A saved languageCode wins; an empty one falls back to the device locale's language, such
        // as "en".
        String languageCode = BelritoApplication.instance.preferences.getString("languageCode", "");
        if (TextUtils.isEmpty(languageCode)) {
            languageCode = getCurrentLocale().getLanguage();
        }
        String langCode = "";
        if (FeatureFlags.isTranslationEnabled() ||
                FeatureFlags.isLocalizationEnabled()) {
            // Picks '&' when the url already has a query string, so the parameter joins that query
            // instead of starting a second one.
            langCode = url.contains("?") ? "&" : "?";
            langCode += isExternalMenuItem ? "lang=" : "locale=";
            langCode += languageCode;
        }
        return url + langCode;
    }

    /**
     * Starts the chat list with no extras; openChatScreen calls this when chats already exist.
     */
    public static void startChatListScreen(Context context) {

        context.startActivity(new Intent(context,
                ChatListScreen.class));
    }

    /**
     * Looks up the font string resource for target under the app-wide font type; it is
     * getFontIdentifier with no explicit type.
     */
    public static int getFontResId(Context context, String target) {
        return getFontIdentifier(context, target,null);
    }
    /**
     * Resolves a string resource id named from the font type and target, so type "TYPE7" with
     * target "regular" looks up font_type_7_regular. getIdentifier returns 0 when no such resource
     * exists, so callers may receive 0. A null fontType falls back to the app setting. If that is
     * also null, switching on it throws NullPointerException, and the catch returns the base_font_
     * id.
     */
    @StringRes
    public static int getFontIdentifier(Context context, String target, @Nullable String fontType) {
        try {
            if (TextUtils.isEmpty(fontType)) {
                fontType = BelritoApplication.instance.getFontType();
            }

            switch (fontType) {

                case "TYPE1":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_1_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE2":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_2_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE3":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_3_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE4":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_4_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE5":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_5_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE6":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_6_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE7":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_7_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE8":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_8_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE9":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_9_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE10":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_10_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE11":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_11_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE12":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_12_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE13":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_13_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE14":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_14_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE15":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_15_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE16":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_16_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE17":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_17_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE18":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_18_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE19":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_19_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE20":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_20_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE21":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_21_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE30":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_30_" + target, "string", BelritoApplication.instance.getPackageName());


                case "TYPE31":
                    return BelritoApplication.instance.getResources().getIdentifier("font_type_31_" + target, "string", BelritoApplication.instance.getPackageName());


                // Types with no case, such as "TYPE22", use the base_font_ prefix.
                default:
                    return BelritoApplication.instance.getResources().getIdentifier("base_font_" + target, "string", BelritoApplication.instance.getPackageName());

            }
        } catch (Exception E) {
            return BelritoApplication.instance.getResources().getIdentifier("base_font_" + target, "string", BelritoApplication.instance.getPackageName());
        }
    }

    /**
     * Width in pixels of the default display, read through WindowManager; getScreenHeight below
     * does the same for height.
     */
    public static int getScreenWidth(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Moves the view 10 px to the right and back. CycleInterpolator(5) repeats that swing five
     * times within the 300 ms run.
     */
    public static void shakeView(View v) {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(300);
        shake.setInterpolator(new CycleInterpolator(5));
        v.startAnimation(shake);

    }


    /**
     * Recolours the drawable in place for the three listed drawable types and returns the same
     * instance; any other type comes back unchanged.
     */
    public static Drawable setDrawableColor(Drawable drawable, int color) {

        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(color);
        }

        return drawable;
    }

    /**
     * Casts without a type check, so drawable must be a GradientDrawable or a ClassCastException
     * is thrown. strokeWidth is in dp and is converted with dpToPx.
     */
    public static Drawable setStrokeWidth(Context context, Drawable drawable, int color, int strokeWidth) {

        ((GradientDrawable) drawable).setStroke(AppHelper.dpToPx(context, strokeWidth), color);


        return drawable;
    }

    /**
     * Uses the same type switch as setDrawableColor on the view's current background; a null
     * background or one of another type is left alone.
     */
    public static void setViewBackgroundColor(View view, int color) {

        Drawable backgroundDrawable = view.getBackground();

        if (backgroundDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable) backgroundDrawable).getPaint().setColor(color);
        } else if (backgroundDrawable instanceof GradientDrawable) {
            ((GradientDrawable) backgroundDrawable).setColor(color);
        } else if (backgroundDrawable instanceof ColorDrawable) {
            ((ColorDrawable) backgroundDrawable).setColor(color);
        }
    }


    /**
     * Returns 0 for null, empty or unparsable text instead of throwing, so "1.5" gives 1.5f and
     * "abc" gives 0.
     */
    public static float parseFloatSafe(String number) {
        try {
            if (!TextUtils.isEmpty(number)) {
                return Float.parseFloat(number);
            }
        } catch (Exception ignored) {
        }
        return 0.0f;
    }

    /**
     * densityDpi / 160 is the scale factor, and the product is rounded. At 480 dpi, 16 dp becomes
     * round(16 × 3.0) = 48 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    /**
     * Same contract as parseFloatSafe for doubles: null, empty or bad input yields 0.0.
     */
    public static double parseDoubleSafe(@Nullable String price) {
        try {
            if (!TextUtils.isEmpty(price)) {
                return Double.parseDouble(price);
            }
        } catch (Exception ignored) {
        }

        return 0.0;
    }

    /**
     * Formats with the default locale's medium date style and short time style; null input or a
     * formatting error gives "".
     */
    public static String formatDateTime(Date time) {

        if (time == null) {
            return "";
        }

        try {
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(time);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Formats price as currency text, using the store's money scale as a fixed number of fraction
     * digits. price may be a String, an Integer or another Number, and strings pass through
     * parseDoubleSafe. Any exception, including an unknown currency code or missing store
     * settings, yields "".
     */
    public static String formatPrice(Object price, String cCode) {
        String currencyCode = cCode;
        try {
            int moneyScale = AccountSettings.getStoreSettings(Realm.getDefaultInstance())
                    .getMoneyScale();
            NumberFormat formatter = NumberFormat.getCurrencyInstance(AppHelper.getCurrentLocale());
            formatter.setMaximumFractionDigits(moneyScale);
            formatter.setMinimumFractionDigits(moneyScale);
            // Currency.getInstance throws for a code it does not know, and the outer catch turns
            // that into "".
            formatter.setCurrency(Currency.getInstance(currencyCode));

            if (price instanceof String) {
                price = parseDoubleSafe((String) price);
            } else if (price instanceof Integer) {
                price = ((Integer) price).doubleValue();
            }

            // Conversion applies only when the multi-currency feature is off and the converter is
            // on, and only when the selected currency differs from the shop currency, compared in
            // lower case.
            if (!AppHelper.hasMultipleCurrencies() && FeatureFlags.isCurrencyConverterEnabled()) {
                if (!FeatureFlags.getSelectedCurrencyCode().toLowerCase(new Locale("en")).equals(BelritoApplication.instance.shopCurrency.
                        toLowerCase(new Locale("en")))) {
                    currencyCode = FeatureFlags.getSelectedCurrencyCode();
                    formatter.setCurrency(Currency.getInstance(currencyCode.toUpperCase(new Locale("en"))));

                    // The rate comes from preferences and defaults to 1.0. Example: 10.0 at rate
                    // 1.5 becomes 15.0 in the selected currency, before any tier rounding.
                    double currencyRate = BelritoApplication.instance.preferences.getFloat("evdavoMCCurrencyRate", 1.0f);
                    if (price instanceof String) {
                        price = parseDoubleSafe((String) price);
                    }
                    // The cast needs a Double. String and Integer inputs were converted above, so
                    // any other Number type throws here and the method returns "".
                    price = ((Double) price) * currencyRate;

                    String selectedCurrencyCode = FeatureFlags.getSelectedCurrencyCode().toLowerCase(new Locale("en"));
                    List<CurrencyRate.RateTier> rateTiers = null;
                    // Finds the rate entry whose code matches the selected currency, ignoring
                    // case; the first match wins.
                    if (FeatureFlags.getCurrencyRates() != null && FeatureFlags.getCurrencyRates().size() > 0) {
                        for (CurrencyRate rate : FeatureFlags.getCurrencyRates()) {
                            if (rate.code.toLowerCase(new Locale("en")).equals(selectedCurrencyCode)) {
                                rateTiers = rate.rateTiers;
                                break;
                            }
                        }
                    }
                    // When tiers exist, FeatureFlags.convertPrice replaces both the amount and the
                    // scale, and the formatter's fraction digits follow the new scale.
                    if (rateTiers != null && rateTiers.size() > 0) {
                        PriceConversion priceConversion = FeatureFlags.convertPrice((Double) price, rateTiers, moneyScale);
                        price = priceConversion.amount;
                        moneyScale = priceConversion.scale;
                        formatter.setMaximumFractionDigits(moneyScale);
                        formatter.setMinimumFractionDigits(moneyScale);
                    }
                }
            }

            // Switches on the currencyCode in effect after conversion. Three codes get a custom
            // symbol through formatCurrency; every other code uses the locale NumberFormat.
            switch (currencyCode) {
                case "MZN":
                    currencyCode = "MT";
                    return formatCurrency(price, moneyScale, currencyCode);
                case "MMK":
                    currencyCode = "K";
                    return formatCurrency(price, moneyScale, currencyCode);

                case "ZAR":
                    currencyCode = "R";
                    return formatCurrency(price, moneyScale, currencyCode);
                default:
                    return formatter.format(price);

            }
        } catch (Exception E) {
            return "";
        }
    }

    /**
     * Formats with grouping in threes and exactly scale fraction digits, then puts the symbol in
     * front with no space. With scale 2 and 1234.5 under an English default locale the number
     * reads "1,234.50". Currency "R" is unknown to Currency.getInstance, so the code itself
     * becomes the symbol, giving "R1,234.50".
     */
    public static String formatCurrency(Object price, int scale, String currency) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        decimalFormat.setMaximumFractionDigits(scale);
        decimalFormat.setMinimumFractionDigits(scale);
        decimalFormat.setGroupingSize(3);
        decimalFormat.setGroupingUsed(true);
        if (price instanceof String) {
            price = parseDoubleSafe((String) price);
        }
        String finalPrice = decimalFormat.format(price);
        String symbol = "";
        try {
            symbol = Currency.getInstance(currency).getSymbol();
            if (symbol.equals("MZN")) {
                return String.format("%s%s", "MT", finalPrice);
            } else if (symbol.equals("MMK")) {
                return String.format("%s%s", "K", finalPrice);
            }
        } catch (Exception e) {
            symbol = currency;
        }

        return String.format("%s%s", symbol, finalPrice);
    }


    /**
     * Hands url to any activity that handles ACTION_VIEW. Unlike openUrl, it adds no scheme and
     * does not skip empty input, and startActivity throws ActivityNotFoundException when nothing
     * can handle it.
     */
    public static void openUrlIntent(Context context, String url) {
        Intent goToCheckoutIntent = new Intent(Intent.ACTION_VIEW);
        goToCheckoutIntent.setData(Uri.parse(url));
        context.startActivity(goToCheckoutIntent);
    }

    /**
     * Builds one styled string from an old price and a current price. The old price is struck
     * through, given its colour and optionally shown at 80 % size, and preferPrice decides which
     * price comes first, with two spaces between them. Both colours default to color_69, and empty
     * parts are left out, so two empty prices give an empty result.
     */
    public static SpannableString formatPriceSpan(String oldPrice, String regularPrice, @Nullable Integer oldColor, @Nullable Integer regularColor, boolean smallerOld, boolean preferPrice) {
        int colorOld = BelritoApplication.instance.getResources().getColor(R.color.color_69);
        int colorNew = BelritoApplication.instance.getResources().getColor(R.color.color_69);

        if (oldColor != null) {
            colorOld = oldColor;
        }
        if (regularColor != null) {
            colorNew = regularColor;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();

        SpannableString oldPriceText = null;
        SpannableString regularPriceText = null;

        if (!TextUtils.isEmpty(oldPrice)) {
            oldPriceText = new SpannableString(oldPrice);
            // The current price turns base_dark_pink only when an old price is shown beside it and
            // the caller gave no regularColor.
            if (regularColor == null) {
                colorNew = BelritoApplication.instance.getResources().getColor(R.color.base_dark_pink);


            }

            StrikethroughSpan strikethroughSpanOld = new StrikethroughSpan();
            oldPriceText.setSpan(strikethroughSpanOld, 0, oldPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (smallerOld) {
                oldPriceText.setSpan(new RelativeSizeSpan(0.8f), 0, oldPrice.length(), 0); // set size
            }
            oldPriceText.setSpan(new ForegroundColorSpan(colorOld), 0, oldPrice.length(), 0);
        }

        if (!TextUtils.isEmpty(regularPrice)) {
            regularPriceText = new SpannableString(regularPrice);
            regularPriceText.setSpan(new ForegroundColorSpan(colorNew), 0, regularPrice.length(), 0);
        }


        if (preferPrice) {
            if (regularPriceText != null)
                sb.append(regularPriceText);
            if (oldPriceText != null) {
                sb.append("  ");
                sb.append(oldPriceText);
            }
        } else {
            if (oldPriceText != null) {
                sb.append(oldPriceText);
                sb.append("  ");
            }
            if (regularPriceText != null)
                sb.append(regularPriceText);
        }

        return SpannableString.valueOf(sb);
    }

    /**
     * Builds the Base64 global id for a product id without line breaks: "123" is given the Product
     * path prefix and then encoded. getBytes uses the platform default charset, and any failure
     * returns "".
     */
    public static String encodeProductId(String id) {

        id = "gid://shopify/Product/" + id;
        try {
            byte[] data = Base64.encode(id.getBytes(), Base64.NO_WRAP);
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same as encodeProductId with the ProductVariant path; decodeVariantIdString strips it back
     * off.
     */
    public static String encodeVariantId(String id) {

        id = "gid://shopify/ProductVariant/" + id;
        try {
            byte[] data = Base64.encode(id.getBytes(), Base64.NO_WRAP);
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True only when translation or localization is on and the app holds at least one language.
     */
    public static boolean hasMultipleLanguages() {
        return (FeatureFlags.isTranslationEnabled() ||
                FeatureFlags.isLocalizationEnabled()) &&
                BelritoApplication.instance.languages != null
                && !BelritoApplication.instance.languages.isEmpty();
    }

    /**
     * Needs the multi-currency setting and more than one loaded currency. Store settings must be
     * non-null, or this throws NullPointerException.
     */
    public static boolean hasMultipleCurrencies() {
        return AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isMultiCurrencyEnabled() == true
                && BelritoApplication.instance.currencies != null
                && BelritoApplication.instance.currencies.size() > 1;
    }

    /**
     * True for a product that has options beyond the default variant and exactly one option list
     * entry, when quick add is on.
     */
    public static boolean isSimpleProduct(Product product) {
        return !product.hasDefaultVariantOnly() &&
                product.getOptions().size() == 1 &&
                AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isQuickAddEnabled();
    }

    /**
     * True when the product has no variants at all (none stored, or an empty list).
     */
    public static boolean hasNoVariants(Product product) {
        return product.getVariants() == null || product.getVariants().isEmpty();
    }


    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = "http://" + url;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    /**
     * Reads the first configured locale from the application resources; before Android N only the
     * single legacy locale field exists.
     */
    @SuppressWarnings("deprecation")
    public static Locale getCurrentLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return BelritoApplication.instance.getResources().getConfiguration().getLocales().get(0);
        } else {
            return BelritoApplication.instance.getResources().getConfiguration().locale;
        }
    }

    /**
     * gravity goes to setOrientation, so it must be LinearLayout.HORIZONTAL or VERTICAL. Vertical
     * clears the text view's margins. Horizontal puts offset dp on the right for buttonAlignment 2
     * or on the left for 0, and leaves margins untouched for other values.
     */
    public static void applyLayoutMargins(Context context, int gravity, LinearLayout itemsContainer, BelritoTextView addressTextView, int offset, int buttonAlignment) {
        itemsContainer.setOrientation(gravity);
        if (gravity == LinearLayout.VERTICAL) {
            ((LinearLayout.LayoutParams) addressTextView.getLayoutParams()).setMargins(0, 0, 0, 0);
        } else {
            if (buttonAlignment == 2) {
                ((LinearLayout.LayoutParams) addressTextView.getLayoutParams()).setMargins(0, 0, AppHelper.dpToPx(context, offset), 0);
            } else if (buttonAlignment == 0) {
                ((LinearLayout.LayoutParams) addressTextView.getLayoutParams()).setMargins(AppHelper.dpToPx(context, offset), 0, 0, 0);
            }
        }
    }

    /**
     * Maps an alignment name to a Gravity constant: empty means CENTER, while an unknown name
     * means LEFT.
     */
    public static Integer textGravityFor(String textAlignment) {
        if (TextUtils.isEmpty(textAlignment)) {
            return Gravity.CENTER;
        }
        switch (textAlignment) {
            case "LEFT":
                return Gravity.LEFT;
            case "CENTER":
                return Gravity.CENTER;
            case "RIGHT":
                return Gravity.RIGHT;
            default:
                return Gravity.LEFT;
        }
    }

    /**
     * Gets the app label and strips every non-ASCII character after NFD decomposition, so accented
     * letters keep their base letter and "Café" becomes "Cafe". A label with no resource id comes
     * from nonLocalizedLabel.
     */
    public static String getSafeAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        String appName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : BelritoApplication.instance.getResources().getString(stringId);
        String normalized = Normalizer.normalize(appName, Normalizer.Form.NFD);
        return normalized.replaceAll("[^\\p{ASCII}]", "");
    }


    /**
     * Prepares a screen's window before its content is set: the status bar takes the store
     * background colour, as setStatusBarStyle does without a colour.
     */
    public static void prepareWindow(Activity activity) {
        setStatusBarStyle(activity, null);
    }

    /**
     * Only acts on Android M and later. The light-status-bar bit is cleared first and set again
     * only for a light colour. A null hexColor means the store background colour, and an
     * unparsable hex makes Color.parseColor throw IllegalArgumentException.
     */
    public static void setStatusBarStyle(Activity activity, @Nullable String hexColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Clears just the light-bar bit and keeps the other visibility flags.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            String pColorHex = AppHelper.getBackgroundHex() != null ? AppHelper.getBackgroundHex() : "#ffffff";
            if (hexColor == null) {
                hexColor = pColorHex;
            }
            int colorInt = Color.parseColor(hexColor);

            boolean isDark = false;

            try {
                // Luminance test with weights 0.299, 0.587 and 0.114. White gives 1 − 255/255 = 0,
                // which is below 0.5, so isDark is false and dark icons are used. Black gives 1,
                // so isDark is true.
                isDark = !(1 - (0.299 * Color.red(colorInt) +
                        0.587 * Color.green(colorInt) +
                        0.114 * Color.blue(colorInt)) / 255 < 0.5);
            } catch (Exception ignored) {
            }


            if (!isDark) {
                // This call replaces every system UI visibility flag with the light-bar flag
                // alone; it does not add it to the others.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            window.setStatusBarColor(Color.parseColor(hexColor));

        }


    }

    /**
     * Wraps a product description in a full HTML page for a WebView. The page has a locked
     * viewport, an optional custom CSS link, a web font chosen by font type, the store primary
     * colour for links, responsive rules for images, video and tables, and optional decoded head
     * HTML and script. Store settings must be loaded, since getCustomCssUrl is called without a
     * null check.
     */
    public static String buildHtmlDescription(String description) {
        StoreSettings storeSettings = AccountSettings.getStoreSettings(Realm.getDefaultInstance());
        String pdRegularFont = "Spectral";
        String pdFontFamily = "Roboto";
        String customCss = TextUtils.isEmpty(storeSettings.getCustomCssUrl()) ? "" : storeSettings.getCustomCssUrl();

        String fontFaceGenericFamily = "serif";

        String pdResourceURL = "";
        // Head HTML and script are stored Base64-encoded and are decoded as UTF-8 before
        // insertion; empty settings insert nothing.
        if (!TextUtils.isEmpty(storeSettings.getDescriptionHeadHtml())) {
            pdResourceURL = new String(Base64.decode(storeSettings.getDescriptionHeadHtml(), Base64.DEFAULT), StandardCharsets.UTF_8);
        }

        String pdCustomScript = "";
        if (!TextUtils.isEmpty(storeSettings.getDescriptionScript())) {
            pdCustomScript = new String(Base64.decode(storeSettings.getDescriptionScript(), Base64.DEFAULT), StandardCharsets.UTF_8);
        }

        // Maps the font type to a display family name, a family name for the font import with
        // spaces as '+', and a generic fallback. Types without a case, including TYPE2, TYPE4 and
        // TYPE30, use Avenir with serif.
        switch (BelritoApplication.instance.getFontType()) {

            case "TYPE1":
                pdRegularFont = "Alegreya Sans SC";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Alegreya+Sans+SC";
                break;

            case "TYPE3":
                pdRegularFont = "Comic Neue";
                fontFaceGenericFamily = "cursive";
                pdFontFamily = "Comic+Neue";
                break;

            case "TYPE5":
                pdRegularFont = "Helvetica";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Helvetica";
                break;

            case "TYPE6":
                pdRegularFont = "IBM Plex Sans";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "IBM+Plex+Sans";
                break;

            case "TYPE7":
                pdRegularFont = "Karla";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Karla";
                break;

            case "TYPE8":
                pdRegularFont = "Lato";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Lato";
                break;

            case "TYPE9":
                pdRegularFont = "Montserrat";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Montserrat";
                break;

            case "TYPE10":
                pdRegularFont = "Mouse Memoirs";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Mouse+Memoirs";
                break;

            case "TYPE11":
                pdRegularFont = "Noto Sans JP";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Noto+Sans+JP";
                break;

            case "TYPE12":
                pdRegularFont = "Open Sans";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Open+Sans";
                break;

            case "TYPE13":
                pdRegularFont = "Oswald";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Oswald";
                break;

            case "TYPE14":
                pdRegularFont = "Palanquin";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Palanquin";
                break;

            case "TYPE15":
                pdRegularFont = "Poppins";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Poppins";
                break;

            case "TYPE16":
                pdRegularFont = "PT Sans";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "PT+Sans";
                break;

            case "TYPE17":
                pdRegularFont = "Questrial";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Questrial";
                break;

            case "TYPE18":
                pdRegularFont = "Raleway";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Raleway";
                break;

            case "TYPE19":
                pdRegularFont = "Roboto";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Roboto";
                break;

            case "TYPE20":
                pdRegularFont = "Roboto Condensed";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Roboto+Condensed";
                break;

            case "TYPE21":
                pdRegularFont = "Spectral";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Spectral";
                break;

            case "TYPE31":
                pdRegularFont = "Crimson Pro";
                fontFaceGenericFamily = "sans-serif";
                pdFontFamily = "Crimson+Pro";
                break;

            default:
                pdRegularFont = "Avenir";
                fontFaceGenericFamily = "serif";
                pdFontFamily = "Avenir";
                break;
        }

        String pdContent = description;
        // Protocol-relative sources written as src="// are rewritten to https so that they carry
        // an explicit scheme.
        if (description.contains("src=\"//")) {
            pdContent = pdContent.replace("src=\"//", "src=\"" + "https://");
        }

        // Link colour is the store primary colour, or primary_color as #RRGGBB when that is empty.
        // Masking with 0xFFFFFF drops alpha, so opaque red 0xFFFF0000 prints as #FF0000.
        description = "<html>\n" +
                "<head>\n" +
                "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>\n" +
                "\t\n" +
                "\t<link rel=\"stylesheet\" href=\"" + customCss + "\">\n" +
                "\n" +
                "" +
                "\t<style> \n" +
                "\t@import url('https://fonts.googleapis.com/css?family=" + pdFontFamily + "');\n" +
                     "\t\n" +
                "    body, html {\n" +
                "      font-family: '" + pdRegularFont + "', " + fontFaceGenericFamily + ";\n" +
                "      color: " + "#404040" + ";\n" +
                "    }\n" +
                "    \n" +
                " body {\n" +
                "      padding:10px;\n" +
                "    }" +
                "    a {\n" +
                "\t  color: " + (AccountSettings.getStoreSettings(Realm.getDefaultInstance()) != null ? (TextUtils.isEmpty(AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getPrimaryColor()) ? String.format("#%06X", 0xFFFFFF & BelritoApplication.instance.getResources().getColor(R.color.primary_color))
                : AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getPrimaryColor()) : String.format("#%06X", 0xFFFFFF & BelritoApplication.instance.getResources().getColor(R.color.primary_color))) + ";\n" +
                "    }\n" +
                "    \n" +
                "    iframe {\n" +
                "      display: block;\n" +
                "      width: auto;\n" +
                "      margin: 0 auto\n" +
                "    }\n" +
                "\n" +
                "    img {\n" +
                "      display: inline-block;\n" +
                "      height: auto;\n" +
                "      max-width: 100%;\n" +
                "      margin: 0 auto\n" +
                "    }\n" +
                "\n" +
                "    .pdp-details-heading {\n" +
                "      margin-top: 30px\n" +
                "    }\n\n" +

                "    .video-wrapper, .videoWrapper {\n" +
                "      position: relative;\n" +
                "      overflow: hidden;\n" +
                "      max-width: 100%;\n" +
                "      padding-bottom: 56.25%;\n" +
                "      height: 0;\n" +
                "      height: auto;\n" +
                "      clear: both;\n" +
                "    }\n" +
                "\n" +
                "    .video-wrapper iframe, .videoWrapper iframe {\n" +
                "      position: absolute;\n" +
                "      top: 0;\n" +
                "      left: 0;\n" +
                "      width: 100%;\n" +
                "      height: 100%\n" +
                "    }\n\n" +
                "" +
                "    table td, table th {\n" +
                "    \tmin-width: 80px;\n" +
                "    }\n" +
                "" +
                "</style>\n\n" +

                pdResourceURL + " \n\n" +

                "</head>\n" +
                "<body>\n\n\n" +

                pdContent + "\n\n\n\n" +

                "</body>\n\n" +
                "<script>\n" +
                "\tvar tables = document.getElementsByTagName('table');\n" +
                "\tfor(var i=0; i<tables.length; i++){\n" +
                "tables[i].className=tables[i].className + \" table table-bordered\";\n" +
                "\t\torg_html = tables[i].outerHTML;\n" +
                "new_html = \"<div class='table-responsive'>\" + org_html + \"</div>\";\n" +
                "tables[i].outerHTML = new_html;\n" +
                "\t}\n" +
                "</script>\n\n" + pdCustomScript + " \n\n" +
                "</html>\n\n";
        // The returned page ends with a script that adds table classes to every table and wraps
        // each one in a table-responsive div, followed by the decoded custom script.
        return description;
    }

    /**
     * Reads a whole asset as UTF-8 text, with the buffer sized from available(); an IOException
     * returns null.
     */
    public static String readAssetText(String fileName) {
        String html = null;
        try {
            InputStream is = BelritoApplication.instance.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            html = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return html;
    }


    /**
     * Posts the replacement to a Handler on the calling thread's Looper after delay ms, so it must
     * be called from a thread that has a Looper. tag is not passed on, and the replace runs with a
     * null tag.
     */
    public static void replaceFragmentDelayed(@IdRes final int containerViewId,
                                              FragmentActivity activity,
                                              Fragment fragment,
                                              int delay,
                                              String tag,
                                              boolean clearBackstack,
                                              int animation) {
        Handler handlr = new Handler();
        handlr.postDelayed(() -> replaceFragmentWithAnimation(activity,
                animation,
                clearBackstack,
                null,
                containerViewId,
                fragment), delay);
    }


    /**
     * Builds one replace transaction: animation 1 slides, 2 fades, and any other value has no
     * animation. commitAllowingStateLoss lets it run after the activity state is saved, but such a
     * change is lost if the activity is recreated.
     */
    public static void replaceFragmentWithAnimation(FragmentActivity activity,
                                                    int animation,
                                                    boolean clearPriorBackstack,
                                                    String backstackTag,
                                                    int resViewId,
                                                    Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animation == 1) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
                    R.anim.slide_out_right,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left);
        } else if (animation == 2) {
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
        // popBackStackImmediate with a null name and POP_BACK_STACK_INCLUSIVE pops every
        // back-stack entry before the new fragment goes in.
        if (clearPriorBackstack)
            fragmentManager.popBackStackImmediate(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // backstackTag is used only as the fragment's tag; the transaction is never added to the
        // back stack.
        if (backstackTag != null) {
            fragmentTransaction.replace(resViewId,
                    fragment, backstackTag);
        } else {
            fragmentTransaction.replace(resViewId,
                    fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Gives "" when no pickup has been saved or after clearPickUpSelection.
     */
    public static String getSelectedPickUpHandle() {

        return BelritoApplication.instance.preferences.getString("selectedPickUpHandle", "");
    }

    /**
     * Returns the store text colour hex, or black, as text without parsing it.
     */
    public static String getTextColorHex() {
        if (AccountSettings.getStoreSettings(Realm.getDefaultInstance()) != null
                && !TextUtils.isEmpty(AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getTextColor())) {
            return AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getTextColor();

        }
        return "#000000";
    }

    /**
     * Animates from gray back to white over 500 ms, so the view flashes briefly.
     */
    public static void flashBackground(View view) {
        int colorFrom = BelritoApplication.instance.getResources().getColor(R.color.base_white);
        int colorTo = BelritoApplication.instance.getResources().getColor(R.color.base_gray_color);
        ObjectAnimator.ofObject(view, "backgroundColor", new ArgbEvaluator(), colorTo, colorFrom)
                .setDuration(500)
                .start();
    }

    /**
     * Returns the store background hex, or white; setStatusBarStyle uses this as its default
     * colour.
     */
    public static String getBackgroundHex() {
        if (AccountSettings.getStoreSettings(Realm.getDefaultInstance()) != null
                && !TextUtils.isEmpty(AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getBackgroundColor())) {
            return AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getBackgroundColor();

        }

        return "#ffffff";
    }


    /**
     * Registers for push only when store settings are loaded. On success the result's token
     * goes to registerDeviceForNotifications; failure is only logged.
     */
    public static void subscribeFirebaseNotifications() {

        if (AccountSettings.getStoreSettings(Realm.getDefaultInstance()) == null) {
            return;
        }

        // The listeners run when the instance-id task completes; this method returns at once.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
            registerDeviceForNotifications(instanceIdResult.getToken());
            Log.i("subscribeFirebase", "success");
        }).addOnFailureListener(e -> Log.e("subscribeFirebase", "error: " + String.valueOf(e)));


    }


    /**
     * Resets the saved checkout id, pickup choice and delivery type, and sets checkoutState to 0.
     * Each commit() writes its change synchronously.
     */
    public static void clearCheckoutState() {
        BelritoApplication.instance.preferences.edit().putString("lastCheckoutId", "").commit();
        clearPickUpSelection();
        BelritoApplication.instance.preferences.edit().remove("checkoutDeliveryType").commit();
        BelritoApplication.instance.checkoutState = 0;
    }


    /**
     * Appends the app marker and package name, in brackets, to the WebView's current user agent;
     * calling it twice appends them twice.
     */
    public static void appendUserAgent(WebView webView) {
        String oldUserAgent = webView.getSettings().getUserAgentString();
        String newUserAgent = oldUserAgent + " [shopapp 2.6.1] [" + BelritoApplication.instance.getPackageName() + "]";
        webView.getSettings().setUserAgentString(newUserAgent);
    }

    /**
     * Sends a device record to the notification subscribe endpoint; an empty token does nothing
     * and "BLACKLISTED" is skipped. The record carries the device id, token, package, the stored
     * customer's name and phone, app version, model, first IPv4 address, locale, OS release, GMT
     * offset, device type ANDROID, country code and decoded customer id.
     */
    public static void registerDeviceForNotifications(String token) {

        String packageName = BelritoApplication.instance.getPackageName();

        if (!TextUtils.isEmpty(token)) {
            if ("BLACKLISTED".equals(token)) {
                return;
            }
            NotificationEndpointsApi api = new NotificationEndpointsApi(BelritoApplication.instance.apiClient);
            api.a.setAccessToken(BelritoApplication.instance.sessionToken);
            String fullName = null;
            String phone = null;
            Contact customer = AccountSettings.getCustomer(
                    Realm.getDefaultInstance());
            if (customer != null) {
                phone = customer.getPhone();
                fullName = customer.getFullName();
            } else if (!TextUtils.isEmpty(BelritoApplication.instance.preferences.getString("email", ""))) {
                phone = BelritoApplication.instance.preferences.getString("email", "");
            }

            String deviceid = AppHelper.getAndroidId();
            final DeviceDto deviceDto = new DeviceDto();
            deviceDto.h = false;
            deviceDto.e_4 = deviceid;
            deviceDto.s = token;
            deviceDto.q = packageName;
            deviceDto.p = fullName;
            deviceDto.o = phone;
            deviceDto.a_4 = AppHelper.getAppVersionName();
            deviceDto.d = android.os.Build.MODEL;


            String ipAddress = "";

            // first non-loopback IPv4 address
            try {
                // Walks interfaces in enumeration order and keeps the first non-loopback address
                // without ':', which is IPv4. Any error leaves the address as "".
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                search:
                for (NetworkInterface intf : interfaces) {
                    List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                    for (InetAddress addr : addrs) {
                        if (!addr.isLoopbackAddress()) {
                            String sAddr = addr.getHostAddress();
                            boolean isIPv4 = sAddr.indexOf(':') < 0;
                            if (isIPv4) {
                                ipAddress = sAddr;
                                break search;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }


            deviceDto.i = ipAddress;
            // Sends tags such as "en-US" and "en" taken from the current locale.
            deviceDto.k = getCurrentLocale().getLanguage() + "-" + getCurrentLocale().getCountry();
            deviceDto.j = getCurrentLocale().getLanguage();
            deviceDto.l = Build.VERSION.RELEASE;
            String timeZoneString = "";
            try {
                TimeZone tz = TimeZone.getDefault();
                Calendar cal = GregorianCalendar.getInstance(tz);
                int offsetInMillis = tz.getOffset(cal.getTimeInMillis());

                // The offset is measured at the current instant, so daylight saving is included.
                // Example: −16,200,000 ms gives hours |−4| = 4 and minutes |(−270) % 60| = 30, so
                // the result is "GMT-04:30".
                String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
                timeZoneString = "GMT" + (offsetInMillis >= 0 ? "+" : "-") + offset;
            } catch (Exception E) {
            }
            deviceDto.r = timeZoneString;
            deviceDto.n = "2.6.1";
            deviceDto.m = "2021-01";
            deviceDto.f = DeviceDto.DeviceTypeEnum.ANDROID;
            deviceDto.c = getCountryCode(BelritoApplication.instance);
            // The customer id is sent only when the stored customer has one, decoded to its
            // numeric form.
            if (customer != null && !TextUtils.isEmpty(customer.getShopifyId())) {
                deviceDto.g = decodeCustomerId(
                        customer.getShopifyId());
            }

            ApiCallback<Void> apiCallback = new ApiCallback<Void>() {
                @Override
                public void onFailure(ApiException e, int i, Map<String, List<String>> map) {
                    // A failure is reported with the device record and the endpoint path, then
                    // logged; nothing retries.
                    ErrorReporter.report(deviceDto, e, "ShopApp", "/api/notification/subscribe");
                    Log.e("subscribeNotification", "error: " + e);
                }

                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                }

                @Override
                public void onSuccess(Void result, int statusCode, Map<String, List<String>> responseHeaders) {
                    Log.i("subscribeNotification", "success " + statusCode);
                }

                @Override
                public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                }
            };
            // Tracking happens before the async call starts, and an exception thrown while
            // starting the call is swallowed.
            try {
                AnalyticsTracker.getInstance().trackDeviceRegistration();
                api.subscribeDeviceAsync(deviceDto, apiCallback);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Asks the notification API to drop this device, identified by its Android id. Results are
     * only logged or reported, and any exception while building the call is ignored.
     */
    public static void unsubscribeNotifications() {

        try {
            NotificationEndpointsApi api = new NotificationEndpointsApi(BelritoApplication.instance.apiClient);
            api.a.setAccessToken(BelritoApplication.instance.sessionToken);

            String deviceid = getAndroidId();
            String unsubscribeParams = "deviceId:" + deviceid;

            ApiCallback<Void> apiCallback = new ApiCallback<Void>() {
                @Override
                public void onFailure(ApiException e, int i, Map<String, List<String>> map) {
                    ErrorReporter.report(unsubscribeParams, e, "ShopApp", "/api/notification/unsubscribe/" + deviceid);
                    Log.i("unSubscribeNotification", "error " + e);
                }

                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                }

                @Override
                public void onSuccess(Void result, int statusCode, Map<String, List<String>> responseHeaders) {
                    Log.i("unSubscribeNotification", "success " + statusCode);
                }

                @Override
                public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                }
            };
            api.unsubscribeDeviceAsync(deviceid, apiCallback);
        } catch (Exception e) {

        }
    }

    /**
     * Acts on the add button's alpha. 1.0 adds the selected variant, 0.99 scrolls to the email
     * field and flashes it, and 0.98 opens the notify-me flow unless store settings disable it.
     * Other alpha values do nothing. The variant list's adapter must be a VariantAdapter.
     */
    public static void handleProductClick(BelritoBaseActivity activity,
                                          BelritoTextView addToCart,
                                          Product product,
                                          @Nullable BelritoTextView pQuantity,
                                          RecyclerView variantList,
                                          LottieAnimationView viewById,
                                          @Nullable NestedScrollView pdAddToCart,
                                          @Nullable View emailEt) {


        VariantAdapter variantAdapter = (VariantAdapter) variantList.
                getAdapter();
        // selectedVariant may be null when nothing is picked; the first variant is used then.
        Variant v = variantAdapter.selectedVariant;

        if (addToCart.getAlpha() == 1.0f) {
            AppHelper.vibrate(activity, -1);
            int qty = 1;
            // The quantity text must be an integer, or parseInt throws NumberFormatException.
            if (pQuantity != null)
                qty = Integer.parseInt(pQuantity.getText().toString());

            if (v == null) {
                v = product.getVariants().get(0);
            }

            int cartQty = 0;
            // An existing cart line has qty added to its stored count without passing
            // CartUpdatedEvent to EventBus.getDefault().post(); only a new line does that. Example: the cart holds 2
            // and the picker shows 3, so the line becomes 5.
            if (BelritoApplication.instance.getCartItems().get(v.getId()) != null) {
                cartQty = BelritoApplication.instance.getCartItems().get(v.getId());
                AnalyticsTracker.getInstance().trackAddToCart(product, v, qty);
                BelritoApplication.instance.putCartItem(v.getId(), cartQty + qty);
                viewById.setVisibility(View.VISIBLE);
                viewById.playAnimation();
                // Resets the quantity picker to 1 after each add.
                if (pQuantity != null)
                    pQuantity.setText("1");
                new AlertDialogHelper(activity).showAddedToCart();
            } else {
                AnalyticsTracker.getInstance().trackAddToCart(product, v, qty);
                BelritoApplication.instance.putCartItem(v.getId(), qty);
                EventBus.getDefault().post(new CartUpdatedEvent());
                viewById.setVisibility(View.VISIBLE);
                if (pQuantity != null)
                    pQuantity.setText("1");
                viewById.playAnimation();
                new AlertDialogHelper(activity).showAddedToCart();

            }

        } else if (addToCart.getAlpha() == 0.99f) {
            // With both views present, scrolls so the email field sits 100 dp below the top of the
            // visible area, then flashes it.
            if (pdAddToCart != null &&
                    emailEt != null) {
                pdAddToCart.smoothScrollTo(0, emailEt.getTop() - AppHelper.dpToPx(activity, 100));
                AppHelper.flashBackground(emailEt);
            } else {
                if (emailEt != null) {
                    AppHelper.flashBackground(emailEt);
                }
            }
        } else if (addToCart.getAlpha() == 0.98f && !AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isNotifyMeDisabled()) {
            // Passes skipDialog false, so a guest with the back-in-stock flag sees the email
            // dialog.
            AppHelper.showNotifyMeDialog(activity, v, product, false);
        }
    }


    /**
     * Store settings must be loaded, as there is no null check.
     */
    public static int getItemQuantityLimit() {
        return AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getItemQuantityLimit();
    }

    /**
     * toggleSoftInput flips the keyboard state, so it hides a keyboard that is already showing.
     */
    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A null token does nothing.
     */
    public static void hideKeyboardFromToken(Activity activity, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (windowToken != null) {

            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * On API 22 and later, all cookies are removed asynchronously and then flushed to storage.
     * Older versions use CookieSyncManager to remove all cookies and session cookies and then
     * sync.
     */
    public static void clearWebCookies(Context context) {
        if (Build.VERSION.SDK_INT >= 22) {
            android.webkit.CookieManager cookieManager
                    = android.webkit.CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            CookieSyncManager cookieSyncMngr =
                    CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * -1 means the 100 ms default. API 26 and later use a one-shot effect at default amplitude,
     * and older versions use the legacy call. A missing vibrator service does nothing.
     */
    public static void vibrate(Context context, long milliseconds) {
        if (milliseconds == -1) {
            milliseconds = 100;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(milliseconds);
            }
        }
    }

    /**
     * Targets a vendor auto-start settings screen for five manufacturers, matched ignoring case;
     * on other devices the intent has no component. The activity starts only if
     * queryIntentActivities finds a match, and any exception is logged.
     */
    public static void openAutoStartSettings(Activity activityContext) {
        try {
            Intent intent = new Intent();
            String manufacturer = Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }

            List<ResolveInfo> list = activityContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                activityContext.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("exc", String.valueOf(e));
        }
    }

    /**
     * A null accountId also drops the checkout address and email. Every call resets checkout,
     * shipping, payment, discount, gift card, pickup and tax state, then clearCheckoutState clears
     * the saved checkout.
     */
    public static void clearSession(@Nullable String accountId) {
        if (accountId == null) {
            BelritoApplication.instance.checkoutAddress = null;
            BelritoApplication.instance.setCheckoutEmail("");
        }
        BelritoApplication.instance.isCheckoutReady = false;

        BelritoApplication.instance.checkout = null;
        BelritoApplication.instance.shippingRate = null;
        BelritoApplication.instance.shippingPrice = -1;
        BelritoApplication.instance.isShippingSelected = false;
        BelritoApplication.instance.isPaymentSelected = false;
        BelritoApplication.instance.discountCode = null;
        BelritoApplication.instance.giftCard = null;
        BelritoApplication.instance.setAppliedDiscount(null);
        BelritoApplication.instance.isStorePickup = false;
        BelritoApplication.instance.taxAmount = 0;

        AppHelper.clearCheckoutState();
    }

    /**
     * show() runs before the button setup; the positive button is then titled OK, coloured
     * alert_info and wired to dismiss the dialog.
     */
    public static void showInfoDialog(Context context, InfoMessage m) {

        BelritoAlertDialogBuilder alert = new BelritoAlertDialogBuilder(context,
                context.getString(R.string.alert_title_info).toUpperCase(),
                m.getMessage(), null, null, R.drawable.alert_info, -1);
        alert.show();
        alert.getPositiveButton().setText(context.getString(R.string.button_title_ok).toUpperCase());
        alert.getPositiveButton().setBackgroundColor(context.getResources().getColor(R.color.alert_info));
        alert.getPositiveButton().setOnClickListener(new DismissClickListener(alert));

        alert.getPositiveButton().setVisibility(View.VISIBLE);
    }


    /**
     * Registers interest in a variant coming back in stock, and a null v means the product's first
     * variant. A guest with the back-in-stock flag and skipDialog false gets an email dialog whose
     * submit goes to AlertDialogHelper.onEmailSubmit. Everyone else triggers tracking and an
     * immediate inform-me request with the email found below.
     */
    public static void showNotifyMeDialog(
            Activity activity,
            @Nullable Variant v,
            Product product,
            boolean skipDialog
    ) {
        String email = "";
        final String packageName = BelritoApplication.instance.getPackageName();
        // Logged-in users are identified by the stored customer's getEmail(), guests by the saved
        // email, which may be "".
        if (BelritoApplication.instance.isLoggedIn) {
            // isLoggedIn true requires a stored customer, since getEmail is called without a null
            // check.
            email = AccountSettings.getCustomer(Realm.getDefaultInstance()).getEmail();
        } else {

            email = BelritoApplication.instance.preferences.getString("email", "");
        }
        Variant variant;

        if (v == null) {
            variant = product.getVariants().get(0);
        } else {
            variant = v;
        }
        if (FeatureFlags.isEnabled("backinstock") && !BelritoApplication.instance.isLoggedIn && !skipDialog) {

            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(activity);
            androidx.appcompat.app.AlertDialog.Builder _builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(alertDialogHelper.context,
                    R.style.DialogTheme));
            _builder.setView(R.layout.layout_enter_gift);
            androidx.appcompat.app.AlertDialog alertDialog = _builder.create();
            if (alertDialog.getWindow() != null
                    && alertDialog.getWindow().getAttributes() != null) {
                alertDialog.getWindow().getAttributes().windowAnimations =
                        R.style.DialogTheme;
            }
            // The dialog is not cancellable, so only its cancel button closes it.
            alertDialog.setCancelable(false);
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            alertDialog.show();

            ImageView iconIv = (ImageView) alertDialog.findViewById(R.id.giftDialogIv);

            String cusomerEmail = BelritoApplication.instance.preferences.getString("email", "");
            BelritoEditText emailEt = (BelritoEditText) alertDialog.findViewById(R.id.gift_code_et);
            // Prefills the saved guest email; the same value goes to onEmailSubmit.
            emailEt.setText(cusomerEmail);

            emailEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            emailEt.setSingleLine(true);
            emailEt.setTextColor(alertDialogHelper.context.getResources().getColor(R.color.text_gray));
            emailEt.setHintTextColor(alertDialogHelper.context.getResources().getColor(R.color.text_lgray));
            emailEt.requestFocus();

            // The cast requires the dialog helper's context to be an Activity.
            AppHelper.showKeyboard((Activity) alertDialogHelper.context);
            BelritoTextView applyBtn = (BelritoTextView) alertDialog.findViewById(R.id.gift_apply_btn);
            BelritoTextView cancelBtn = (BelritoTextView) alertDialog.findViewById(R.id.gift_cancel_btn);

            applyBtn.applyFont(alertDialogHelper.context, AppHelper.getFontResId(alertDialogHelper.context, FontStyle.DEFAULT.toString()));
            cancelBtn.applyFont(alertDialogHelper.context, AppHelper.getFontResId(alertDialogHelper.context, FontStyle.DEFAULT.toString()));

            alertDialog.findViewById(R.id.alpha).setVisibility(View.GONE);
            RequestManager gliderRequestManager = Glide.with(alertDialogHelper.context);

            gliderRequestManager.load(R.drawable.back_in_stok_icon).into(iconIv);

            emailEt.setHint(BelritoApplication.instance.getResources().getString(R.string.product_detail_hint_inform_me_enter_email).toUpperCase());
            applyBtn.setText(BelritoApplication.instance.getResources().getString(R.string.write_review_action_button_title_submit));
            cancelBtn.setText(BelritoApplication.instance.getResources().getString(R.string.button_title_cancel));

            AlertDialogHelper.stylePrimaryButton(alertDialogHelper.context, applyBtn);
            AlertDialogHelper.styleSecondaryButton(alertDialogHelper.context, cancelBtn);
            // Attaches the watcher to the email field; its behaviour lives in
            // InformMeEmailWatcher.
            emailEt.addTextChangedListener(new InformMeEmailWatcher(alertDialogHelper, emailEt));
            applyBtn.setOnClickListener(v12 -> alertDialogHelper.onEmailSubmit(emailEt, cusomerEmail, variant,
                    product, alertDialog, v12));
            cancelBtn.setOnClickListener(v1 -> alertDialogHelper.onEmailCancel(emailEt, alertDialog, v1));

        } else {

            // Tracking needs a product. The tracker event is sent only when the product has a
            // handle, and the pixel event only when that flag is on.
            if (product != null) {
                if (!TextUtils.isEmpty(product.getHandle())) {
                    EventTracker eventTracker = EventTracker.getInstance();
                    String handle = product.getHandle();
                    TrackingEvent trackingEvent = eventTracker.event;
                    // Reuses the tracker's shared event object and overwrites all four fields
                    // before sending.
                    trackingEvent.action = TrackingEvent.Action.NOTIFY_ME_CLICKED.toString();
                    trackingEvent.category = TrackingEvent.Category.PRODUCT.toString();
                    trackingEvent.label = handle;
                    trackingEvent.value = null;
                    eventTracker.sendEvent(trackingEvent);
                }
                if (FeatureFlags.isPixelEnabled()) {
                    JSONObject eventProperties = null;
                    try {
                        JSONObject notifyMeEvent = PixelEvents.createEvent("Notify Me");
                        ProductVariantRequest unifiedPixelProductVariantRequest = new ProductVariantRequest(product);

                        if (variant != null)
                            unifiedPixelProductVariantRequest.price = variant.getPriceText();
                        // getGraphqlId is decoded to the numeric variant id. Any exception while
                        // building the event leaves eventProperties null, and null is still passed
                        // to buildPayload.
                        unifiedPixelProductVariantRequest.variantId = decodeVariantIdString(variant.getGraphqlId());
                        notifyMeEvent.put("properties", PixelEvents.toJson(unifiedPixelProductVariantRequest));
                        ProfileRequest userProperties = new ProfileRequest();
                        notifyMeEvent.put("customer_properties", PixelEvents.toJson(userProperties));
                        eventProperties = notifyMeEvent;
                    } catch (Exception e) {

                    }
                    PixelEvents.send(PixelEvents.buildPayload(eventProperties));
                }
            }

            final InformMeDto informMeDto = new InformMeDto();
            informMeDto.a_4 = getAndroidId();

            // The variant id is set only together with the product id; without a variant, only the
            // product id is set.
            if (variant != null) {
                informMeDto.d =
                        product.getId();
                informMeDto.f = variant.getId();
            } else if (product.getId() != null) {
                informMeDto.d = product.getId();
            }
            informMeDto.g = packageName;
            informMeDto.b = email;
            NotificationEndpointsApi api = new NotificationEndpointsApi(BelritoApplication.instance.apiClient);
            api.a.setAccessToken(BelritoApplication.instance.sessionToken);
            try {
                api.informMeAsync(informMeDto, new ApiCallback<Void>() {
                    @Override
                    public void onFailure(ApiException e, int statusCode,
                                  Map<String, List<String>> responseHeaders) {
                        ErrorReporter.report(informMeDto, e, "ShopApp", "/api/notification/inform");
                        // The API callbacks hand UI work back to the main thread through
                        // runOnUiThread.
                        activity.runOnUiThread(() -> showError(activity));
                    }

                    @Override
                    public void onUploadProgress(long bytesWritten, long contentLength,
                                  boolean done) {

                    }

                    @Override
                    public void onSuccess(Void result, int statusCode,
                                  Map<String, List<String>> responseHeaders) {
                        activity.runOnUiThread(() -> showSuccess(activity));
                    }

                    @Override
                    public void onDownloadProgress(long bytesRead, long contentLength,
                                  boolean done) {

                    }

                    private void showError(Activity activity) {
                        new AlertDialogHelper(activity)
                                .showAlert(BelritoApplication.instance.getResources().getString(R.string.application_alert_title_an_error_occurred).toUpperCase(),
                                        BelritoApplication.instance.getResources().getString(R.string.ann_error_has_occured),
                                        BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase(), null, false);
                    }

                    // Builds a one-button success dialog with the back-in-stock icon; if the
                    // builder has no positive button, the dialog is dismissed instead.
                    private void showSuccess(Activity activity) {
                        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(activity);
                        Integer drawableResource = R.drawable.back_in_stok_icon;
                        String title = BelritoApplication.instance.getResources().getString(R.string.product_detail_alert_title_inform_me_notification_request).toUpperCase();
                        String message = BelritoApplication.instance.getResources().getString(R.string.product_detail_alert_message_inform_me);
                        String primaryActionTitle = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
                        int icon = drawableResource != null ? drawableResource : R.drawable.info_icon;

                        alertDialogHelper.dialogBuilder = new BelritoAlertDialogBuilder(alertDialogHelper.context,
                                title, message, null, null,
                                icon, -1);
                        alertDialogHelper.dialogBuilder.show();
                        if (alertDialogHelper.dialogBuilder != null &&
                                alertDialogHelper.dialogBuilder.getPositiveButton() != null) {
                            alertDialogHelper.prepareDialog();
                            if (primaryActionTitle == null)
                                primaryActionTitle = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
                            String finalTitle = primaryActionTitle;
                            alertDialogHelper.dialogBuilder.getPositiveButton().setText(finalTitle.toUpperCase());
                            AlertDialogHelper.stylePrimaryButton(alertDialogHelper.context, alertDialogHelper.dialogBuilder.getPositiveButton());
                            Button button = alertDialogHelper.dialogBuilder.getPositiveButton();
                            button.setOnClickListener(v1 -> alertDialogHelper.onButtonClick(null, v1));

                            alertDialogHelper.dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
                        } else {
                            if (alertDialogHelper.dialogBuilder != null)
                                alertDialogHelper.dialogBuilder.dialog.dismiss();
                        }
                    }
                });
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Decodes a Base64 variant global id and strips the ProductVariant prefix, returning the
     * numeric part as text. On an encoding failure the input comes back unchanged, and null input
     * throws.
     */
    public static String decodeVariantIdString(String sgVariantId) {
        String belritoVariantId = sgVariantId;
        byte[] data = Base64.decode(sgVariantId.toString(), Base64.DEFAULT);
        try {
            belritoVariantId = new String(data, "UTF-8").replace("gid://shopify/ProductVariant/", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return belritoVariantId;
    }

    /**
     * Strips the MailingAddress prefix and everything from the first '?', so text ending
     * "/MailingAddress/7?model=x" gives "7". The decoded text must contain '?', or substring
     * throws.
     */
    public static String decodeAddressId(d_2 sgAddressId) {
        String belritoAddressId = "";
        byte[] data = Base64.decode(sgAddressId.a, Base64.DEFAULT);
        try {
            belritoAddressId = new String(data, "UTF-8").replace("gid://shopify/MailingAddress/", "");
            int addressKeyIndex = belritoAddressId.indexOf('?');
            belritoAddressId = belritoAddressId.substring(0, addressKeyIndex);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return belritoAddressId;
    }

    /**
     * Returns the numeric variant id as a long, or 0 if the encoding fails.
     */
    public static long decodeVariantId(d_2 sgVariantId) {
        byte[] data = Base64.decode(sgVariantId.a, Base64.DEFAULT);
        long belritoVariantId = 0;
        try {
            belritoVariantId = Long.parseLong(new String(data, "UTF-8").replace("gid://shopify/ProductVariant/", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return belritoVariantId;
    }

    /**
     * Chooses a label from two store switches: option names (the detail or list setting, picked by
     * addNames) and variant title. With both on, it gives "names - title" when both exist, or
     * whichever one exists. Names alone give the option names, and title alone gives the title
     * only when ignoreVisibility is true. Null settings count as false, null is returned when
     * nothing applies, and store settings must be loaded.
     */
    public static String getVariantLabel(Variant v, boolean addNames, boolean ignoreVisibility) {
        if (v != null) {
            StoreSettings storeSettings = AccountSettings.getStoreSettings(Realm.getDefaultInstance());
            String productLabel, variantLabel;

            final boolean namesEnabled = addNames ?
                    storeSettings.getShowOptionNames() != null ? storeSettings.getShowOptionNames() : false :
                    storeSettings.getShowOptionNamesInList() != null ? storeSettings.getShowOptionNamesInList() : false;
            final boolean titleEnabled = storeSettings.getShowVariantTitle() != null ? storeSettings.getShowVariantTitle() : false;

            productLabel = v.getVariantTitle();
            variantLabel = v.getOptionNames();

            if (namesEnabled || titleEnabled) {
                if (namesEnabled && titleEnabled) {
                    if (!TextUtils.isEmpty(variantLabel) &&
                            !TextUtils.isEmpty(productLabel)) {
                        return

                                (String.format("%s - %s",
                                        variantLabel,
                                        productLabel));
                    } else if (TextUtils.isEmpty(variantLabel) &&
                            !TextUtils.isEmpty(productLabel)) {
                        return

                                productLabel;
                    } else if (!TextUtils.isEmpty(variantLabel) &&
                            TextUtils.isEmpty(productLabel)) {
                        return

                                variantLabel;
                    } else {
                        return null;
                    }

                } else if (namesEnabled) {

                    if (!TextUtils.isEmpty(variantLabel)) {
                        return

                                variantLabel;
                    }
                } else {
                    if (ignoreVisibility) {
                        return

                                productLabel;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Loads chat threads and replaces the application's chat list, with query used as the API
     * access token. Guests are identified by the Android id and need a saved email. Logged-in
     * users send a null device id and their email.
     */
    public static void fetchChats(String query, CompletionCallback callback) {
        try {
            Contact customerGraph = AccountSettings.getCustomer(Realm.getDefaultInstance());
            ChatEndpointsApi api = new ChatEndpointsApi(BelritoApplication.instance.apiClient);

            api.a.setAccessToken(query);
            String deviceidAndroid = BelritoApplication.instance.isLoggedIn ? null : getAndroidId();

            // This early return leaves callback uncalled, so a guest without an email gets no
            // completion.
            if (deviceidAndroid != null &&
                    TextUtils.isEmpty(
                            BelritoApplication.instance.preferences.getString("email", "")))
                return;
            api.getChatsAsync(deviceidAndroid, null, null, null, null,
                    customerGraph == null ? BelritoApplication.instance.preferences.getString("email", "") : customerGraph.getEmail(), new ApiCallback<List<Chat>>() {
                        @Override
                        public void onFailure(ApiException e, int i, Map<String, List<String>> map) {
                            Contact customerGraph = AccountSettings.getCustomer(Realm.getDefaultInstance());
                            String customerId = customerGraph == null ? BelritoApplication.instance.preferences.getString("email", "") : customerGraph.getEmail();
                            ErrorReporter.report("deviceId:" + deviceidAndroid +
                                            ", itemId:" + null +
                                            ", status:" + null +
                                            ", type:" + null +
                                            ", updateDate:" + null +
                                            ", visitorId:" + customerId,
                                    e, "ShopApp", "/api/chats");
                            // Failure reports false; success below reports
                            // a(true).
                            callback.onComplete(false);
                        }

                        @Override
                        public void onUploadProgress(long l, long l1, boolean b) {

                        }

                        @Override
                        public void onSuccess(List<Chat> result, int i, Map<String, List<String>> map) {

                            // A null result posts nothing and does not call callback.
                            if (result != null) {
                                BelritoApplication application = BelritoApplication.instance;
                                ArrayList<ChatThread> threads = new ArrayList<>();
                                for (Chat chat : result) {
                                    ChatThread thread = new ChatThread();
                                    thread.id = chat.d;
                                    thread.title = chat.l;
                                    Chat.StatusEnum chatStatus = chat.i;
                                    if (chatStatus != null) {
                                        chatStatus.toString();
                                    }
                                    List<Message> messages = chat.f;
                                    ArrayList<ChatMessage> chatMessages = new ArrayList<>();
                                    // Copies each message field into a ChatMessage; each chat's
                                    // message list must be non-null for this loop.
                                    for (Message message : messages) {
                                        ChatMessage chatMessage = new ChatMessage();
                                        Message.StatusEnum messageStatus = message.t;
                                        if (messageStatus != null) {
                                            chatMessage.status = messageStatus.toString();
                                        }
                                        chatMessage.id = message.b;
                                        chatMessage.chatId = message.c;
                                        chatMessage.senderId = message.u;
                                        chatMessage.senderName = message.e_4;
                                        Message.TypeEnum messageType = message.v;
                                        chatMessage.type = messageType != null ? messageType.toString() : null;
                                        chatMessage.text = message.f;
                                        chatMessage.createdAt = message.l;
                                        chatMessage.updatedAt = message.d;
                                        chatMessage.imageUrl = message.j;
                                        chatMessage.productId = message.m;
                                        chatMessage.variantId = message.o;
                                        chatMessage.collectionId = message.p;
                                        chatMessage.seen = message.s;
                                        chatMessages.add(chatMessage);
                                    }
                                    thread.messages = chatMessages;
                                    Chat.TypeEnum chatType = chat.k;
                                    if (chatType != null) {
                                        chatType.toString();
                                    }
                                    thread.updateDate = chat.j;
                                    threads.add(thread);
                                }
                                // The whole list is replaced, not merged.
                                // ChatUpdatedEvent("update") is posted on EventBus afterwards.
                                application.chats = threads;
                                EventBus.getDefault().post(new ChatUpdatedEvent("update"));
                                callback.onComplete(true);
                            }
                        }

                        @Override
                        public void onDownloadProgress(long l, long l1, boolean b) {

                        }
                    });
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * activity must be a BelritoBaseActivity. Pressing OK finishes the task's activities 500 ms
     * later through its handler.
     */
    public static void showAppDisabledDialog(Activity activity) {
        new AlertDialogHelper(activity)
                .showAlert(activity.getString(R.string.alert_title_warning).toUpperCase(),
                        activity.getString(R.string.application_alert_message_disable),
                        activity.getString(R.string.button_title_ok).toUpperCase(),
                        () -> ((BelritoBaseActivity) activity)
                                .getHandler().postDelayed(activity::finishAffinity, 500)
                        , false);
    }

    /**
     * Places the call directly when CALL_PHONE is granted; otherwise the number is stored in
     * pendingPhoneNumber and r runs.
     */
    public static void callPhone(Activity context, Runnable r, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));

        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(intent);
        } else {
            AppHelper.pendingPhoneNumber = phone;
            r.run();
        }
    }

    /**
     * A logged-in user goes to the chat list when chats exist, otherwise to a new message screen
     * with type "main". A guest needs both a saved email and existing chats for the list;
     * otherwise the login screen opens with type "main".
     */
    public static void openChatScreen(Context context) {

        if (BelritoApplication.instance.isLoggedIn) {
            if (BelritoApplication.instance.getChats().size() > 0) {
                startChatListScreen(context);
            } else {
                Intent intent = new Intent(context,
                        MessageScreenActivity.class);

                intent.putExtra("type", "main");
                context.startActivity(intent);
            }
        } else {
            if (!TextUtils.isEmpty(BelritoApplication.instance.preferences.getString("email", "")) &&
                    BelritoApplication.instance.getChats().size() > 0) {
                startChatListScreen(context);
            } else {
                Intent intent = new Intent(context,
                        CommonLoginActivity.class);
                intent.putExtra("type", "main");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Null or empty is false; otherwise Android's email pattern must match the whole text.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * context must be an Activity, or the cast throws; finishAffinity finishes this activity and
     * those below it with the same affinity.
     */
    public static void closeAllActivities(Context context) {
        ((Activity) context).finishAffinity();
    }

    /**
     * Does nothing unless loyalty is enabled. isEnabled decides between the two loyalty
     * fragments, which go into containerId at once with the back stack cleared.
     */
    public static void showRewardsFragment(FragmentActivity activity, int containerId, int animation) {
        if (FeatureFlags.isLoyaltyEnabled())
            replaceFragmentDelayed(containerId, activity,
                    FeatureFlags.isEnabled("loyaltylion") ?
                            new LoyaltyLionFragment() :
                            new SmileIOFragment(), 0, null, true, animation);
    }

    /**
     * True only for the preview package name.
     */
    public static boolean isPreviewBuild() {
        return "com.example.preview".equals(BelritoApplication.instance.getPackageName());
    }

    /**
     * False when store settings are missing.
     */
    public static boolean isFeatureEnabled() {
        if (AccountSettings.getStoreSettings(Realm.getDefaultInstance()) != null) {
            return AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isFeatureEnabled();

        }
        return false;
    }

    /**
     * False for either of the two preview package names.
     */
    public static boolean isNotPreviewBuild() {
        return !"com.example.preview".equals(BelritoApplication.instance.getPackageName()) &&
                !"com.example.previewtest".equals(BelritoApplication.instance.getPackageName());
    }

    /**
     * Returns the first item whose categoryId equals handle, or null. items must be non-null and every
     * categoryId non-null.
     */
    public static CountDownTimerModel findItemByHandle(List<CountDownTimerModel> items, String handle) {
        for (CountDownTimerModel item : items) {
            if (item.categoryId.equals(handle))
                return item;
        }
        return null;
    }


    /**
     * Class lookup order for a theme "fashion" and resource "productDetail":
     * com.belrito.fashion.activity.FashionProductDetailActivity first, then
     * com.belrito.base.activity.CommonProductDetailActivity, then FashionProductDetailActivity in
     * the base package. Returns null when none exists.
     */
    public static Class findActivityClass(@NonNull String resourceName,
                                          boolean fromBaseContext) {
        try {
            // An error other than ClassNotFoundException in this first attempt, such as an empty
            // theme name or resourceName, makes the outer catch return null.
            String storeName = BelritoApplication.instance.getThemeName();
            String themePack =
                    "com.belrito" + "." + storeName;
            String storeActivityClassName =
                    storeName.substring(0, 1).toUpperCase(Locale.US)
                            + storeName.substring(1)
                            + resourceName.substring(0, 1).toUpperCase(Locale.US)
                            + resourceName.substring(1)
                            +

                            "Activity";
            return Class.forName(
                    themePack + "." + "activity" +
                            "." + storeActivityClassName);

        } catch (ClassNotFoundException ignored) {
            String baseActivityClassName = "Common"
                    + resourceName.substring(0, 1).toUpperCase(
                    Locale.US)
                    + resourceName.substring(1)
                    + "Activity";
            try {
                return Class.forName(
                        "com.belrito.base.activity" + "." +
                                baseActivityClassName);

            } catch (ClassNotFoundException ign) {
                String storeActivityClassName =
                        (BelritoApplication.instance.getThemeName()
                                .substring(0, 1).toUpperCase(Locale.US))
                                + (BelritoApplication.instance.getThemeName()
                                .substring(1))
                                + (resourceName.substring(0, 1)
                                .toUpperCase(Locale.US))
                                + (resourceName.substring(1))
                                +

                                "Activity";
                try {
                    return Class.forName(
                            "com.belrito.base.activity" + "." +
                                    storeActivityClassName);


                } catch (ClassNotFoundException i) {
                    // Last attempt, the Common class in the base package; if that fails, the stack
                    // trace is printed and null is returned.
                    baseActivityClassName = "Common"
                            + resourceName.substring(0, 1).toUpperCase(
                            Locale.US)
                            + resourceName.substring(1)
                            + "Activity";
                    try {
                        return Class.forName(
                                "com.belrito.base.activity" + "." +
                                        baseActivityClassName);
                    } catch (ClassNotFoundException j) {
                        j.printStackTrace();
                        return null;
                    }
                }
            }
        } catch (Exception E) {
            return null;
        }
    }

    /**
     * Runs the same four-step lookup as findActivityClass with a Fragment suffix and fragment
     * packages. Example: theme "fashion" and resource "cart" try FashionCartFragment in
     * com.belrito.fashion.fragment, then CommonCartFragment in the base package, then
     * FashionCartFragment there. Any other exception returns null.
     */
    public static Class resolveFragmentClass(@NonNull String resourceName,
                                             boolean fromBaseContext,
                                             Context context) {
        try {
            String storeName = BelritoApplication.instance.getThemeName();
            String themePack =
                    "com.belrito" + "." + storeName;
            String storeFragmentClassName =
                    storeName.substring(0, 1).toUpperCase(Locale.US)
                            + storeName.substring(1)
                            + resourceName.substring(0, 1).toUpperCase(Locale.US)
                            + resourceName.substring(1)
                            +

                            "Fragment";
            return Class.forName(
                    themePack + "." + "fragment"
                            + "." + storeFragmentClassName);

        } catch (ClassNotFoundException ignored) {
            String baseFragmentClassName = "Common"
                    + resourceName.substring(0, 1).toUpperCase()
                    + resourceName.substring(1)
                    + "Fragment";
            try {
                return Class.forName(
                        "com.belrito.base.fragment" + "." +
                                baseFragmentClassName);
            } catch (ClassNotFoundException ign) {
                String storeFragmentClassName =
                        (BelritoApplication.instance.getThemeName()
                                .substring(0, 1).toUpperCase(Locale.US))
                                + (BelritoApplication.instance.getThemeName()
                                .substring(1))
                                + (resourceName.substring(0, 1)
                                .toUpperCase(Locale.US))
                                + (resourceName.substring(1))
                                +

                                "Fragment";
                try {
                    return Class.forName(
                            "com.belrito.base.fragment" + "." +
                                    storeFragmentClassName);


                } catch (ClassNotFoundException i) {
                    baseFragmentClassName = "Common"
                            + resourceName.substring(0, 1).toUpperCase()
                            + resourceName.substring(1)
                            + "Fragment";
                    try {
                        return Class.forName(
                                "com.belrito.base.fragment" + "." +
                                        baseFragmentClassName);
                    } catch (ClassNotFoundException j) {
                        j.printStackTrace();
                        return null;
                    }
                }
            }
        } catch (Exception E) {
            return null;
        }
    }


    /**
     * Creates the fragment through its public no-argument constructor and attaches args; any
     * reflection error returns null.
     */
    public static BaseFragment instantiateFragment(Class<? extends BaseFragment>
                                                           fragment,
                                                   Bundle args) {
        try {
            BaseFragment fragmInstance =
                    fragment.getConstructor().newInstance();
            fragmInstance.setArguments(args);
            return fragmInstance;
        } catch (Exception E) {
        }
        return null;
    }

    /**
     * Resolves the class twice, once to check it and once to build it. The result is null when no
     * class is found, construction fails or the class is not a BaseFragment. A null bundle leaves
     * the arguments unset.
     */
    public static BaseFragment createFragment(@NonNull String resourceName,
                                              boolean fromBaseContext,
                                              Context context, Bundle bundle) {
        if (resolveFragmentClass(resourceName, fromBaseContext, context) != null) {
            try {
                BaseFragment fragment = (BaseFragment)
                        AppHelper.resolveFragmentClass(resourceName,
                                fromBaseContext, context).getConstructor().newInstance();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                return fragment;
            } catch (Exception E) {
            }
            return null;
        }
        return null;
    }


    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager ConnectionManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return ConnectionManager.getActiveNetworkInfo() != null
                && ConnectionManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Tries its sources in order: the current locale's country, returned as is, then the SIM
     * country, the network country, the locale again, and finally "us". SIM and network codes must
     * have exactly two characters and are returned in lower case.
     */
    public static String getCountryCode(Context context) {

        Locale locale = new Locale("en");
        String deviceCode = getCurrentLocale().getCountry();
        if (!TextUtils.isEmpty(deviceCode)) {
            return deviceCode;
        }

        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        if (tm != null) {
            final String simCountry = tm.getSimCountryIso();

            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(locale);
            }

            if (simCountry != null && simCountry.length() == 2) {
                return simCountry.toLowerCase(locale);

            }

            String countryNetworkIso = null;

            // CDMA phones read the home operator number through the hidden SystemProperties class,
            // and its first three digits are the country code. For example, "310260" gives 310 and
            // "US". Reflection failures or a null value leave no network country.
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                try {
                    Class systemProperties = Class.forName("android.os.SystemProperties");
                    Method get = systemProperties.getMethod("get", String.class);
                    String operatorNumeric = (String) get.invoke(systemProperties, "ro.cdma.home.operator.numeric");
                    int mcc = Integer.parseInt(operatorNumeric.substring(0, 3));
                    switch (mcc) {
                        case 310:
                        case 311:
                        case 312:
                        case 316:
                            countryNetworkIso = "US";
                            break; //USA
                        case 283:
                            countryNetworkIso = "AM";
                            break; //Armenia
                        case 255:
                            countryNetworkIso = "UA";
                            break; //Ukraine
                        case 247:
                            countryNetworkIso = "LV";
                            break; //Latvia
                        case 330:
                            countryNetworkIso = "PR";
                            break; //Puerto Rico
                        case 262:
                            countryNetworkIso = "DE";
                            break; //Germany
                        case 634:
                            countryNetworkIso = "SD";
                            break; //Sudan
                        case 232:
                            countryNetworkIso = "AT";
                            break; //Austria
                        case 619:
                            countryNetworkIso = "SL";
                            break; //Sierra Leone
                        case 450:
                            countryNetworkIso = "KR";
                            break; //South Korea
                        case 204:
                            countryNetworkIso = "NL";
                            break; //Netherlands (Kingdom of the)
                        case 434:
                            countryNetworkIso = "UZ";
                            break; //Uzbekistan
                        case 414:
                            countryNetworkIso = "MM";
                            break; //Myanmar (Burma)
                        case 455:
                            countryNetworkIso = "MO";
                            break; //Macao
                        case 460:
                            countryNetworkIso = "CN";
                            break;  //China
                        default:
                            countryNetworkIso = null;
                            break;
                    }
                } catch (ClassNotFoundException ignored) {
                } catch (NoSuchMethodException ignored) {
                } catch (IllegalAccessException ignored) {
                } catch (InvocationTargetException ignored) {
                } catch (NullPointerException ignored) {
                }
            } else {
                // Other phone types ask TelephonyManager for the network country directly.
                countryNetworkIso = tm.getNetworkCountryIso();
            }
            if (countryNetworkIso != null && countryNetworkIso.length() == 2) {  // network operator country code is available
                return countryNetworkIso.toLowerCase(locale);
            }
        }
        String currentLocale = getCurrentLocale().getCountry();
        if (!TextUtils.isEmpty(currentLocale)) {
            return currentLocale;
        }

        return "us";
    }

    /**
     * Reads the version name from the package manager for this app's own package.
     */
    public static String getAppVersionName() {
        PackageInfo pInfo = null;
        try {
            pInfo = BelritoApplication.instance.getPackageManager().
                    getPackageInfo(BelritoApplication.instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pInfo.versionName;
    }

    /**
     * Decodes to text and strips the Product prefix; the result is null if the encoding fails.
     */
    public static String decodeProductId(String sgProductId) {
        String belritoProductId = null;
        byte[] data = Base64.decode(sgProductId, Base64.DEFAULT);
        try {
            belritoProductId = new String(data, "UTF-8").replace("gid://shopify/Product/", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return belritoProductId;
    }

    /**
     * Returns the product id as a long, or 0 if the encoding fails.
     */
    public static long decodeProductId(d_2 sgProductId) {
        byte[] data = Base64.decode(sgProductId.a, Base64.DEFAULT);
        long belritoProductId = 0;
        try {
            belritoProductId = Long.parseLong(new String(data, "UTF-8").replace("gid://shopify/Product/", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return belritoProductId;
    }

    /**
     * Empty input gives ""; otherwise the Customer prefix is stripped from the decoded text.
     */
    public static String decodeCustomerId(String sgCustomerId) {
        if (TextUtils.isEmpty(sgCustomerId))
            return "";
        String belritoCustomerId;
        byte[] data = Base64.decode(sgCustomerId, Base64.DEFAULT);
        belritoCustomerId = "";
        try {
            belritoCustomerId = new String(data, "UTF-8").replace("gid://shopify/Customer/", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return belritoCustomerId;
    }

    /**
     * Strips the Checkout prefix and everything from "?key" on, so text ending
     * "/Checkout/abc?key=x" gives "abc".
     */
    public static String decodeCheckoutId(d_2 sgCheckoutId) {
        byte[] data = Base64.decode(sgCheckoutId.a, Base64.DEFAULT);
        String belritoCheckoutId = null;
        try {
            belritoCheckoutId = new String(data, "UTF-8").replace("gid://shopify/Checkout/", "");
            if (belritoCheckoutId.contains("?key")) {
                String[] checkoutIdParts = belritoCheckoutId.split("\\?key");
                belritoCheckoutId = checkoutIdParts[0];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return belritoCheckoutId;
    }

    /**
     * Works like decodeCustomerId for the Collection prefix.
     */
    public static String decodeCollectionId(String sgCollectionId) {
        if (TextUtils.isEmpty(sgCollectionId))
            return "";
        String belritoCollectionId;
        byte[] data = Base64.decode(sgCollectionId, Base64.DEFAULT);
        belritoCollectionId = "";
        try {
            belritoCollectionId = new String(data, "UTF-8").replace("gid://shopify/Collection/", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return belritoCollectionId;
    }

    /**
     * Drops the query part first, then the Order prefix, so text ending "/Order/55?key=x" gives
     * "55".
     */
    public static String decodeOrderId(String sgOrderId) {
        if (TextUtils.isEmpty(sgOrderId))
            return "";
        byte[] data = Base64.decode(sgOrderId, Base64.DEFAULT);
        String belritoOrderId = "";
        try {
            belritoOrderId = new String(data, "UTF-8");

            if (belritoOrderId.contains("?")) {
                String[] orderIdParts = belritoOrderId.split("\\?");
                belritoOrderId = orderIdParts[0];
            }


            belritoOrderId = belritoOrderId.replace("gid://shopify/Order/", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return belritoOrderId;
    }


    /**
     * False for a null or empty timer list. Every timer's categoryId must be non-null.
     */
    public static boolean containsItemHandle(String handle) {
        if (BelritoApplication.instance.countDownTimers == null)
            return false;

        if (BelritoApplication.instance.countDownTimers.size() > 0) {

            for (CountDownTimerModel item : BelritoApplication.instance.countDownTimers) {
                if (item.categoryId.equals(handle)) {
                    return true;
                }
            }
        }

        return false;


    }

    /**
     * Returns Settings.Secure.ANDROID_ID, which the notification and chat calls here use as the
     * device id.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(BelritoApplication.instance.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Saves the handle and the address separately, each only when non-empty. A null pickup or a
     * missing location saves nothing for that part and leaves any older value.
     */
    public static void saveSelectedPickUp(PickupProduct pickup) {

        if (pickup != null) {
            if (!TextUtils.isEmpty(pickup.handle)) {
                BelritoApplication.instance.preferences.edit().putString("selectedPickUpHandle", pickup.handle).commit();
            }
            if (pickup.location != null && !TextUtils.isEmpty(pickup.location.address)) {
                BelritoApplication.instance.preferences.edit().putString("selectedPickUpAddress", pickup.location.address).commit();
            }
        }
    }

    /**
     * Empties both saved pickup keys instead of removing them, so getSelectedPickUpHandle returns
     * "".
     */
    public static void clearPickUpSelection() {
        BelritoApplication.instance.preferences.edit().putString("selectedPickUpHandle", "").commit();
        BelritoApplication.instance.preferences.edit().putString("selectedPickUpAddress", "").commit();
    }

    /**
     * apply() writes asynchronously, unlike the commit() calls used for the checkout keys.
     */
    public static void saveEmail(String email) {
        BelritoApplication.instance.preferences.edit().putString("email", email).apply();
    }

    /**
     * The short is stored as an int; clearCheckoutState removes it.
     */
    public static void saveDeliveryType(short type) {
        BelritoApplication.instance.preferences.edit().putInt("checkoutDeliveryType", type).commit();
    }

    /**
     * The lambda rides along as the task's second parameter. On success it passes true and the
     * fetched text to callback. On failure doInBackground returns null, so callback is never
     * called.
     */
    public static void fetchRemoteText(String url, LoadCallback callback) {
        try {
            FetchTextTask fetchTextTask = new FetchTextTask();
            fetchTextTask.execute(url, (LoadCallback) (completeSuccess, args) -> callback.onResult(true, args[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An untyped AsyncTask whose parameters are the URL and a LoadCallback; the text it reads
     * stays in responseText for onPostExecute.
     */
    public static class FetchTextTask extends AsyncTask {
        public String responseText;

        @Override
        public Object doInBackground(Object[] args) {
            Object param = null;
            try {
                String url = (String) args[0];
                param = (LoadCallback) args[1];
                StringBuilder data = new StringBuilder();
                URL uri = new URL(url);
                // InputStreamReader decodes with the default charset, which is UTF-8 on Android.
                BufferedReader br = new BufferedReader(new InputStreamReader(uri.openStream()));
                String line;
                // readLine drops line breaks and the lines are joined with nothing between them,
                // so "a\nb" becomes "ab".
                while ((line = br.readLine()) != null) {
                    data.append(line);
                }
                br.close();
                this.responseText = data.toString();
            } catch (Exception e) {
                e.printStackTrace();
                param = null;
            }
            return param;
        }

        @Override
        public void onPostExecute(Object result) {
            LoadCallback callback = (LoadCallback) result;
            if (callback != null)
                callback.onResult(true, responseText);
        }
    }


    /**
     * Returns the store secondary colour parsed from hex, or the secondary_color resource; the
     * next three getters follow the same pattern. A stored hex that cannot be parsed throws.
     */
    public static int getSecondaryColor() {
        if ((AccountSettings.getStoreSettings(Realm.getDefaultInstance()) != null)) {
            String color = AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getSecondaryColor();
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            }
            return BelritoApplication.instance.getResources().getColor(R.color.secondary_color);
        }

        return BelritoApplication.instance.getResources().getColor(R.color.secondary_color);
    }

    public static int getPrimaryColor() {
        if ((AccountSettings.getStoreSettings(Realm.getDefaultInstance()) != null)) {
            String color = AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getPrimaryColor();
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            }
            return BelritoApplication.instance.getResources().getColor(R.color.primary_color);
        }

        return BelritoApplication.instance.getResources().getColor(R.color.primary_color);
    }

    public static int getBadgeTextColor() {
        if ((AccountSettings.getStoreSettings(Realm.getDefaultInstance()) != null)) {
            String color = AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getBadgeTextColor();
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            }
            return BelritoApplication.instance.getResources().getColor(R.color.base_badge_blue);
        }

        return BelritoApplication.instance.getResources().getColor(R.color.base_badge_blue);
    }

    public static int getBadgeBackgroundColor() {
        if ((AccountSettings.getStoreSettings(Realm.getDefaultInstance()) != null)) {
            String color = AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getBadgeBackgroundColor();
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            }
            return BelritoApplication.instance.getResources().getColor(R.color.base_badge_blue);
        }

        return BelritoApplication.instance.getResources().getColor(R.color.base_badge_blue);
    }

    /**
     * Splits a #RRGGBB hex into channel floats from 0 to 255, so "#102030" gives 16, 32 and 48.
     * The value must be exactly in #RRGGBB form for the substrings to line up.
     */
    public static RgbColor getPrimaryRgb() {
        String hexColor = (AccountSettings.getStoreSettings(Realm.getDefaultInstance()) != null) &&
                !TextUtils.isEmpty(AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getPrimaryColor())
                ? AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getPrimaryColor() : "#ED1B24";
        float mRed, mGreen, mBlue;
        mRed = Integer.valueOf(hexColor.substring(1, 3), 16);
        mGreen = Integer.valueOf(hexColor.substring(3, 5), 16);
        mBlue = Integer.valueOf(hexColor.substring(5, 7), 16);
        RgbColor result = new RgbColor();
        result.red = mRed;
        result.green = mGreen;
        result.blue = mBlue;
        return result;
    }

    /**
     * Builds a locale from the saved code: "pt-BR" gives pt with BR, "fr" gives fr with the device
     * country, and no saved code returns null.
     */
    public static Locale getStoredLocale() {
        String storedLanguageCode = BelritoApplication.instance.preferences.getString("languageCode", "");
        if (!TextUtils.isEmpty(storedLanguageCode)) {
            Locale newLocale;
            if (storedLanguageCode.contains("-")) {
                newLocale = new Locale(storedLanguageCode.split("-")[0], storedLanguageCode.split("-")[1]);
            } else {
                newLocale = new Locale(storedLanguageCode, AppHelper.getCurrentLocale().getCountry());
            }
            return newLocale;
        }
        return null;
    }

    /**
     * Fills placeholders in html, or in the bundled asset when html is empty: the token from
     * config, then customer id, email, auth date and auth token. For a logged-in customer with an
     * id, each value is a quoted JavaScript string; otherwise it is the bare word null. Any
     * exception gives "".
     */
    public static String loadLoyaltyLionHtml(
            Context context, @Nullable String html) {
        try {
            InputStream is = context.getAssets().open("loyaltylion.html");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String htmlLocal = new String(buffer);
            if (TextUtils.isEmpty(html)) {
                html = htmlLocal;
            }
            html = html.replace("[TOKEN]", FeatureFlags.getConfig("loyaltylion", "token"));
            String customerId = "null";
            String customerEmail = "null";
            String authenticationDate = "null";
            String authenticationToken = "null";
            if (BelritoApplication.instance.isLoggedIn && AccountSettings.getCustomer(Realm.getDefaultInstance()) != null
                    && !TextUtils.isEmpty(AccountSettings.getCustomer(Realm.getDefaultInstance()).getShopifyId())) {
                authenticationToken = "\"" + BelritoApplication.instance.authToken + "\"";
                authenticationDate = "\"" + BelritoApplication.instance.authDate + "\"";
                customerId = "\"" + decodeCustomerId(
                        AccountSettings.getCustomer(Realm.getDefaultInstance())
                                .getShopifyId()) + "\"";
                customerEmail = "\"" + AccountSettings.getCustomer(Realm.getDefaultInstance())
                        .getEmail() + "\"";

            }
            html = html.replace("[CUSTOMER_ID]", customerId);
            html = html.replace("[CUSTOMER_EMAIL]", customerEmail);
            html = html.replace("[AUTH_DATE]", authenticationDate);
            html = html.replace("[AUTH_TOKEN]", authenticationToken);
            return html;
        } catch (Exception ignored) {

        }
        return "";
    }

    /**
     * Same approach as loadLoyaltyLionHtml with a channel key from config and a quoted customer
     * token, or null.
     */
    public static String loadSmileHtml(Context context, @Nullable String html) {
        try {
            String channelKey = FeatureFlags.getConfig("smile",
                    "channelKey");
            InputStream is = context.getAssets().open("smile.html");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String htmlLocal = new String(buffer);
            if (TextUtils.isEmpty(html)) {
                html = htmlLocal;
            }

            String customerToken = "null";

            if (BelritoApplication.instance.isLoggedIn
                    && AccountSettings.getCustomer(Realm.getDefaultInstance()) != null
                    && !TextUtils.isEmpty(AccountSettings.getCustomer(Realm.getDefaultInstance()).getShopifyId())) {
                customerToken = "\"" + BelritoApplication.instance.authToken + "\"";
            }
            html = html.replace("[CHANNEL_KEY]", channelKey);
            html = html.replace("[CHANNEL_TOKEN]", customerToken);
            return html;
        } catch (Exception ignored) {

        }
        return "";
    }

    /**
     * Returns a URL string or null. EMPTY gives null, ICON_SET builds a URL from the plain or
     * selected icon name, and CUSTOM uses the matching icon's URL when it is set. A null icon type
     * throws.
     */
    public static Object getMenuIcon(
            MenuItem menuItem, boolean isSelected) {
        if (menuItem.getIconType().equals("EMPTY")) {
            return null;
        }
        if (menuItem.getIconType().equals("ICON_SET")) {
            if (!isSelected) {
                return ("https://storage.googleapis.com/example-bucket/menu-icons/" + menuItem.getIconName());
            } else {
                return ("https://storage.googleapis.com/example-bucket/menu-icons/" + menuItem.getSelectedIconName());
            }
        } else if (menuItem.getIconType().equals("CUSTOM")) {
            if (!isSelected &&
                    menuItem.getIcon() != null &&
                    !TextUtils.isEmpty(menuItem.getIcon().getUrl())) {
                return (menuItem.getIcon().getUrl());
            } else if (isSelected &&
                    menuItem.getSelectedIcon() != null &&
                    !TextUtils.isEmpty(menuItem.getSelectedIcon().getUrl())) {
                return (menuItem.getSelectedIcon().getUrl());
            }
        }
        return null;
    }

    /**
     * Copies a Realm list into a plain ArrayList holding the same element objects; null gives an
     * empty list.
     */
    public static ArrayList<Variant> toVariantList(RealmList<Variant> variants) {
        ArrayList<Variant> list = new ArrayList<>();
        if (variants != null) {
            for (Variant variant : variants) {
                list.add(variant);
            }
        }
        return list;
    }

    /**
     * Keeps only the variants whose isAvailable is true, in their original order.
     */
    public static ArrayList<Variant> getAvailableVariants(RealmList<Variant> variants) {
        ArrayList<Variant> list = new ArrayList<>();
        if (variants != null) {
            for (Variant variant : variants) {
                if (variant.isAvailable()) {
                    list.add(variant);
                }
            }
        }
        return list;
    }

    /**
     * The search flag chooses between the integrated and the common search screen. categoryId,
     * filters and sort are added as extras only when present; cornerType is always added.
     */
    public static void openSearchFilter(Context context, String cornerType, @Nullable String categoryId,
                                        @Nullable ArrayList<FilterItem> selectedFilters, @Nullable SortOption sortOption) {
        Intent intent;
        if (FeatureFlags.isEnabled("search")) {
            intent = new Intent(context, IntegrationSearchFilterActivity.class);
        } else {
            intent = new Intent(context, CommonSearchFilterActivity.class);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            intent.putExtra("categoryId", categoryId);
        }
        if (selectedFilters != null && selectedFilters.size() > 0) {
            intent.putExtra("selectedFilterList", selectedFilters);
        }
        if (sortOption != null) {
            intent.putExtra("selectedSortKey", sortOption);
        }
        intent.putExtra("cornerType", cornerType);
        context.startActivity(intent);
    }

    /**
     * Updates the single stored customer, or creates one with contactId 1. Empty names, phone and
     * email leave existing values alone, while shopifyId is always written, even when null. Both
     * paths register for push again afterwards, so the device record carries the new details.
     */
    public static Contact updateCustomer(String email, @Nullable String firstName, @Nullable String lastName,
                                         @Nullable String phone, @Nullable String shopifyId) {
        Contact customer = AccountSettings.getCustomer(Realm.getDefaultInstance());
        if (customer != null) {
            // The setters on the stored customer run between beginTransaction() and commitTransaction().
            Realm.getDefaultInstance().beginTransaction();
            if (!TextUtils.isEmpty(firstName)) {
                customer.setFirstName(firstName);
            }
            if (!TextUtils.isEmpty(lastName)) {
                customer.setLastName(lastName);
            }
            if (!TextUtils.isEmpty(phone)) {
                customer.setPhone(phone);
            }
            if (!TextUtils.isEmpty(email)) {
                customer.setEmail(email);
            }
            customer.setShopifyId(shopifyId);
            Realm.getDefaultInstance().commitTransaction();
            subscribeFirebaseNotifications();
            return customer;
        }
        Contact newCustomer = new Contact();
        newCustomer.contactId = 1;
        if (!TextUtils.isEmpty(firstName)) {
            newCustomer.firstName = firstName;
        }
        if (!TextUtils.isEmpty(lastName)) {
            newCustomer.lastName = lastName;
        }
        if (!TextUtils.isEmpty(phone)) {
            newCustomer.phone = phone;
        }
        if (!TextUtils.isEmpty(email)) {
            newCustomer.email = email;
        }
        newCustomer.shopifyId = shopifyId;
        AccountSettings.saveCustomer(Realm.getDefaultInstance(), newCustomer);
        subscribeFirebaseNotifications();
        return newCustomer;
    }

    /**
     * Enables AbandonCartBroadcast, then sets a one-shot RTC_WAKEUP alarm for it. Request code 100
     * with FLAG_UPDATE_CURRENT means a later call replaces the earlier pending alarm. Example:
     * minutes 30 fires 1,800,000 ms after now.
     */
    public static void scheduleAbandonCartAlarm(long minutes) {
        AlarmManager alarmManager = (AlarmManager) BelritoApplication.instance.getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        calendar.setTimeInMillis(TimeUnit.MINUTES.toMillis(minutes) + currentTimeMillis);
        ComponentName receiver = new ComponentName(BelritoApplication.instance.getApplicationContext(), AbandonCartBroadcast.class);
        BelritoApplication.instance.getApplicationContext().getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent intent = new Intent(BelritoApplication.instance.getApplicationContext(), AbandonCartBroadcast.class);
        intent.setAction(BelritoApplication.instance.getApplicationContext().getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(BelritoApplication.instance.getApplicationContext(), 100, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Clears the saved email and tokens, deletes the stored customer, resets discount and
     * shipping, marks the user logged out, empties the chats, posts SessionClearedEvent and sends
     * a SIGNOUT event. Checkout state is cleared only when the cart is empty.
     */
    public static void signOut() {
        BelritoApplication.instance.preferences.edit().putString("email", "").apply();
        AccountSettings.deleteCustomer(Realm.getDefaultInstance());
        // Runs after deleteCustomer, so the new device record carries no customer name.
        subscribeFirebaseNotifications();
        BelritoApplication.instance.preferences.edit().putString("shopifyToken", "").apply();
        BelritoApplication.instance.preferences.edit().putString("loginToken", "").apply();
        BelritoApplication.instance.discountCode = null;
        BelritoApplication.instance.shippingRate = null;
        BelritoApplication.instance.shippingPrice = -1.0;
        BelritoApplication.instance.setLoggedIn(Boolean.FALSE);
        BelritoApplication.instance.chats = new ArrayList<>();
        EventBus.getDefault().post(new SessionClearedEvent());
        EventTracker eventTracker = EventTracker.getInstance();
        TrackingEvent trackingEvent = eventTracker.event;
        trackingEvent.action = TrackingEvent.Action.SIGNOUT.toString();
        trackingEvent.category = TrackingEvent.Category.APPLICATION.toString();
        trackingEvent.label = "ANDROID";
        trackingEvent.value = null;
        eventTracker.sendEvent(trackingEvent);
        // A non-empty cart keeps its checkout and saved checkout state.
        if (BelritoApplication.instance.getCartItems().size() < 1) {
            BelritoApplication.instance.checkout = null;
            clearCheckoutState();
        }
    }

    /**
     * Capitalises each space-separated word, lower-cases the rest and adds a trailing space, so
     * "hELLO wORLD" gives "Hello World ". Runs of spaces collapse to one.
     */
    public static String capitalizeWords(String text) {
        String result = "";
        if (!TextUtils.isEmpty(text)) {
            for (String word : text.split(" ")) {
                if (word.length() > 0) {
                    result = result + word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase() + " ";
                }
            }
        }
        return result;
    }

    // 1 (vertical) when the price texts together are longer than 18 characters, else 0 (horizontal)
    public static int getPriceOrientation(@Nullable String oldPrice, @Nullable String price, @Nullable Integer reserved) {
        int orientation = 0;
        if (oldPrice == null) {
            if (price == null || price.length() <= 18) {
                return orientation;
            }
        } else if (price != null) {
            // With both prices, 10 + 9 = 19 characters is over 18, so this falls through and
            // returns 1.
            if (price.length() + oldPrice.length() <= 18) {
                return orientation;
            }
        } else if (oldPrice.length() <= 18) {
            return orientation;
        }
        return 1;
    }

    /**
     * Builds a non-cancellable spinner on a transparent window; the caller shows it and dismisses
     * it.
     */
    public static AlertDialog createProgressDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context,
                R.style.DialogAnimation));
        builder.setView(R.layout.dialog_progressbar);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    /**
     * Same as createProgressDialog with a layout without a background, placed at the bottom of the
     * screen with no dimming behind it.
     */
    public static AlertDialog createProgressDialogNoBg(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context,
                R.style.DialogAnimation));
        builder.setView(R.layout.dialog_progressbar_without_bg);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(attributes);
        return dialog;
    }


}
