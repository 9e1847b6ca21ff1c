/*
 * Request pairing a decoded order id with a tracking url. Nothing is set when the order is null,
 * and an empty url leaves trackingUrl null.
 */
package app.data.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.util.AppHelper;
import e.v.a.u6;

public class OrderTrackingRequest extends BaseRequest {

          @SerializedName("order_id")
          public String orderId;
          @SerializedName("order_tracking_url")
          public String trackingUrl;

          public OrderTrackingRequest(u6 order, String trackingUrl) {
                    if (order != null) {
                              if (order.getId() != null) {
                                        orderId = AppHelper.decodeOrderId(order.getId().a);
                              }
                              if (!TextUtils.isEmpty(trackingUrl)) {
                                        this.trackingUrl = trackingUrl;
                              }
                    }
          }
}
