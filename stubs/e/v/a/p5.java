// Stands in for the Storefront SDK's ImageQuery (query writer).
package e.v.a;

import e.v.b.a.f_2;

public class p5 extends f_2<p5> {
    public p5(StringBuilder builder) {
        super(builder);
    }

    /** The image's alt text. */
    public void d() {
        b("altText");
    }
}
