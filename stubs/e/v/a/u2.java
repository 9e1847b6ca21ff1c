// Stands in for the Storefront SDK's CollectionEdge response.
package e.v.a;

import com.google.gson.JsonObject;

import e.v.b.a.a;

public class u2 extends a {
    public u2(JsonObject json) {
        super(json);
    }

    /** node */
    public r2 l() {
        return (r2) c("node");
    }

    @Override
    protected Object view(String field, JsonObject value) {
        return field.equals("node") ? new r2(value) : super.view(field, value);
    }
}
