// Stands in for the Storefront SDK's CollectionConnectionQuery (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class t2 extends f_2<t2> {
    public t2(StringBuilder builder) {
        super(builder);
    }
}
