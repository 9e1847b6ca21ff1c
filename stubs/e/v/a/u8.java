// Stands in for the Storefront SDK's ProductVariantPricePairQuery (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class u8 extends f_2<u8> {
    public u8(StringBuilder builder) {
        super(builder);
    }
}
