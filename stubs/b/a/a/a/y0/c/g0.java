// Stands in for a kotlin-reflect descriptor type (obfuscated b.a.a.a.y0.c.g0), used only by ObjectSupplier.
package b.a.a.a.y0.c;

public interface g0 {
}
