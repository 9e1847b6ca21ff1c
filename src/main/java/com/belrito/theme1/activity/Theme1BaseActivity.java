package com.belrito.theme1.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.belrito.base.activity.BaseProductDetailActivity;
import com.belrito.base.adapter.VariantAdapter;
import com.belrito.base.view.BelritoTextView;
import com.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.content.model.Product;
import app.content.model.Variant;
import app.shop.theme.R;
import app.util.AccountSettings;
import app.util.AppHelper;
import io.realm.Realm;

/**
 * Base of the theme1 product detail screen: toolbar, image pager, variant list, add-to-cart
 * state, description, and the EventBus registration its subscribers need while it is on screen.
 */
public class Theme1BaseActivity extends BaseProductDetailActivity {

    public RequestQueue requestQueue;

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Paints the toolbar in the store background colour and its labels in the store text colour.
     */
    public void initBaseViews() {
        ViewGroup toolbar = findViewById(R.id.toolbar);
        String background = AppHelper.getBackgroundHex();
        toolbar.setBackgroundColor(Color.parseColor(background != null ? background : "#ffffff"));
        colorLabels(toolbar, Color.parseColor(AppHelper.getTextColorHex()));
    }

    private static void colorLabels(ViewGroup group, int color) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            } else if (child instanceof ViewGroup) {
                colorLabels((ViewGroup) child, color);
            }
        }
    }

    /**
     * Fills the image pager (the product image, then each further variant image) and its
     * indicator, and puts a VariantAdapter on R.id.variants. A variant tap moves the pager to
     * the variant's image, shows its prices and sets the add-to-cart state.
     */
    public void setUpProduct(Activity activity, Product product, FrameLayout variantLayout,
                             BelritoTextView addToCart, ViewPager imagePager,
                             ImageView animationImage, BelritoTextView price,
                             BelritoTextView salePrice) {
        ArrayList<String> imageUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(product.getImageUrl())) {
            imageUrls.add(product.getImageUrl());
        }
        for (Variant variant : product.getVariants()) {
            if (!TextUtils.isEmpty(variant.getImageUrl()) && !imageUrls.contains(variant.getImageUrl())) {
                imageUrls.add(variant.getImageUrl());
            }
        }
        imagePager.setAdapter(new ImagePagerAdapter(activity, imageUrls));
        bindIndicator(findViewById(R.id.titles), imagePager, imageUrls.size());

        RecyclerView variantList = variantLayout.findViewById(R.id.variants);
        variantList.setLayoutManager(
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        variantList.setAdapter(new VariantAdapter(activity, product.getVariants(), selected -> {
            if (selected != null && imageUrls.indexOf(selected.getImageUrl()) >= 0) {
                imagePager.setCurrentItem(imageUrls.indexOf(selected.getImageUrl()));
            }
            showPrices(product, selected, price, salePrice);
            showAddToCartState(product, selected, addToCart);
        }));
        showAddToCartState(product, null, addToCart);
    }

    /**
     * The indicator library draws from a pager of the support library, so a detached one with
     * the same page count is bound to it and follows the image pager.
     */
    private static void bindIndicator(CirclePageIndicator indicator, ViewPager imagePager,
                                      int count) {
        android.support.v4.view.ViewPager indicatorPager =
                new android.support.v4.view.ViewPager(indicator.getContext());
        indicatorPager.setAdapter(new android.support.v4.view.PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        indicator.setViewPager(indicatorPager);
        imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }
        });
    }

    /**
     * A selected variant shows its own price, and its compare-at price struck through when it is
     * higher. Without a selection the product's price texts return.
     */
    private static void showPrices(Product product, Variant selected, BelritoTextView price,
                                   BelritoTextView salePrice) {
        String priceText = product.getPriceText();
        String compareAtText = product.getCompareAtPriceText();
        if (selected != null && selected.getPriceAmount() != null) {
            priceText = AppHelper.formatPrice(selected.getPriceAmount(), product.getCurrencyCode());
            compareAtText = selected.getCompareAtPrice() != null
                    && selected.getCompareAtPrice() > selected.getPriceAmount()
                    ? AppHelper.formatPrice(selected.getCompareAtPrice(), product.getCurrencyCode())
                    : null;
        }
        salePrice.setText(priceText);
        price.setText(compareAtText);
        price.setVisibility(TextUtils.isEmpty(compareAtText) ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the alpha code AppHelper.handleProductClick reads: 1.0 adds the variant to the cart,
     * 0.99 points to the variant list while a choice among several is missing, and 0.98 opens
     * the notify-me flow for a variant that is not for sale (which says sold out when the shop
     * has notify-me off).
     */
    private void showAddToCartState(Product product, Variant selected, BelritoTextView addToCart) {
        Variant variant = selected;
        if (variant == null && product.getVariants().size() == 1) {
            variant = product.getVariants().get(0);
        }
        if (variant == null) {
            addToCart.setAlpha(0.99f);
            addToCart.setText(getString(R.string.product_detail_add_to_cart));
        } else if (variant.isAvailableForSale()) {
            addToCart.setAlpha(1.0f);
            addToCart.setText(getString(R.string.product_detail_add_to_cart));
        } else {
            addToCart.setAlpha(0.98f);
            addToCart.setText(getString(AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isNotifyMeDisabled()
                    ? R.string.product_list_text_sold_out : R.string.product_detail_notify_me));
        }
    }

    public void setUpDescription(Product product, WebView webView, ViewGroup layout) {
        showWebDescription(this, product, webView, layout);
    }

    /**
     * Joins values with commas for a query parameter.
     */
    public String joinForQuery(List<String> values) {
        return TextUtils.join(",", values);
    }

    /**
     * One page per image URL, loaded with Glide.
     */
    private static class ImagePagerAdapter extends PagerAdapter {

        private final Activity activity;
        private final List<String> imageUrls;

        ImagePagerAdapter(Activity activity, List<String> imageUrls) {
            this.activity = activity;
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(activity).load(imageUrls.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
