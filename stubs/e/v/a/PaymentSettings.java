// Stands in for the Storefront SDK's PaymentSettings response.
package e.v.a;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import e.v.b.a.a;

public class PaymentSettings extends a {
    public PaymentSettings(JsonObject json) {
        super(json);
    }

    /** enabledPresentmentCurrencies (codes this SDK does not know are left out) */
    public List<e3> n() {
        List<?> names = (List<?>) c("enabledPresentmentCurrencies");
        if (names == null) {
            return null;
        }
        List<e3> codes = new ArrayList<>();
        for (Object name : names) {
            e3 code = e3.fromGraphQl((String) name);
            if (code != null) {
                codes.add(code);
            }
        }
        return codes;
    }

    /** currencyCode */
    public e3 l() {
        return e3.fromGraphQl((String) c("currencyCode"));
    }
}
