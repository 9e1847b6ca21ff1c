// Stands in for the Storefront SDK's Shop response.
package e.v.a;

import com.google.gson.JsonObject;

import e.v.b.a.a;

/**
 * Only paymentSettings has an accessor here, while the SDK's Shop also offers name, description
 * and more.
 */
public class Shop extends a {
    public Shop(JsonObject json) {
        super(json);
    }

    /** paymentSettings */
    public PaymentSettings l() {
        return (PaymentSettings) c("paymentSettings");
    }

    @Override
    protected Object view(String field, JsonObject value) {
        return field.equals("paymentSettings") ? new PaymentSettings(value) : super.view(field, value);
    }
}
