// Stands in for the Storefront SDK's Error: one error of a GraphQL response.
package e.v.b.a;

public class c {
    /** The message. */
    public final String a;

    public c(String message) {
        a = message;
    }
}
