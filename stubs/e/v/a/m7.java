// Stands in for the Storefront SDK's PageInfoQuery (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class m7 extends f_2<m7> {
    public m7(StringBuilder builder) {
        super(builder);
    }
}
