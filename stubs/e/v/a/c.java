// Stands in for the Storefront SDK's GraphCallResult: success with a response, or failure.
package e.v.a;

import e.v.b.a.a;

public abstract class c<T extends a> {

    /** The call reached the shop: the response holds data and/or errors. */
    public static final class b_2<T extends a> extends c<T> {
        public final h_2<T> a;

        public b_2(h_2<T> response) {
            a = response;
        }
    }

    /** The call failed: the shop could not be reached or the query text did not parse. */
    public static final class a_2<T extends a> extends c<T> {
        public final Exception a;

        public a_2(Exception error) {
            a = error;
        }

        @Override
        public String toString() {
            return "GraphCallResult.Failure(" + a + ")";
        }
    }
}
