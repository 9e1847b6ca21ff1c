/*
 * Builds order request fields from a u6 value. It produces a decoded order id, a value and
 * currency taken from order.q(), a list of numeric variant ids read from base64-encoded gids, and
 * a list of item titles. Each part is filled only when its source is present, so a null order
 * leaves every field null.
 */
package app.data.request;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import app.util.AppHelper;
import e.v.a.e7;
import e.v.a.u6;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class OrderRequest extends BaseRequest {

          @SerializedName("order_id")
          public String orderId;
          @SerializedName("order_items_ids")
          public List<String> orderItemIds;
          @SerializedName("order_items_titles")
          public List<String> orderItemTitles;
          /**
           * Serialized under the key "$value" rather than a plain name.
           */
          @SerializedName("$value")
          public Double value;
          @SerializedName("currency")
          public String currency;

          public OrderRequest(u6 order) {
                    if (order != null) {
                              if (order.getId() != null) {
                                        orderId = AppHelper.decodeOrderId(order.getId().a);
                              }
                              // value and currency are set together, and only when order.q()
                              // exists and its l() text is non-empty.
                              if (order.q() != null && !TextUtils.isEmpty(order.q().l())) {
                                        this.value = AppHelper.parseDoubleSafe(order.q().l());
                                        this.currency = order.q().n().toString();
                              }
                              if (order.o() != null) {
                                        List<String> orderItemVariantIds = new ArrayList<>();
                                        for (e7 orderItem: order.o().l()) {
                                                  // Items whose l().p() or that object's id is null
                                                  // are skipped. This is why the id list can be
                                                  // shorter than the item list.
                                                  if (orderItem.l().p() != null && orderItem.l().p().getId() != null) {
                                                            // Variant ids are base64-encoded gids; keep only the number
                                                            byte[] data = Base64.decode(orderItem.l().p()
                                                                                                 .getId().a, Base64.DEFAULT);
                                                            // Starts at 0, so an encoding failure still adds "0"
                                                            // for the item.
                                                            long num = 0;
                                                            try {
                                                                      // Parsing as a long drops leading zeros. A decoded
                                                                      // string ending in /ProductVariant/0042 becomes 42
                                                                      // and is sent as "42". Text that is not a number
                                                                      // after the prefix is stripped makes parseLong throw
                                                                      // NumberFormatException, which is not caught here.
                                                                      num = Long.parseLong(new String(data, "UTF-8")
                                                                                                     .replace("gid://shopify/ProductVariant/", ""));
                                                            }
                                                            catch (UnsupportedEncodingException e) {
                                                                      e.printStackTrace();
                                                            }
                                                            orderItemVariantIds.add(String.valueOf(num));
                                                  }
                                        }
                                        this.orderItemIds = orderItemVariantIds;

                                        List<String> orderItemProductTitle = new ArrayList<>();
                                        // A second pass over the same items. Empty titles are
                                        // skipped, so orderItemTitles need not align with
                                        // orderItemIds.
                                        for (e7 orderItem: order.o().l()) {
                                                  String productTitle = orderItem.l().o();
                                                  if (!TextUtils.isEmpty(productTitle)) {
                                                            orderItemProductTitle.add(productTitle);
                                                  }
                                        }
                                        this.orderItemTitles = orderItemProductTitle;
                              }
                    }
          }
}
