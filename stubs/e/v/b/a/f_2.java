// Stands in for the Storefront SDK's Query base: writes a selection into the shared query text.
package e.v.b.a;

public abstract class f_2<T extends f_2<T>> {
    public final StringBuilder a;
    private boolean first = true;

    protected f_2(StringBuilder builder) {
        a = builder;
    }

    /** Appends text as a quoted GraphQL string. */
    public static void a(StringBuilder builder, String text) {
        builder.append('"');
        for (char ch : text.toCharArray()) {
            switch (ch) {
                case '"': builder.append("\\\""); break;
                case '\\': builder.append("\\\\"); break;
                case '\n': builder.append("\\n"); break;
                case '\r': builder.append("\\r"); break;
                case '\t': builder.append("\\t"); break;
                default:
                    if (ch < 0x20) {
                        builder.append(String.format("\\u%04x", (int) ch));
                    } else {
                        builder.append(ch);
                    }
            }
        }
        builder.append('"');
    }

    /** Starts a field of this selection, after a comma unless it is the first. */
    public void b(String field) {
        if (!first) {
            a.append(',');
        }
        first = false;
        a.append(field);
    }

    /** Opens the inline fragment "...on Type{". */
    public void c(String type) {
        b("...on " + type);
        a.append('{');
    }
}
