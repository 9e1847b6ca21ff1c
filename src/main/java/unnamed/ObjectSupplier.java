package unnamed;

import b.a.a.a.y0.c.g0;
import b.a.a.a.y0.c.m0;
import b.u.c.k_2;

public final class ObjectSupplier extends k_2 implements b.u.b.a<g0> {
    public final int mode;
    public final Object value;

    public ObjectSupplier(int mode, Object value) {
        super(0);
        this.mode = mode;
        this.value = value;
    }

    // Both known modes hand back the wrapped value; any other mode fails.
    @Override
    public final Object b() {
        switch (this.mode) {
            case 0:
                // The value is only checked as an m0 when called, not when constructed, so a wrong
                // type throws ClassCastException here.
                return (m0) this.value;
            case 1:
                return (m0) this.value;
            default:
                // Throwing null raises a NullPointerException.
                throw null;
        }
    }
}
