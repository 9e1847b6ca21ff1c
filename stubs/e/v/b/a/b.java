// Stands in for the Storefront SDK's Arguments base: writes "(name:value,...)" into the query text.
package e.v.b.a;

public abstract class b {
    public final StringBuilder a_4;
    /** True while no argument has been written (the list is not open yet). */
    public boolean c = true;

    protected b(StringBuilder builder) {
        a_4 = builder;
    }

    /** Starts the argument name: opens the list for the first one, else writes the separator. */
    public void a(String name) {
        if (c) {
            c = false;
            a_4.append('(');
        } else {
            a_4.append(',');
        }
        a_4.append(name).append(':');
    }
}
