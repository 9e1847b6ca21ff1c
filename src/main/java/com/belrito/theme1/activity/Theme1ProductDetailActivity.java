/*
 * Shows one product from the default Realm, chosen by the productId intent extra, and wires up its
 * price, variant label, stock notice, size chart, rating, customization entry, favorite, sharing
 * and recommendations. Nearly all setup happens in one pass of onCreate. It binds views, loads the
 * product (finishing at once when it is missing), scans the variants into variantInfo, and starts
 * network loads for extra description pages, a provider size chart check, review stats and
 * recommendations; the last three post their view changes back with runOnUiThread. Variant select
 * and deselect bus events then update selectedVariant, the label under the name and the stock
 * notice through updateStockStatus, which depends on the variantInfo computed in onCreate.
 * onResume, toggleFavorite and shareProduct send analytics events built from the same product.
 */
package com.belrito.theme1.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.BaseProductDetailActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.SizeGuideActivity;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.base.adapter.RecommendedProductsAdapter;
import com.belrito.base.util.ActivityFunction;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.EvdavoChatButton;
import com.belrito.base.view.EvdavoFavoriteView;
import com.viewpagerindicator.CirclePageIndicator;

import app.evdavo.startup.AppLoader;
import app.evdavo.startup.CompletionCallback;
import app.evdavo.startup.LoadCallback;
import app.shop.core.api.ReviewsApiCallback;
import app.ui.product.detail.ErrorResponseListener;
import app.ui.product.detail.PartLoadCounter;
import app.ui.product.detail.SuccessResponseListener;
import app.ui.product.detail.TabDescriptionBinder;
import app.content.model.FeatureFlags;
import app.content.model.FontStyle;
import app.content.model.Product;
import app.content.model.RatingStats;
import app.model.TrackingEvent;
import app.content.model.Variant;
import app.shop.core.model.VariantStockInfo;
import app.model.event.CartUpdatedEvent;
import app.shop.core.model.event.VariantDeselectEvent;
import app.shop.core.model.event.VariantSelectEvent;
import app.shop.core.model.event.cart.AddFirstVariantEvent;
import app.shop.core.model.klaviyo.CustomerProperties;
import app.shop.core.model.klaviyo.ProductProperties;
import app.shop.core.model.sizechart.SizeChart;
import app.shop.core.model.sizechart.SizeChartRule;
import app.util.AccountSettings;
import app.shop.core.util.AddToCartAnimationListener;
import app.util.AppHelper;
import app.util.EventTracker;
import app.shop.core.util.ShareImageTarget;
import app.shop.theme.R;
import app.shop.theme.listener.CustomizeClickListener;
import app.shop.theme.listener.MinusClickListener;
import app.shop.theme.listener.PlusClickListener;
import app.shop.theme.listener.ReviewClickListener;
import app.shop.theme.listener.SummaryLayoutListener;

import e.q.d.a.ProductScreenHelper;
import e.v.a.c;
import e.v.a.i8;
import e.v.a.j8;
import e.v.a.m_2;
import e.v.a.y8;

import io.realm.Realm;
import io.realm.RealmList;

import io.swagger.client.api.IntegrationEndpointsApi;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@ActivityFunction
public class Theme1ProductDetailActivity extends Theme1BaseActivity {

    public CirclePageIndicator imagePageIndicator;
    public LinearLayout productInfoTabs;
    public ViewPager imagePager;
    public BelritoTextView addToCartText;
    public LottieAnimationView addToCartAnimation;
    public BelritoTextView priceText;
    /**
     * Product read from the default Realm by productId; onCreate finishes the activity when the
     * lookup returns null, so the handlers attached afterwards use it directly.
     */
    public Product product;
    public ViewGroup summaryLayout;
    public BelritoTextView productNameText;
    public RecyclerView relatedProductsRecycler;
    public RecommendedProductsAdapter relatedAdapter;
    public LinearLayoutManager relatedLayoutManager;
    public BelritoTextView vendorText;
    public View noRecommendedView;
    public BelritoTextView salePriceText;
    public ViewGroup addToCartRoot;
    public ImageView animationImage;
    public FrameLayout chatButton;
    public BelritoTextView quantityText;
    public String productId;
    public EvdavoFavoriteView favoriteView;
    public boolean loadingFlag = false;
    public BelritoTextView amountText;
    public ImageView plusButton;
    public ImageView minusButton;
    /**
     * Set by the review-summary callback just before the rating views are updated; it stays null
     * when reviews are off or the request does not succeed.
     */
    public RatingStats reviewSummary;
    public LinearLayout customizeLayout;
    public BelritoTextView customizeText;
    public ImageView customizeIcon;
    /**
     * Read once in the constructor from the store settings; when true, onCreate hides the quantity
     * row and its divider.
     */
    public boolean hideQuantity;
    public ViewGroup quantityRoot;
    /**
     * Variant most recently chosen through a VariantSelectEvent; null at start and after a
     * VariantDeselectEvent, which makes updateStockStatus fall back to the plain in-stock text.
     */
    public Variant selectedVariant;
    /**
     * Flags gathered in onCreate over all variants: hasLowStock when any variant has between 1 and
     * the low-stock limit available, hasSku when any variant has a non-empty SKU. It must be
     * assigned before the label or the stock notice is computed, since both read it.
     */
    public VariantStockInfo variantInfo;
    public FrameLayout variantLayout;
    public ViewGroup variantBackground;
    public BelritoTextView recommendedTitle;
    /**
     * Request code matched in onActivityResult; a RESULT_OK answer for it carries lastPosition for
     * the image pager.
     */
    public int requestCode = 1;
    public NestedScrollView detailScroll;
    /**
     * Holds the description WebView built in onCreate so the lifecycle methods can pause, resume
     * and destroy it.
     */
    public WebView webView;
    /**
     * Empty list handed to the recommendations adapter at creation; the recommendation callback
     * passes a fresh list through updateProducts instead of filling this one.
     */
    public ArrayList<Product> relatedProducts = new ArrayList<>();

