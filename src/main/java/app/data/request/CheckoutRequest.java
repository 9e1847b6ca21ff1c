/*
 * Flattens the current cart into checkout request fields. A transaction id comes from the
 * application's active checkout. Two amounts are parsed from the cart. Per-product and per-variant
 * lists are built by walking the keys of the application's cart-items map and looking each key up
 * in AccountSettings and Realm. Counts and the currency come from the cart itself. A null cart
 * leaves every field in this class unset.
 */
package app.data.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belrito.BelritoApplication;

import app.content.model.Product;
import app.content.model.Variant;
import app.util.AppHelper;
import app.util.AccountSettings;
import e.v.a.k0;
import e.v.a.y1;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class CheckoutRequest extends BaseRequest {

          @SerializedName("cart_items_ids")
          public List<String> cartItemIds;
          @SerializedName("product_ids")
          public List<String> productIds;
          @SerializedName("product_titles")
          public List<String> productTitles;
          @SerializedName("product_handles")
          public List<String> productHandles;
          @SerializedName("product_prices")
          public List<Double> productPrices;
          /**
           * Equals the number of distinct decoded product ids, not the number of cart keys.
           */
          @SerializedName("product_count")
          public int productCount;
          @SerializedName("variant_ids")
          public List<String> variantIds;
          @SerializedName("variant_titles")
          public List<String> variantTitles;
          @SerializedName("variant_prices")
          public List<Double> variantPrices;
          @SerializedName("variant_count")
          public int variantCount;
          @SerializedName("total_cart_items_count")
          public int totalCartItemsCount;
          @SerializedName("subtotal_cart_value")
          public Double subtotal;
          @SerializedName("total_cart_value")
          public Double total;
          @SerializedName("transaction_id")
          public String transactionId;
          @SerializedName("currency")
          public String currency;

          /**
           * The cart-items map is read twice, once per loop, so both lists follow that map's
           * iteration order.
           */
          public CheckoutRequest(k0 cart) {
                    if (cart != null) {
                              // Set only while the application holds a checkout. Otherwise
                              // transactionId stays null.
                              if (BelritoApplication.instance.checkout != null) {
                                        this.transactionId = AppHelper.decodeCheckoutId(
                                                  BelritoApplication.instance.checkout.getId());
                              }
                              if (cart.x() != null) {
                                        // Any exception from cart.x().l() or from parsing it is
                                        // swallowed, and subtotal then stays null. The same
                                        // applies to total below.
                                        try {
                                                  this.subtotal = AppHelper.parseDoubleSafe(
                                                            cart.x().l());
                                        }
                                        catch (Exception e) {

                                        }
                              }
                              if (cart.y() != null) {
                                        try {
                                                  this.total = AppHelper.parseDoubleSafe(
                                                            cart.y().l());
                                        }
                                        catch (Exception e) {

                                        }
                              }

                              List<String> productIds = new ArrayList<>();
                              List<String> productTitles = new ArrayList<>();
                              List<String> productHandles = new ArrayList<>();
                              List<Double> productPrices = new ArrayList<>();
                              // Each map key is passed to AccountSettings as a variant id. Keys
                              // with no matching product are skipped entirely.
                              for (String productVariantIds: BelritoApplication.instance.getCartItems().keySet()) {
                                        Product product = AccountSettings.getProductByVariantId(productVariantIds);
                                        if (product != null) {
                                                  // Ids, titles and handles are deduplicated. Prices
                                                  // are not: two variants of the same product give one
                                                  // id and one title but two prices, so productPrices
                                                  // can be longer than productIds.
                                                  if (!productIds.contains(AppHelper.decodeProductId(
                                                            product.getId()))) {
                                                            productIds.add(
                                                                      AppHelper.decodeProductId(
                                                                                product.getId()));
                                                  }
                                                  // Empty titles and handles are left out, so these
                                                  // lists can be shorter than productIds.
                                                  if (!TextUtils.isEmpty(product.getTitle()) &&
                                                            !productTitles.contains(product.getTitle())) {
                                                            productTitles.add(product.getTitle());
                                                  }
                                                  if (!TextUtils.isEmpty(product.getHandle()) &&
                                                            !productHandles.contains(
                                                                      product.getHandle())) {
                                                            productHandles.add(product.getHandle());
                                                  }
                                                  // A null price is sent as 0.0, so every found
                                                  // product adds exactly one price.
                                                  if (product.getPrice() != null) {
                                                            productPrices.add(product.getPrice());
                                                  } else {
                                                            productPrices.add(0.0);
                                                  }
                                        }
                              }

                              this.productIds = productIds;
                              this.productTitles = productTitles;
                              this.productHandles = productHandles;
                              this.productPrices = productPrices;
                              this.productCount = productIds.size();


                              List<String> variantIds = new ArrayList<>();
                              List<String> variantTitles = new ArrayList<>();
                              List<Double> variantPrices = new ArrayList<>();
                              for (String productVariantIds: BelritoApplication.instance.getCartItems().keySet()) {
                                        // Opens the default Realm for each key to fetch the
                                        // variant. Keys without a stored variant add nothing.
                                        Variant variant = AccountSettings.getVariant(Realm.getDefaultInstance(),
                                                  productVariantIds);
                                        if (variant != null) {
                                                  // The decoded key is added once. Duplicates and
                                                  // empty keys are dropped, and variantCount below
                                                  // counts only these distinct ids.
                                                  if (!TextUtils.isEmpty(productVariantIds) &&
                                                            !variantIds.contains(AppHelper.decodeVariantIdString(
                                                                      productVariantIds))) {
                                                            variantIds.add(
                                                                      AppHelper.decodeVariantIdString(
                                                                                productVariantIds));
                                                  }
                                                  // The title is appended for every found variant,
                                                  // even if null, while the price below is appended
                                                  // only when non-null. The two lists therefore need
                                                  // not line up index by index.
                                                  variantTitles.add(variant.getTitle());
                                                  if (variant.getPrice() != null) {
                                                            variantPrices.add(variant.getPrice());
                                                  }
                                        }
                              }
                              this.variantIds = variantIds;
                              this.variantTitles = variantTitles;
                              this.variantPrices = variantPrices;
                              this.variantCount = variantIds.size();

                              int cartItemCount = 0;
                              // Sums cartLine.l().l() over every y1 in cart.q().l(); for example,
                              // entries of 2 and 3 give 5.
                              for (y1 cartLine: cart.q().l()) {
                                        cartItemCount = cartItemCount + cartLine.l().l();
                              }
                              this.totalCartItemsCount = cartItemCount;
                              this.currency = cart.o().toString();
                    }
          }

}
