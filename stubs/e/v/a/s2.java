// Stands in for the Storefront SDK's CollectionConnection response.
package e.v.a;

import com.google.gson.JsonObject;

public class s2 extends EdgeList<u2> {
    public s2(JsonObject json) {
        super(json, u2::new);
    }
}
