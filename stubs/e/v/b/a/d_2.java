// Stands in for the Storefront SDK's ID: a global id (base64 of gid://shopify/Type/n).
package e.v.b.a;

public class d_2 {
    /** The id text. */
    public final String a;

    public d_2(String id) {
        a = id;
    }

    @Override
    public String toString() {
        return a;
    }
}
