// Stands in for the Storefront SDK's PageInfo response.
package e.v.a;

import com.google.gson.JsonObject;

import e.v.b.a.a;

public class l7 extends a {
    public l7(JsonObject json) {
        super(json);
    }

    /** hasNextPage */
    public Boolean l() {
        return (Boolean) c("hasNextPage");
    }

    /** hasPreviousPage */
    public Boolean n() {
        return (Boolean) c("hasPreviousPage");
    }
}
