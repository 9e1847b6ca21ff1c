// Stands in for the Storefront SDK's NodeQuery (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class s6 extends f_2<s6> {
    public s6(StringBuilder builder) {
        super(builder);
    }
}
