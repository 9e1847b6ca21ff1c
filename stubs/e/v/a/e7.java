// Stands in for the Storefront SDK's OrderLineItemEdge response.
package e.v.a;

import com.google.gson.JsonObject;

import e.v.b.a.a;

public class e7 extends a {
    public e7(JsonObject json) {
        super(json);
    }

    /** node */
    public OrderLineItem l() {
        return (OrderLineItem) c("node");
    }

    @Override
    protected Object view(String field, JsonObject value) {
        return field.equals("node") ? new OrderLineItem(value) : super.view(field, value);
    }
}
