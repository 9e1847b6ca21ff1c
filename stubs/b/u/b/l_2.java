// Stands in for kotlin.jvm.functions.Function1 under its obfuscated name b.u.b.l_2; it is that interface.
package b.u.b;

import kotlin.jvm.functions.Function1;

public interface l_2<P1, R> extends Function1<P1, R> {
}
