// Stands in for the Storefront SDK's PaymentSettingsQuery (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class r7 extends f_2<r7> {
    public r7(StringBuilder builder) {
        super(builder);
    }
}
