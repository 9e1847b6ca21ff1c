// Stands in for the install tracker's TrackHelper (obfuscated n.b.a.g.f_2): holds the base call that tracking starts from.
package n.b.a.g;

import n.b.a.c;

public class f_2 {
    /** The base call; a new one when none is given. */
    public final c a_4;

    public f_2(c base) {
        this.a_4 = base != null ? base : new c();
    }
}
