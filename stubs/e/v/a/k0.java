// Stands in for the Storefront SDK's Checkout response (built from its JSON by whoever holds one).
package e.v.a;

import com.google.gson.JsonObject;

public class k0 extends NodeView {
    public k0(JsonObject json) {
        super(json);
    }

    /** subtotalPriceV2 */
    public MoneyV2 x() {
        return (MoneyV2) c("subtotalPriceV2");
    }

    /** totalPriceV2 */
    public MoneyV2 y() {
        return (MoneyV2) c("totalPriceV2");
    }

    /** lineItems */
    @SuppressWarnings("unchecked")
    public EdgeList<y1> q() {
        return (EdgeList<y1>) c("lineItems");
    }

    /** currencyCode */
    public e3 o() {
        return e3.fromGraphQl((String) c("currencyCode"));
    }

    @Override
    protected Object view(String field, JsonObject value) {
        switch (field) {
            case "subtotalPriceV2": case "totalPriceV2": return new MoneyV2(value);
            case "lineItems": return new EdgeList<y1>(value, y1::new);
            default: return super.view(field, value);
        }
    }
}
