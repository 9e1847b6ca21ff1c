// Stands in for a kotlin-reflect descriptor type (obfuscated b.a.a.a.y0.c.m0), a g0; used only by ObjectSupplier.
package b.a.a.a.y0.c;

public interface m0 extends g0 {
}
