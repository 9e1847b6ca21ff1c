// Stands in for the Storefront SDK's CheckoutLineItemEdge response.
package e.v.a;

import com.google.gson.JsonObject;

import e.v.b.a.a;

public class y1 extends a {
    public y1(JsonObject json) {
        super(json);
    }

    /** node */
    public CheckoutLineItem l() {
        return (CheckoutLineItem) c("node");
    }

    @Override
    protected Object view(String field, JsonObject value) {
        return field.equals("node") ? new CheckoutLineItem(value) : super.view(field, value);
    }
}
