// Stands in for the Storefront SDK's NodeQuery (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class s6 extends f_2<s6> {
    /** The Node interface: __typename (to tell the answer's type) and id are always selected. */
    public s6(StringBuilder builder) {
        super(builder);
        b("__typename");
        b("id");
    }
}
