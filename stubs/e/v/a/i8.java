// Stands in for the Storefront SDK's ProductQuery (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class i8 extends f_2<i8> {
    /** A Node type: its id is always selected. */
    public i8(StringBuilder builder) {
        super(builder);
        b("id");
    }
}
