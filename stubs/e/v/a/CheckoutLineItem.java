// Stands in for the Storefront SDK's CheckoutLineItem response.
package e.v.a;

import com.google.gson.JsonObject;

import e.v.b.a.a;

public class CheckoutLineItem extends a {
    public CheckoutLineItem(JsonObject json) {
        super(json);
    }

    /** quantity */
    public int l() {
        return (Integer) c("quantity");
    }
}
