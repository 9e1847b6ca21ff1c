// Stands in for the Storefront SDK's ShopQuery (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class h9 extends f_2<h9> {
    public h9(StringBuilder builder) {
        super(builder);
    }
}
