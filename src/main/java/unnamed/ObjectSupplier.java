/*
 * Wraps a value fixed at construction as a zero-argument Kotlin function that casts it to m0 when
 * invoked.
 */
package unnamed;

import b.a.a.a.y0.c.g0;
import b.a.a.a.y0.c.m0;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ObjectSupplier extends Lambda<g0> implements Function0<g0> {
    public final int mode;
    public final Object value;

    public ObjectSupplier(int mode, Object value) {
        // The arity passed to Lambda is 0, matching Function0.
        super(0);
        this.mode = mode;
        this.value = value;
    }

    // Both known modes hand back the wrapped value; any other mode fails.
    @Override
    public final g0 invoke() {
        switch (this.mode) {
            case 0:
                // A value that is not an m0 throws ClassCastException here.
                return (m0) this.value;
            case 1:
                return (m0) this.value;
            default:
                throw null;
        }
    }
}
