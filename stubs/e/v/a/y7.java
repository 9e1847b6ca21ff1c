// Stands in for the Storefront SDK's ProductConnection response.
package e.v.a;

import com.google.gson.JsonObject;

public class y7 extends EdgeList<b8> {
    public y7(JsonObject json) {
        super(json, b8::new);
    }

    /** pageInfo */
    public l7 n() {
        return (l7) c("pageInfo");
    }
}
