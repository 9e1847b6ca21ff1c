// Stands in for the Storefront SDK's ProductVariantQuery (query writer).
package e.v.a;

import e.v.b.a.b;
import e.v.b.a.f_2;

import java.util.List;

public class v8 extends f_2<v8> {
    /** A Node type: its id is always selected. */
    public v8(StringBuilder builder) {
        super(builder);
        b("id");
    }

    /** image{...} */
    public void d(Definition<p5> image) {
        b("image");
        this.a.append('{');
        image.a(new p5(this.a));
        this.a.append('}');
    }

    /** presentmentPrices(arguments){connection} */
    public void e(Definition<a> arguments, Definition<q8> connection) {
        b("presentmentPrices");
        a args = new a(this.a);
        arguments.a(args);
        if (!args.c) {
            this.a.append(')');
        }
        this.a.append('{');
        connection.a(new q8(this.a));
        this.a.append('}');
    }

    /** The arguments of presentmentPrices. */
    public static class a extends b {
        public a(StringBuilder builder) {
            super(builder);
        }

        /** presentmentCurrencies:[USD,...] */
        public void b(List<e3> currencies) {
            a("presentmentCurrencies");
            a_4.append('[');
            for (int i = 0; i < currencies.size(); i++) {
                if (i > 0) {
                    a_4.append(',');
                }
                a_4.append(currencies.get(i).toString());
            }
            a_4.append(']');
        }
    }
}
