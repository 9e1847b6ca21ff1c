// Stands in for kotlin.jvm.internal.Lambda under its obfuscated name b.u.c.k_2; it is that class.
package b.u.c;

import kotlin.jvm.internal.Lambda;

public abstract class k_2 extends Lambda<Object> {
    public k_2(int arity) {
        super(arity);
    }
}
