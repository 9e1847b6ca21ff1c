// Stands in for the Storefront SDK's CollectionEdgeQuery (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class v2 extends f_2<v2> {
    public v2(StringBuilder builder) {
        super(builder);
    }
}
