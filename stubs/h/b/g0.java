// Stands in for Realm's RealmModel (obfuscated h.b.g0): the mark of a class kept in the in-memory store.
package h.b;

public interface g0 {
}