    /**
     * Runs before onCreate, so the default Realm and its store settings must already be set up
     * when the activity is instantiated.
     */
    public Theme1ProductDetailActivity() {
        this.hideQuantity =
                AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isQuantityHidden();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.prepareWindow(this);

        setContentView(R.layout.activity_product_detail_theme1);

        initBaseViews();

        // The same id string is base64-decoded later for the review request, so it has to be the
        // encoded product id, not a numeric one.
        productId = getIntent().getStringExtra("productId");
        ViewGroup toolbar = findViewById(R.id.toolbar);
        quantityRoot = findViewById(R.id.quantityRoot);
        // Hiding both the quantity row and its divider keeps no stray separator when the quantity
        // picker is turned off by the store.
        if (hideQuantity) {
            quantityRoot.setVisibility(View.GONE);
            findViewById(R.id.quantityDivider).setVisibility(View.GONE);
        }

        relatedProductsRecycler = findViewById(R.id.relatedProductsRecycler);
        recommendedTitle = findViewById(R.id.recommendedProductsRecyclerTitle);
        recommendedTitle.applyFont(this,
                AppHelper.getFontResId(this, FontStyle.MEDIUM.toString()));
        recommendedTitle.setText(
                AppHelper.capitalizeWords(getResources().getString(R.string
                        .recommended_products_title)));
        // Horizontal, non-reversed layout for the recommendations carousel, backed by the adapter
        // built on the still-empty relatedProducts list.
        relatedLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        relatedAdapter = new RecommendedProductsAdapter(
                this, this.relatedProducts);
        noRecommendedView = findViewById(R.id.noRecommendedView);
        relatedProductsRecycler.setLayoutManager(relatedLayoutManager);
        relatedProductsRecycler.setAdapter(relatedAdapter);

        addToCartRoot = findViewById(R.id.addToCartRootLy);
        addToCartAnimation = findViewById(R.id.addToCartAnimation);

        favoriteView = findViewById(R.id.favoriteLv);
        priceText = findViewById(R.id.price);
        favoriteView.setAnimation("favorite.json");
        salePriceText = findViewById(R.id.salePrice);
        summaryLayout = findViewById(R.id.summaryLy);
        productNameText = findViewById(R.id.product_name);
        vendorText = findViewById(R.id.vendorTv);
        vendorText.applyFont(this,
                AppHelper.getFontResId(this, FontStyle.DEFAULT.toString()));
        ImageView shareImage = findViewById(R.id.share);
        animationImage = findViewById(R.id.animationImage);
        FrameLayout backBtn = findViewById(R.id.backBtn);
        FrameLayout menuButton = findViewById(R.id.menu_button);
        imagePager =
                findViewById(R.id.image_pager);
        imagePageIndicator =
                findViewById(R.id.titles);
        addToCartText = findViewById(R.id.addtoCart);
        ImageView backImage = findViewById(R.id.feedback);
        EvdavoChatButton.setImageDrawableByType(this, backImage);
        quantityText =
                findViewById(R.id.quantity_tv);
        amountText = findViewById(R.id.amount);
        // The amount starts at 1; the plus and minus listeners receive this activity, the
        // add-to-cart click passes this view to AppHelper.handleProductClick, and a RESULT_OK for
        // request 700 resets it to 1.
        amountText.setText("1");
        plusButton = findViewById(R.id.plus);
        minusButton = findViewById(R.id.minus);
        chatButton =
                findViewById(R.id.chat_button);
        FrameLayout cartButton =
                findViewById(R.id.cart_button);
        productInfoTabs =
                findViewById(R.id.product_info_tabs);
        variantLayout = findViewById(R.id.variant_layout);
        variantBackground = findViewById(R.id.variant_bg);
        detailScroll = findViewById(R.id.detail_scroll);

        productNameText.applyFont(this,
                AppHelper.getFontResId(this, FontStyle.MEDIUM.toString()));
        quantityText.applyFont(this,
                AppHelper.getFontResId(this, FontStyle.LIGHT.toString()));
        quantityText.setLetterSpacing(0.125f);
        productNameText.setLetterSpacing(0.05f);
        salePriceText.applyFont(this,
                AppHelper.getFontResId(this, FontStyle.DEFAULT.toString()));
        priceText.applyFont(this,
                AppHelper.getFontResId(this, FontStyle.DEFAULT.toString()));
        addToCartText.setTextColor(AppHelper.getSecondaryColor());
        addToCartText.applyFont(this,
                AppHelper.getFontResId(this, FontStyle.LIGHT.toString()));
        amountText.applyFont(this,
                AppHelper.getFontResId(this, FontStyle.DEFAULT.toString()));

        addToCartText.setLetterSpacing(0.125f);
        addToCartText.setBackgroundDrawable(
                getResources().getDrawable(app.shop.core.R.drawable.login_button_bg));
        AppHelper.setViewBackgroundColor(
                addToCartText, AppHelper.getPrimaryColor());

        favoriteView.setOnClickListener(
                v -> toggleFavorite());

        shareImage.setOnClickListener(
                v -> shareProduct());

        backBtn.setVisibility(View.VISIBLE);
        menuButton.setVisibility(View.GONE);

        // The chat icon follows the store's chat setting, while the separate chatButton frame is
        // always hidden; the click listener is attached either way.
        if (AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isChatEnabled()) {
            backImage.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.GONE);
        }

        backImage.setOnClickListener(this::openChat);
        chatButton.setVisibility(View.GONE);

        backBtn.setOnClickListener(
                v -> onBackPressed());

        // Realm lookup by the intent id; a missing product ends the screen before anything below
        // depends on it.
        product =
                AccountSettings.findProduct(Realm.getDefaultInstance(),
                        productId);

        // Returning here skips all product-dependent setup; only the view binding and listeners
        // above have been done.
        if (product == null) {
            finish();
            return;
        }

