// Stands in for the Storefront SDK's MoneyV2Query (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class o6 extends f_2<o6> {
    public o6(StringBuilder builder) {
        super(builder);
    }
}
