// Stands in for the Storefront SDK's CollectionQuery (query writer).
package e.v.a;

import e.v.b.a.b;
import e.v.b.a.f_2;

public class w2 extends f_2<w2> {
    /** A Node type: its id is always selected. */
    public w2(StringBuilder builder) {
        super(builder);
        b("id");
    }

    /** products(arguments){connection} */
    public void e(Definition<a> arguments, Definition<z7> connection) {
        b("products");
        a args = new a(this.a);
        arguments.a(args);
        if (!args.c) {
            this.a.append(')');
        }
        this.a.append('{');
        connection.a(new z7(this.a));
        this.a.append('}');
    }

    /** image{...} */
    public void d(Definition<p5> image) {
        b("image");
        this.a.append('{');
        image.a(new p5(this.a));
        this.a.append('}');
    }

    /** The arguments of a collection's products. */
    public static class a extends b {
        public a(StringBuilder builder) {
            super(builder);
        }
    }
}
