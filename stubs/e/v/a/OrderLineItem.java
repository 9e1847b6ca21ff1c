// Stands in for the Storefront SDK's OrderLineItem response.
package e.v.a;

import com.google.gson.JsonObject;

import e.v.b.a.a;

/**
 * Only title and variant have accessors here, while the SDK's OrderLineItem also offers quantity
 * and more.
 */
public class OrderLineItem extends a {
    public OrderLineItem(JsonObject json) {
        super(json);
    }

    /** variant */
    public ProductVariant p() {
        return (ProductVariant) c("variant");
    }

    /** title */
    public String o() {
        return (String) c("title");
    }

    @Override
    protected Object view(String field, JsonObject value) {
        return field.equals("variant") ? new ProductVariant(value) : super.view(field, value);
    }
}
