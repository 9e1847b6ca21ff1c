// Stands in for the Storefront SDK's Node interface.
package e.v.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import e.v.b.a.d_2;

public interface r6 {
    d_2 getId();

    /** The view for a node object, chosen by its __typename. */
    static r6 of(JsonObject json) {
        JsonElement type = json.get("__typename");
        switch (type == null ? "" : type.getAsString()) {
            case "Product": return new w7(json);
            case "Collection": return new r2(json);
            default: return new NodeView(json);
        }
    }
}