        ViewGroup tabs = productInfoTabs;
        // The WebView is created in code whether or not tabs are enabled and kept in the field so
        // onPause, onResume and onDestroy manage it.
        WebView descriptionWebView = new WebView(this);
        this.webView = descriptionWebView;
        Product tabProduct = product;
        // With tab descriptions on, the tabs get 8dp bottom padding, extra pages named in tags are
        // fetched first and the binder shows the descriptions; otherwise setUpDescription fills
        // the tabs container directly.
        if (AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isTabDescriptionEnabled()) {
            tabs.setPadding(0, 0, 0, AppHelper.dpToPx(this, 8));
            TabDescriptionBinder pageServicesOnComplete =
                    new TabDescriptionBinder(this, tabProduct, tabs, descriptionWebView);
            ArrayList<String> pageNames = new ArrayList<>();
            RealmList<String> tags = tabProduct.getTags();
            // Tags of the form "...__tab...:<page>" name pages shown as extra tabs.
            for (String tag : tags) {
                if (tag.contains("__tab") && tag.contains(":")) {
                    // split with limit -1 keeps trailing empty parts and index 1 is the text
                    // between the first and second colon, so a tag x__tab2:sizes:y gives sizes and
                    // x__tab2: gives an empty name. Only names findPage does not already return
                    // are queued.
                    String pageName = tag.split(":", -1)[1];
                    if (AccountSettings.findPage(pageName) == null) {
                        pageNames.add(pageName);
                    }
                }
            }
            if (!pageNames.isEmpty()) {
                // One counter starts at the number of queued pages and is shared by every
                // PartLoadCounter together with the binder; two queued pages start it at 2.
                Ref.ObjectRef<AtomicInteger> remainingPages = new Ref.ObjectRef<>();
                remainingPages.element = new AtomicInteger(pageNames.size());
                for (String pageName : pageNames) {
                    CompletionCallback pageCallback =
                            new PartLoadCounter(this, remainingPages, pageServicesOnComplete);
                    // Each page gets its own query text opened and closed with braces:
                    // writePageByHandle writes the page request into it, the graph client sends
                    // it, and storePageByHandle receives the result along with that page's
                    // completion callback.
                    StringBuilder queryString = new StringBuilder("{");
                    y8 query = new y8(queryString);
                    ProductScreenHelper.writePageByHandle(pageName, query);
                    queryString.append('}');
                    m_2 call = BelritoApplication.getInstance().getGraphClient().c(query);
                    Function1 handler = result -> ProductScreenHelper.storePageByHandle(pageCallback, (c) result);
                    ((e.v.a.aa.f_2) call).d(handler);
                }
            } else {
                // Nothing to fetch, so the binder is told to show the descriptions right away.
                pageServicesOnComplete.showDescriptions(true);
            }
        } else {
            setUpDescription(tabProduct, descriptionWebView, tabs);
        }

        RealmList<Variant> variants =
                product.getVariants();

        // The scan covers every variant, so a single low-stock variant or a single SKU sets the
        // flag for the whole product.
        VariantStockInfo variantInfo = new VariantStockInfo();

        // Despite the local name this is the store's low-stock limit: a variant counts when 1 <=
        // available <= limit, so with limit 5 quantities 1 to 5 count while 0 and 6 do not. A null
        // quantity is skipped.
        int maxQuantity =
                AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getLowStockLimit();
        for (Variant itemVariant : variants) {

            if (itemVariant.getQuantityAvailable() != null) {
                int quantity = itemVariant.getQuantityAvailable();
                if (quantity >= 1 && maxQuantity >= quantity) {
                    variantInfo.hasLowStock = true;
                }
            }

            if (!TextUtils.isEmpty(itemVariant.getSku())) {
                variantInfo.hasSku = true;
            }
        }

        this.variantInfo = variantInfo;
        // The label starts from the first variant with the product-wide SKU flag, so the product
        // must have at least one variant at this point.
        setVendorText(AppHelper.getVariantLabel(
                product.getVariants().get(0), false,
                this.variantInfo.hasSku));

        // Only multi-variant products show the stock notice now; with no variant selected yet it
        // shows the in-stock text.
        if (product.getVariants().size() > 1) {
            updateStockStatus();
        }

        if (!TextUtils.isEmpty(product.getName())) {
            productNameText.setText(product.getName());
        }


