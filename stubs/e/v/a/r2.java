// Stands in for the Storefront SDK's Collection response.
package e.v.a;

import com.google.gson.JsonObject;

public class r2 extends NodeView {
    public r2(JsonObject json) {
        super(json);
    }

    /** products */
    public y7 l() {
        return (y7) c("products");
    }

    @Override
    protected Object view(String field, JsonObject value) {
        return field.equals("products") ? new y7(value) : super.view(field, value);
    }
}
