// Stands in for the Storefront SDK's QueryRootQuery (query writer for the document's root selection).
package e.v.a;

import e.v.b.a.b;
import e.v.b.a.d_2;
import e.v.b.a.f_2;

import java.util.List;

public class y8 extends f_2<y8> {
    public y8(StringBuilder builder) {
        super(builder);
    }

    /** node(id:"..."){...} */
    public void e(d_2 id, Definition<s6> node) {
        b("node");
        this.a.append("(id:");
        f_2.a(this.a, id.a);
        this.a.append("){");
        node.a(new s6(this.a));
        this.a.append('}');
    }

    /** nodes(ids:["...",...]){...} */
    public void f(List<d_2> ids, Definition<s6> node) {
        b("nodes");
        this.a.append("(ids:[");
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) {
                this.a.append(',');
            }
            f_2.a(this.a, ids.get(i).a);
        }
        this.a.append("]){");
        node.a(new s6(this.a));
        this.a.append('}');
    }

    /** products(arguments){connection} */
    public void g(Definition<b_2> arguments, Definition<z7> connection) {
        b("products");
        b_2 args = new b_2(this.a);
        arguments.a(args);
        if (!args.c) {
            this.a.append(')');
        }
        this.a.append('{');
        connection.a(new z7(this.a));
        this.a.append('}');
    }

    /** The arguments of collections; its writer closes the list itself. */
    public class a extends b {
        public a(StringBuilder builder) {
            super(builder);
        }
    }

    /** The arguments of products. */
    public static class b_2 extends b {
        public b_2(StringBuilder builder) {
            super(builder);
        }
    }
}
