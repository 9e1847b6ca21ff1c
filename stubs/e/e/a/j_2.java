// Stands in for the crash-reporting client (obfuscated e.e.a.j_2): one client per process holding its metadata; it reports nothing.
package e.e.a;

public class j_2 {
    private static j_2 client;

    /** The metadata attached to reports. */
    public final e1 b_5 = new e1();

    private j_2() {
    }

    /** The process's client. */
    public static synchronized j_2 b() {
        if (client == null) {
            client = new j_2();
        }
        return client;
    }
}
