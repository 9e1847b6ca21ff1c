// Stands in for Realm: one instance per thread over the process's one in-memory object store.
package io.realm;

import io.realm.internal.OsSharedRealm;

public class Realm {
    private static final OsSharedRealm STORE = new OsSharedRealm();
    private static final ThreadLocal<Realm> INSTANCES = ThreadLocal.withInitial(() -> new Realm(STORE));

    /** The schema. */
    public final RealmSchema schema;
    /** The shared store. */
    public final OsSharedRealm sharedRealm;
    private final Thread owner = Thread.currentThread();

    private Realm(OsSharedRealm store) {
        this.sharedRealm = store;
        this.schema = new RealmSchema(store);
    }

    public static Realm getDefaultInstance() {
        return INSTANCES.get();
    }

    public void beginTransaction() {
        sharedRealm.beginTransaction();
    }

    public void commitTransaction() {
        sharedRealm.commitTransaction();
    }

    /** Updates the stored object with the same primary key, or adds it; returns the stored one. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        sharedRealm.checkInTransaction();
        return (E) sharedRealm.copyOrUpdate(object);
    }

    /** Removes every stored object of the class. */
    public void delete(Class<? extends RealmModel> clazz) {
        sharedRealm.checkInTransaction();
        sharedRealm.table(clazz).clear();
    }

    /** An instance is used on the thread that got it, as in Realm. */
    public void checkIfValid() {
        if (Thread.currentThread() != owner) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be "
                    + "accessed on the thread they were created.");
        }
    }

    /** The check before a query runs; queries on the UI thread are allowed, so the thread check remains. */
    public void checkAllowQueriesOnUiThread() {
        checkIfValid();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }
}
