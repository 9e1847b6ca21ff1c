// Stands in for kotlin.Unit under its obfuscated name b.n_2: the one "no result" value.
package b;

public final class n_2 {
    /** Unit.INSTANCE. */
    public static final n_2 a = new n_2();

    private n_2() {
    }
}
