// Stands in for the Storefront SDK's QueryRoot response.
package e.v.a;

import com.google.gson.JsonObject;

import java.util.List;

import e.v.b.a.a;

public class x8 extends a {
    public x8(JsonObject json) {
        super(json);
    }

    /** node */
    public r6 n() {
        return (r6) c("node");
    }

    /** nodes */
    @SuppressWarnings("unchecked")
    public List<r6> o() {
        return (List<r6>) c("nodes");
    }

    /** shop */
    public Shop p() {
        return (Shop) c("shop");
    }

    @Override
    protected Object view(String field, JsonObject value) {
        switch (field) {
            case "node": case "nodes": case "page": case "pageByHandle": return r6.of(value);
            case "products": return new y7(value);
            case "productRecommendations": return new w7(value);
            case "collections": return new s2(value);
            case "shop": return new Shop(value);
            // Other fields get a plain view; the SDK's QueryRoot throws on a field outside its
            // schema.
            default: return super.view(field, value);
        }
    }
}
