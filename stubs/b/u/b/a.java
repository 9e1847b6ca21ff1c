// Stands in for kotlin.jvm.functions.Function0 under its obfuscated name b.u.b.a: invoke() hands on to b().
package b.u.b;

import kotlin.jvm.functions.Function0;

/**
 * R names the result; the method returns Object, as the obfuscated implementations declare it, so
 * that a class extending b.u.c.k_2 (a Lambda of Object) can implement it.
 */
public interface a<R> extends Function0<Object> {
    Object b();

    @Override
    default Object invoke() {
        return b();
    }
}
