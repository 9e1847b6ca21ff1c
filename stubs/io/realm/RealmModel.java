// Stands in for Realm's RealmModel: the mark of a class kept in the in-memory store.
package io.realm;

public interface RealmModel {
}
