// Stands in for the Storefront SDK's ProductVariant response.
package e.v.a;

import com.google.gson.JsonObject;

public class ProductVariant extends NodeView {
    public ProductVariant(JsonObject json) {
        super(json);
    }
}
