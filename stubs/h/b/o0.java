// Stands in for Realm's Sort (obfuscated h.b.o0).
package h.b;

public enum o0 {
    ASCENDING,
    DESCENDING
}
