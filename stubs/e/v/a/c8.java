// Stands in for the Storefront SDK's ProductEdgeQuery (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class c8 extends f_2<c8> {
    public c8(StringBuilder builder) {
        super(builder);
    }

    /** node{...product fields...} */
    public void d(j8 definition) {
        b("node");
        a.append('{');
        definition.a(new i8(a));
        a.append('}');
    }
}