        // When a compare-at price is present it is shown struck through and the sale price turns
        // pink; without one the old-price view is hidden and the sale price is left-aligned in a
        // neutral color.
        if (!TextUtils.isEmpty(product.getCompareAtPriceText())) {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(product.getCompareAtPriceText());
            priceText.setPaintFlags(
                    priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            salePriceText.setTextColor(getResources().getColor(R.color.base_dark_pink));
        } else {
            priceText.setVisibility(View.GONE);
            salePriceText.setGravity(Gravity.START);
            salePriceText.setTextColor(getResources().getColor(R.color.color_69));
        }

        if (!TextUtils.isEmpty(product.getPriceText())) {
            salePriceText.setVisibility(View.VISIBLE);
            salePriceText.setText(product.getPriceText());
        } else {
            salePriceText.setVisibility(View.GONE);
        }
        favoriteView.setFavorite(product.isFavorite());

        setUpProduct(this, product,
                variantLayout, addToCartText, imagePager, animationImage, priceText, salePriceText);

        plusButton.setOnClickListener(new PlusClickListener(this));

        minusButton.setOnClickListener(new MinusClickListener(this));

        // Variant pickers and the size chart row are hidden for a product whose single variant has
        // an empty first option value, or when hasNoVariants says so. The test reads the first
        // selected option, so a single variant must carry at least one.
        if ((product.getVariants().size() == 1 &&
                TextUtils.isEmpty(product.getVariants().get(0).getSelectedOptions().get(0).getValue()))
                || AppHelper.hasNoVariants(product)) {
            variantLayout.setVisibility(View.GONE);
            findViewById(R.id.sizeChartLy).setVisibility(View.GONE);
        } else {
            variantLayout.setVisibility(View.VISIBLE);
            ViewGroup sizeChartLy = findViewById(R.id.sizeChartLy);

            // Size charts apply only when the sizechart feature flag is on; otherwise the row
            // stays hidden.
            if (FeatureFlags.isEnabled("sizechart")) {

                Product chartProduct = product;
                SizeChart sizeChart = null;
                // A guarded form of the single-empty-option test; a chart is looked for only when
                // it is false.
                boolean singleEmptyOption = chartProduct != null
                        && chartProduct.getVariants() != null
                        && chartProduct.getVariants().size() == 1
                        && chartProduct.getVariants().get(0).getSelectedOptions() != null
                        && chartProduct.getVariants().get(0).getSelectedOptions().size() > 0
                        && TextUtils.isEmpty(chartProduct.getVariants().get(0).getSelectedOptions().get(0).getValue());
                if (chartProduct != null && !singleEmptyOption) {
                    // The chart list comes as JSON from the feature config; Gson is set up with
                    // the Joda-Time converters, and any parse failure leaves the list null so no
                    // chart is chosen.
                    String sizeChartsJson = FeatureFlags.getConfig("sizechart", "sizeCharts");
                    new ArrayList<SizeChart>();
                    if (!TextUtils.isEmpty(sizeChartsJson)) {
                        ArrayList<SizeChart> sizeCharts;
                        try {
                            Type listType = new TypeToken<ArrayList<SizeChart>>() {
                            }.getType();
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            com.fatboyindustrial.gsonjodatime.Converters.registerAll(gsonBuilder);
                            sizeCharts = gsonBuilder.create().fromJson(sizeChartsJson, listType);
                        } catch (Exception e) {
                            sizeCharts = null;
                        }
                        if (sizeCharts != null && sizeCharts.size() != 0) {
                            // For the kiwi provider the first configured chart is taken without
                            // rule matching, and its URL is rebuilt below.
                            if (FeatureFlags.isProvider("kiwi")) {
                                sizeChart = sizeCharts.get(0);
                            } else {
                                // First chart whose rules match the product wins.
                                for (SizeChart candidate : sizeCharts) {
                                    // A null entry never matches and a chart with null or empty
                                    // rules always matches.
                                    boolean matches;
                                    if (candidate == null) {
                                        matches = false;
                                    } else if (candidate.rules != null && candidate.rules.size() > 0) {
                                        ArrayList<Boolean> results = new ArrayList<>();
                                        for (SizeChartRule rule : candidate.rules) {
                                            // Each rule with a known column adds one boolean,
                                            // compared case-insensitively and inverted when
                                            // relation is not_equal; rules with any other column
                                            // add nothing.
                                            if ("product_tag".equals(rule.column)) {
                                                boolean tagFound = false;
                                                for (String tag : chartProduct.getTags()) {
                                                    if (rule.condition.equalsIgnoreCase(tag)) {
                                                        tagFound = true;
                                                        break;
                                                    }
                                                }
                                                results.add("not_equal".equals(rule.relation) ? !tagFound : tagFound);
                                            } else if ("product_type".equals(rule.column)) {
                                                boolean typeMatches =
                                                        rule.condition.equalsIgnoreCase(chartProduct.getProductType());
                                                results.add("not_equal".equals(rule.relation) ? !typeMatches : typeMatches);
                                            } else if ("vendor".equals(rule.column)) {
                                                boolean vendorMatches =
                                                        rule.condition.equalsIgnoreCase(chartProduct.getVendor());
                                                results.add("not_equal".equals(rule.relation) ? !vendorMatches : vendorMatches);
                                            }
                                        }
                                        // ALL needs no false result, any other matchType needs at
                                        // least one true. Example: tag equal summer and vendor
                                        // not_equal V1, on a product tagged Summer from vendor V2,
                                        // gives true and true, so it matches either way. If every
                                        // rule has an unknown column, results are empty: ALL
                                        // matches, other types do not.
                                        matches = "ALL".equals(candidate.matchType)
                                                ? !results.contains(Boolean.FALSE)
                                                : results.contains(Boolean.TRUE);
                                    } else {
                                        matches = true;
                                    }
                                    if (matches) {
                                        sizeChart = candidate;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // No chart: the row is hidden and its click listener cleared.
                if (sizeChart == null) {
                    sizeChartLy.setVisibility(View.GONE);
                    sizeChartLy.setOnClickListener(null);
                } else {
                    if (FeatureFlags.isProvider("kiwi")) {

                        Product kiwiProduct = product;
                        String shopName = AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getShopDomain();
                        // The provider URL carries the shop domain plus collections and tags
                        // joined by joinForQuery, then the numeric product id, vendor, type and a
                        // fixed source value.
                        Uri.Builder builder = new Uri.Builder()
                                .scheme("https")
                                .authority("app.kiwisizing.com")
                                .appendPath("size")
                                .appendQueryParameter("shop", shopName)
                                .appendQueryParameter("collections", joinForQuery(kiwiProduct.getCollections()))
                                .appendQueryParameter("tags", joinForQuery(kiwiProduct.getTags()));
                        // The stored id is base64 text; decoding it and stripping the product
                        // prefix leaves the numeric id, so decoded text ending in Product/42
                        // yields 42. The same conversion recurs for reviews, customization,
                        // favorites and views.
                        byte[] kiwiIdBytes = Base64.decode(kiwiProduct.getId(), Base64.DEFAULT);
                        long kiwiProductId;
                        try {
                            kiwiProductId = Long.parseLong(new String(kiwiIdBytes, "UTF-8")
                                    .replace("gid://shopify/Product/", ""));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            kiwiProductId = 0L;
                        }
                        String kiwiUrl = builder
                                .appendQueryParameter("product", String.valueOf(kiwiProductId))
                                .appendQueryParameter("vendor", kiwiProduct.getVendor())
                                .appendQueryParameter("type", kiwiProduct.getProductType())
                                .appendQueryParameter("source", "mobileapp")
                                .build().toString();
                        sizeChart.url = kiwiUrl;

                        SizeChart kiwiSizeChart = sizeChart;
                        // The row is shown only after the GET to the built URL answers: the
                        // callback moves to the UI thread, showing the chart on success and hiding
                        // the row and its listener on failure.
                        BaseProductDetailActivity.KiwiCallback callback = success -> runOnUiThread(() -> {

                            if (success) {
                                showSizeChart(sizeChartLy, kiwiSizeChart);
                            } else {
                                sizeChartLy.setVisibility(View.GONE);
                                sizeChartLy.setOnClickListener(null);
                            }
                        });

                        String kiwiRequestUrl = sizeChart.url;
                        Request<String> request = new StringRequest(Request.Method.GET, kiwiRequestUrl,
                                new SuccessResponseListener(callback), new ErrorResponseListener(callback));
                        // Volley policy with a 30 s initial timeout and one retry; a multiplier of
                        // 1.0 makes Volley double the timeout, so the retry may wait up to 60 s.
                        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                        // The inherited queue is created on first use from the application context
                        // and reused for later requests.
                        if (this.requestQueue == null) {
                            this.requestQueue = Volley.newRequestQueue(getApplicationContext());
                        }
                        RequestQueue queue = this.requestQueue;
                        if (queue != null) {
                            queue.add(request);
                        }

                    } else {
                        // Other providers show the matched chart straight away, without a network
                        // check.
                        showSizeChart(sizeChartLy, sizeChart);
                    }
                }
            } else {
                sizeChartLy.setVisibility(View.GONE);
            }
        }

        addToCartAnimation.setAnimation("addtocart.json");
        AddToCartAnimationListener addToCartListener =
                new AddToCartAnimationListener(
                        addToCartText,
                        addToCartAnimation);

        addToCartAnimation.addAnimatorListener(addToCartListener);

        // The add-to-cart click hands the product, amount view, variants container, animation,
        // scroll view and variant background to AppHelper.handleProductClick.
        addToCartText.setOnClickListener(
                view -> AppHelper.handleProductClick(
                        Theme1ProductDetailActivity.this, addToCartText,
                        product, amountText,
                        findViewById(R.id.variants),
                        addToCartAnimation,
                        detailScroll,
                        variantBackground));

        // Attached as a global layout listener, SummaryLayoutListener is called after layout
        // passes of the summary block.
        summaryLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new SummaryLayoutListener(this));

        TextView commentNumber = findViewById(R.id.comment_number);
        LinearLayout ratingBarLinearLayoutRB =
                findViewById(R.id.ratingBarLinearLayoutRB);
        MaterialRatingBar ratingBar = findViewById(R.id.rating);
        // The rating row starts hidden with zero values and appears only once review stats load;
        // the bar is an indicator with 0.1 steps so fractional averages display.
        ratingBarLinearLayoutRB.setVisibility(View.GONE);
        ratingBar.setIsIndicator(true);
        ratingBar.setActivated(false);
        ratingBar.setStepSize(0.1f);
        commentNumber.setText("(0)");
        ratingBar.setRating((float) 0);

        if (FeatureFlags.isEnabled("review")) {
            // Reviews are requested with the numeric id decoded from the intent's productId, using
            // the same conversion as the size chart URL.
            byte[] reviewIdBytes = Base64.decode(productId, Base64.DEFAULT);
            long reviewProductId;
            try {
                reviewProductId = Long.parseLong(new String(reviewIdBytes, "UTF-8")
                        .replace("gid://shopify/Product/", ""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                reviewProductId = 0L;
            }
            String id =
                    String.valueOf(reviewProductId);
            // On success data[0] is the RatingStats; the field is set, then on the UI thread the
            // row is shown with the getViews count, the rating and a click listener. A failed load
            // leaves the row hidden.
            LoadCallback callback = (success, data) -> {
                if (success) {
                    reviewSummary =
                            (RatingStats)
                                    data[0];
                    runOnUiThread(() -> {
                        ratingBarLinearLayoutRB.setVisibility(View.VISIBLE);
                        commentNumber.setText("("
                                + reviewSummary.getViews() + ")");
                        ratingBar.setRating(reviewSummary.getRating());
                        ratingBarLinearLayoutRB.setOnClickListener(
                                new ReviewClickListener(this));
                    });
                }
            };

            // Any exception while building or starting the request is swallowed, leaving the
            // rating row hidden.
            try {
                IntegrationEndpointsApi api =
                        new IntegrationEndpointsApi(BelritoApplication.getInstance().apiClient);
                api.a.setAccessToken(BelritoApplication.getInstance().sessionToken);
                api.getReviewSummaryAsync(id, new ReviewsApiCallback(id, callback));
            } catch (Exception e) {
                // review loading failures are ignored
            }
        }

        customizeLayout = findViewById(R.id.customizeLy);
        customizeText = findViewById(R.id.customizeTv);
        customizeIcon = findViewById(R.id.customizeIv);
        customizeText.applyFont(this,
                AppHelper.getFontResId(this, FontStyle.MEDIUM.toString()));
        customizeText.setLetterSpacing(0.075f);
        customizeText.setTextColor(AppHelper.getPrimaryColor());
        customizeIcon.setColorFilter(AppHelper.getPrimaryColor(), PorterDuff.Mode.SRC_IN);

        // Customization needs the feature on, the zakeke product tag, no design tag and a
        // customizable product; the same four-part test reappears in the variant event handlers.
        if (FeatureFlags.isZakekeEnabled() && product.getTagNames()
                .contains("zakeke-product-tag") &&
                !product.getTagNames().contains("zakeke-design-tag") &&
                product.isCustomizable()) {
            // Only the exact config string true hides add to cart; any other value keeps it.
            if ("true".equals(FeatureFlags.getConfig("zakeke", "hideAddToCart"))) {
                addToCartRoot.setVisibility(View.GONE);
            }
            byte[] zakekeIdBytes = Base64.decode(product.getId(), Base64.DEFAULT);
            // Starts at 0, so a failed decode still gives the listener an id of 0.
            long zakekeProductId = 0L;
            try {
                zakekeProductId = Long.parseLong(new String(zakekeIdBytes, "UTF-8")
                        .replace("gid://shopify/Product/", ""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String zakekeId = String.valueOf(zakekeProductId);
            customizeLayout.setOnClickListener(new CustomizeClickListener(this, zakekeId));
        } else {
            customizeLayout.setVisibility(View.GONE);
            // Without customization the add-to-cart block is forced visible.
            addToCartRoot.setVisibility(View.VISIBLE);
        }

        BelritoApplication application = BelritoApplication.getInstance();
        Product recentProduct = product;
        // Adds this product to the app-wide recent list once, since contains relies on Product
        // equality. A null list is left as it is, and an exception replaces the list with a new
        // one holding only this product.
        try {
            if (recentProduct != null && application.recentProducts != null
                    && !application.recentProducts.contains(recentProduct)) {
                application.recentProducts.add(recentProduct);
            }
        } catch (Exception e) {
            (application.recentProducts = new ArrayList<>()).add(recentProduct);
        }

        // The animation extra defaults to false; when true the image reveal at the end of onCreate
        // runs.
        boolean isAnimation = getIntent().getBooleanExtra("animation", false);

        if (AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isRecommendationEnabled()) {
            String productId = product.getId();
            // The callback posts itself to the UI thread: failure or an empty list hides the whole
            // recommendations block, otherwise the title and list show, the placeholder hides and
            // the adapter gets a copy of the results.
            LoadCallback loadCallback = (success, data) -> runOnUiThread(() -> {
                if (success) {
                    RealmList<Product> products = (RealmList<Product>) data[0];
                    if (products.size() == 0) {
                        findViewById(R.id.recommendedLy).setVisibility(View.GONE);
                    } else {

                        recommendedTitle.setVisibility(View.VISIBLE);
                        relatedProductsRecycler.setVisibility(View.VISIBLE);
                        noRecommendedView.setVisibility(View.GONE);
                        ArrayList<Product> relatedProductArrayList = new ArrayList<>();
                        relatedProductArrayList.addAll(products);
                        relatedAdapter.updateProducts(relatedProductArrayList);
                    }
                } else {
                    findViewById(R.id.recommendedLy).setVisibility(View.GONE);
                }

            });
            // The query text asks for productRecommendations with a productId argument and the
            // fields from AppLoader.buildProductQuery, nested in braces; the result goes with the
            // query and callback to AppLoader.loadProductRecommendations.
            StringBuilder queryString = new StringBuilder("{");
            y8 query = new y8(queryString);
            j8 productQuery = AppLoader.buildProductQuery();
            query.b("productRecommendations");
            query.a.append("(productId:");
            e.v.b.a.f_2.a(query.a, productId);
            query.a.append(')');
            query.a.append('{');
            productQuery.a(new i8(query.a));
            query.a.append('}');
            queryString.append('}');
            m_2 call = BelritoApplication.getInstance().getGraphClient().c(query);
            Function1 handler = result -> AppLoader.loadProductRecommendations(query, loadCallback, (c) result);
            ((e.v.a.aa.f_2) call).d(handler);
        } else {
            findViewById(R.id.recommendedLy).setVisibility(View.GONE);
        }

        // The overlay shows the main image loaded without disk caching while the pager sits at 10%
        // opacity; after 800 ms the pager returns to full opacity and the overlay is hidden.
        if (isAnimation) {
            Glide.with(this)
                    .load(product.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(animationImage);
            imagePager.setAlpha(0.1f);
            getHandler().postDelayed(() -> {
                imagePager.setAlpha(1f);
                animationImage.setVisibility(View.GONE);
            }, 800);
        } else {
            animationImage.setVisibility(View.GONE);
        }

    }

    /**
     * Flips the stored favorite flag inside a Realm write transaction, which Realm requires for
     * changing managed objects, then logs the change. Failures in the write are ignored, and the
     * tracking below reads the flag back from the product.
     */
    public void toggleFavorite() {
        Realm realmInstance = Realm.getDefaultInstance();
        Product tempProduct = product;

        boolean favorite =
                !tempProduct.isFavorite();

        try {
            realmInstance.beginTransaction();

            tempProduct.setFavorite(favorite);

            // copyToRealmOrUpdate writes the product by primary key, so an unmanaged instance is
            // also saved over the stored one.
            realmInstance.copyToRealmOrUpdate(tempProduct);

            realmInstance.commitTransaction();
        } catch (Exception e) {

        }

        Product favoriteProduct = product;
        JSONObject object = null;
        if (favoriteProduct != null) {
            EventTracker tracker = EventTracker.getInstance();
            boolean isFavorite = favoriteProduct.isFavorite();
            String name = favoriteProduct.getName();
            // The tracker's single shared event object is reused: every field, including value set
            // to null, is overwritten before sendEvent.
            TrackingEvent event = tracker.event;
            if (isFavorite) {
                event.action = TrackingEvent.Action.FAVOURITE.toString();
            } else {
                event.action = TrackingEvent.Action.UNFAVOURITE.toString();
            }
            event.category = TrackingEvent.Category.PRODUCT.toString();
            event.label = name;
            event.value = null;
            tracker.sendEvent(event);

            if (favoriteProduct.isFavorite()) {
                EventTracker facebookTracker = EventTracker.getInstance();
                String productName = favoriteProduct.getName();
                byte[] idBytes = Base64.decode(favoriteProduct.getId(), Base64.DEFAULT);
                long parsedId;
                try {
                    parsedId = Long.parseLong(new String(idBytes, "UTF-8")
                            .replace("gid://shopify/Product/", ""));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsedId = 0L;
                }
                String contentId = String.valueOf(parsedId);
                String currency = favoriteProduct.getCurrencyCode();
                Double price = favoriteProduct.getPriceAmount();
                // The wishlist event is logged only when adding to favorites and only with a name,
                // id and currency; a missing price counts as 0.0.
                if (facebookTracker.facebookEnabled && productName != null && contentId != null && currency != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fb_content_id", contentId);
                    bundle.putString("fb_currency", currency);
                    bundle.putString("Product Name", productName);
                    double valueToSum = price == null ? 0.0 : price;
                    facebookTracker.facebookLogger.logEvent("fb_mobile_add_to_wishlist", valueToSum, bundle);
                }
            }

            // The event name follows the new flag, and the JSON carries product and customer
            // properties; object stays null when building it throws.
            if (FeatureFlags.isKlaviyoEnabled()) {
                String eventName = favoriteProduct.isFavorite() ? "Favorited Item" : "Unfavorited Item";
                try {
                    JSONObject eventObject = ProductScreenHelper.klaviyoEvent(eventName);
                    eventObject.put("properties", ProductScreenHelper.toJson(new ProductProperties(favoriteProduct)));
                    eventObject.put("customer_properties", ProductScreenHelper.toJson(new CustomerProperties()));
                    object = eventObject;
                } catch (Exception e) {
                }
                ProductScreenHelper.sendEvent(ProductScreenHelper.encodeEvent(object));
            }
        }

        // The heart view flips its activated state and redraws after the stored flag has changed.
        favoriteView.setActivated(!favoriteView.isActivated());
        favoriteView.refresh();

    }

    /**
     * Logged-out users go to the login screen and logged-in users to the message screen; both
     * intents carry the product id and the type productDetail.
     */
    public void openChat(View v) {

        if (!BelritoApplication.getInstance().isLoggedIn) {
            Intent intent = new Intent(this, CommonLoginActivity.class);
            intent.putExtra("productId", product.getId());
            intent.putExtra("type", "productDetail");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MessageScreenActivity.class);
            intent.putExtra("productId",
                    product.getId());
            intent.putExtra("type", "productDetail");
            startActivity(intent);
        }
    }

    /**
     * Does nothing unless stock info is enabled and some variant is low on stock; otherwise it
     * picks the stock row, fills its text for selectedVariant and sets the color and icon.
     */
    public final void updateStockStatus() {
        if (AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isStockInfoEnabled() &&
                variantInfo.hasLowStock) {
            ViewGroup showStockLy = findViewById(R.id.variant_quantity_layout);
            ViewGroup noVariantLy = findViewById(R.id.no_variant_stock_layout);
            BelritoTextView showStockTv;
            ImageView showStockIv;
            // A single variant with an empty first option uses the no-variant stock row; other
            // products use the variant stock row.
            if (product.getVariants().size() == 1 &&
                    TextUtils.isEmpty(product.getVariants().get(0).getSelectedOptions().get(0).getValue())) {
                noVariantLy.setVisibility(View.VISIBLE);
                showStockTv = noVariantLy.findViewById(R.id.variantQuantityTv);
                showStockIv = noVariantLy.findViewById(R.id.variantQuantityIv);
            } else {
                showStockLy.setVisibility(View.VISIBLE);
                showStockTv = showStockLy.findViewById(R.id.variantQuantityTv);
                showStockIv = showStockLy.findViewById(R.id.variantQuantityIv);
            }
            showStockTv.applyFont(this, AppHelper.getFontResId(this, FontStyle.DEFAULT.toString()));

            if (product.getVariants() != null &&
                    product.getVariants().size() > 0) {
                Variant variant = selectedVariant;
                // With no variant selected, or one with no quantity, the in-stock text is shown
                // whatever the quantities are.
                if (variant == null || variant.getQuantityAvailable() == null) {

                    showStockTv.setText(AppHelper.capitalizeWords(
                            BelritoApplication.getInstance().getResources()
                                    .getString(R.string.product_detail_in_stock)));
                } else {

                    boolean showLowStockText =
                            AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isLowStockTextEnabled();
                    Application application =
                            BelritoApplication.getInstance();
                    String source =
                            application.getResources().
                                    getString(app.shop.core.R.string.product_detail_left_stock);
                    // The placeholder token in the left-stock string is replaced by the quantity
                    // and a trailing ! is added when missing, so 3 left gives that string with 3
                    // in place and ending in !.
                    String transformedString = source.replace(
                            "\u00a3#$",
                            String.valueOf(variant.getQuantityAvailable().intValue()));
                    String lastCharacter = transformedString.substring(transformedString.length() - 1);

                    String stockString = AppHelper.capitalizeWords(
                            !"!".equals(lastCharacter)
                                    ? transformedString + "!" : transformedString);

                    // Quantities at or below the low-stock limit get a stock message.
                    if (AccountSettings.getStoreSettings(Realm.getDefaultInstance()).getLowStockLimit() >=
                            variant.getQuantityAvailable().intValue()) {
                        // At or below the limit, zero or negative stock shows the in-stock text if
                        // the variant is still available for sale, or sold out with ! otherwise;
                        // positive stock shows the low-stock text when enabled, else keeps the
                        // left-stock string. With limit 5, 3 left and low-stock text off gives the
                        // left-stock text with 3.
                        if (variant.getQuantityAvailable().intValue() <= 0) {
                            if (variant.isAvailableForSale()) {

                                Application application4 = BelritoApplication.getInstance();
                                stockString = AppHelper.capitalizeWords(application4.getResources().
                                        getString(app.shop.core.R.string.product_detail_in_stock));
                            } else {

                                Application application3 = BelritoApplication.getInstance();
                                stockString = AppHelper.capitalizeWords(application3.getResources().
                                        getString(app.shop.core.R.string.product_list_text_sold_out) + "!");
                            }
                        } else if (showLowStockText) {

                            Application application2 =
                                    BelritoApplication.getInstance();
                            stockString = AppHelper.capitalizeWords(
                                    application2.getResources().getString(app.shop.core.R.string.product_detail_low_stock));
                        }
                    } else {

                        // Above the limit the plain in-stock text is shown, e.g. 8 left with limit
                        // 5.
                        Application application5 = BelritoApplication.getInstance();
                        stockString = AppHelper.capitalizeWords(
                                application5.getResources().
                                        getString(app.shop.core.R.string.product_detail_in_stock));
                    }
                    showStockTv.setText(stockString);
                }

            }
            // Color and icon come from comparing the shown text with the capitalized in-stock
            // string: equal gives the in-stock color and shape icon, anything else the pink
            // warning look.
            if (showStockTv.getText()
                    .equals(AppHelper.capitalizeWords(
                            BelritoApplication.getInstance().getResources().
                                    getString(app.shop.core.R.string.product_detail_in_stock)))) {
                showStockTv.setTextColor(getResources().getColor(R.color.in_stock_color));
                showStockIv.setImageResource(R.drawable.shape);

            } else {

                showStockTv.setTextColor(getResources().getColor(R.color.base_dark_pink));
                showStockIv.setImageResource(R.drawable.stock_warning);
            }
        }
    }

    /**
     * A null label hides the vendor line rather than leaving earlier text on screen.
     */
    public final void setVendorText(String vendorName) {
        if (vendorName != null) {
            vendorText.setText(vendorName);
        }
        vendorText.setVisibility(vendorName != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Logs a share event, then picks the custom or default share link by store setting, using an
     * empty string when the chosen link is null.
     */
    public void shareProduct() {

        Product tempProduct = product;
        String imageUrl = tempProduct.getImageUrl();
        EventTracker tracker = EventTracker.getInstance();
        String name = tempProduct.getName();
        TrackingEvent event = tracker.event;
        event.action = TrackingEvent.Action.SHARE.toString();
        event.category = TrackingEvent.Category.PRODUCT.toString();
        event.label = name;
        event.value = null;
        tracker.sendEvent(event);
        String text = "";

        if (imageUrl != null) {
            text = AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isCustomShareLinkEnabled() ?
                    tempProduct.getCustomShareLink() :
                    tempProduct.getShareLink();
            if (text == null) {
                text = "";
            }

            // The image is decoded as a full ARGB_8888 bitmap, cached on disk, and passed with the
            // product and link to ShareImageTarget, which receives this activity as well.
            Glide.with(this)
                    .load(imageUrl)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new ShareImageTarget(tempProduct, text, this));
        } else {
            text = AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isCustomShareLinkEnabled()
                    ? tempProduct.getCustomShareLink() : tempProduct.getShareLink();
            if (text == null) {
                text = "";
            }

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            // A null name leaves EXTRA_TEXT unset, so the chooser then shares no text at all.
            if (tempProduct.getName() != null) {

                sharingIntent.putExtra(Intent.EXTRA_TEXT, tempProduct.getName() + "\n" + text);
            }
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, BelritoApplication.getInstance().getResources()
                    .getString(app.shop.core.R.string.preview_button_title_tap_to_share)));
        }
    }

    /**
     * Shows the size chart row with the chart image and an underlined title, keeping the layout's
     * default text when the title is empty. Tapping opens SizeGuideActivity with the chart, which
     * putExtra accepts only because SizeChart is Serializable or Parcelable.
     */
    public final void showSizeChart(ViewGroup sizeChartLy, SizeChart sizeChart) {
        BelritoTextView sizeChartText = findViewById(R.id.sizeChartTv);
        ImageView sizeChartIv = findViewById(R.id.sizeChartIv);

        Glide.with(this).load(sizeChart.imageUrl)
                .into(sizeChartIv);

        sizeChartText.applyFont(this,
                AppHelper.getFontResId(this, FontStyle.LIGHT.toString()));
        sizeChartText.setPaintFlags(sizeChartText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        sizeChartLy.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(sizeChart.getTitle())) {
            sizeChartText.setText(sizeChart.getTitle());
        }

        sizeChartLy.setOnClickListener(v -> {
            Intent intent = new Intent(this, SizeGuideActivity.class);
            intent.putExtra("sizeChart", sizeChart);
            startActivity(intent);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for this.requestCode moves the pager to the returned lastPosition, default 0,
        // after a 100 ms delay; a RESULT_OK for 700 resets the amount to 1.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            int lastPosition = data.getIntExtra(
                    "lastPosition", 0);
            new Handler().postDelayed(
                    () -> imagePager.setCurrentItem(lastPosition), 100);
        } else if (requestCode == 700 && resultCode == RESULT_OK) {
            amountText.setText("1");
        }
    }

    /**
     * Delivered on the main thread; adds one unit of the first variant to the cart, then posts
     * CartUpdatedEvent on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddFirstVariantEvent event) {
        Product productObj = product;
        if (productObj != null) {
            BelritoApplication.getInstance().addToCart(productObj.getVariants().get(0).getId(), 1);

            EventBus.getDefault().post(new CartUpdatedEvent());
        }
    }

    @Subscribe
    public void onVariantSelectEvent(VariantSelectEvent variantEvent) {
        selectedVariant = variantEvent.variant;
        setVendorText(
                AppHelper.getVariantLabel(selectedVariant, false,
                        variantInfo.hasSku));
        updateStockStatus();
        if (!selectedVariant.isAvailableForSale()) {
            customizeLayout.setVisibility(View.GONE);
        } else if (FeatureFlags.isZakekeEnabled() && product.getTagNames().contains("zakeke-product-tag")
                && !product.getTagNames().contains("zakeke-design-tag") && product.isCustomizable()) {
            customizeLayout.setVisibility(View.VISIBLE);
        }

        if (selectedVariant.getImageUrl() != null) {
            Integer quantity =
                    BelritoApplication.getInstance().getCartItems().get(
                            selectedVariant.getId());
        }

    }

    /**
     * Reverts the label to the first variant's and recomputes the stock notice with no variant,
     * which gives the in-stock text; customization reappears when its test passes.
     */
    @Subscribe
    public void onVariantDeselectEvent(VariantDeselectEvent variantEvent) {
        selectedVariant = null;
        setVendorText(
                AppHelper.getVariantLabel(product.getVariants().get(0), false,
                        variantInfo.hasSku));
        updateStockStatus();

        if (FeatureFlags.isZakekeEnabled() && product.getTagNames().contains("zakeke-product-tag")
                && !product.getTagNames().contains("zakeke-design-tag") && product.isCustomizable()) {
            customizeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The description WebView is paused before the activity's own pause, and resumed after its
     * resume.
     */
    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }

        // Every resume, not just the first, logs the screen as PRODUCT_DETAIL/<name>, a
        // product-view event and, when enabled, a content-view event with a missing price sent as
        // 0.0. A Product Viewed event follows when that feature is on.
        Product viewedProduct = product;
        JSONObject object = null;
        if (viewedProduct != null) {
            EventTracker.getInstance().trackScreen(this,
                    EventTracker.ScreenName.PRODUCT_DETAIL.toString() + "/" + viewedProduct.getName());
            EventTracker tracker = EventTracker.getInstance();
            String name = viewedProduct.getName();
            TrackingEvent event = tracker.event;
            event.setProductView(name);
            tracker.sendEvent(event);

            EventTracker facebookTracker = EventTracker.getInstance();
            byte[] idBytes = Base64.decode(viewedProduct.getId(), Base64.DEFAULT);
            long parsedId;
            try {
                parsedId = Long.parseLong(new String(idBytes, "UTF-8")
                        .replace("gid://shopify/Product/", ""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                parsedId = 0L;
            }
            String contentId = String.valueOf(parsedId);
            String productName = viewedProduct.getName();
            String currency = viewedProduct.getCurrencyCode();
            Double price = viewedProduct.getPriceAmount();
            if (facebookTracker.facebookEnabled) {
                Bundle bundle = new Bundle();
                bundle.putString("fb_content_id", contentId);
                bundle.putString("fb_currency", currency);
                bundle.putString("Product Name", productName);
                double valueToSum = price == null ? 0.0 : price;
                facebookTracker.facebookLogger.logEvent("fb_mobile_content_view", valueToSum, bundle);
            }

            if (FeatureFlags.isKlaviyoEnabled()) {
                try {
                    JSONObject eventObject = ProductScreenHelper.klaviyoEvent("Product Viewed");
                    eventObject.put("properties", ProductScreenHelper.toJson(new ProductProperties(viewedProduct)));
                    eventObject.put("customer_properties", ProductScreenHelper.toJson(new CustomerProperties()));
                    object = eventObject;
                } catch (Exception e) {
                }
                ProductScreenHelper.sendEvent(ProductScreenHelper.encodeEvent(object));
            }
        }
    }

    /**
     * The WebView is destroyed and both references are dropped before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (favoriteView != null) {
            favoriteView = null;
        }
        super.onDestroy();
    }
}
