// Stands in for the Storefront SDK's MoneyV2 response.
package e.v.a;

import com.google.gson.JsonObject;

import e.v.b.a.a;

public class MoneyV2 extends a {
    public MoneyV2(JsonObject json) {
        super(json);
    }

    /** amount (decimal text) */
    public String l() {
        return (String) c("amount");
    }

    /** currencyCode */
    public e3 n() {
        return e3.fromGraphQl((String) c("currencyCode"));
    }
}
