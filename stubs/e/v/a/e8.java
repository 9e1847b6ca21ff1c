// Stands in for the Storefront SDK's ProductOptionQuery (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class e8 extends f_2<e8> {
    public e8(StringBuilder builder) {
        super(builder);
    }
}
