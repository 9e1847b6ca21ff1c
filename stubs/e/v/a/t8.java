// Stands in for the Storefront SDK's ProductVariantPricePairEdgeQuery (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class t8 extends f_2<t8> {
    public t8(StringBuilder builder) {
        super(builder);
    }
}
