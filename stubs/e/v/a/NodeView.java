// Stands in for the Storefront SDK's node responses the tree names no type for (Page and the like).
package e.v.a;

import com.google.gson.JsonObject;

import e.v.b.a.a;
import e.v.b.a.d_2;

public class NodeView extends a implements r6 {
    public NodeView(JsonObject json) {
        super(json);
    }

    @Override
    public d_2 getId() {
        String id = (String) c("id");
        return id == null ? null : new d_2(id);
    }
}
