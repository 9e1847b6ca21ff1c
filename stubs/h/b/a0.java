// Stands in for Realm (obfuscated h.b.a0): a handle on the process's one in-memory object store.
package h.b;

import io.realm.Realm;
import io.realm.RealmSchema;
import io.realm.internal.OsSharedRealm;

public class a0 {
    /** The schema. */
    public final RealmSchema m;
    /** The shared store. */
    public final OsSharedRealm e_4;
    private final Thread owner = Thread.currentThread();

    protected a0(OsSharedRealm store) {
        this.e_4 = store;
        this.m = new RealmSchema(store);
    }

    /** getDefaultInstance. */
    public static a0 f0() {
        return Realm.getDefaultInstance();
    }

    /** beginTransaction. */
    public void d() {
        e_4.beginTransaction();
    }

    /** commitTransaction. */
    public void r() {
        e_4.commitTransaction();
    }

    /** copyToRealmOrUpdate: updates the stored object with the same primary key, or adds it; returns the stored one. */
    @SuppressWarnings("unchecked")
    public <E extends g0> E c0(E object) {
        e_4.checkInTransaction();
        return (E) e_4.copyOrUpdate(object);
    }

    /** delete(Class): removes every stored object of the class. */
    public void d0(Class<? extends g0> clazz) {
        e_4.checkInTransaction();
        e_4.table(clazz).clear();
    }

    /** checkIfValid: an instance is used on the thread that got it, as in Realm. */
    public void o() {
        if (Thread.currentThread() != owner) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be "
                    + "accessed on the thread they were created.");
        }
    }

    /** The check before a query runs; queries on the UI thread are allowed, so the thread check remains. */
    public void n() {
        o();
    }
}
