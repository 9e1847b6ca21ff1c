// Stands in for the Storefront SDK's MailingAddress response (built from its JSON by whoever holds one).
package e.v.a;

import com.google.gson.JsonObject;

public class r5 extends NodeView {
    public r5(JsonObject json) {
        super(json);
    }

    public String r() {
        return (String) c("firstName");
    }

    public String s() {
        return (String) c("lastName");
    }

    public String u() {
        return (String) c("phone");
    }

    public String l() {
        return (String) c("address1");
    }

    public String n() {
        return (String) c("address2");
    }

    public String p() {
        return (String) c("company");
    }

    public String o() {
        return (String) c("city");
    }

    public String w() {
        return (String) c("zip");
    }

    public String v() {
        return (String) c("province");
    }

    public String q() {
        return (String) c("country");
    }
}
