/*
 * Request that adds a fixed payment method label to the inherited base fields.
 */
package app.data.request;

import com.google.gson.annotations.SerializedName;

public class PaymentRequest extends BaseRequest {

          @SerializedName("method")
          public String method = "Shopify Account";
}
