// Stands in for the Storefront SDK's Order response (built from its JSON by whoever holds one).
package e.v.a;

import com.google.gson.JsonObject;

public class u6 extends NodeView {
    public u6(JsonObject json) {
        super(json);
    }

    /** totalPriceV2 */
    public MoneyV2 q() {
        return (MoneyV2) c("totalPriceV2");
    }

    /** lineItems */
    @SuppressWarnings("unchecked")
    public EdgeList<e7> o() {
        return (EdgeList<e7>) c("lineItems");
    }

    @Override
    protected Object view(String field, JsonObject value) {
        switch (field) {
            case "totalPriceV2": return new MoneyV2(value);
            case "lineItems": return new EdgeList<e7>(value, e7::new);
            default: return super.view(field, value);
        }
    }
}
