// Stands in for the Storefront SDK's ProductVariantPricePairConnectionQuery (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class q8 extends f_2<q8> {
    public q8(StringBuilder builder) {
        super(builder);
    }
}
