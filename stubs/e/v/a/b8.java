// Stands in for the Storefront SDK's ProductEdge response.
package e.v.a;

import com.google.gson.JsonObject;

import e.v.b.a.a;

public class b8 extends a {
    public b8(JsonObject json) {
        super(json);
    }

    /** cursor */
    public String l() {
        return (String) c("cursor");
    }

    @Override
    protected Object view(String field, JsonObject value) {
        return field.equals("node") ? new w7(value) : super.view(field, value);
    }
}
