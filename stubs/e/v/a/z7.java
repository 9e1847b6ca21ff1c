// Stands in for the Storefront SDK's ProductConnectionQuery (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class z7 extends f_2<z7> {
    public z7(StringBuilder builder) {
        super(builder);
    }
}
