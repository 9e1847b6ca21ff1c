// Stands in for the Storefront SDK's GraphResponse.
package e.v.a;

import java.util.List;

import e.v.b.a.a;

public class h_2<T extends a> {
    /** hasErrors */
    public final boolean a;
    /** data (null when the shop answered none) */
    public final T b_5;
    /** errors, of e.v.b.a.c */
    public final List<e.v.b.a.c> c;

    public h_2(T data, List<e.v.b.a.c> errors) {
        a = !errors.isEmpty();
        b_5 = data;
        c = errors;
    }
}
